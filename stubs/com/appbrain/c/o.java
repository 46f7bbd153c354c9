// Stand-in for the ad SDK's protocol buffer runtime (com.appbrain.c), which no registry serves; the wire
// format is handed on to protobuf-java.
package com.appbrain.c;

import java.io.IOException;

/** A message. */
public interface o {
  /** The serialized size. */
  int G();

  /** Writes the message's fields. */
  void a(e output) throws IOException;

  /** A builder seeded with this message. */
  p J();
}
