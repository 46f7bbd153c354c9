/*
 * Immutable message whose three optional fields count as present only when their bit in b is set:
 * 0x1 for c, 0x2 for d and 0x4 for e. The builder u fills the package-private fields directly. G
 * derives the encoded size from the set bits and caches it, and a(output) writes only the set
 * fields, lowest field number first.
 */
package com.appbrain.e;

import java.io.IOException;

// Message with an embedded p (field 1), a boolean (field 2) and an int (field 3).
public final class t extends com.appbrain.c.h {
  private static final t a = new t((byte) 0);
  public static t a() { return a; }

  /**
   * Validity cache for h(): only 1 is ever stored here, so h() returns true in every case.
   */
  private byte f = -1;
  public final boolean h() {
    boolean result = true;
    byte isInitialized = f;
    if (isInitialized != -1) {
      result = (isInitialized == 1);
    } else {
      f = 1;
    }
    return result;
  }

  int b;
  p c;
  boolean d;
  int e;

  private t() {
    super((byte) 0);
  }

  private t(byte b) {
  }

  t(char c) {
    this();
  }

  static {
    // Bit field b stays 0 on this shared default instance, so these defaults are only returned by
    // getters and are never sized or written.
    a.c = p.a();
    a.d = false;
    a.e = 0;
  }

  /**
   * -1 marks the size as not yet computed; G() stores its first result here and returns that
   * stored value on every later call.
   */
  private int g = -1;
  @Override
  public final int G() {
    int size = g;
    if (size != -1) return size;

    size = 0;
    if ((b & 0x00000001) == 0x00000001) {
      size += com.appbrain.c.e.b(1, c);
    }
    if ((b & 0x00000002) == 0x00000002) {
      size += com.appbrain.c.e.a(2);
    }
    if ((b & 0x00000004) == 0x00000004) {
      size += com.appbrain.c.e.c(3, e);
    }
    g = size;
    return size;
  }

  @Override
  public final void a(com.appbrain.c.e output) throws IOException {
    G();
    if ((b & 0x00000001) == 0x00000001) {
      output.a(1, c);
    }
    if ((b & 0x00000002) == 0x00000002) {
      output.a(2, d);
    }
    if ((b & 0x00000004) == 0x00000004) {
      output.a(3, e);
    }
  }

  public final boolean b() {
    return (b & 0x00000001) == 0x00000001;
  }
  public final p c() {
    return c;
  }

  public final boolean d() {
    return (b & 0x00000002) == 0x00000002;
  }
  public final boolean e() {
    return d;
  }

  public final boolean f() {
    return (b & 0x00000004) == 0x00000004;
  }
  public final int g() {
    return e;
  }

  public static t a(byte[] data) throws com.appbrain.c.l {
    return u.buildParsed((u) u.create().a(data));
  }

  public final u j() { return u.create().a(this); }

  public static u i() {
    return u.create();
  }

  @Override
  public final com.appbrain.c.p J() { return j(); }
}
