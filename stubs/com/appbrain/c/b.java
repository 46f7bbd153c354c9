// Stand-in for the ad SDK's protocol buffer runtime (com.appbrain.c), which no registry serves; the wire
// format is handed on to protobuf-java.
package com.appbrain.c;

/** Base of the message builders: parsing. */
public abstract class b implements p {
  public abstract b a(d input, g extensions);

  /** Merges the message serialized in data; throws l when data is not a well-formed message. */
  public final b a(byte[] data) {
    return a(d.a(data), g.a);
  }
}
