// Stand-in for the game-services SDK (com.scoreloop), which no registry serves: the session of this
// game, whose scores are kept per mode.
package com.scoreloop.client.android.core.model;

public class Session {
	private static final Session CURRENT = new Session();
	private final Game mGame = new Game();

	public static Session getCurrentSession() {
		return CURRENT;
	}

	public Game getGame() {
		return mGame;
	}
}
