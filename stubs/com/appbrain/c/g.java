// Stand-in for the ad SDK's protocol buffer runtime (com.appbrain.c), which no registry serves; the wire
// format is handed on to protobuf-java.
package com.appbrain.c;

/** The extension registry handed through parsing; these messages have no extensions. */
public final class g {
  static final g a = new g();
}
