package com.appbrain.e;

// Message with no fields of its own, embedded in v (field 1); parsing skips every field.
public final class h extends com.appbrain.c.h {
  private static final h a = new h();
  public static h a() { return a; }

  @Override
  public final int G() {
    // No fields, so the encoded size is always zero and a() writes no bytes.
    return 0;
  }

  @Override
  public final void a(com.appbrain.c.e output) {
  }

  /**
   * Every call returns a fresh builder; builders are not shared.
   */
  public static i av() {
    return new i();
  }

  public static i a(h prototype) {
    return new i().a(prototype);
  }

  @Override
  public final com.appbrain.c.p J() { return a(this); }
}
