// Stand-in for the game-services SDK (com.scoreloop), which no registry serves. There is no server:
// scores are kept on the device with their mode and reported as stored locally, and awards are kept
// here with their counts.
package com.scoreloop.client.android.ui;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreloopManager {
	/** The status a submit reports when the score was kept on the device. */
	public static final int STATUS_SUCCESS_LOCAL_SCORE = 2;

	private final List<Score> mLocalScores = new ArrayList<Score>();
	private final Map<String, Achievement> mAchievements = new HashMap<String, Achievement>();
	private OnScoreSubmitObserver mObserver;
	private boolean mAchievementsLoaded;
	private boolean mAllowToAskUserToAcceptTermsOfService = true;

	public void setAllowToAskUserToAcceptTermsOfService(boolean allow) {
		mAllowToAskUserToAcceptTermsOfService = allow;
	}

	public boolean hasLoadedAchievements() {
		return mAchievementsLoaded;
	}

	/** Loads the achievements kept on the device, then runs the continuation, if any. */
	public void loadAchievements(Runnable continuation) {
		mAchievementsLoaded = true;
		if (continuation != null)
			continuation.run();
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		mObserver = observer;
	}

	/** Keeps the score and tells the observer, on the main thread, that it was stored locally. */
	public void onGamePlayEnded(Score score, Boolean showResult) {
		mLocalScores.add(score);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mObserver != null)
					mObserver.onScoreSubmit(STATUS_SUCCESS_LOCAL_SCORE, null);
			}
		});
	}

	public List<Score> getLocalScores() {
		return mLocalScores;
	}

	public Achievement getAchievement(String awardIdentifier) {
		Achievement achievement = mAchievements.get(awardIdentifier);
		if (achievement == null) {
			achievement = new Achievement(awardIdentifier);
			mAchievements.put(awardIdentifier, achievement);
		}
		return achievement;
	}

	public void achieveAward(String awardIdentifier, boolean showToast, boolean submitNow) {
		getAchievement(awardIdentifier).setAchieved();
	}

	public void incrementAward(String awardIdentifier, boolean showToast, boolean submitNow) {
		getAchievement(awardIdentifier).incrementValue();
	}
}
