/*
 * Runs one quiz game on screen: a question with four answer buttons, a 45-second countdown, three
 * lives, a running score and three lifelines. startNewGame begins a game. setupQuestion loads each
 * question after refreshUI resets the board. A tap goes through onChoiceSelected, which after a
 * delay hands off to onCorrectAnswer or onWrongChoice; a timeout goes straight to onWrongChoice.
 * Those two either load the next question or end the game, saving per-mode stats to
 * SharedPreferences and showing a managed dialog that can submit the score through Scoreloop. The
 * session mode read at start picks the question counter, preference keys and finish check used
 * throughout, and giveAwards checks achievements after every answer.
 */
package com.valvoto.tecrezidestept;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.valvoto.tecrezidestept.internals.AppPreferences;
import com.valvoto.tecrezidestept.internals.GamePlayAwards;
import com.valvoto.tecrezidestept.questions.Question;
import com.valvoto.tecrezidestept.timer.TimerListener;
import com.valvoto.tecrezidestept.timer.TimerView;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.framework.BaseActivity;

import java.util.Calendar;

/**
 * Listens for clicks on every button of the game screen. It is registered as Scoreloop's
 * score-submit observer only between onResume and onPause, so onScoreSubmit arrives while the
 * activity is in front.
 */
public class GamePlayActivity extends Activity implements View.OnClickListener, OnScoreSubmitObserver {
	// Dialog Boxes
	private static final int					DIALOG_GAME_OVER				= 1;
	/**
	 * Ids passed to showDialog; onCreateDialog builds each dialog once, and onPrepareDialog
	 * refreshes its content before every showing.
	 */
	private static final int					DIALOG_ASK_DROID				= 2;
	private static final int					DIALOG_GAME_FINISH				= 3;
	private static final int					DIALOG_PROGRESS					= 4;

	/**
	 * Kept so other methods can test isShowing() and dismiss them; each stays null until its
	 * dialog is first shown.
	 */
	private Dialog								mDialogGameOver;
	private Dialog								mDialogGameFinish;
	private Dialog								mDialogAskDroid;
	private ProgressDialog						mDialogProgress;
	/**
	 * The send-score buttons are disabled in onScoreSubmit after a submission; the game-over one
	 * is enabled again in onPrepareDialog.
	 */
	private Button								mGameOverSendScore;
	private Button								mGameFinishSendScore;
	/**
	 * Created in initialize and released in onDestroy; MediaPlayer.create can return null, so
	 * releaseMediaPlayer checks each one.
	 */
	private MediaPlayer							mSoundTimer;
	private MediaPlayer							mSoundSelect;
	private MediaPlayer							mSoundCorrect;
	private MediaPlayer							mSoundWrong;

	/**
	 * Seconds on the countdown for each question, points per correct answer, and the percentage
	 * passed to Question.askDroid.
	 */
	private static final int					QUESTION_TIME					= 45;
	private static final int					QUESTION_VALUE					= 10;
	private static final int					ASK_DROID_RATE_OF_SUCCESS		= 95;

	private Achievement							_achievement;
	private AudioManager						mAudioManager;
	/**
	 * The app's preference file, opened in initialize and written on pause, on sound toggle and at
	 * the end of a game.
	 */
	SharedPreferences							mPreferences;
	private Context								mContext;
	private GameApplication						mGameApplication;
	private GameApplication.GamePlaySessionStatus	mSessionStatus;
	/**
	 * Score for the current game: 10 per correct answer plus 1000 when a mode runs out of
	 * questions, e.g. 12 correct answers then finishing gives 120 + 1000 = 1120.
	 */
	private int									mScore;
	/**
	 * Uses of the percentage lifeline in this game; its button is disabled when this reaches 2.
	 */
	private int									mDoPercentCount;
	/**
	 * Incremented in setupQuestion before the question is answered, so while an answer is handled
	 * it holds that question's 1-based number; giveAwards compares it with the streak.
	 */
	private int									mQuestionNumber;
	/**
	 * Current streak of correct answers, reset to 0 by any wrong answer or timeout; it equals
	 * mQuestionNumber only when every question so far was right.
	 */
	private int									mConsecutiveAnswers;
	/**
	 * 1 or 2, read from preferences with 2 as default; picks the drawables and the score colour.
	 */
	private int									mGameTheme;
	/**
	 * Set to 3 by startNewGame; onWrongChoice ends the game when it reaches 0.
	 */
	private int									mLives;
	/**
	 * Total of games lost, loaded from preferences; incremented and saved at game over, and read
	 * by the games-played awards.
	 */
	private int									mGamesPlayed;
	/**
	 * Cleared in onPause and set again in onResume so timer and answer sounds stay silent in the
	 * background, separate from the user's mSoundOn setting.
	 */
	private boolean								mPlaySound						= true;
	private boolean								mSoundOn;
	/**
	 * Set by the last answer handler; read by giveAwards for the first-question awards.
	 */
	private boolean								mChoiceCorrect;
	/**
	 * Set by any lifeline and cleared only by startNewGame; while set, the no-lifeline streak
	 * awards cannot fire.
	 */
	private boolean								mLifeLineUsed;
	/**
	 * Lock held from a tap until onCorrectAnswer or onWrongChoice runs about 3.3 seconds later;
	 * while set, further taps and lifelines are ignored.
	 */
	private boolean								mChoiceSelected;
	/**
	 * True only after the last life is lost; giveAwards uses it to count the game toward the
	 * incremental awards.
	 */
	private boolean								mGameOver;
	private TimerView							mTimerView;
	private Button								mChoiceA;
	private Button								mChoiceB;
	private Button								mChoiceC;
	private Button								mChoiceD;
	private TextView							mTextViewCategory;
	private TextView							mTextViewScore;
	private TextView							mTextViewQuestion;
	private ImageView							mHeartOne;
	private ImageView							mHeartTwo;
	private ImageView							mHeartThree;
	private ImageView							mLinesLeft;
	private ImageView							mLinesRight;
	private Question							mQuestion;
	private Button								mSound;
	private Button								mDoPercent;
	private Button								mAskDroid;
	private Button								mSwapQuestion;
	private Button								mBackToGameMenu;
	/**
	 * Added to the timer in initialize; the countdown reaching its end counts as a wrong answer
	 * and costs a life.
	 */
	private TimerListener						mTimerListener					= new TimerListener() {

																					public void onTimerStart() {
																					}

																					public void onTimerEnd() {
																						onWrongChoice();
																					}

																					// Exceptions from the tick sound are swallowed so a
																					// failure to play stays inside this tick.
																					public void onTimerTick() {
																						try {
																							if (mPlaySound && mSoundOn == true)
																								playSoundTimer();
																						} catch (Exception e) {
																						}
																					}
																				};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the countdown keeps onTimerEnd from calling onWrongChoice after the activity is
		// gone; the four media players are freed next.
		mTimerView.stop();
		releaseMediaPlayer();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Sounds go quiet and the clock stops while hidden; onResume restarts the clock unless an
		// end-of-game dialog is up.
		mPlaySound = false;
		mTimerView.stop();

