package com.appbrain.e;

// Builder for h.
public final class i extends com.appbrain.c.i {

  i() {}

  public final i a(h other) {
    // h has no fields, so merging changes nothing.
    return this;
  }

  final h b() {
    // A new h on every call; the builder holds no state to carry over.
    return new h();
  }

  public final h a() {
    return b();
  }

  @Override
  public final com.appbrain.c.b a(com.appbrain.c.d input, com.appbrain.c.g extensions) {
    return c(input, extensions);
  }

  private i c(com.appbrain.c.d input, com.appbrain.c.g extensions) {
    // Reads tags until a zero tag or until b(tag) returns false; either one ends this message.
    for (;;) {
      int tag = input.a();
      // Every field is unknown here and skipped, until the end of the message.
      if (tag == 0 || !input.b(tag)) {
        return this;
      }
    }
  }

  @Override
  public final com.appbrain.c.i e() {
    // A new empty builder; with no fields it equals a copy of this one.
    return new i();
  }

  @Override
  public final com.appbrain.c.o g() { return a(); }

  @Override
  public final com.appbrain.c.p b(com.appbrain.c.d input, com.appbrain.c.g extensions) { return c(input, extensions); }
}
