/*
 * Builds the question database once per process and holds the state that the menu, chooser and
 * play screens share: static fields for the database, the loading dialog and the current session's
 * status and mode, plus one QuestionOrder per mode built in onCreate. Each order shuffles its
 * mode's ids with a seed kept in preferences, so the same order comes back after a restart, and
 * begins at a stored position. Within a game, a mode's start...Count must come before its draws,
 * because noMore compares the draws made since then with the list size. Nothing here writes the
 * position back; the ...NextPosition getters expose it so that it can be saved.
 */
package com.valvoto.tecrezidestept;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.SharedPreferences;

import com.valvoto.tecrezidestept.database.QuestionsDatabase;
import com.valvoto.tecrezidestept.database.QuestionsMetaData;
import com.valvoto.tecrezidestept.internals.AppPreferences;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Builds the question database and keeps, for every mode, a shuffled question order that goes on
 * from where the last session of that mode stopped.
 */
public class GameApplication extends Application {

	/**
	 * The kind of game a play screen runs; it is set before that screen starts and kept in a
	 * static field, so it carries across activities but not into a new process.
	 */
	public enum GamePlaySessionStatus {
		SURVIVAL, MILLIONAIRE, HISTORY, SCIENCE_AND_TECHNOLOGY, ART_AND_HUMAN, GEOGRAPHY_AND_PLANETS, PLANTS_ANIMALS_NATURE, HUMAN_BODY
	}

	/** Loading dialog shown by the mode chooser; the play screen dismisses it once it is set up. */
	public static ProgressDialog mProgressDialog;

	/**
	 * Static so that activities reach the database through getQuestionsDatabase without holding
	 * the application; it is null until onCreate has run.
	 */
	private static QuestionsDatabase mQuestionsDatabase;
	private static GamePlaySessionStatus mGamePlaySessionStatus;
	private static int mGamePlaySessionMode;

	/**
	 * Survival orders every question, the five category orders cover one or more categories each,
	 * and the easy, medium and hard orders split the questions by difficulty.
	 */
	private QuestionOrder mSurvival, mHistory, mScience, mArt, mGeography, mNature, mEasy, mMedium, mHard;

	@Override
	public void onCreate() {
		super.onCreate();
		mQuestionsDatabase = new QuestionsDatabase(this);
		mQuestionsDatabase.createDatabase();

		SharedPreferences prefs = getSharedPreferences(AppPreferences.PREFERENCES_NAME, MODE_PRIVATE);
		// The category names are the ones the question files use.
		mSurvival = new QuestionOrder(prefs, AppPreferences.KEY_SURVIVAL_SHUFFLE_SEED, AppPreferences.KEY_SURVIVAL_NEXT_POSITION,
				mQuestionsDatabase.getQuestionsIndexes());
		mHistory = new QuestionOrder(prefs, AppPreferences.KEY_HISTORY_SHUFFLE_SEED, AppPreferences.KEY_HISTORY_NEXT_POSITION,
				mQuestionsDatabase.getQuestionsIndexes(new String[] { "Istorie" }));
		mScience = new QuestionOrder(prefs, AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_SHUFFLE_SEED, AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_NEXT_POSITION,
				mQuestionsDatabase.getQuestionsIndexes(new String[] { "Știință", "Tehnologie" }));
		mArt = new QuestionOrder(prefs, AppPreferences.KEY_ART_AND_HUMAN_SHUFFLE_SEED, AppPreferences.KEY_ART_AND_HUMAN_NEXT_POSITION,
				mQuestionsDatabase.getQuestionsIndexes(new String[] { "Artă", "Omul" }));
		mGeography = new QuestionOrder(prefs, AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_SHUFFLE_SEED, AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_NEXT_POSITION,
				mQuestionsDatabase.getQuestionsIndexes(new String[] { "Geografie", "Planete" }));
		mNature = new QuestionOrder(prefs, AppPreferences.KEY_PLANTS_ANIMALS_SHUFFLE_SEED, AppPreferences.KEY_PLANTS_ANIMALS_NEXT_POSITION,
				mQuestionsDatabase.getQuestionsIndexes(new String[] { "Plante", "Animale", "Natură" }));
		mEasy = new QuestionOrder(prefs, AppPreferences.KEY_M_EASY_SHUFFLE_SEED, AppPreferences.KEY_M_EASY_NEXT_POSITION,
				mQuestionsDatabase.getQuestionsIndexes(QuestionsMetaData.DIFFICULTY_EASY));
		mMedium = new QuestionOrder(prefs, AppPreferences.KEY_M_MEDIUM_SHUFFLE_SEED, AppPreferences.KEY_M_MEDIUM_NEXT_POSITION,
				mQuestionsDatabase.getQuestionsIndexes(QuestionsMetaData.DIFFICULTY_MEDIUM));
		mHard = new QuestionOrder(prefs, AppPreferences.KEY_M_HARD_SHUFFLE_SEED, AppPreferences.KEY_M_HARD_NEXT_POSITION,
				mQuestionsDatabase.getQuestionsIndexes(QuestionsMetaData.DIFFICULTY_HARD));
	}

