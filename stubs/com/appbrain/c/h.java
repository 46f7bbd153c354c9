// Stand-in for the ad SDK's protocol buffer runtime (com.appbrain.c), which no registry serves; the wire
// format is handed on to protobuf-java.
package com.appbrain.c;

/** Base of the generated messages. */
public abstract class h implements o {
  protected h() {
  }

  protected h(byte unused) {
  }
}
