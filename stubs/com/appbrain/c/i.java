// Stand-in for the ad SDK's protocol buffer runtime (com.appbrain.c), which no registry serves; the wire
// format is handed on to protobuf-java.
package com.appbrain.c;

/** Base of the generated builders. */
public abstract class i extends b {
  /** A copy of this builder. */
  public abstract i e();
}
