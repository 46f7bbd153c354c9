// Stand-in for the ad SDK's protocol buffer runtime (com.appbrain.c), which no registry serves; the wire
// format is handed on to protobuf-java.
package com.appbrain.c;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/** Reads message fields; malformed or truncated input raises l. */
public final class d {
  private final CodedInputStream a;

  private d(CodedInputStream input) {
    a = input;
  }

  static d a(byte[] data) {
    return new d(CodedInputStream.newInstance(data));
  }

  /** The next tag, or 0 at the end of the message. */
  public int a() {
    try {
      return a.readTag();
    } catch (IOException e) {
      throw new l(e.getMessage());
    }
  }

  /** Skips the field of tag; false when the tag ends a group. */
  public boolean b(int tag) {
    try {
      return a.skipField(tag);
    } catch (IOException e) {
      throw new l(e.getMessage());
    }
  }

  public int c() {
    try {
      return a.readInt32();
    } catch (IOException e) {
      throw new l(e.getMessage());
    }
  }

  public boolean d() {
    try {
      return a.readBool();
    } catch (IOException e) {
      throw new l(e.getMessage());
    }
  }

  /** Merges an embedded message into builder. */
  public void a(p builder, g extensions) {
    try {
      int limit = a.pushLimit(a.readRawVarint32());
      builder.b(this, extensions);
      a.checkLastTagWas(0);
      a.popLimit(limit);
    } catch (IOException e) {
      throw new l(e.getMessage());
    }
  }
}
