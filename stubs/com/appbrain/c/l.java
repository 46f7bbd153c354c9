// Stand-in for the ad SDK's protocol buffer runtime (com.appbrain.c), which no registry serves; the wire
// format is handed on to protobuf-java.
package com.appbrain.c;

/** Thrown when the input is not a well-formed message, for example when it is truncated. */
public class l extends RuntimeException {
  public l(String message) {
    super(message);
  }
}
