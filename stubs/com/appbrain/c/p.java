// Stand-in for the ad SDK's protocol buffer runtime (com.appbrain.c), which no registry serves; the wire
// format is handed on to protobuf-java.
package com.appbrain.c;

/** A message builder. */
public interface p {
  /** Builds the message. */
  o g();

  /** Merges the fields read from input. */
  p b(d input, g extensions);
}
