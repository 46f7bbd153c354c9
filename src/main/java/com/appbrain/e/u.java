/*
 * Builder for t that records values in its own fields and marks them in presence bits a, using the
 * same 0x1/0x2/0x4 layout as t.b. Setters, the merge a(t) and the private parser c(input,
 * extensions) all update this one state. c() copies it into a new t, and a() adds the h() check
 * before returning the result.
 */
package com.appbrain.e;

// Builder for t.
public final class u extends com.appbrain.c.i {

  private int a;
  private p b = p.a();
  private boolean c;
  private int d;

  u() {}

  // Builds the message and fails if it is not initialized.
  static t buildParsed(u builder) throws com.appbrain.c.l {
    t result = builder.c();
    if (!result.h()) {
      throw new com.appbrain.c.q().a();
    }
    return result;
  }

  static u create() {
    return new u();
  }

  public final u a(q builderForValue) {
    b = builderForValue.a();
    a |= 0x00000001;
    return this;
  }

  public final u a(t other) {
    if (other == t.a()) return this;
    if (other.b()) {
      p newValue = other.c();
      // A second value for field 1 is combined with the stored one through p's builder instead of
      // replacing it, unless no non-default value is stored yet.
      if ((a & 0x00000001) == 0x00000001 && b != p.a()) {
        b = p.a(b).a(newValue).b();
      } else {
        b = newValue;
      }
      a |= 0x00000001;
    }
    if (other.d()) {
      a(other.e());
    }
    if (other.f()) {
      a(other.g());
    }
    return this;
  }


  final t c() {
    t result = new t('\0');
    int from_flags = a;
    int to_flags = 0;

    // Values are copied whether set or not, but only set bits reach result.b; with a = 0x5 the
    // boolean is copied yet ignored by t's size and write.
    if ((from_flags & 0x00000001) == 0x00000001) {
      to_flags |= 0x00000001;
    }
    result.c = b;
    if ((from_flags & 0x00000002) == 0x00000002) {
      to_flags |= 0x00000002;
    }
    result.d = c;
    if ((from_flags & 0x00000004) == 0x00000004) {
      to_flags |= 0x00000004;
    }
    result.e = d;
    result.b = to_flags;
    return result;
  }

  public final u a(boolean value) {
    a |= 0x00000002;
    c = value;
    return this;
  }


  public final t a() {
    t result = c();
    if (result.h()) {
      return result;
    }
    throw new com.appbrain.c.q();
  }

  @Override
  public final com.appbrain.c.b a(com.appbrain.c.d input, com.appbrain.c.g extensions) {
    return c(input, extensions);
  }

  public final u a(int value) {
    a |= 0x00000004;
    d = value;
    return this;
  }


  private u c(com.appbrain.c.d input, com.appbrain.c.g extensions) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          // end of message
          return this;
        
        case 10:
        {
          // Tag 10 is field 1, length-delimited: (1 << 3) | 2. Seeding the sub-builder with the
          // current value merges repeated occurrences of the field.
          q subBuilder = p.q();
          if ((a & 0x00000001) == 0x00000001) {
            subBuilder.a(b);
          }
          input.a(subBuilder, extensions);
          p value = subBuilder.b();
          if (value == null) throw new NullPointerException();
        
          b = value;
          a |= 0x00000001;
          break;
        }
        case 16:
        {
          a |= 0x00000002;
          c = input.d();
          break;
        }
        case 24:
        {
          a |= 0x00000004;
          d = input.c();
          break;
        }
        default:
        {
          // Unknown tags are handed to input.b; a false result ends the message just as tag 0
          // does.
          if (!input.b(tag)) {
            // end of message
            return this;
          }
          break;
        }
      }
    }
  }

  @Override
  public final com.appbrain.c.i e() {
    return new u().a(c());
  }

  @Override
  public final com.appbrain.c.o g() { return a(); }
  @Override
  public final com.appbrain.c.p b(com.appbrain.c.d input, com.appbrain.c.g extensions) { return c(input, extensions); }
}
