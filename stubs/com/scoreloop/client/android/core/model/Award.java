// Stand-in for the game-services SDK (com.scoreloop), which no registry serves: an award, known by its id.
package com.scoreloop.client.android.core.model;

public class Award {
	private final String mIdentifier;

	Award(String identifier) {
		mIdentifier = identifier;
	}

	public String getIdentifier() {
		return mIdentifier;
	}
}