	public static QuestionsDatabase getQuestionsDatabase() {
		return mQuestionsDatabase;
	}

	public static GamePlaySessionStatus getGamePlaySessionStatus() {
		return mGamePlaySessionStatus;
	}

	public static void setGamePlaySessionStatus(GamePlaySessionStatus status) {
		mGamePlaySessionStatus = status;
	}

	public static int getGamePlaySessionMode() {
		return mGamePlaySessionMode;
	}

	public static void setGamePlaySessionMode(int mode) {
		mGamePlaySessionMode = mode;
	}

	/**
	 * Every themed mode has the same four calls: reset the per-game draw count, draw the next id,
	 * ask whether this game has drawn every id, and read the index the next draw would use.
	 */
	public void startSurvivalCount() { mSurvival.startCount(); }
	public int getNextSurvivalQuestion() { return mSurvival.next(); }
	public boolean noMoreSurvivalQuestions() { return mSurvival.noMore(); }
	public int getSurvivalNextPosition() { return mSurvival.mPosition; }

	public void startHistoryCount() { mHistory.startCount(); }
	public int getNextHistoryQuestion() { return mHistory.next(); }
	public boolean noMoreHistoryQuestions() { return mHistory.noMore(); }
	public int getHistoryNextPosition() { return mHistory.mPosition; }

	public void startScienceCount() { mScience.startCount(); }
	public int getNextScienceQuestion() { return mScience.next(); }
	public boolean noMoreScienceQuestions() { return mScience.noMore(); }
	public int getScienceNextPosition() { return mScience.mPosition; }

	public void startArtCount() { mArt.startCount(); }
	public int getNextArtQuestion() { return mArt.next(); }
	public boolean noMoreArtQuestions() { return mArt.noMore(); }
	public int getArtNextPosition() { return mArt.mPosition; }

	public void startGeographyCount() { mGeography.startCount(); }
	public int getNextGeographyQuestion() { return mGeography.next(); }
	public boolean noMoreGeographyQuestions() { return mGeography.noMore(); }
	public int getGeographyNextPosition() { return mGeography.mPosition; }

	public void startNatureCount() { mNature.startCount(); }
	public int getNextNatureQuestion() { return mNature.next(); }
	public boolean noMoreNatureQuestions() { return mNature.noMore(); }
	public int getNatureNextPosition() { return mNature.mPosition; }

	/**
	 * The difficulty orders have no count or noMore, so for them next only keeps cycling through
	 * the list.
	 */
	public int getNextEasyQuestion() { return mEasy.next(); }
	public int getEasyNextPosition() { return mEasy.mPosition; }

	public int getNextMediumQuestion() { return mMedium.next(); }
	public int getMediumNextPosition() { return mMedium.mPosition; }

	public int getNextHardQuestion() { return mHard.next(); }
	public int getHardNextPosition() { return mHard.mPosition; }

	/**
	 * The question ids of one mode, shuffled with the seed stored for that mode (made and stored the
	 * first time), read from the stored next position and wrapping to the start after the last.
	 */
	private static class QuestionOrder {
		/**
		 * The list passed in, shuffled in place by Collections.shuffle and kept as it is.
		 */
		private final List<Integer> mIds;
		private int mPosition;
		private int mCount;

		QuestionOrder(SharedPreferences prefs, String seedKey, String positionKey, List<Integer> ids) {
			// The seed is made once and committed at once, so each later start shuffles the same
			// id list into the same order and the stored position keeps pointing to the same
			// place, as long as the database returns the ids in the same order.
			if (!prefs.contains(seedKey))
				prefs.edit().putLong(seedKey, new Random().nextLong()).commit();
			Collections.shuffle(ids, new Random(prefs.getLong(seedKey, 0)));
			mIds = ids;
			mPosition = prefs.getInt(positionKey, 0);
		}

		void startCount() {
			mCount = 0;
		}

		int next() {
			// Wraps before reading: with 3 ids and the position at 3, next returns the first id
			// and leaves the position at 1; an empty list still reaches get(0), which throws
			// IndexOutOfBoundsException.
			if (mPosition >= mIds.size())
				mPosition = 0;
			mCount++;
			return mIds.get(mPosition++);
		}

		/** True once this game has been given every question of the mode. */
		boolean noMore() {
			// Counts draws rather than positions, so a game that starts mid-list and wraps still
			// sees noMore turn true after exactly size draws: 3 ids from position 2 give ids 2, 0
			// and 1, then noMore is true.
			return mCount >= mIds.size();
		}
	}
}
