// Stand-in for the game-services SDK (com.scoreloop), which no registry serves: told how a score submit
// ended.
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception error);
}
