/*
 * Immutable two-field message laid out like t: bit 0x1 of b marks the h value c as present and 0x2
 * marks the boolean d. Only present fields are counted by G and written by a(output). The validity
 * check f() only ever stores 1, so it returns true in every case.
 */
package com.appbrain.e;

import java.io.IOException;

// Message with an embedded h (field 1) and a boolean (field 2).
public final class v extends com.appbrain.c.h {
  private static final v a = new v((byte) 0);
  public static v a() { return a; }

  private byte e = -1;
  public final boolean f() {
    boolean result = true;
    byte isInitialized = e;
    if (isInitialized != -1) {
      result = (isInitialized == 1);
    } else {
      e = 1;
    }
    return result;
  }

  int b;
  h c;
  boolean d;

  private v() {
    super((byte) 0);
  }

  private v(byte b) {
  }

  v(char c) {
    this();
  }

  static {
    a.c = h.a();
    a.d = false;
  }

  /**
   * Size cache, -1 until G() first runs; the value is never recomputed afterwards.
   */
  private int f = -1;
  @Override
  public final int G() {
    int size = f;
    if (size != -1) return size;

    size = 0;
    if ((b & 0x00000001) == 0x00000001) {
      size += com.appbrain.c.e.b(1, c);
    }
    if ((b & 0x00000002) == 0x00000002) {
      size += com.appbrain.c.e.a(2);
    }
    f = size;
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
  }

  public final boolean b() {
    return (b & 0x00000001) == 0x00000001;
  }
  public final h c() {
    return c;
  }

  public final boolean d() {
    return (b & 0x00000002) == 0x00000002;
  }
  public final boolean e() {
    return d;
  }

  public static w g() {
    return w.create();
  }

  @Override
  public final com.appbrain.c.p J() {
    // Returns a new builder already merged from this message.
    return w.create().a(this);
  }

  }
