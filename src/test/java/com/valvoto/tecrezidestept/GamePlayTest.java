/*
 * Tests the single-question play screen under Robolectric: category and survival games until their
 * finish dialog, the saved question order across a restart, scoring and sending after a lost game,
 * the award for a right first answer, the saved sound switch, time-outs costing lives, the timer's
 * stop, and the percentage and swap jokers. play sets the status and mode before building the
 * activity. Games are driven through Quiz helpers that tap a right or wrong choice and let time
 * pass, and a showing dialog is the usual end of a loop.
 */
package com.valvoto.tecrezidestept;

import static com.valvoto.tecrezidestept.Quiz.answer;
import static com.valvoto.tecrezidestept.Quiz.dialogShowing;
import static com.valvoto.tecrezidestept.Quiz.idle;
import static com.valvoto.tecrezidestept.Quiz.leaveReturnAndWait;
import static com.valvoto.tecrezidestept.Quiz.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.valvoto.tecrezidestept.GameApplication.GamePlaySessionStatus;
import com.valvoto.tecrezidestept.database.QuestionsMetaData;
import com.valvoto.tecrezidestept.internals.AppPreferences;
import com.valvoto.tecrezidestept.internals.GamePlayAwards;
import com.valvoto.tecrezidestept.questions.QuestionList;
import com.valvoto.tecrezidestept.timer.TimerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private static final int[] CHOICES = { R.id.hf_gp_ChoiceA, R.id.hf_gp_ChoiceB, R.id.hf_gp_ChoiceC, R.id.hf_gp_ChoiceD };

	/** Starts a play screen as the mode chooser does. */
	private static ActivityController<GamePlayActivity> play(GamePlaySessionStatus status, int mode) {
		GameApplication.setGamePlaySessionStatus(status);
		GameApplication.setGamePlaySessionMode(mode);
		ActivityController<GamePlayActivity> controller = Robolectric.buildActivity(GamePlayActivity.class).setup();
		assertFalse(controller.get().isFinishing());
		return controller;
	}

	private static int digit(ViewGroup timer, int child) {
		// The drawable's source resource tells which digit image the timer shows.
		return createdFrom(((ImageView) timer.getChildAt(child)).getDrawable());
	}

	private static int createdFrom(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static String question(GamePlayActivity activity) {
		return text(activity, R.id.hf_gp_Question);
	}

	@Test
	public void historyGameShowsOnlyHistoryQuestionsAndEndsInTheFinishDialogWithTheBonus() {
		ActivityController<GamePlayActivity> controller = play(GamePlaySessionStatus.HISTORY, 2);
		GamePlayActivity activity = controller.get();
		Set<String> shown = new HashSet<String>();
		// Answers right until a dialog appears, which here only the finish dialog does.
		while (!dialogShowing()) {
			assertEquals("Istorie", text(activity, R.id.hf_gp_Category));
			// add returns false on a repeat, so each question must be new within the game.
			assertTrue(shown.add(question(activity)));
			answer(activity, R.id.hf_gp_Question, CHOICES, true);
		}
		// Three questions, so the History list holds three ids, and the game ends once all three
		// have been drawn.
		assertEquals(3, shown.size());
		Dialog finish = ShadowDialog.getLatestDialog();
		assertEquals(activity.getText(R.string.mode_category_finish_message), text(finish.findViewById(R.id.hf_gf_Message)));
		// Three right answers at 10 each, the worth of one right answer in the lost-game test,
		// leave 1000 of the 1030 to the finish bonus.
		assertEquals("1030", text(activity, R.id.hf_gp_Score));

		// The clock stays stopped behind the dialog when the user comes back.
		String last = question(activity);
		// Pausing and resuming behind the finish dialog must not start the clock again or move to
		// another question.
		leaveReturnAndWait(controller);
		assertTrue(finish.isShowing());
		assertEquals(last, question(activity));
	}

	@Test
	public void survivalDrawsFromEveryCategory() {
		GamePlayActivity activity = play(GamePlaySessionStatus.SURVIVAL, 0).get();
		Set<String> categories = new HashSet<String>();
		while (!dialogShowing()) {
			categories.add(text(activity, R.id.hf_gp_Category));
			answer(activity, R.id.hf_gp_Question, CHOICES, true);
		}
		// A survival game runs until every id in the full list has been drawn, so all ten category
		// names appear.
		assertEquals(Set.of("Istorie", "Știință", "Tehnologie", "Artă", "Omul", "Geografie", "Planete", "Plante",
				"Animale", "Natură"), categories);
		assertEquals(activity.getText(R.string.mode_survival_finish_message),
				text(ShadowDialog.getLatestDialog().findViewById(R.id.hf_gf_Message)));
	}

	@Test
	public void aModeGoesOnAfterARestartAndWrapsAroundAfterItsLastQuestion() {
		ActivityController<GamePlayActivity> first = play(GamePlaySessionStatus.HISTORY, 2);
		String one = question(first.get());
		answer(first.get(), R.id.hf_gp_Question, CHOICES, true);
		String two = question(first.get());
		first.pause().stop().destroy();

		// The application starts again and reads the saved order and position.
		((GameApplication) RuntimeEnvironment.getApplication()).onCreate();
		GamePlayActivity second = play(GamePlaySessionStatus.HISTORY, 2).get();
		// Traced through QuestionOrder with History's three ids: the first game drew ids 0 and 1,
		// so the position was saved at 2; the same seed gives the same order after the rebuild, so
		// this game draws id 2, wraps to ids 0 and 1, and the third right answer completes three
		// draws and brings the finish dialog.
		String three = question(second);
		assertNotEquals(one, three);
		assertNotEquals(two, three);
		answer(second, R.id.hf_gp_Question, CHOICES, true);
		assertEquals(one, question(second));
		answer(second, R.id.hf_gp_Question, CHOICES, true);
		assertEquals(two, question(second));
		answer(second, R.id.hf_gp_Question, CHOICES, true);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aLostGameSendsItsScoreWhichIsStoredLocallyWithItsMode() {
		GamePlayActivity activity = play(GamePlaySessionStatus.SCIENCE_AND_TECHNOLOGY, 3).get();
		// One right answer scores 10 before three wrong ones use up the three lives.
		answer(activity, R.id.hf_gp_Question, CHOICES, true);
		for (int life = 0; life < 3; life++)
			answer(activity, R.id.hf_gp_Question, CHOICES, false);
		Dialog gameOver = ShadowDialog.getLatestDialog();
		assertEquals("10", text(gameOver.findViewById(R.id.hf_go_Score)));
		Button send = (Button) gameOver.findViewById(R.id.hf_go_SendScore);

		send.performClick();
		// Sending first shows another dialog, which closes once the posted work runs, and the
		// toast then reports that the score was stored locally.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotEquals(gameOver, ShadowDialog.getLatestDialog());
		idle(0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Your score has been stored locally\n and will be submited once online!", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isEnabled());
		List<Score> scores = ScoreloopManagerSingleton.get().getLocalScores();
		Score kept = scores.get(scores.size() - 1);
		assertEquals(Double.valueOf(10), kept.getResult());
		// The stored score's mode is the session mode passed to play.
		assertEquals(Integer.valueOf(3), kept.getMode());
	}

	@Test
	public void aRightFirstAnswerPlaysTheAnimationAndAchievesTheAwardWhileTheTimerShowsItsDigits() throws Exception {
		// Awards are kept for the whole run; forget those that earlier games achieved.
		Field achievements = ScoreloopManager.class.getDeclaredField("mAchievements");
		achievements.setAccessible(true);
		((Map<?, ?>) achievements.get(ScoreloopManagerSingleton.get())).clear();

		GamePlayActivity activity = play(GamePlaySessionStatus.GEOGRAPHY_AND_PLANETS, 5).get();
		ViewGroup timer = (ViewGroup) activity.findViewById(R.id.hf_gp_TimerView);
		assertEquals(8, timer.getChildCount());
		// The first tick has turned 45 into 44.
		assertEquals(R.drawable.ul4, digit(timer, 0));
		assertEquals(R.drawable.ur4, digit(timer, 2));

		String answer = Quiz.answer(activity, R.id.hf_gp_Question);
		for (int id : CHOICES) {
			Button choice = (Button) activity.findViewById(id);
			if (choice.getText().toString().equals(answer)) {
				choice.performClick();
				// The right choice's background animation starts at the tap, before the answer
				// takes effect.
				assertTrue(((AnimationDrawable) choice.getBackground()).isRunning());
			}
		}
		// The answer takes effect only after Quiz.ANSWER_DELAY_MS, so the awards are checked after
		// that wait.
		idle(Quiz.ANSWER_DELAY_MS);
		assertTrue(ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_SPARGE_GHEATA).isAchieved());
		assertFalse(ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_PRIMA_GRESEALA).isAchieved());
	}

	@Test
	public void theSoundSwitchIsSavedAndTheNextPlayScreenStartsWithIt() {
		GamePlayActivity activity = play(GamePlaySessionStatus.HISTORY, 2).get();
		SharedPreferences preferences = activity.getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
		activity.findViewById(R.id.hf_gp_SetSound).performClick();
		assertFalse(preferences.getBoolean("gameSound", true));

		// A new screen reads the saved switch and starts with the disabled sound button; tapping
		// it there writes true back.
		View sound = play(GamePlaySessionStatus.HISTORY, 2).get().findViewById(R.id.hf_gp_SetSound);
		assertEquals(R.drawable.btn_set_sound_disabled_2, createdFrom(sound.getBackground()));
		sound.performClick();
		assertTrue(preferences.getBoolean("gameSound", false));
	}

	@Test
	public void eachTimeOutCostsALifeAndTheThirdEndsTheGame() {
		ActivityController<GamePlayActivity> controller = play(GamePlaySessionStatus.HISTORY, 2);
		GamePlayActivity activity = controller.get();
		String first = question(activity);
		// The clock ticks once a second; idle second by second so that each tick posts the next.
		for (int second = 0; second < 45; second++)
			idle(1000);
		// One full 45-second round with no answer kills the third heart, moves to a new question
		// and leaves the game running.
		assertEquals(R.drawable.heart_dead_2, createdFrom(((ImageView) activity.findViewById(R.id.hf_gp_HeartThree)).getDrawable()));
		assertNotEquals(first, question(activity));
		assertFalse(dialogShowing());
		// Two more 45-second rounds use up the other two lives, and the game-over dialog appears.
		for (int second = 0; second < 2 * 45; second++)
			idle(1000);
		assertTrue(dialogShowing());
		Dialog gameOver = ShadowDialog.getLatestDialog();
		assertNotNull(gameOver.findViewById(R.id.hf_go_Score));

		String last = question(activity);
		// As behind the finish dialog, the clock stays stopped behind game over when the user
		// comes back.
		leaveReturnAndWait(controller);
		assertTrue(gameOver.isShowing());
		assertEquals(last, question(activity));
	}

	@Test
	public void theClockStopsRunningWhenItReachesZero() {
		TimerView timer = new TimerView(RuntimeEnvironment.getApplication());
		timer.setTimer(1);
		timer.start();
		idle(1000);
		// Set to 1, the clock still runs after the first second and has stopped after the second,
		// so it stops on the tick after it reaches 0.
		assertTrue(timer.isRunning());
		idle(1000);
		assertFalse(timer.isRunning());
	}

	@Test
	public void percentageTakesOneWrongChoicePerTapTwiceAndTheSwapScoresAndMovesOnOnce() {
		GamePlayActivity activity = play(GamePlaySessionStatus.HISTORY, 2).get();
		String answer = Quiz.answer(activity, R.id.hf_gp_Question);
		View percentage = activity.findViewById(R.id.hf_gp_Percentage);
		for (int tap = 1; tap <= 2; tap++) {
			assertTrue(percentage.isEnabled());
			percentage.performClick();
			int disabled = 0;
			for (int id : CHOICES)
				if (!activity.findViewById(id).isEnabled()) {
					assertNotEquals(answer, text(activity, id));
					disabled++;
				}
			// Each tap disables one more wrong choice and never the right one: one after the first
			// tap, two after the second.
			assertEquals(tap, disabled);
		}
		// Two taps use it up.
		assertFalse(percentage.isEnabled());

		String question = question(activity);
		View swap = activity.findViewById(R.id.hf_gp_SwapQuestion);
		swap.performClick();
		// Swapping the question awards 10 points, shows another question and works only once.
		assertEquals("10", text(activity, R.id.hf_gp_Score));
		assertNotEquals(question, question(activity));
		assertFalse(swap.isEnabled());
	}

	@Test
	public void theQuestionListGoesOnFromItsIndexAndStartsAgainAfterTheLast() {
		QuestionList list = GameApplication.getQuestionsDatabase().getQuestions(QuestionsMetaData.DIFFICULTY_EASY);
		list.setIndex(list.size() - 1);
		// getQuestion returns the question at the index and moves on, so after the last one it
		// starts again at the first.
		assertSame(list.get(list.size() - 1), list.getQuestion());
		assertSame(list.get(0), list.getQuestion());
		// An index past the end also starts again at the first question rather than failing.
		list.setIndex(list.size() + 1);
		assertSame(list.get(0), list.getQuestion());
	}
}
