// Stand-in for the ad SDK's protocol buffer runtime (com.appbrain.c), which no registry serves; the wire
// format is handed on to protobuf-java.
package com.appbrain.c;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

/** Writes message fields, and gives their serialized sizes. */
public final class e {
  private final CodedOutputStream a;

  private e(CodedOutputStream output) {
    a = output;
  }

  /** Writes into buffer, from its start. */
  public static e a(byte[] buffer) {
    return new e(CodedOutputStream.newInstance(buffer));
  }

  /** Size of a bool field. */
  public static int a(int field) {
    return CodedOutputStream.computeBoolSize(field, false);
  }

  /** Size of an embedded message field. */
  public static int b(int field, o message) {
    int size = message.G();
    return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
  }

  /** Size of an int32 field. */
  public static int c(int field, int value) {
    return CodedOutputStream.computeInt32Size(field, value);
  }

  public void a(int field, o message) throws IOException {
    a.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
    a.writeUInt32NoTag(message.G());
    message.a(this);
  }

  public void a(int field, boolean value) throws IOException {
    a.writeBool(field, value);
  }

  public void a(int field, int value) throws IOException {
    a.writeInt32(field, value);
  }
}
