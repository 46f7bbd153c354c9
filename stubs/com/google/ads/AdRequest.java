// Stand-in for the banner ad SDK (com.google.ads), which no registry serves: a request for one ad.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
