package com.valvoto.tecrezidestept;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvoto.tecrezidestept.database.QuestionsMetaData;
import com.valvoto.tecrezidestept.questions.Question;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Reads the question a play screen shows from the question database, and answers it. */
final class Quiz {
	/**
	 * difficulty() searches in this order, so a question text that occurs under more than one
	 * difficulty is reported as the first of them.
	 */
	static final String[] DIFFICULTIES = { QuestionsMetaData.DIFFICULTY_EASY, QuestionsMetaData.DIFFICULTY_MEDIUM,
			QuestionsMetaData.DIFFICULTY_HARD };

	/** The time from a tap on a choice until the screen moves on. */
	static final long ANSWER_DELAY_MS = 3400;

	static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	/**
	 * The view must be a TextView, and a Button is one; any other view throws ClassCastException.
	 */
	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The difficulty of the question the screen shows. */
	static String difficulty(Activity activity, int questionId) {
		for (String difficulty : DIFFICULTIES)
			for (Question question : GameApplication.getQuestionsDatabase().getQuestions(difficulty))
				if (question.getQuestion().equals(text(activity, questionId)))
					return difficulty;
		throw new AssertionError("not in the database: " + text(activity, questionId));
	}

	static String answer(Activity activity, int questionId) {
		// difficulty() has already found a question with this text in that list, so get() succeeds
		// as long as the list is unchanged between the two calls.
		return GameApplication.getQuestionsDatabase().getQuestions(difficulty(activity, questionId)).stream()
				.filter(q -> q.getQuestion().equals(text(activity, questionId))).findFirst().get().getAnswer();
	}

	/** Taps the right choice, or a wrong one, and waits until the screen has moved on. */
	static Button answer(Activity activity, int questionId, int[] choiceIds, boolean right) {
		// Read before the click, because after the delay the screen shows the next question.
		String answer = answer(activity, questionId);
		for (int id : choiceIds) {
			Button choice = (Button) activity.findViewById(id);
			// With right false, this taps the first choice, in choiceIds order, whose text differs
			// from the answer.
			if (choice.getText().toString().equals(answer) == right) {
				choice.performClick();
				// Advances the main looper's clock, so tasks posted with a delay after the tap run
				// here.
				idle(ANSWER_DELAY_MS);
				return choice;
			}
		}
		// Reached when no choice fits, for example when right is true and no choice shows the
		// answer.
		throw new AssertionError("no such choice");
	}

	/** Whether the dialog opened last is on screen. */
	static boolean dialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	/** The user leaves the screen and comes back, then a whole question's time goes by. */
	static void leaveReturnAndWait(ActivityController<?> controller) {
		controller.pause().stop().restart().resume();
		// Runs 46 steps of one second each, 0 through 45 inclusive.
		for (int second = 0; second <= 45; second++)
			idle(1000);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
