// Stand-in for the game-services SDK (com.scoreloop), which no registry serves: a score with its mode.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {
	private final Double mResult;
	private Integer mMode;

	public Score(Double result, Map<String, Object> context) {
		mResult = result;
	}

	public Double getResult() {
		return mResult;
	}

	public Integer getMode() {
		return mMode;
	}

	public void setMode(Integer mode) {
		mMode = mode;
	}
}
