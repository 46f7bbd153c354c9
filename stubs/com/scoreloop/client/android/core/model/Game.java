// Stand-in for the game-services SDK (com.scoreloop), which no registry serves: this game, which has
// modes (one a game mode).
package com.scoreloop.client.android.core.model;

public class Game {
	public boolean hasModes() {
		return true;
	}
}
