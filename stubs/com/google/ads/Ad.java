// Stand-in for the banner ad SDK (com.google.ads), which no registry serves: an ad that listeners are told about.
package com.google.ads;

public interface Ad {
}
