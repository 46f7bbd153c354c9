/*
 * Drives the menu, the mode chooser and the play screens under Robolectric: each test starts the
 * menu, follows the intent it fired into the next activity, and lets time pass with Quiz.idle so
 * that posted work and countdowns run. The tests check the ad dialog's countdown, when the rating
 * dialog appears, the chooser's pages and their stored statistics, the hand-off of the loading
 * dialog to the play screens, and that clicking the ad removes the banners. Preferences and static
 * fields carry over between starts within one test.
 */
package com.valvoto.tecrezidestept;

import static com.valvoto.tecrezidestept.Quiz.idle;
import static com.valvoto.tecrezidestept.Quiz.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvoto.tecrezidestept.internals.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
	private static final String[] TITLES = { "Supraviețuire", "Milionar", "Istorie", "Știință și tehnologie",
			"Artă și om", "Geografie și planete", "Plante și animale" };

	private static GameMenuActivity start() {
		return Robolectric.buildActivity(GameMenuActivity.class).setup().get();
	}

	/** Starts the activity that the given one has started last. */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Fails unless the last started activity is of the expected class, then builds that
		// activity from the same intent so that its extras reach it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle(0);
		return activity;
	}

	/** Taps the menu's button and starts the mode chooser it opens. */
	private static GameModeSelectionActivity chooser(GameMenuActivity menu) {
		menu.findViewById(R.id.btnNewGame).performClick();
		return next(menu, GameModeSelectionActivity.class);
	}

	private static int rateDialogsShown() {
		int count = 0;
		// The rate dialog is told apart from the ad dialog by its No thanks button, and only
		// dialogs still showing are counted.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog.findViewById(R.id.btnNoThanks) != null)
				count++;
		return count;
	}

	private static Dialog rateDialog() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btnNoThanks) != null)
				.findFirst().get();
	}

	/** The page the chooser shows for a mode, once the pager has moved to it. */
	private static View page(GameModeSelectionActivity chooser, int position) {
		((ViewPager) chooser.findViewById(R.id.hf_gms_viewPager)).setCurrentItem(position);
		idle(0);
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
		// id>:<position>, which is how the fragment for a position is found.
		return chooser.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.hf_gms_viewPager + ":" + position).getView();
	}

	@Test
	public void theStartShowsTheAdDialogWhoseCloseButtonCountsDownFromFive() {
		start();
		Dialog ad = ShadowDialog.getLatestDialog();
		Button close = (Button) ad.findViewById(R.id.hf_rad_Dismiss);
		assertFalse(close.isEnabled());
		// The label counts 5, 4, 3, 2, 1 one second apart with the button disabled, then reads
		// Închide without a number.
		for (int second = 5; second > 0; second--) {
			idle(1000);
			assertEquals("Închide (" + second + ")", close.getText().toString());
			assertFalse(close.isEnabled());
		}
		idle(1000);
		assertEquals("Închide", close.getText().toString());
		close.performClick();
		assertFalse(ad.isShowing());
	}

	@Test
	public void theThirdStartAlsoAsksForARatingUntilNoThanks() {
		start();
		start();
		assertEquals(0, rateDialogsShown());
		start();
		assertEquals(1, rateDialogsShown());
		// On a device with no store to open, the rate button only closes the dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		rateDialog().findViewById(R.id.btnRateApp).performClick();
		assertEquals(0, rateDialogsShown());
		// Rating with no store to open does not stop the asking, so the fourth start asks again;
		// only No thanks stops it, as the start after it shows.
		start();
		assertEquals(1, rateDialogsShown());
		rateDialog().findViewById(R.id.btnNoThanks).performClick();
		assertEquals(0, rateDialogsShown());
		start();
		assertEquals(0, rateDialogsShown());
	}

	@Test
	public void theMenuOpensTheChooserWithAPageForEachOfTheSevenModes() {
		GameMenuActivity menu = start();
		// History's stored high score is 40 and its games played 2, while the other modes keep the
		// defaults of 0.
		menu.getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putInt(AppPreferences.KEY_HISTORY_HIGH_SCORE, 40).putInt(AppPreferences.KEY_HISTORY_GAMES_PLAYED, 2).commit();
		GameModeSelectionActivity chooser = chooser(menu);
		assertEquals(7, ((ViewPager) chooser.findViewById(R.id.hf_gms_viewPager)).getAdapter().getCount());
		for (int position = 0; position < 7; position++) {
			View page = page(chooser, position);
			assertEquals(TITLES[position], text(chooser, R.id.hf_gms_indicator));
			// The first three pages put a space before the colon and the rest do not.
			String separator = position < 3 ? " : " : ": ";
			int highScore = position == 2 ? 40 : 0;
			assertEquals("Scor maxim" + separator + highScore, text(page.findViewById(R.id.hf_PageViewer_HighScore)));
			// highScore / 20 is only a shortcut for the expected count: 40 / 20 = 2 for History
			// and 0 elsewhere.
			assertEquals("Jocuri jucate" + separator + (highScore / 20), text(page.findViewById(R.id.hf_PageViewer_GamesPlayed)));
		}
	}

	@Test
	public void theSurvivalPageStartsASurvivalGameAndBackFromItReturnsToTheMenu() {
		GameMenuActivity menu = start();
		GameModeSelectionActivity chooser = chooser(menu);
		page(chooser, 0).findViewById(R.id.layoutGameMode).performClick();
		// Read the static field now, because the play screen clears it after dismissing the
		// dialog.
		ProgressDialog loading = GameApplication.mProgressDialog;
		assertTrue(loading.isShowing());
		// Choosing a mode finishes the chooser, so Back from the game lands on the menu.
		assertTrue(chooser.isFinishing());

		GamePlayActivity game = next(chooser, GamePlayActivity.class);
		assertEquals(GameApplication.GamePlaySessionStatus.SURVIVAL, GameApplication.getGamePlaySessionStatus());
		assertFalse(loading.isShowing());
		assertNull(GameApplication.mProgressDialog);
		assertFalse(text(game, R.id.hf_gp_Question).isEmpty());

		game.findViewById(R.id.hf_gp_BackToGameMenu).performClick();
		assertTrue(game.isFinishing());
		// Back from the game finishes only the game and leaves the menu underneath.
		assertFalse(menu.isFinishing());
	}

	@Test
	public void theMillionairePageStartsTheMillionaireScreen() {
		GameMenuActivity menu = start();
		GameModeSelectionActivity chooser = chooser(menu);
		page(chooser, 1).findViewById(R.id.layoutGameMode).performClick();
		GamePlayMillionaireActivity game = next(chooser, GamePlayMillionaireActivity.class);
		assertFalse(game.isFinishing());
		assertEquals("1.", text(game, R.id.hf_gpm_QuestionNumber));
	}

	@Test
	public void afterTheAdIsClickedThePlayScreensShowNoBannerThatDay() {
		// The play screen needs the session status as it is built, so it is set before building.
		GameApplication.setGamePlaySessionStatus(GameApplication.GamePlaySessionStatus.SURVIVAL);
		ViewGroup banner = (ViewGroup) Robolectric.buildActivity(GamePlayActivity.class).setup().get().findViewById(R.id.hf_gp_AdLayout);
		assertEquals(1, banner.getChildCount());

		start();
		Dialog ad = ShadowDialog.getLatestDialog();
		((ViewGroup) ad.findViewById(R.id.hf_rad_AdLayout)).getChildAt(0).performClick();
		assertFalse(ad.isShowing());

		banner = (ViewGroup) Robolectric.buildActivity(GamePlayActivity.class).setup().get().findViewById(R.id.hf_gp_AdLayout);
		assertEquals(0, banner.getChildCount());
		GameApplication.setGamePlaySessionStatus(GameApplication.GamePlaySessionStatus.MILLIONAIRE);
		banner = (ViewGroup) Robolectric.buildActivity(GamePlayMillionaireActivity.class).setup().get().findViewById(R.id.hf_gpm_AdLayout);
		assertEquals(0, banner.getChildCount());
		int dialogs = ShadowDialog.getShownDialogs().size();
		start();
		// After the click the ad dialog stays away, and this second start is too early for the
		// rating dialog, so no new dialog appears.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
