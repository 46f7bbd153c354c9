package com.appbrain.e;

// Message with no fields of its own, embedded in t (field 1); parsing skips every field.
public final class p extends com.appbrain.c.h {
  private static final p a = new p();
  public static p a() { return a; }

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
  public static q q() {
    return new q();
  }

  public static q a(p prototype) {
    return new q().a(prototype);
  }

  @Override
  public final com.appbrain.c.p J() { return a(this); }
}
