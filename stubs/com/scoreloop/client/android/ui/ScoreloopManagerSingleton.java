// Stand-in for the game-services SDK (com.scoreloop), which no registry serves: the one ScoreloopManager.
package com.scoreloop.client.android.ui;

public final class ScoreloopManagerSingleton {
	private static final ScoreloopManager MANAGER = new ScoreloopManager();

	public static ScoreloopManager get() {
		return MANAGER;
	}
}