		// Saves where the current mode's question sequence stands, so the next session continues
		// from that position; the commit runs even for a mode with no case here.
		SharedPreferences.Editor editor = mPreferences.edit();
		switch (mSessionStatus) {
			case SURVIVAL:
				editor.putInt(AppPreferences.KEY_SURVIVAL_NEXT_POSITION, mGameApplication.getSurvivalNextPosition());
				break;
			case HISTORY:
				editor.putInt(AppPreferences.KEY_HISTORY_NEXT_POSITION, mGameApplication.getHistoryNextPosition());
				break;
			case SCIENCE_AND_TECHNOLOGY:
				editor.putInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_NEXT_POSITION, mGameApplication.getScienceNextPosition());
				break;
			case ART_AND_HUMAN:
				editor.putInt(AppPreferences.KEY_ART_AND_HUMAN_NEXT_POSITION, mGameApplication.getArtNextPosition());
				break;
			case GEOGRAPHY_AND_PLANETS:
				editor.putInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_NEXT_POSITION, mGameApplication.getGeographyNextPosition());
				break;
			case PLANTS_ANIMALS_NATURE:
				editor.putInt(AppPreferences.KEY_PLANTS_ANIMALS_NEXT_POSITION, mGameApplication.getNatureNextPosition());
				break;
		}
		editor.commit();

		// Unregistering here and registering again in onResume keeps score-submit callbacks off
		// this activity while it is paused.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume also runs on first start, after onCreate has already started the timer through
		// startNewGame; the isRunning check avoids a second start. On a return, a finished game
		// does not start ticking again.
		if ((mDialogGameFinish == null || !mDialogGameFinish.isShowing()) && (mDialogGameOver == null || !mDialogGameOver.isShowing()) && !mTimerView.isRunning())
			mTimerView.start();

		mPlaySound = true;

		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The volume keys change the music stream and show the system volume panel, and returning
		// true consumes them; any other key returns false without calling super.
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				break;
			default:
				result = false;
		}
		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// A dialog managed by the activity; an id not listed returns null.
		Dialog dialog = null;
		switch (id) {
			case DIALOG_GAME_OVER:
				dialog = createGameOverDialog();
				break;
			case DIALOG_GAME_FINISH:
				dialog = createGameFinishDialog();
				break;
			case DIALOG_ASK_DROID:
				dialog = createAskDroidDialog();
				break;
			case DIALOG_PROGRESS:
				dialog = createProgressDialog();
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		// Runs before every showDialog, so the content reflects the current question and score
		// even though each dialog object is built only once.
		switch (id) {
			case DIALOG_GAME_OVER:
				// Sending is enabled again for this game-over, since onScoreSubmit disabled it
				// after the last send.
				Button sendScore = (Button) dialog.findViewById(R.id.hf_go_SendScore);
				sendScore.setEnabled(true);
				TextView answer = (TextView) dialog.findViewById(R.id.hf_go_Answer);
				// Shows the right answer to the question that cost the last life.
				answer.setText(mQuestion.getAnswer());
				TextView score = (TextView) dialog.findViewById(R.id.hf_go_Score);
				if (mGameTheme == 1)
					score.setTextColor(0xFFFCC142);
				if (mGameTheme == 2)
					score.setTextColor(0xFF34CFE0);
				score.setText(Integer.toString(mScore));
				break;
			case DIALOG_ASK_DROID:
				TextView droidAnswer = (TextView) dialog.findViewById(R.id.hf_ad_DroidAnswer);
				// A new droid answer is drawn each time the dialog opens, with the 95 rate; the
				// text comes from Question.
				droidAnswer.setText(mQuestion.askDroid(ASK_DROID_RATE_OF_SUCCESS));
				break;
			case DIALOG_GAME_FINISH:
				// Survival gets its own finish text; every category mode shares the other one.
				switch (mSessionStatus) {
					case SURVIVAL:
						TextView message = (TextView) dialog.findViewById(R.id.hf_gf_Message);
						message.setText(getText(R.string.mode_survival_finish_message));
						break;
					default:
						TextView message2 = (TextView) dialog.findViewById(R.id.hf_gf_Message);
						message2.setText(getText(R.string.mode_category_finish_message));
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any failure during setup closes the activity; the finally block dismisses the loading
		// dialog held in GameApplication whether setup worked or not.
		try {
			setContentView(R.layout.hf_game_play);
			mGameApplication = (GameApplication) getApplication();
			AppBrain.init(this);

			ScoreloopManager scoreloopManager = ScoreloopManagerSingleton.get();
			// Score submissions will not prompt the user to accept Scoreloop's terms.
			scoreloopManager.setAllowToAskUserToAcceptTermsOfService(false);

			// Achievements must be loaded before giveAwards calls getAchievement; null means no
			// completion callback.
			if (!scoreloopManager.hasLoadedAchievements())
				scoreloopManager.loadAchievements(null);

			// initialize must run before startNewGame, because starting a game uses the views,
			// mContext and mSessionStatus it sets.
			initialize();
			startNewGame();

		} catch (Exception e) {
			finish();
			e.printStackTrace();
		} finally {
			if (GameApplication.mProgressDialog != null) {
				GameApplication.mProgressDialog.dismiss();
				GameApplication.mProgressDialog = null;
			}
		}
	}

	private Dialog createProgressDialog() {
		// Shown while a score submission is pending and dismissed in onScoreSubmit; not
		// cancelable, so the user cannot back out of it.
		mDialogProgress = new ProgressDialog(this.mContext);
		mDialogProgress.setCancelable(false);
		mDialogProgress.setMessage("Processing ...");
		return mDialogProgress;
	}

	private Dialog createGameFinishDialog() {
		// Built once by onCreateDialog; its buttons go back to the menu, submit the score, or
		// start a new game in this same activity.
		mDialogGameFinish = new Dialog(mContext);
		mDialogGameFinish.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		mDialogGameFinish.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the player must pick one of the buttons.
		mDialogGameFinish.setCancelable(false);
		mDialogGameFinish.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogGameFinish.setContentView(R.layout.hf_game_finish_dialog);
		Button backToGameMenu = (Button) mDialogGameFinish.findViewById(R.id.hf_gf_BackToGameMenu);
		backToGameMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialogGameFinish.dismiss();
				mTimerView.stop();
				finish();
			}
		});
		mGameFinishSendScore = (Button) mDialogGameFinish.findViewById(R.id.hf_gf_SendScore);
		mGameFinishSendScore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_PROGRESS);
				// Scoreloop takes the score as a Double; the mode is attached only when the game
				// defines modes, and the result comes back through onScoreSubmit.
				Score score = new Score(Double.valueOf(mScore), null);
				if (Session.getCurrentSession().getGame().hasModes())
					score.setMode(GameApplication.getGamePlaySessionMode());
				ScoreloopManagerSingleton.get().onGamePlayEnded(score, null);
			}
		});
		Button newGame = (Button) mDialogGameFinish.findViewById(R.id.hf_gf_NewGame);
		newGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// New Game reuses the activity: the dialog closes, and startNewGame resets score,
				// lives and lifelines before setupQuestion restarts the timer.
				mDialogGameFinish.dismiss();
				startNewGame();
			}
		});

		// Theme 1 gets one button style; any other value gets the second.
		if (mGameTheme == 1) {
			backToGameMenu.setBackgroundResource(R.drawable.selector_btn_default);
			mGameFinishSendScore.setBackgroundResource(R.drawable.selector_btn_default);
			newGame.setBackgroundResource(R.drawable.selector_btn_default);
		} else {
			backToGameMenu.setBackgroundResource(R.drawable.selector_btn_default_2);
			mGameFinishSendScore.setBackgroundResource(R.drawable.selector_btn_default_2);
			newGame.setBackgroundResource(R.drawable.selector_btn_default_2);
		}

		return mDialogGameFinish;
	}

	private Dialog createGameOverDialog() {
		// Same pattern as the finish dialog, except that the button styles are set only for theme
		// values 1 and 2.
		mDialogGameOver = new Dialog(mContext);
		mDialogGameOver.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		mDialogGameOver.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogGameOver.setCancelable(false);
		mDialogGameOver.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogGameOver.setContentView(R.layout.hf_game_over_dialog);
		Button backToGameMenu = (Button) mDialogGameOver.findViewById(R.id.hf_go_BackToGameMenu);
		backToGameMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialogGameOver.dismiss();
				mTimerView.stop();
				finish();
			}
		});
		mGameOverSendScore = (Button) mDialogGameOver.findViewById(R.id.hf_go_SendScore);
		mGameOverSendScore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_PROGRESS);
				Score score = new Score(Double.valueOf(mScore), null);
				if (Session.getCurrentSession().getGame().hasModes())
					score.setMode(GameApplication.getGamePlaySessionMode());
				ScoreloopManagerSingleton.get().onGamePlayEnded(score, null);
			}
		});
		Button newGame = (Button) mDialogGameOver.findViewById(R.id.hf_go_NewGame);
		newGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialogGameOver.dismiss();
				startNewGame();
			}
		});
		if (mGameTheme == 1) {
			backToGameMenu.setBackgroundResource(R.drawable.selector_btn_default);
			mGameOverSendScore.setBackgroundResource(R.drawable.selector_btn_default);
			newGame.setBackgroundResource(R.drawable.selector_btn_default);
		}
		if (mGameTheme == 2) {
			backToGameMenu.setBackgroundResource(R.drawable.selector_btn_default_2);
			mGameOverSendScore.setBackgroundResource(R.drawable.selector_btn_default_2);
			newGame.setBackgroundResource(R.drawable.selector_btn_default_2);
		}
		return mDialogGameOver;
	}

	private Dialog createAskDroidDialog() {
		// Shows the droid's suggested answer, filled in by onPrepareDialog; OK only dismisses it,
		// and the countdown keeps running meanwhile.
		mDialogAskDroid = new Dialog(mContext);
		mDialogAskDroid.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		mDialogAskDroid.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogAskDroid.setCancelable(false);
		mDialogAskDroid.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogAskDroid.setContentView(R.layout.hf_ask_droid_dialog);
		ImageView droidLogo = (ImageView) mDialogAskDroid.findViewById(R.id.hf_ad_DroidLogo);
		Button droidOK = (Button) mDialogAskDroid.findViewById(R.id.hf_ad_DroidOk);
		droidOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialogAskDroid.dismiss();
			}
		});

		if (mGameTheme == 1) {
			droidOK.setBackgroundResource(R.drawable.selector_btn_default);
			droidLogo.setImageResource(R.drawable.logo_droid);
		}
		if (mGameTheme == 2) {
			droidOK.setBackgroundResource(R.drawable.selector_btn_default_2);
			droidLogo.setImageResource(R.drawable.logo_droid_2);
		}

		return mDialogAskDroid;
	}

	private void initialize() {
		// Dialogs are built on mContext, so this has to be set before any showDialog.
		this.mContext = this;
		// The session mode is fixed for the activity's lifetime; every mode switch in this class
		// reads this value.
		this.mSessionStatus = GameApplication.getGamePlaySessionStatus();

		mPreferences = getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE);

		// the banner is only shown if no ad was clicked today
		Calendar calendar = Calendar.getInstance();
		// Builds day/month/year from Calendar, whose MONTH field is zero-based; the stored click
		// date matches only if it was written in this same form. A missing key returns the empty
		// default, which never equals a built string, so the banner is added.
		String currentDate = new StringBuilder().append(calendar.get(Calendar.DAY_OF_MONTH)).append("/").append(calendar.get(Calendar.MONTH)).append("/").append(calendar.get(Calendar.YEAR)).toString();
		if (mPreferences.getString(AppPreferences.KEY_DATE_LAST_CLICK, "").compareTo(currentDate) != 0) {
			AdView adView = new AdView((Activity) mContext, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.hf_gp_AdLayout);
			adLayout.addView(adView);

			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}

		// Defaults when a key was never written: sound on, theme 2, zero games played.
		mSoundOn = mPreferences.getBoolean(AppPreferences.KEY_SOUND, true);
		mGameTheme = mPreferences.getInt(AppPreferences.KEY_GAME_THEME, 2);
		mGamesPlayed = mPreferences.getInt(AppPreferences.KEY_GAMES_PLAYED, 0);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mSoundTimer = MediaPlayer.create(this, R.raw.sound_timer);
		mSoundSelect = MediaPlayer.create(this, R.raw.sound_select);
		mSoundCorrect = MediaPlayer.create(this, R.raw.sound_correct);
		mSoundWrong = MediaPlayer.create(this, R.raw.sound_wrong);

		mHeartOne = (ImageView) findViewById(R.id.hf_gp_HeartOne);
		mHeartTwo = (ImageView) findViewById(R.id.hf_gp_HeartTwo);
		mHeartThree = (ImageView) findViewById(R.id.hf_gp_HeartThree);
		mLinesLeft = (ImageView) findViewById(R.id.hf_gp_LinesLeft);
		mLinesRight = (ImageView) findViewById(R.id.hf_gp_LinesRight);

		mBackToGameMenu = (Button) findViewById(R.id.hf_gp_BackToGameMenu);
		mBackToGameMenu.setOnClickListener(this);
		mSound = (Button) findViewById(R.id.hf_gp_SetSound);
		mSound.setOnClickListener(this);
		mDoPercent = (Button) findViewById(R.id.hf_gp_Percentage);
		mDoPercent.setOnClickListener(this);
		mAskDroid = (Button) findViewById(R.id.hf_gp_AskDroid);
		mAskDroid.setOnClickListener(this);
		mSwapQuestion = (Button) findViewById(R.id.hf_gp_SwapQuestion);
		mSwapQuestion.setOnClickListener(this);

		// Typefaces load from the app's assets folder; createFromAsset throws if a file is
		// missing, and onCreate's catch then finishes the activity.
		Typeface fontCategory = Typeface.createFromAsset(getAssets(), "fonts/JandaManateeBubble.ttf");
		Typeface fontChoices = Typeface.createFromAsset(getAssets(), "fonts/Sansation_Bold.ttf");
		Typeface fontScore = Typeface.createFromAsset(getAssets(), "fonts/Sketch_Block_diacritice.ttf");
		Typeface fontQuestion = Typeface.createFromAsset(getAssets(), "fonts/Sansation_Bold.ttf");

		mChoiceA = (Button) findViewById(R.id.hf_gp_ChoiceA);
		mChoiceA.setTypeface(fontChoices);
		mChoiceA.setOnClickListener(this);
		mChoiceB = (Button) findViewById(R.id.hf_gp_ChoiceB);
		mChoiceB.setTypeface(fontChoices);
		mChoiceB.setOnClickListener(this);
		mChoiceC = (Button) findViewById(R.id.hf_gp_ChoiceC);
		mChoiceC.setTypeface(fontChoices);
		mChoiceC.setOnClickListener(this);
		mChoiceD = (Button) findViewById(R.id.hf_gp_ChoiceD);
		mChoiceD.setTypeface(fontChoices);
		mChoiceD.setOnClickListener(this);
		mTimerView = (TimerView) findViewById(R.id.hf_gp_TimerView);
		// Links timeouts and ticks to this activity's answer handling.
		mTimerView.addCountdownListener(mTimerListener);
		mTextViewCategory = (TextView) findViewById(R.id.hf_gp_Category);
		mTextViewCategory.setTypeface(fontCategory);
		mTextViewScore = (TextView) findViewById(R.id.hf_gp_Score);
		mTextViewScore.setTypeface(fontScore);
		mTextViewQuestion = (TextView) findViewById(R.id.hf_gp_Question);
		mTextViewQuestion.setTypeface(fontQuestion);

		// Each theme sets its own sound icon, button, side-line and score-colour set; any other
		// theme value leaves the layout's defaults.
		if (mGameTheme == 2) {
			if (mSoundOn)
				mSound.setBackgroundResource(R.drawable.btn_set_sound_normal_2);
			else
				mSound.setBackgroundResource(R.drawable.btn_set_sound_disabled_2);
			mBackToGameMenu.setBackgroundResource(R.drawable.selector_btn_back_to_main_2);
			mDoPercent.setBackgroundResource(R.drawable.selector_btn_percentage_2);
			mAskDroid.setBackgroundResource(R.drawable.selector_btn_ask_droid_2);
			mSwapQuestion.setBackgroundResource(R.drawable.selector_btn_swap_question_2);
			mLinesLeft.setBackgroundResource(R.drawable.lines_left_2);
			mLinesRight.setBackgroundResource(R.drawable.lines_right_2);
			mTextViewScore.setTextColor(0xFF34CFE0);
		}
		if (mGameTheme == 1) {
			if (mSoundOn)
				mSound.setBackgroundResource(R.drawable.btn_set_sound_normal);
			else
				mSound.setBackgroundResource(R.drawable.btn_set_sound_disabled);
			mBackToGameMenu.setBackgroundResource(R.drawable.selector_btn_back_to_main);
			mDoPercent.setBackgroundResource(R.drawable.selector_btn_percentage);
			mAskDroid.setBackgroundResource(R.drawable.selector_btn_ask_droid);
			mSwapQuestion.setBackgroundResource(R.drawable.selector_btn_swap_question);
			mLinesLeft.setBackgroundResource(R.drawable.lines_left);
			mLinesRight.setBackgroundResource(R.drawable.lines_right);
			mTextViewScore.setTextColor(0xFFFCC142);
		}

	}

	public void startNewGame() {
		// Called from onCreate and from both dialogs' New Game buttons; resets per-game state,
		// restarts the mode's question counter in GameApplication, then loads the first question.
		this.mScore = 0;
		this.mDoPercentCount = 0;
		this.mLives = 3;

		// Each mode has its own counter in GameApplication; starting it here decides which
		// questions setupQuestion gets.
		switch (mSessionStatus) {
			case SURVIVAL:
				mGameApplication.startSurvivalCount();
				break;
			case HISTORY:
				mGameApplication.startHistoryCount();
				break;
			case SCIENCE_AND_TECHNOLOGY:
				mGameApplication.startScienceCount();
				break;
			case ART_AND_HUMAN:
				mGameApplication.startArtCount();
				break;
			case GEOGRAPHY_AND_PLANETS:
				mGameApplication.startGeographyCount();
				break;
			case PLANTS_ANIMALS_NATURE:
				mGameApplication.startNatureCount();
				break;
		}

		mGameOver = false;
		mLifeLineUsed = false;
		mConsecutiveAnswers = 0;
		mQuestionNumber = 0;
		// Lifelines come back for each new game.
		mDoPercent.setEnabled(true);
		mAskDroid.setEnabled(true);
		mSwapQuestion.setEnabled(true);

		// All three hearts are drawn alive, since hearts lost earlier stay dead until here.
		if (mGameTheme == 2) {
			mHeartOne.setImageResource(R.drawable.heart_alive_2);
			mHeartTwo.setImageResource(R.drawable.heart_alive_2);
			mHeartThree.setImageResource(R.drawable.heart_alive_2);
		} else {
			mHeartOne.setImageResource(R.drawable.heart_alive);
			mHeartTwo.setImageResource(R.drawable.heart_alive);
			mHeartThree.setImageResource(R.drawable.heart_alive);
		}

		setupQuestion();
	}

	private void setupQuestion() {
		// refreshUI comes first, so the timer is reset to 45 seconds and the buttons enabled again
		// before the new text appears.
		refreshUI();

		// The mode's counter gives the next question number, which is passed as a string id to the
		// question database.
		switch (mSessionStatus) {
			case SURVIVAL:
				mQuestion = GameApplication.getQuestionsDatabase().getQuestion(Integer.toString(mGameApplication.getNextSurvivalQuestion()));
				break;
			case HISTORY:
				mQuestion = GameApplication.getQuestionsDatabase().getQuestion(Integer.toString(mGameApplication.getNextHistoryQuestion()));
				break;
			case SCIENCE_AND_TECHNOLOGY:
				mQuestion = GameApplication.getQuestionsDatabase().getQuestion(Integer.toString(mGameApplication.getNextScienceQuestion()));
				break;
			case ART_AND_HUMAN:
				mQuestion = GameApplication.getQuestionsDatabase().getQuestion(Integer.toString(mGameApplication.getNextArtQuestion()));
				break;
			case GEOGRAPHY_AND_PLANETS:
				mQuestion = GameApplication.getQuestionsDatabase().getQuestion(Integer.toString(mGameApplication.getNextGeographyQuestion()));
				break;
			case PLANTS_ANIMALS_NATURE:
				mQuestion = GameApplication.getQuestionsDatabase().getQuestion(Integer.toString(mGameApplication.getNextNatureQuestion()));
				break;
		}

		// Called once per question, before its texts are read or a lifeline uses it.
		mQuestion.initializeQuestion();
		// Counting here means giveAwards, which runs after the answer, sees this question's
		// number: answering the first question gives 1.
		mQuestionNumber++;

		mTextViewQuestion.setText(mQuestion.getQuestion());
		// One animation instance drives both the question and category fade.
		Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.hf_fade_in);
		mTextViewQuestion.startAnimation(fadeIn);
		mTextViewCategory.setText(mQuestion.getCategory());
		mTextViewCategory.startAnimation(fadeIn);
		mChoiceA.setText(mQuestion.getChoiceA());
		mChoiceB.setText(mQuestion.getChoiceB());
		mChoiceC.setText(mQuestion.getChoiceC());
		mChoiceD.setText(mQuestion.getChoiceD());
	}

	private void showFinishGame() {
		// Reached when the mode's finish check reports no more questions after a correct answer;
		// the clock stops before the bonus is added so no timeout can follow.
		mTimerView.stop();
		// bonus for getting through all the questions
		mScore += 1000;
		mTextViewScore.setText(Integer.toString(mScore));
		try {
			SharedPreferences.Editor prefsEditor = mPreferences.edit();
			// Writes mGamesPlayed back as it stands; only the mode's own games counter is
			// increased below.
			prefsEditor.putInt(AppPreferences.KEY_GAMES_PLAYED, mGamesPlayed);
			switch (mSessionStatus) {
				// Each case adds one to the mode's games-played count and stores the score as high
				// score only if it is strictly greater, e.g. 1120 against a stored 1120 writes
				// nothing.
				case SURVIVAL:
					int survivalGamesPlayed = mPreferences.getInt(AppPreferences.KEY_SURVIVAL_GAMES_PLAYED, 0);
					prefsEditor.putInt(AppPreferences.KEY_SURVIVAL_GAMES_PLAYED, ++survivalGamesPlayed);
					int survivalHighScore = mPreferences.getInt(AppPreferences.KEY_SURVIVAL_HIGH_SCORE, 0);
					if (mScore > survivalHighScore)
						prefsEditor.putInt(AppPreferences.KEY_SURVIVAL_HIGH_SCORE, mScore);
					break;
				case HISTORY:
					int historyGamesPlayed = mPreferences.getInt(AppPreferences.KEY_HISTORY_GAMES_PLAYED, 0);
					prefsEditor.putInt(AppPreferences.KEY_HISTORY_GAMES_PLAYED, ++historyGamesPlayed);
					int historyHighScore = mPreferences.getInt(AppPreferences.KEY_HISTORY_HIGH_SCORE, 0);
					if (mScore > historyHighScore)
						prefsEditor.putInt(AppPreferences.KEY_HISTORY_HIGH_SCORE, mScore);
					break;
				case HUMAN_BODY:
					int humanGamesPlayed = mPreferences.getInt(AppPreferences.KEY_HUMAN_BODY_GAMES_PLAYED, 0);
					prefsEditor.putInt(AppPreferences.KEY_HUMAN_BODY_GAMES_PLAYED, ++humanGamesPlayed);
					int humanHighScore = mPreferences.getInt(AppPreferences.KEY_HUMAN_BODY_HIGH_SCORE, 0);
					if (mScore > humanHighScore)
						prefsEditor.putInt(AppPreferences.KEY_HUMAN_BODY_HIGH_SCORE, mScore);
					break;
				case SCIENCE_AND_TECHNOLOGY:
					int scienceGamesPlayed = mPreferences.getInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_GAMES_PLAYED, scienceGamesPlayed);
					int scienceHighScore = mPreferences.getInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_HIGH_SCORE, 0);
					if (mScore > scienceHighScore)
						prefsEditor.putInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_HIGH_SCORE, mScore);
					break;
				case ART_AND_HUMAN:
					int artGamesPlayed = mPreferences.getInt(AppPreferences.KEY_ART_AND_HUMAN_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_ART_AND_HUMAN_GAMES_PLAYED, artGamesPlayed);
					int artHighScore = mPreferences.getInt(AppPreferences.KEY_ART_AND_HUMAN_HIGH_SCORE, 0);
					if (mScore > artHighScore)
						prefsEditor.putInt(AppPreferences.KEY_ART_AND_HUMAN_HIGH_SCORE, mScore);
					break;
				case GEOGRAPHY_AND_PLANETS:
					int geographyGamesPlayed = mPreferences.getInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_GAMES_PLAYED, geographyGamesPlayed);
					int geoHighScore = mPreferences.getInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_HIGH_SCORE, 0);
					if (mScore > geoHighScore)
						prefsEditor.putInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_HIGH_SCORE, mScore);
					break;
				case PLANTS_ANIMALS_NATURE:
					int plantsGamesPlayed = mPreferences.getInt(AppPreferences.KEY_PLANTS_ANIMALS_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_PLANTS_ANIMALS_GAMES_PLAYED, plantsGamesPlayed);
					int plantsHighScore = mPreferences.getInt(AppPreferences.KEY_PLANTS_ANIMALS_HIGH_SCORE, 0);
					if (mScore > plantsHighScore)
						prefsEditor.putInt(AppPreferences.KEY_PLANTS_ANIMALS_HIGH_SCORE, mScore);
					break;
			}
			prefsEditor.commit();

			// The dialog is shown after the commit, so stats are saved before the player can leave
			// from it.
			showDialog(DIALOG_GAME_FINISH);
		} catch (Exception e) {
			// If saving failed the finish dialog is still attempted, and a second failure is
			// dropped.
			try {
				showDialog(DIALOG_GAME_FINISH);
			} catch (Exception ex) {
			}
		}
	}

	private void refreshUI() {
		// Closes a droid answer still open from the last question, so it cannot show a suggestion
		// for a different question.
		if (mDialogAskDroid != null && mDialogAskDroid.isShowing())
			mDialogAskDroid.dismiss();

		// Every question starts a fresh 45-second countdown.
		mTimerView.setTimer(QUESTION_TIME);
		mTimerView.start();

		mTextViewScore.setText(Integer.toString(mScore));

		// The heart matching the lives left gets the theme's dead image: with 2 lives heart three,
		// with 1 heart two. onWrongChoice has already marked that heart, so this sets its final
		// look.
		switch (mLives) {
			case 0:
				if (mGameTheme == 2)
					mHeartOne.setImageResource(R.drawable.heart_dead_2);
				else
					mHeartOne.setImageResource(R.drawable.heart_dead);
				break;
			case 1:
				if (mGameTheme == 2)
					mHeartTwo.setImageResource(R.drawable.heart_dead_2);
				else
					mHeartTwo.setImageResource(R.drawable.heart_dead);
				break;
			case 2:
				if (mGameTheme == 2)
					mHeartThree.setImageResource(R.drawable.heart_dead_2);
				else
					mHeartThree.setImageResource(R.drawable.heart_dead);
				break;
		}

		// Restores the backgrounds the answer animations replaced; the enable calls below bring
		// back choices the percentage lifeline turned off.
		if (mGameTheme == 2) {
			mChoiceA.setBackgroundResource(R.drawable.selector_btn_answer_2);
			mChoiceB.setBackgroundResource(R.drawable.selector_btn_answer_2);
			mChoiceC.setBackgroundResource(R.drawable.selector_btn_answer_2);
			mChoiceD.setBackgroundResource(R.drawable.selector_btn_answer_2);
		} else {
			mChoiceA.setBackgroundResource(R.drawable.selector_btn_answer);
			mChoiceB.setBackgroundResource(R.drawable.selector_btn_answer);
			mChoiceC.setBackgroundResource(R.drawable.selector_btn_answer);
			mChoiceD.setBackgroundResource(R.drawable.selector_btn_answer);
		}

		mChoiceA.setEnabled(true);
		mChoiceB.setEnabled(true);
		mChoiceC.setEnabled(true);
		mChoiceD.setEnabled(true);
	}

	private void updateScore() {
		// Each call adds 10; it is reached from onCorrectAnswer, so the swap lifeline also scores.
		mScore += QUESTION_VALUE;
		mTextViewScore.setText(Integer.toString(mScore));
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hf_gp_BackToGameMenu:
				// The clock stops before leaving so a timeout cannot fire as the screen closes;
				// AppBrain decides whether an interstitial appears before finish.
				mTimerView.stop();
				AppBrain.getAds().maybeShowInterstitial(this);
				finish();
				break;
			case R.id.hf_gp_SetSound:
				// Toggles the sound flag and its icon, and saves the flag at once so the setting
				// outlives this game.
				if (mSoundOn) {
					mSoundOn = false;
					if (mGameTheme == 1)
						mSound.setBackgroundResource(R.drawable.btn_set_sound_disabled);
					if (mGameTheme == 2)
						mSound.setBackgroundResource(R.drawable.btn_set_sound_disabled_2);
				} else {
					mSoundOn = true;
					if (mGameTheme == 1)
						mSound.setBackgroundResource(R.drawable.btn_set_sound_normal);
					if (mGameTheme == 2)
						mSound.setBackgroundResource(R.drawable.btn_set_sound_normal_2);
				}
				SharedPreferences prefs = getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(AppPreferences.KEY_SOUND, mSoundOn);
				edit.commit();
				break;
			case R.id.hf_gp_SwapQuestion:
				// Swapping goes through onCorrectAnswer, so it also adds 10 points, extends the
				// streak and checks for the end, then moves on; it counts as a lifeline and is
				// spent for the game.
				if (!mChoiceSelected) {
					mLifeLineUsed = true;
					onCorrectAnswer();
					mSwapQuestion.setEnabled(false);
				}
				break;
			case R.id.hf_gp_AskDroid:
				// Ignored while an answer is pending; the dialog content is filled in
				// onPrepareDialog, and the button stays disabled until startNewGame.
				if (!mChoiceSelected) {
					mLifeLineUsed = true;
					try {
						showDialog(DIALOG_ASK_DROID);
					} catch (Exception e) {
					}
					mAskDroid.setEnabled(false);
				}
				break;
			case R.id.hf_gp_Percentage:
				if (!mChoiceSelected) {
					mLifeLineUsed = true;
					// doPercentange gives the text of a choice to remove, and the button whose
					// text equals it is disabled; the second use in a game brings mDoPercentCount
					// to 2 and disables the lifeline.
					String percentResult = mQuestion.doPercentange();
					if (mChoiceA.getText().toString().equals(percentResult))
						mChoiceA.setEnabled(false);
					if (mChoiceB.getText().toString().equals(percentResult))
						mChoiceB.setEnabled(false);
					if (mChoiceC.getText().toString().equals(percentResult))
						mChoiceC.setEnabled(false);
					if (mChoiceD.getText().toString().equals(percentResult))
						mChoiceD.setEnabled(false);
					mDoPercentCount++;
					if (mDoPercentCount == 2)
						mDoPercent.setEnabled(false);
				}
				break;
			case R.id.hf_gp_ChoiceA:
			case R.id.hf_gp_ChoiceB:
			case R.id.hf_gp_ChoiceC:
			// All four choice buttons share one handler, which compares the tapped button's text
			// with the answer.
			case R.id.hf_gp_ChoiceD:
				onChoiceSelected((Button) v);
				break;
		}
	}

	private void onCorrectAnswer() {
		// Runs about 3.3 s after a right tap, or at once from the swap lifeline; it stops the
		// clock, scores, extends the streak, frees the choice lock, checks awards, then ends the
		// game or loads the next question.
		mTimerView.stop();
		mChoiceCorrect = true;
		mConsecutiveAnswers++;
		updateScore();
		mChoiceSelected = false;
		// giveAwards runs before setupQuestion, so mQuestionNumber still names the question just
		// answered.
		giveAwards();

		// Each mode asks its own counter in GameApplication whether its questions are used up; if
		// so the game ends with the bonus, otherwise the next question loads.
		switch (mSessionStatus) {
			case SURVIVAL:
				if (mGameApplication.noMoreSurvivalQuestions())
					showFinishGame();
				else
					setupQuestion();
				break;
			case HISTORY:
				if (mGameApplication.noMoreHistoryQuestions())
					showFinishGame();
				else
					setupQuestion();
				break;
			case SCIENCE_AND_TECHNOLOGY:
				if (mGameApplication.noMoreScienceQuestions())
					showFinishGame();
				else
					setupQuestion();
				break;
			case ART_AND_HUMAN:
				if (mGameApplication.noMoreArtQuestions())
					showFinishGame();
				else
					setupQuestion();
				break;
			case GEOGRAPHY_AND_PLANETS:
				if (mGameApplication.noMoreGeographyQuestions())
					showFinishGame();
				else
					setupQuestion();
				break;
			case PLANTS_ANIMALS_NATURE:
				if (mGameApplication.noMoreNatureQuestions())
					showFinishGame();
				else
					setupQuestion();
				break;
		}
	}

	private void onWrongChoice() {
		// Reached from a wrong tap after the reveal delay, or directly when the countdown ends.
		mTimerView.stop();
		mChoiceCorrect = false;
		mConsecutiveAnswers = 0;

		// The heart for the life being lost turns dead before the decrement: 3 lives marks heart
		// three, 2 heart two, 1 heart one.
		switch (mLives) {
			case 1:
				mHeartOne.setImageResource(R.drawable.heart_dead);
				break;
			case 2:
				mHeartTwo.setImageResource(R.drawable.heart_dead);
				break;
			case 3:
				mHeartThree.setImageResource(R.drawable.heart_dead);
				break;
		}
		mLives--;

		if (mLives == 0) {
			// out of lives: save the game's stats
			mGameOver = true;
			// The new total goes both to preferences and to giveAwards below.
			mGamesPlayed++;
			SharedPreferences.Editor prefsEditor = mPreferences.edit();

			prefsEditor.putInt(AppPreferences.KEY_GAMES_PLAYED, mGamesPlayed);

			// Same per-mode stats as showFinishGame: games played plus one, and the high score
			// replaced only by a strictly higher score.
			switch (mSessionStatus) {
				case SURVIVAL:
					int survivalGamesPlayed = mPreferences.getInt(AppPreferences.KEY_SURVIVAL_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_SURVIVAL_GAMES_PLAYED, survivalGamesPlayed);
					int survivalHighScore = mPreferences.getInt(AppPreferences.KEY_SURVIVAL_HIGH_SCORE, 0);
					if (mScore > survivalHighScore)
						prefsEditor.putInt(AppPreferences.KEY_SURVIVAL_HIGH_SCORE, mScore);
					break;
				case HISTORY:
					int historyGamesPlayed = mPreferences.getInt(AppPreferences.KEY_HISTORY_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_HISTORY_GAMES_PLAYED, historyGamesPlayed);
					int historyHighScore = mPreferences.getInt(AppPreferences.KEY_HISTORY_HIGH_SCORE, 0);
					if (mScore > historyHighScore)
						prefsEditor.putInt(AppPreferences.KEY_HISTORY_HIGH_SCORE, mScore);
					break;
				case HUMAN_BODY:
					int humanGamesPlayed = mPreferences.getInt(AppPreferences.KEY_HUMAN_BODY_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_HUMAN_BODY_GAMES_PLAYED, humanGamesPlayed);
					int humanHighScore = mPreferences.getInt(AppPreferences.KEY_HUMAN_BODY_HIGH_SCORE, 0);
					if (mScore > humanHighScore)
						prefsEditor.putInt(AppPreferences.KEY_HUMAN_BODY_HIGH_SCORE, mScore);
					break;
				case SCIENCE_AND_TECHNOLOGY:
					int scienceGamesPlayed = mPreferences.getInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_GAMES_PLAYED, scienceGamesPlayed);
					int scienceHighScore = mPreferences.getInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_HIGH_SCORE, 0);
					if (mScore > scienceHighScore)
						prefsEditor.putInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_HIGH_SCORE, mScore);
					break;
				case ART_AND_HUMAN:
					int artGamesPlayed = mPreferences.getInt(AppPreferences.KEY_ART_AND_HUMAN_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_ART_AND_HUMAN_GAMES_PLAYED, artGamesPlayed);
					int artHighScore = mPreferences.getInt(AppPreferences.KEY_ART_AND_HUMAN_HIGH_SCORE, 0);
					if (mScore > artHighScore)
						prefsEditor.putInt(AppPreferences.KEY_ART_AND_HUMAN_HIGH_SCORE, mScore);
					break;
				case GEOGRAPHY_AND_PLANETS:
					int geographyGamesPlayed = mPreferences.getInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_GAMES_PLAYED, geographyGamesPlayed);
					int geoHighScore = mPreferences.getInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_HIGH_SCORE, 0);
					if (mScore > geoHighScore)
						prefsEditor.putInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_HIGH_SCORE, mScore);
					break;
				case PLANTS_ANIMALS_NATURE:
					int plantsGamesPlayed = mPreferences.getInt(AppPreferences.KEY_PLANTS_ANIMALS_GAMES_PLAYED, 0) + 1;
					prefsEditor.putInt(AppPreferences.KEY_PLANTS_ANIMALS_GAMES_PLAYED, plantsGamesPlayed);
					int plantsHighScore = mPreferences.getInt(AppPreferences.KEY_PLANTS_ANIMALS_HIGH_SCORE, 0);
					if (mScore > plantsHighScore)
						prefsEditor.putInt(AppPreferences.KEY_PLANTS_ANIMALS_HIGH_SCORE, mScore);
					break;
			}
			prefsEditor.commit();

			// Runs with mGameOver set, so the games-played awards are incremented on this call.
			giveAwards();

			try {
				mChoiceSelected = false;
				// A droid dialog left open is closed before the game-over dialog appears.
				if (mDialogAskDroid != null && mDialogAskDroid.isShowing())
					mDialogAskDroid.dismiss();
				showDialog(DIALOG_GAME_OVER);
			} catch (Exception e) {
				// If the dialog cannot be shown, the score is still submitted and the activity
				// closes.
				Score score = new Score(Double.valueOf(mScore), null);
				if (Session.getCurrentSession().getGame().hasModes())
					score.setMode(GameApplication.getGamePlaySessionMode());
				ScoreloopManagerSingleton.get().onGamePlayEnded(score, null);
				finish();
			}
		} else {
			// With lives left, the lock is freed and the next question loads; the streak is
			// already 0.
			mChoiceSelected = false;
			giveAwards();
			setupQuestion();
		}

	}

	private void onChoiceSelected(Button selectedChoice) {
		// Final so the delayed reveal below can read it.
		final String answer = mQuestion.getAnswer();

		// The first tap on a question takes the lock; any later tap is ignored until the answer
		// handler runs.
		if (!mChoiceSelected) {
			mChoiceSelected = true;
			if (answer.equals(selectedChoice.getText().toString())) {
				// The clock stops at once, so a timeout cannot add a second answer during the
				// animation.
				mTimerView.stop();
				if (mGameTheme == 1)
					selectedChoice.setBackgroundResource(R.drawable.btn_answer_correct_anim);
				if (mGameTheme == 2)
					selectedChoice.setBackgroundResource(R.drawable.btn_answer_correct_anim_2);

				// The background set just above is an animation-list drawable, so the cast holds;
				// setVisible(false, true) then start() plays it for this tap.
				AnimationDrawable corectAnswerAnimation = (AnimationDrawable) selectedChoice.getBackground();
				corectAnswerAnimation.setVisible(false, true);
				corectAnswerAnimation.start();
				// Timeline for a right answer: select sound now, win sound at 1500 ms,
				// onCorrectAnswer at 3301 ms; only the sounds depend on the sound flags.
				if (mSoundOn == true && mPlaySound == true) {
					try {
						playSuspenseSound();
					} catch (Exception e) {
					}
					selectedChoice.postDelayed(new Runnable() {
						public void run() {
							try {
								playWinSound();
							} catch (Exception e) {
							}
						}
					}, 1500);
				}
				selectedChoice.postDelayed(new Runnable() {
					public void run() {
						try {
							onCorrectAnswer();
						} catch (Exception e) {
						}
					}
				}, 3301);
			} else {
				mTimerView.stop();
				if (mGameTheme == 1)
					selectedChoice.setBackgroundResource(R.drawable.btn_answer_wrong_anim);
				if (mGameTheme == 2)
					selectedChoice.setBackgroundResource(R.drawable.btn_answer_wrong_anim_2);

				AnimationDrawable wrongAnswerAnimation = (AnimationDrawable) selectedChoice.getBackground();
				wrongAnswerAnimation.setVisible(false, true);
				wrongAnswerAnimation.start();
				if (mSoundOn == true && mPlaySound == true)
					try {
						playSuspenseSound();
					} catch (Exception e) {
					}
				// Wrong answer: at 1700 ms the lose sound plays and the button holding the right
				// answer is marked; at 3301 ms onWrongChoice takes a life.
				selectedChoice.postDelayed(new Runnable() {
					public void run() {
						try {
							if (mSoundOn == true && mPlaySound == true)
								try {
									playLoseSound();
								} catch (Exception e) {
								}
							// The right button is found by matching its text against the answer.
							if (mChoiceA.getText().toString().equals(answer))
								mChoiceA.setBackgroundResource(R.drawable.btn_answer_corect);
							if (mChoiceB.getText().toString().equals(answer))
								mChoiceB.setBackgroundResource(R.drawable.btn_answer_corect);
							if (mChoiceC.getText().toString().equals(answer))
								mChoiceC.setBackgroundResource(R.drawable.btn_answer_corect);
							if (mChoiceD.getText().toString().equals(answer))
								mChoiceD.setBackgroundResource(R.drawable.btn_answer_corect);
						} catch (Exception e) {
						}
					}
				}, 1700);
				selectedChoice.postDelayed(new Runnable() {
					public void run() {
						try {
							onWrongChoice();
						} catch (Exception e) {
						}
					}
				}, 3301);
			}
		}
	}

	/**
	 * Each play helper calls start() on a player made in initialize; every caller catches the
	 * exception, so a null or released player only skips the sound.
	 */
	private void playSoundTimer() throws Exception {
		this.mSoundTimer.start();
	}

	private void playSuspenseSound() throws Exception {
		this.mSoundSelect.start();
	}

	private void playWinSound() throws Exception {
		this.mSoundCorrect.start();
	}

	private void playLoseSound() throws Exception {
		this.mSoundWrong.start();
	}

	/**
	 * Called from onDestroy; each player is released in its own try, so one failure does not keep
	 * the others from being freed.
	 */
	private void releaseMediaPlayer() {
		if (this.mSoundTimer != null) {
			try {
				this.mSoundTimer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (this.mSoundSelect != null) {
			try {
				this.mSoundSelect.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (this.mSoundCorrect != null) {
			try {
				this.mSoundCorrect.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (this.mSoundWrong != null) {
			try {
				this.mSoundWrong.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onScoreSubmit(int status, Exception error) {
		// Callback from Scoreloop after onGamePlayEnded; closes the progress dialog and disables
		// sending on whichever end dialog is open, so the same score is not sent twice from it.
		if (mDialogProgress != null && mDialogProgress.isShowing())
			dismissDialog(DIALOG_PROGRESS);
		if (mDialogGameFinish != null && mDialogGameFinish.isShowing())
			mGameFinishSendScore.setEnabled(false);
		if (mDialogGameOver != null && mDialogGameOver.isShowing())
			mGameOverSendScore.setEnabled(false);
		// Status 1 means uploaded, 2 stored for later and 4 a connection problem, going by the
		// messages; other values show nothing.
		switch (status) {
			case 1:
				BaseActivity.showToast(mContext, "Your score has been uploaded.\nCheck out the leaderboards!");
				break;
			case 2:
				BaseActivity.showToast(mContext, "Your score has been stored locally\n and will be submited once online!");
				break;
			case 4:
				BaseActivity.showToast(mContext, "We're having trouble connecting.");
				break;
			default:
				break;
		}
	}

	private void giveAwards() {
		// Checked after every answer; a failure on one award, such as an achievement not yet
		// loaded, skips the rest for that call.
		try {
			// Fires on every check while mGamesPlayed is 1, from the first game over until the
			// second.
			if (this.mGamesPlayed == 1) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_INCEPATOR);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			// The first question's outcome gives one of two awards; mChoiceCorrect comes from the
			// handler that just ran.
			if (this.mQuestionNumber == 1 && mChoiceCorrect) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_SPARGE_GHEATA);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (this.mQuestionNumber == 1 && !mChoiceCorrect) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_PRIMA_GRESEALA);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			// Streak awards need the streak to equal the question number, meaning every question
			// so far was right: 2 of 2, 5 of 5, 10 of 10, and from 5 on no lifeline may have been
			// used.
			if (this.mQuestionNumber == 2 && this.mConsecutiveAnswers == 2) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_DOI_NEURONI);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (this.mQuestionNumber == 5 && this.mConsecutiveAnswers == 5 && !this.mLifeLineUsed) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_DEZGHETAT);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (!this.mLifeLineUsed && this.mQuestionNumber == 10 && this.mConsecutiveAnswers == 10) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_DESTEPT);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			// Score tiers are cumulative: a score of 160 meets 50, 100 and 150, so achieveAward is
			// called for three awards on that check.
			if (this.mScore >= 50) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_LEMN);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (this.mScore >= 100) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_FIER);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (this.mScore >= 150) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_BRONZ);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (this.mScore >= 300) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_ARGINT);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (this.mScore >= 500) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_AUR);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (this.mScore >= 1000) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_PLATINA);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (this.mScore >= 2000) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_DIAMANT);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			// Counter awards grow only at game over and only while the games total is below each
			// limit: after the 25th lost game, the <20 and <10 counters no longer grow, but the
			// <50, <100 and <200 ones still do.
			if (mGameOver && mGamesPlayed < 20) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_RECRUT);
				ScoreloopManagerSingleton.get().incrementAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (mGameOver && mGamesPlayed < 50) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_EXPERIMENTAT);
				ScoreloopManagerSingleton.get().incrementAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (mGameOver && mGamesPlayed < 100) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_VETERAN);
				ScoreloopManagerSingleton.get().incrementAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (mGameOver && mGamesPlayed < 200) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_DEPENDENT);
				ScoreloopManagerSingleton.get().incrementAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			// Long no-lifeline streaks of 50, 100, 150 and 200 questions, each checked exactly at
			// that question number.
			if (!mLifeLineUsed && mQuestionNumber == 50 && mConsecutiveAnswers == 50) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_INTELIGENT);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (!mLifeLineUsed && mQuestionNumber == 100 && mConsecutiveAnswers == 100) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_SUPERDESTEPT);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (!mLifeLineUsed && mQuestionNumber == 150 && mConsecutiveAnswers == 150) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_ELEFANT);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (!mLifeLineUsed && mQuestionNumber == 200 && mConsecutiveAnswers == 200) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_EINSTEIN);
				ScoreloopManagerSingleton.get().achieveAward(this._achievement.getAward().getIdentifier(), true, true);
			}
			if (mGameOver && mGamesPlayed < 10) {
				this._achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_FAN);
				ScoreloopManagerSingleton.get().incrementAward(this._achievement.getAward().getIdentifier(), true, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
