/*
 * Builder for v with presence bits a over the fields b (an h) and c (a boolean). Values arrive
 * through the merge a(v), the setter a(i), or the private parser, which loops over tags until it
 * sees tag 0 or an unknown tag that the input refuses. c() copies the values into a new v, and a()
 * validates it first.
 */
package com.appbrain.e;

// Builder for v.
public final class w extends com.appbrain.c.i {

  private int a;
  private h b = h.a();
  private boolean c;

  w() {}

  static w create() {
    return new w();
  }
  

  public final w a(v other) {
    if (other == v.a()) return this;
    if (other.b()) {
      h newValue = other.c();
      if ((a & 0x00000001) == 0x00000001 && b != h.a()) {
        b = h.a(b).a(newValue).b();
      } else {
        b = newValue;
      }
      a |= 0x00000001;
    }
    if (other.d()) {
      // Unlike field 1, the boolean is simply overwritten whenever the other message has it set.
      a |= 0x00000002;
      c = other.e();
    }
    return this;
  }


  private v c() {
    v result = new v('\0');
    int from_flags = a;
    int to_flags = 0;

    if ((from_flags & 0x00000001) == 0x00000001) {
      to_flags |= 0x00000001;
    }
    result.c = b;
    // c is copied even when bit 0x2 is clear; v then treats it as absent.
    if ((from_flags & 0x00000002) == 0x00000002) {
      to_flags |= 0x00000002;
    }
    result.d = c;
    result.b = to_flags;
    return result;
  }

  public final v a() {
    v result = c();
    if (result.f()) {
      return result;
    }
    throw new com.appbrain.c.q();
  }

  @Override
  public final com.appbrain.c.b a(com.appbrain.c.d input, com.appbrain.c.g extensions) {
    return c(input, extensions);
  }

  private w c(com.appbrain.c.d input, com.appbrain.c.g extensions) {
    for (;;) {
      int tag = input.a();
      switch (tag) {
        case 0:
          // end of message
          return this;
        
        case 10:
        {
          // Tag 10 = (1 << 3) | 2 for field 1; an existing value seeds the sub-builder so repeated
          // occurrences merge.
          i subBuilder = h.av();
          if ((a & 0x00000001) == 0x00000001) {
            subBuilder.a(b);
          }
          input.a(subBuilder, extensions);
          h value = subBuilder.b();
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
        default:
        {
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
    // Clones by merging a snapshot into an empty builder; its bit 0x1 is clear, so field 1 is
    // copied rather than combined.
    return new w().a(c());
  }

  public final w a(i builderForValue) {
    b = builderForValue.a();
    a |= 0x00000001;
    return this;
  }

  @Override
  public final com.appbrain.c.o g() { return a(); }

  @Override
  public final com.appbrain.c.p b(com.appbrain.c.d input, com.appbrain.c.g extensions) { return c(input, extensions); }

}
