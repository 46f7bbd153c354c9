// Stand-in for the ad SDK's protocol buffer runtime (com.appbrain.c), which no registry serves; the wire
// format is handed on to protobuf-java.
package com.appbrain.c;

/** Thrown when a message that is not initialized is built. */
public class q extends RuntimeException {
  public q() {
    super("Message was missing required fields.");
  }

  /** The same failure as a parse exception. */
  public l a() {
    return new l(getMessage());
  }
}
