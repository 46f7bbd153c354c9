/*
 * Plays the millionaire screen started with mode 1 under Robolectric. One test answers all fifteen
 * questions right and checks each rung's number, the difficulty of its question, the money dialog,
 * the finish dialog and the stored high score. The other uses the two lifelines. Quiz helpers find
 * the shown question's right answer and tap a right or wrong choice.
 */
package com.valvoto.tecrezidestept;

import static com.valvoto.tecrezidestept.Quiz.answer;
import static com.valvoto.tecrezidestept.Quiz.difficulty;
import static com.valvoto.tecrezidestept.Quiz.leaveReturnAndWait;
import static com.valvoto.tecrezidestept.Quiz.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.valvoto.tecrezidestept.GameApplication.GamePlaySessionStatus;
import com.valvoto.tecrezidestept.database.QuestionsMetaData;
import com.valvoto.tecrezidestept.internals.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamePlayMillionaireTest {
	/**
	 * The four answer buttons in order, handed to Quiz.answer, which taps one of them.
	 */
	private static final int[] CHOICES = { R.id.hf_gpm_ChoiceA, R.id.hf_gpm_ChoiceB, R.id.hf_gpm_ChoiceC, R.id.hf_gpm_ChoiceD };

	private ActivityController<GamePlayMillionaireActivity> mController;
	private GamePlayMillionaireActivity mActivity;

	@Before
	public void startMillionaire() {
		GameApplication.setGamePlaySessionStatus(GamePlaySessionStatus.MILLIONAIRE);
		// Mode 1 matches the millionaire page's position in the chooser, as the other modes'
		// numbers in these tests match theirs.
		GameApplication.setGamePlaySessionMode(1);
		mController = Robolectric.buildActivity(GamePlayMillionaireActivity.class).setup();
		mActivity = mController.get();
		assertFalse(mActivity.isFinishing());
	}

	@Test
	public void fifteenRightAnswersClimbTheLadderFromEasyThroughMediumToHardQuestions() {
		List<String> difficulties = new ArrayList<String>();
		for (int rung = 0; rung < 15; rung++) {
			assertEquals((rung + 1) + ".", text(mActivity, R.id.hf_gpm_QuestionNumber));
			// Difficulty is read before answering, because answering moves on to the next
			// question.
			difficulties.add(difficulty(mActivity, R.id.hf_gpm_Question));
			answer(mActivity, R.id.hf_gpm_Question, CHOICES, true);
			// The money dialog shows the rung just won (Robolectric prepares it only when it is
			// made, on the first rung); tapping it goes on.
			Dialog check = ShadowDialog.getLatestDialog();
			ImageView money = (ImageView) check.findViewById(R.id.hf_md_check);
			if (rung == 0) {
				assertEquals(R.drawable.background_100, shadowOf(money.getDrawable()).getCreatedFromResId());
				// No clock runs behind the money dialog when the user comes back.
				leaveReturnAndWait(mController);
				assertTrue(check.isShowing());
				// Coming back does not count a game as played while the ladder is still being
				// climbed.
				assertEquals(0, mActivity.getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE)
						.getInt(AppPreferences.KEY_MILLIONAIRE_GAMES_PLAYED, 0));
			}
			money.performClick();
		}
		// Rungs 1 to 5 are expected to be easy, 6 to 10 medium and 11 to 15 hard.
		for (int rung = 0; rung < 15; rung++)
			assertEquals(rung < 5 ? QuestionsMetaData.DIFFICULTY_EASY
					: rung < 10 ? QuestionsMetaData.DIFFICULTY_MEDIUM : QuestionsMetaData.DIFFICULTY_HARD, difficulties.get(rung));
		Dialog finish = ShadowDialog.getLatestDialog();
		assertEquals(mActivity.getText(R.string.mode_millionaire_finish_message), text(finish.findViewById(R.id.hf_gf_Message)));
		// Winning the top rung stores 1000000 as the high score.
		assertEquals(1000000, mActivity.getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getInt(AppPreferences.KEY_MILLIONAIRE_HIGH_SCORE, 0));
	}

	@Test
	public void lifelinesTakeTwoWrongChoicesAwayAndAskTheDroid() {
		// This overload returns the right answer's text for the shown question.
		String answer = Quiz.answer(mActivity, R.id.hf_gpm_Question);
		mActivity.findViewById(R.id.hf_gpm_Percentage).performClick();
		List<String> left = new ArrayList<String>();
		for (int id : CHOICES)
			if (mActivity.findViewById(id).isEnabled())
				left.add(text(mActivity, id));
		// The 50:50 lifeline here leaves exactly two choices, one of them right, and works once,
		// unlike the play screen's version, which removes one choice per tap.
		assertEquals(2, left.size());
		assertTrue(left.contains(answer));
		assertFalse(mActivity.findViewById(R.id.hf_gpm_Percentage).isEnabled());

		mActivity.findViewById(R.id.hf_gpm_AskDroid).performClick();
		Dialog droid = ShadowDialog.getLatestDialog();
		assertTrue(droid.isShowing());
		assertNotEquals("", text(droid.findViewById(R.id.hf_ad_DroidAnswer)));
		((Button) droid.findViewById(R.id.hf_ad_DroidOk)).performClick();
		assertFalse(droid.isShowing());
	}
}
