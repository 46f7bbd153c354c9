// Stand-in for the game-services SDK (com.scoreloop), which no registry serves: one award and how far
// the player has got with it.
package com.scoreloop.client.android.core.model;

public class Achievement {
	private final Award mAward;
	private boolean mAchieved;
	private int mValue;

	public Achievement(String awardIdentifier) {
		mAward = new Award(awardIdentifier);
	}

	public Award getAward() {
		return mAward;
	}

	public boolean isAchieved() {
		return mAchieved;
	}

	public void setAchieved() {
		mAchieved = true;
	}

	public void incrementValue() {
		mValue++;
	}
}
