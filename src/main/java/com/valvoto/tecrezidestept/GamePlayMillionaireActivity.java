/*
 * Runs one quiz game of up to fifteen questions with a fixed money ladder, a countdown per
 * question and three one-time lifelines. startNewGame resets the per-game counters and calls
 * setupQuestion, which picks an easy, medium or hard question from the count so far and restarts
 * the timer. A tapped choice is locked in by mChoiceSelected and checked against the answer text;
 * about 3.3 seconds later the game moves on through onCorrectAnswer or onWrongChoice. A correct
 * answer shows a prize dialog that leads to the next question or to the finish dialog. A wrong
 * answer or a timeout saves play statistics, grants achievements and shows game over, from which a
 * score can be sent to Scoreloop and the result comes back through onScoreSubmit.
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
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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

public class GamePlayMillionaireActivity extends Activity implements OnClickListener, OnScoreSubmitObserver
{
	/**
	 * Countdown length given to mTimerView by refreshUI at the start of every question; when it
	 * runs out, onTimerEnd treats the question as missed.
	 */
	private static final int QUESTION_TIME = 45;
	
	/*
	 * Below are the sensitivity values for the AI algorithm
	 * The values represent how likely it is for the AI to know the correct answer
	 * to the presented question.
	 * E.g. 95 means the Android will know the correct answer almost always.
	 */
	private static final int EASY_QUESTION_DROID_RATE_OF_SUCCESS = 95;
	private static final int MEDIUM_QUESTION_DROID_RATE_OF_SUCCESS = 80;
	private static final int HARD_QUESTION_DROID_RATE_OF_SUCCESS = 70;

	/**
	 * Bound in initialize and tied to mTimerListener there, so every tick and the end of the
	 * countdown flow back into this activity.
	 */
	private TimerView mTimerView;
	private TextView mTextViewCategory;
	private TextView mTextViewQuestionNumber;
	private TextView mTextViewQuestion;
	private Button mChoiceA;
	private Button mChoiceB;
	private Button mChoiceC;
	private Button mChoiceD;
	private ImageView mLinesLeft;
	private ImageView mLinesRight;
	private Button mBackToGameMenu;
	private Button mSound;
	private Button mDoPercent;
	private Button mAskDroid;
	private Button mSwapQuestion;
	
	/**
	 * Set to this activity in initialize; every dialog is built with it, so initialize has to run
	 * before any showDialog call.
	 */
	private Context mContext;
	/**
	 * Hands out the next easy, medium and hard question positions, which onPause saves to
	 * preferences.
	 */
	private GameApplication mGameApplication;
	SharedPreferences mPreferences;
	/**
	 * The question on screen, replaced by each setupQuestion; answers are matched by comparing its
	 * answer text with the text of a choice button.
	 */
	private Question mQuestion;
	/**
	 * Used only by onKeyDown to change the music stream volume.
	 */
	private AudioManager mAudioManager; 
	/**
	 * One player per sound, created in initialize and released in onDestroy; the four play helpers
	 * call start on them.
	 */
	private MediaPlayer mSoundTimer;
	private MediaPlayer mSoundSelect;
	private MediaPlayer mSoundCorrect;
	private MediaPlayer mSoundWrong;

	//False while the activity is paused, so no sounds are played.
	private boolean mPlaySound = true;
	
	//Sound setting chosen by the user
	private boolean mSoundOn; 
	//Selected theme of the application (1 or 2)
	private int mGameTheme;
	//Variable used to pass the difficulty of the question to other functions
	private int mDificulty;
	//Number of the current question
	private int mQuestionNumber;
	//Every time a player answers a question correctly his score will be update according with question number	
	private int mScore;
	//mGameOver is used to check if the user answered incorectly at any question, therefore the game it's over
	private boolean mGameOver;
	//True or false depending on the user's answer and the correct answer
	private boolean mChoiceCorrect;
	//While a choice is selected no other choice can be selected.
	private boolean mChoiceSelected;
	//Every time alife line is used mLifeLineUsed becomes true. Useful for giving awards in giveAwards() method
	private boolean mLifeLineUsed;
	/**
	 * Raised by each call to onCorrectAnswer, including a swapped question, and set back to zero
	 * by onWrongChoice; giveAwards reads it together with mQuestionNumber for the streak awards.
	 */
	private int mConsecutiveAnswers;
	/**
	 * Loaded from preferences in initialize, raised by one on each game over and written back
	 * straight away; giveAwards reads it for the games-played awards.
	 */
	private int mGamesPlayed;
	
	//Used for displaying progress for comunicating with Scoreloop's servers
	private ProgressDialog mDialogProgress;
	//IDs for all dialogs that the application uses
	//Game over, showed when the user presses the wrong button
	private static final int DIALOG_GAME_OVER = 1;
	//Dialog for Ask Droid button
	private static final int DIALOG_ASK_DROID = 2;
	//Dialog game finish, showed when the user answers the last question[in this case the 1M question]
	private static final int DIALOG_GAME_FINISH = 3;
	//Progress dialog, used during score submit
	private static final int DIALOG_PROGRESS = 4;
	//This dialog is showed after each question to display the gain money
	private static final int DIALOG_CHECK = 5;
		
	/**
	 * Kept so onResume and onScoreSubmit can ask whether a dialog is showing; each stays null
	 * until onCreateDialog first builds it.
	 */
	private Dialog mDialogGameOver;
	private Dialog mDialogAskDroid;
	private Dialog mDialogGameFinish;
	private Dialog mDialogCheck;
	
	/**
	 * Scratch holder that giveAwards reuses for each achievement lookup.
	 */
	private Achievement _achievement;
	
	//Buttons from Game Over dialog
	private Button mGameOverSendScore;
	//Buttons from Game Finish dialog
	private Button mGameFinishSendScore;

	/**
	 * Links the countdown to the game: each tick may play the timer sound, and the end of the
	 * countdown ends the game exactly as a wrong answer does.
	 */
	private TimerListener mTimerListener = new TimerListener()
	{	
		@Override
		public void onTimerTick() 
		{
			// A failing sound player must not break tick handling, so any exception from playing
			// is dropped.
			try
			{
				if ((mPlaySound) && (mSoundOn))
				{
					playSoundTimer();
				}
			}
			catch (Exception e)
			{
				
			}
		}
		
		@Override
		public void onTimerStart()
		{

		}

		@Override
		public void onTimerEnd() 
		{
			// A timeout goes through the same path as a wrong tap: statistics saved, awards
			// checked, game-over dialog shown.
			onWrongChoice();
		}
	};
	
	@Override
	protected void onDestroy()
	{
		// The timer is stopped before the players are released, so no later tick starts a released
		// player.
		super.onDestroy();
		if(mTimerView != null)
			mTimerView.stop();
		
		releaseMediaPlayer();
		finish();
	}
	
	/**
	 * Stops the countdown and mutes sounds while the activity is hidden, then saves the three
	 * next-question positions so a later session keeps reading from the same place in each tier.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		mPlaySound = false;
		mTimerView.stop();
		
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(AppPreferences.KEY_M_EASY_NEXT_POSITION, mGameApplication.getEasyNextPosition());
		editor.putInt(AppPreferences.KEY_M_MEDIUM_NEXT_POSITION, mGameApplication.getMediumNextPosition());
		editor.putInt(AppPreferences.KEY_M_HARD_NEXT_POSITION, mGameApplication.getHardNextPosition());
		editor.commit();
		// Removes this activity as score observer while paused; onResume registers it again.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// On a return, no countdown runs behind a result dialog.
		if(((mDialogCheck == null) || (!mDialogCheck.isShowing())) &&
		   ((mDialogGameFinish == null) || (!mDialogGameFinish.isShowing())) &&
		   ((mDialogGameOver == null) || (!mDialogGameOver.isShowing())) &&
		   (mTimerView.isRunning() == false))
			mTimerView.start();
		
		// Sounds are allowed again, and the activity is registered so results of a score submit
		// reach onScoreSubmit.
		mPlaySound = true;
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
	}
	
	/**
	 * Routes only the two volume keys to the music stream and shows the system volume panel; any
	 * other key returns false without calling super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_VOLUME_UP:
					mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
					handled = true;
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
					handled = true;
					break;
			}
		
		return handled;
	}
	
	/**
	 * Each dialog is built once per id through the Activity's managed-dialog calls and reused
	 * afterwards; an id not listed returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case DIALOG_GAME_OVER:
				dialog = createGameOverDialog();
				break;
			case DIALOG_ASK_DROID:
				dialog = createAskDroidDialog();
				break;
			case DIALOG_GAME_FINISH:
				dialog = createGameFinishDialog();
				break;
			case DIALOG_PROGRESS:
				dialog = createProgressDialog();
				break;
			case DIALOG_CHECK:
				dialog = createCheckDialog();
				
		}
		
		return dialog;
	}
	
	/**
	 * Runs before every showing of a managed dialog, so content that changes per question or per
	 * game is set here rather than in the create methods.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		switch (id) 
		{
		    case DIALOG_GAME_OVER:
		        {
		        	//get dialog controls and update elements
		        	Button sendScore = (Button) dialog.findViewById(R.id.hf_go_SendScore);
		        	// onScoreSubmit disables this button after a submit, so it is turned back on
		        	// here for each new game-over showing.
		        	sendScore.setEnabled(true);
		        	TextView correctAnswer = (TextView) dialog.findViewById(R.id.hf_go_Answer);
		        	correctAnswer.setText(mQuestion.getAnswer()); 
		        	TextView score = (TextView) dialog.findViewById(R.id.hf_go_Score);
		        	// Score colour follows the theme; a theme other than 1 or 2 leaves the
		        	// layout's own colour.
		        	if (mGameTheme == 1)
		        		score.setTextColor(0xFFFCC142);
		        	if (mGameTheme == 2)
		        		score.setTextColor(0xFF34CFE0);
		        	// mScore is the last rung reached, for example 4000 after seven correct
		        	// answers, shown with a currency suffix.
		        	score.setText(Integer.toString(mScore) + " RON"); 
		        }
		        break;
		    case DIALOG_ASK_DROID:
		    	{
		    		/*
		    		 * Depending on the hardness of the question the Android has a different probability
		    		 * of hitting the correct answer.
		    		 */
		    		String androidAnswer = "";
		    		// mDificulty was set by setupQuestion for the current question, so the rate
		    		// follows its tier; for example question 7 is medium and calls askDroid(80). A
		    		// difficulty outside 1 to 3 leaves the text empty.
		    		if (mDificulty == 1)
		    			androidAnswer = mQuestion.askDroid(EASY_QUESTION_DROID_RATE_OF_SUCCESS);
		    		if (mDificulty == 2)
		    			androidAnswer = mQuestion.askDroid(MEDIUM_QUESTION_DROID_RATE_OF_SUCCESS);
		    		if (mDificulty == 3)
		    			androidAnswer  = mQuestion.askDroid(HARD_QUESTION_DROID_RATE_OF_SUCCESS);
		    		TextView textViewDroidAnswer = (TextView) dialog.findViewById(R.id.hf_ad_DroidAnswer);
		    		textViewDroidAnswer.setText(androidAnswer);
		    	}
		    	break;
		    case DIALOG_GAME_FINISH:
		    	{
		    		TextView textViewMessage = (TextView) dialog.findViewById(R.id.hf_gf_Message);
		    		textViewMessage.setText(getText(R.string.mode_millionaire_finish_message));
		    	}
		    	break;
		    case DIALOG_CHECK:
		    	{
		    		ImageView imgView = (ImageView) dialog.findViewById(R.id.hf_md_check);
		    		// setupQuestion has already raised mQuestionNumber, so it is the number of the
		    		// question just answered; each case shows the prize image that matches the
		    		// value updateScore set, for example 4 shows background_500 with mScore 500. A
		    		// number outside 1 to 15 leaves the image unchanged.
		    		switch(mQuestionNumber)
	    			{
		    			case 1:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_100);
				    			imgView.setImageDrawable(img);
		    				}
		    				break;
		    			case 2:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_200);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 3:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_300);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 4:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_500);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 5:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_1000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 6:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_2000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 7:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_4000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 8:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_8000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 9:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_16000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 10:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_32000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 11:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_64000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 12:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_125000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 13:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_250000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 14:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_500000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
		    			case 15:
		    				{
		    					Drawable img = getResources().getDrawable(R.drawable.background_1000000);
				    			imgView.setImageDrawable(img);
		    				}
			    			break;
	    			}
		    	}
		    	break;
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Any exception during setup closes the activity instead of leaving a half-built screen.
		try
		{
			setContentView(R.layout.hf_game_play_millionaire);
	
			mGameApplication = (GameApplication) getApplication();
			
			// AppBrain is set up here because the back button later asks it for an interstitial.
			AppBrain.init(this);
			final ScoreloopManager manager = ScoreloopManagerSingleton.get();
			// Scoreloop is told not to ask for terms acceptance from this screen.
			manager.setAllowToAskUserToAcceptTermsOfService(false);
			//Load achievements if they are not loaded yet
			if(manager.hasLoadedAchievements() == false)
				manager.loadAchievements(null);
			
			// initialize must come first because startNewGame uses the buttons and timer bound
			// there.
			initialize();
			startNewGame();
		}
		catch (Exception e)
		{
			finish();
			e.printStackTrace();
		}
		finally
		{
			// Runs whether setup worked or not, closing a progress dialog that GameApplication
			// keeps in a static field and dropping the reference.
			if(GameApplication.mProgressDialog != null)
			{
				GameApplication.mProgressDialog.dismiss();
				GameApplication.mProgressDialog = null;
				System.gc();
			}
		}
	}
	
	/**
	 * Not cancelable, so it stays up until onScoreSubmit dismisses it.
	 */
	private Dialog createProgressDialog()
	{	
		//Initialize progress dialog used for Score submit
		mDialogProgress = new ProgressDialog(mContext);
		mDialogProgress.setCancelable(false);
		mDialogProgress.setMessage("Processing ...");
		return mDialogProgress;
	}
	
	/**
	 * Shows the prize image after a correct answer; tapping the image is the only way on, since
	 * the dialog cannot be cancelled.
	 */
	private Dialog createCheckDialog()
	{
		mDialogCheck = new Dialog(mContext);
		//Set the dialog animation
		WindowManager.LayoutParams wmlp = mDialogCheck.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.dialog_animation;
		// The title feature has to be requested before setContentView on a Dialog, otherwise
		// Android throws.
		mDialogCheck.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogCheck.setCancelable(false);
		// A transparent window lets only the layout's own artwork show.
		mDialogCheck.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogCheck.setContentView(R.layout.hf_money_dialog);
		ImageView imv = (ImageView) mDialogCheck.findViewById(R.id.hf_md_check);
	       
		//Button used to go to next question
		imv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				mDialogCheck.dismiss();
				// mQuestionNumber counts the questions shown, so 15 means the last question has
				// just been answered and the game ends instead of loading another.
				if (mQuestionNumber == 15)
					showFinishGame();
				else
					setupQuestion();
			}
		});
		return mDialogCheck;
	}
	
	/**
	 * Built once and shown by showFinishGame after the fifteenth correct answer; offers leaving,
	 * sending the score or starting over.
	 */
	private Dialog createGameFinishDialog()
	{
		mDialogGameFinish = new Dialog(mContext);
		//Set the dialog animation
		WindowManager.LayoutParams wmlp = mDialogGameFinish.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.dialog_animation;
		mDialogGameFinish.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogGameFinish.setCancelable(false);
		mDialogGameFinish.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogGameFinish.setContentView(R.layout.hf_game_finish_dialog);
	       
		//Back to game menu button
		Button backToGameMenu  = (Button) mDialogGameFinish.findViewById(R.id.hf_gf_BackToGameMenu);
		backToGameMenu.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				mDialogGameFinish.dismiss();
				mTimerView.stop();
				finish();
			}
		});
	       
		//Button for sending score to server
		mGameFinishSendScore = (Button) mDialogGameFinish.findViewById(R.id.hf_gf_SendScore);
		mGameFinishSendScore.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// The progress dialog goes up first; the score is wrapped with the session mode
				// when the game has modes and handed to Scoreloop, whose result arrives in
				// onScoreSubmit.
				showDialog(DIALOG_PROGRESS);
				final Score score = new Score(Double.valueOf(mScore), null);
				if (Session.getCurrentSession().getGame().hasModes())
					score.setMode(GameApplication.getGamePlaySessionMode());
				ScoreloopManagerSingleton.get().onGamePlayEnded(score, null);
			}
		});
		
		//New game button. It starts a new game
		Button newGame = (Button) mDialogGameFinish.findViewById(R.id.hf_gf_NewGame);
		newGame.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// A new game reuses this activity; startNewGame resets the counters and turns the
				// lifelines back on.
				mDialogGameFinish.dismiss();
				startNewGame();
			}
		});
		
		// Any theme other than 1 gets the theme-2 button drawables here.
		if (mGameTheme == 1)
		{
			backToGameMenu.setBackgroundResource(R.drawable.selector_btn_default);
            mGameFinishSendScore.setBackgroundResource(R.drawable.selector_btn_default);
			newGame.setBackgroundResource(R.drawable.selector_btn_default);
		}
		else
		{
			backToGameMenu.setBackgroundResource(R.drawable.selector_btn_default_2);
			mGameFinishSendScore.setBackgroundResource(R.drawable.selector_btn_default_2);
			newGame.setBackgroundResource(R.drawable.selector_btn_default_2);
		}
		return mDialogGameFinish;
	}
	
	/**
	 * Built once and shown by onWrongChoice; has the same three actions as the finish dialog, and
	 * its answer and score text are filled in by onPrepareDialog.
	 */
	private Dialog createGameOverDialog()
	{
		mDialogGameOver = new Dialog(mContext);
		//Set the dialog animation
		WindowManager.LayoutParams wmlp = mDialogGameOver.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.dialog_animation;
		mDialogGameOver.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogGameOver.setCancelable(false);
		mDialogGameOver.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogGameOver.setContentView(R.layout.hf_game_over_dialog);
	       
       //Back to game menu button
       Button backToGameMenu  = (Button) mDialogGameOver.findViewById(R.id.hf_go_BackToGameMenu);
       backToGameMenu.setOnClickListener(new OnClickListener() 
       {
			@Override
			public void onClick(View v)
			{
				mDialogGameOver.dismiss();
				mTimerView.stop();
				finish();
			}
       });
       
       //Button for sending score to server
       	mGameOverSendScore = (Button) mDialogGameOver.findViewById(R.id.hf_go_SendScore);
	    // Same submit path as the finish dialog: progress shown, score built from the last rung
	    // reached, result delivered to onScoreSubmit.
	    mGameOverSendScore.setOnClickListener(new OnClickListener() 
	    {
			@Override
			public void onClick(View v)
			{
				showDialog(DIALOG_PROGRESS);
				final Score score = new Score(Double.valueOf(mScore), null);
				if (Session.getCurrentSession().getGame().hasModes())
					score.setMode(GameApplication.getGamePlaySessionMode());
				ScoreloopManagerSingleton.get().onGamePlayEnded(score, null);
			}
	    });
	       
	    //New game button. It starts a new game
	    Button newGame = (Button) mDialogGameOver.findViewById(R.id.hf_go_NewGame);
	    newGame.setOnClickListener(new OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				mDialogGameOver.dismiss();
				startNewGame();
			}
	    });
	    
	    // Theme 1 and theme 2 are checked separately here, so any other value keeps the layout's
	    // button backgrounds.
	    if (mGameTheme == 1)
	    {
	    	backToGameMenu.setBackgroundResource(R.drawable.selector_btn_default);
        	mGameOverSendScore.setBackgroundResource(R.drawable.selector_btn_default);
        	newGame.setBackgroundResource(R.drawable.selector_btn_default);
	    }
		if (mGameTheme == 2)
		{
			backToGameMenu.setBackgroundResource(R.drawable.selector_btn_default_2);
        	mGameOverSendScore.setBackgroundResource(R.drawable.selector_btn_default_2);
        	newGame.setBackgroundResource(R.drawable.selector_btn_default_2);
		}
		return mDialogGameOver;
	}
	
	/**
	 * The droid's answer is not set here but in onPrepareDialog, so each use shows an answer for
	 * the current question.
	 */
	private Dialog createAskDroidDialog()
	{
		mDialogAskDroid = new Dialog(mContext);
		//Set the dialog animation
		WindowManager.LayoutParams wmlp = mDialogAskDroid.getWindow().getAttributes();
		wmlp.windowAnimations = R.style.dialog_animation;
		mDialogAskDroid.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogAskDroid.setCancelable(false);
		mDialogAskDroid.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogAskDroid.setContentView(R.layout.hf_ask_droid_dialog);

   		ImageView droidLogo = (ImageView) mDialogAskDroid.findViewById(R.id.hf_ad_DroidLogo);
       
		//Button used to close the dialog
		Button droidOK = (Button) mDialogAskDroid.findViewById(R.id.hf_ad_DroidOk);
		droidOK.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Only closes the dialog; the lifeline button was already disabled in onClick.
				mDialogAskDroid.dismiss();
			}
		});
		
		if (mGameTheme == 1)
		{
			droidOK.setBackgroundResource(R.drawable.selector_btn_default);
			droidLogo.setImageResource(R.drawable.logo_droid);
		}
		if (mGameTheme == 2)
		{
			droidOK.setBackgroundResource(R.drawable.selector_btn_default_2);
			droidLogo.setImageResource(R.drawable.logo_droid_2);
		}
		return mDialogAskDroid;
	}
	
	/**
	 * Binds views and listeners, reads the saved settings and creates the sound players; it runs
	 * once per activity, before the first game.
	 */
	private void initialize()
	{
		mContext = this;
		
		mPreferences = getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
		Calendar c = Calendar.getInstance();
		// The date string uses Calendar.MONTH, which counts from zero, so a day in March gives
		// month 2; the banner is added unless the stored string is exactly equal to today's.
		String date = c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.YEAR);
		if (mPreferences.getString(AppPreferences.KEY_DATE_LAST_CLICK, "").compareTo(date) != 0)
		{
			AdView adView = new AdView((Activity) mContext, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.hf_gpm_AdLayout);
			adLayout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}
		
		// Defaults when nothing is stored: sound on, theme 2 and zero games played.
		mSoundOn = mPreferences.getBoolean(AppPreferences.KEY_SOUND, true);
		mGameTheme = mPreferences.getInt(AppPreferences.KEY_GAME_THEME, 2);
		mGamesPlayed = mPreferences.getInt(AppPreferences.KEY_GAMES_PLAYED, 0);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
		// MediaPlayer.create returns null when a player cannot be made; the play helpers then
		// throw, and their callers drop the exception.
		mSoundTimer = MediaPlayer.create(this, R.raw.sound_timer);
		mSoundSelect = MediaPlayer.create(this, R.raw.sound_select);
		mSoundCorrect = MediaPlayer.create(this, R.raw.sound_correct);
		mSoundWrong = MediaPlayer.create(this, R.raw.sound_wrong);
		
		mLinesLeft = (ImageView) findViewById(R.id.hf_gpm_LinesLeft);
		mLinesRight = (ImageView) findViewById(R.id.hf_gpm_LinesRight);
		
		mBackToGameMenu = (Button) findViewById(R.id.hf_gpm_BackToGameMenu);
		mBackToGameMenu.setOnClickListener(this);
		mSound = (Button) findViewById(R.id.hf_gpm_SetSound);
		mSound.setOnClickListener(this);
		mDoPercent = (Button) findViewById(R.id.hf_gpm_Percentage);
		mDoPercent.setOnClickListener(this);
		mAskDroid = (Button) findViewById(R.id.hf_gpm_AskDroid);
		mAskDroid.setOnClickListener(this);
		mSwapQuestion = (Button) findViewById(R.id.hf_gpm_SwapQuestion);
		mSwapQuestion.setOnClickListener(this);
		
		Typeface fontCategory = Typeface.createFromAsset(getAssets(), "fonts/JandaManateeBubble.ttf");
		Typeface fontChoices = Typeface.createFromAsset(getAssets(), "fonts/Sansation_Bold.ttf");
		Typeface fontQuestionNumber = Typeface.createFromAsset(getAssets(), "fonts/Sketch_Block_diacritice.ttf");
		Typeface fontQuestion = Typeface.createFromAsset(getAssets(), "fonts/Sansation_Bold.ttf");
		
		mChoiceA = (Button) findViewById(R.id.hf_gpm_ChoiceA);
		mChoiceA.setTypeface(fontChoices);
		mChoiceA.setOnClickListener(this);
		mChoiceB = (Button) findViewById(R.id.hf_gpm_ChoiceB);
		mChoiceB.setTypeface(fontChoices);
		mChoiceB.setOnClickListener(this);
		mChoiceC = (Button) findViewById(R.id.hf_gpm_ChoiceC);
		mChoiceC.setTypeface(fontChoices);
		mChoiceC.setOnClickListener(this);
		mChoiceD = (Button) findViewById(R.id.hf_gpm_ChoiceD);
		mChoiceD.setTypeface(fontChoices);
		mChoiceD.setOnClickListener(this);
		
		mTimerView = (TimerView) findViewById(R.id.hf_gpm_TimerView);
		// From here on, every tick and the end of the countdown reach mTimerListener.
		mTimerView.addCountdownListener(mTimerListener);
		
		mTextViewCategory = (TextView) findViewById(R.id.hf_gpm_Category);
		mTextViewCategory.setTypeface(fontCategory);
		mTextViewQuestionNumber = (TextView) findViewById(R.id.hf_gpm_QuestionNumber);
		mTextViewQuestionNumber.setTypeface(fontQuestionNumber);
		mTextViewQuestion = (TextView) findViewById(R.id.hf_gpm_Question);
		mTextViewQuestion.setTypeface(fontQuestion);
		
		// Theme 2 artwork and colour; with sound off the button shows its disabled image.
		if (mGameTheme == 2)
		{	
			Drawable img;
			if (mSoundOn)
			{
				img = getResources().getDrawable(R.drawable.btn_set_sound_normal_2);
				mSound.setBackgroundDrawable(img);
			}
			else
			{
				mSound.setBackgroundResource(R.drawable.btn_set_sound_disabled_2);
			}
		    img = getResources().getDrawable(R.drawable.selector_btn_back_to_main_2);
       		mBackToGameMenu.setBackgroundDrawable(img);
       		img = getResources().getDrawable(R.drawable.selector_btn_5050_2);
       		mDoPercent.setBackgroundDrawable(img);
       		img = getResources().getDrawable(R.drawable.selector_btn_ask_droid_2);
       		mAskDroid.setBackgroundDrawable(img);
       		img = getResources().getDrawable(R.drawable.selector_btn_swap_question_2);
       		mSwapQuestion.setBackgroundDrawable(img);
        	img  =getResources().getDrawable(R.drawable.lines_left_2);
        	mLinesLeft.setBackgroundDrawable(img);
        	img  =getResources().getDrawable(R.drawable.lines_right_2);
        	mLinesRight.setBackgroundDrawable(img);
        	mTextViewQuestionNumber.setTextColor(0xFF34CFE0);
		}
		// Same as the theme-2 block with theme-1 drawables; a theme outside 1 and 2 keeps the
		// layout defaults.
		if (mGameTheme == 1)
		{
			Drawable img;
			if (mSoundOn)
			{
				img = getResources().getDrawable(R.drawable.btn_set_sound_normal);
				mSound.setBackgroundDrawable(img);
			}
			else
			{
				img = getResources().getDrawable(R.drawable.btn_set_sound_disabled);
				mSound.setBackgroundDrawable(img);
			}
		    img = getResources().getDrawable(R.drawable.selector_btn_back_to_main);
       		mBackToGameMenu.setBackgroundDrawable(img);
       		img = getResources().getDrawable(R.drawable.selector_btn_5050);
       		mDoPercent.setBackgroundDrawable(img);
       		img = getResources().getDrawable(R.drawable.selector_btn_ask_droid);
       		mAskDroid.setBackgroundDrawable(img);
       		img = getResources().getDrawable(R.drawable.selector_btn_swap_question);
       		mSwapQuestion.setBackgroundDrawable(img);
        	img  =getResources().getDrawable(R.drawable.lines_left);
        	mLinesLeft.setBackgroundDrawable(img);
        	img  =getResources().getDrawable(R.drawable.lines_right);
        	mLinesRight.setBackgroundDrawable(img);
        	mTextViewQuestionNumber.setTextColor(0xFFFCC142);
		}
	}
	
	/**
	 * Clears the per-game state and re-enables the three lifelines; mQuestionNumber starts at 0 so
	 * setupQuestion raises it to 1 for the first question.
	 */
	public void startNewGame()
	{
		mScore = 0;
		mDificulty = 1;
		mGameOver = false;
		mLifeLineUsed = false;
		mConsecutiveAnswers = 0;
		mQuestionNumber = 0;
		mDoPercent.setEnabled(true);
		mAskDroid.setEnabled(true);
		mSwapQuestion.setEnabled(true);
		
		setupQuestion();
	}
	
	/**
	 * Picks the tier from the count before it is raised: counts 0 to 4 give easy questions 1 to 5,
	 * counts 5 to 9 give medium questions 6 to 10, and 10 or more give hard questions. The
	 * question key is the text of the next index the application returns for that tier.
	 */
	private void setupQuestion()
	{
		//Re-enable all buttons and restart timer
		refreshUI();	
		if(mQuestionNumber < 5)
		{
			mDificulty = 1;
			mQuestion = GameApplication.getQuestionsDatabase().getQuestion(Integer.toString(mGameApplication.getNextEasyQuestion()));
		}
		if((mQuestionNumber >= 5) && (mQuestionNumber < 10))
		{
			mDificulty = 2;
			mQuestion = GameApplication.getQuestionsDatabase().getQuestion(Integer.toString(mGameApplication.getNextMediumQuestion()));
		}
		if(mQuestionNumber >= 10)
		{
			mDificulty = 3;
			mQuestion = GameApplication.getQuestionsDatabase().getQuestion(Integer.toString(mGameApplication.getNextHardQuestion()));
		}
		//Initialize mQuestion
		mQuestion.initializeQuestion();
		 
		//Show the number of the current question
		mQuestionNumber++;
		mTextViewQuestionNumber.setText(Integer.toString(mQuestionNumber) + ".");
		
		mTextViewQuestion.setText(mQuestion.getQuestion());
		// One fade-in animation object is started on both the question and the category.
		Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.hf_fade_in);
		mTextViewQuestion.startAnimation(fadeIn);
		
		mTextViewCategory.setText(mQuestion.getCategory());
		mTextViewCategory.startAnimation(fadeIn);
		
		mChoiceA.setText(mQuestion.getChoiceA());
		mChoiceB.setText(mQuestion.getChoiceB());
		mChoiceC.setText(mQuestion.getChoiceC());
		mChoiceD.setText(mQuestion.getChoiceD());
	}
	
	/**
	 * Ends a won game: saves the stored games-played value as it is, raises the per-mode games
	 * count and keeps the larger of the stored high score and mScore, which is 1000000 here. If
	 * saving fails the finish dialog is still tried, and a second failure is dropped.
	 */
	private void showFinishGame()
	{
		mTimerView.stop();
		try
		{
			SharedPreferences.Editor prefsEditor = mPreferences.edit();
			
			prefsEditor.putInt(AppPreferences.KEY_GAMES_PLAYED, mGamesPlayed);
			int millionaireGamesPlayed = mPreferences.getInt(AppPreferences.KEY_MILLIONAIRE_GAMES_PLAYED, 0);
			millionaireGamesPlayed++;
			prefsEditor.putInt(AppPreferences.KEY_MILLIONAIRE_GAMES_PLAYED, millionaireGamesPlayed);
			int millionaireHighScore = mPreferences.getInt(AppPreferences.KEY_MILLIONAIRE_HIGH_SCORE, 0);
			if (mScore > millionaireHighScore)
				prefsEditor.putInt(AppPreferences.KEY_MILLIONAIRE_HIGH_SCORE, mScore);
			prefsEditor.commit();
			showDialog(DIALOG_GAME_FINISH);
		}
		catch (Exception e)
		{
			try
			{
				showDialog(DIALOG_GAME_FINISH);
			}
			catch (Exception e1)
			{
				
			}
		}
	}
	
	/**
	 * Undoes what the last question left behind: closes an open droid dialog, restarts the
	 * countdown, puts back the normal answer backgrounds that the result animations replaced and
	 * re-enables choices the 50:50 lifeline disabled.
	 */
	private void refreshUI()
	{
		if((mDialogAskDroid != null) && (mDialogAskDroid.isShowing()))
			mDialogAskDroid.dismiss();
		mTimerView.setTimer(QUESTION_TIME);
		mTimerView.start();	
		if (mGameTheme == 2)
		{
			mChoiceA.setBackgroundResource(R.drawable.selector_btn_answer_2);
			mChoiceB.setBackgroundResource(R.drawable.selector_btn_answer_2);
			mChoiceC.setBackgroundResource(R.drawable.selector_btn_answer_2);
			mChoiceD.setBackgroundResource(R.drawable.selector_btn_answer_2);
		}
		else
		{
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
	
	/**
	 * Sets mScore to the rung of the question just answered rather than adding to it; for example
	 * a correct twelfth answer gives 125000, and a later wrong answer leaves that value as the
	 * game result.
	 */
	private void updateScore()
	{
		switch(mQuestionNumber)
		{
			case 1:
				mScore = 100;
				break;
			case 2:
				mScore = 200;
				break;
			case 3:
				mScore = 300;
				break;
			case 4:
				mScore = 500;
				break;
			case 5:
				mScore = 1000;
				break;
			case 6:
				mScore = 2000;
				break;
			case 7:
				mScore = 4000;
				break;
			case 8:
				mScore = 8000;
				break;
			case 9:
				mScore = 16000;
				break;
			case 10:
				mScore = 32000;
				break;
			case 11:
				mScore = 64000;
				break;
			case 12:
				mScore = 125000;
				break;
			case 13:
				mScore = 250000;
				break;
			case 14:
				mScore = 500000;
				break;
			case 15:
				mScore = 1000000;
				break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.hf_gpm_ChoiceA:
			case R.id.hf_gpm_ChoiceB:
			case R.id.hf_gpm_ChoiceC:
			case R.id.hf_gpm_ChoiceD:
				// All four choice buttons share one handler, which decides by comparing the button
				// text with the answer.
				onChoiceSelected((Button) v);
				break;
			case R.id.hf_gpm_BackToGameMenu:
				mTimerView.stop();
				// AppBrain may show an interstitial before the activity closes.
				AppBrain.getAds().maybeShowInterstitial(this);
				finish();
				break;
			case R.id.hf_gpm_SetSound:
				SharedPreferences prefs;
				// The setting takes effect at once, because the tick and choice code both check
				// mSoundOn, and it is saved so the next initialize reads it.
				if (mSoundOn)
				{
					mSoundOn = false;
					if (mGameTheme == 1)
					  mSound.setBackgroundResource(R.drawable.btn_set_sound_disabled);
					if (mGameTheme == 2)
					  mSound.setBackgroundResource(R.drawable.btn_set_sound_disabled_2);
				}
				else
				{
					mSoundOn = true;
					if (mGameTheme == 1)
					  mSound.setBackgroundResource(R.drawable.btn_set_sound_normal);
					if (mGameTheme == 2)
					  mSound.setBackgroundResource(R.drawable.btn_set_sound_normal_2);
				}
				prefs = getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(AppPreferences.KEY_SOUND, mSoundOn);
				editor.commit();
				break;
			case R.id.hf_gpm_SwapQuestion:
				// Swapping goes through onCorrectAnswer, so the current question counts as
				// answered: the score rises, the streak grows and the next question loads. It is
				// ignored while a choice is pending, and the button stays off until startNewGame.
				if(!mChoiceSelected)
				{
					mLifeLineUsed = true;
					onCorrectAnswer();
					mSwapQuestion.setEnabled(false);
				}
				break;
			case R.id.hf_gpm_AskDroid:
				if(!mChoiceSelected)
				{
					mLifeLineUsed = true;
					try
					{
						// A failure to show the dialog is dropped, but the lifeline is still used
						// up.
						showDialog(DIALOG_ASK_DROID);
					}
					catch (Exception e)
					{
						
					}
					mAskDroid.setEnabled(false);
				}
				break;
			case R.id.hf_gpm_Percentage:
				if(!mChoiceSelected)
				{
					mLifeLineUsed = true;
					//Picks two answers to disable
					String firstResult, secondResult;
					// Each call returns the text of a choice to disable, and buttons are matched
					// by text; if both calls return the same text, only the button or buttons with
					// that text are disabled.
					firstResult = mQuestion.doPercentange();
					secondResult = mQuestion.doPercentange();
					
					if ((mChoiceA.getText().toString().equals(firstResult)) || (mChoiceA.getText().toString().equals(secondResult)))
						mChoiceA.setEnabled(false);
					if ((mChoiceB.getText().toString().equals(firstResult)) || (mChoiceB.getText().toString().equals(secondResult)))
						mChoiceB.setEnabled(false);
					if ((mChoiceC.getText().toString().equals(firstResult)) || (mChoiceC.getText().toString().equals(secondResult)))
						mChoiceC.setEnabled(false);
					if ((mChoiceD.getText().toString().equals(firstResult)) || (mChoiceD.getText().toString().equals(secondResult)))
						mChoiceD.setEnabled(false);
					
					mDoPercent.setEnabled(false);	
				}
				break;
		}
	}
	
	/**
	 * Finishes a correct answer: the score is updated before giveAwards so the awards see the new
	 * counts, and mChoiceSelected is released so the next question accepts taps. If the prize
	 * dialog cannot be shown, the game moves on directly.
	 */
	private void onCorrectAnswer()
	{
		mTimerView.stop();
		mChoiceCorrect = true;
		mConsecutiveAnswers++;
		updateScore();
		mChoiceSelected = false;
		giveAwards();
		
		try
	    {
			showDialog(DIALOG_CHECK);
	    }
	    catch(Exception e)
	    {
	    	if (mQuestionNumber == 15)
	    		showFinishGame();
	    	else
	    		setupQuestion();
	    }
	}
	
	/**
	 * Ends a lost game: statistics are committed before giveAwards runs, and mGameOver is set so
	 * the games-played awards apply. If the game-over dialog cannot be shown, the score is sent to
	 * Scoreloop straight away and the activity closes.
	 */
	private void onWrongChoice()
	{
		mTimerView.stop();
		mChoiceCorrect = false;
		mConsecutiveAnswers = 0;
		mGameOver = true;
		mGamesPlayed++;
		SharedPreferences.Editor prefsEditor = mPreferences.edit();
		prefsEditor.putInt(AppPreferences.KEY_GAMES_PLAYED, mGamesPlayed);
		int millionaireGamesPlayed = mPreferences.getInt(AppPreferences.KEY_MILLIONAIRE_GAMES_PLAYED, 0);
		millionaireGamesPlayed++;
		prefsEditor.putInt(AppPreferences.KEY_MILLIONAIRE_GAMES_PLAYED, millionaireGamesPlayed);
		int millionaireHighScore = mPreferences.getInt(AppPreferences.KEY_MILLIONAIRE_HIGH_SCORE, 0);
		// mScore holds the last rung reached, for example 2000 after six correct answers; it
		// replaces the stored high score only when larger.
		if (mScore > millionaireHighScore)
			prefsEditor.putInt(AppPreferences.KEY_MILLIONAIRE_HIGH_SCORE, mScore);
		prefsEditor.commit();
		
		giveAwards();
		try
		{
			mChoiceSelected = false;
			if((mDialogAskDroid != null) && (mDialogAskDroid.isShowing()))
				mDialogAskDroid.dismiss();
			showDialog(DIALOG_GAME_OVER);
		}
		catch(Exception e)
		{
			final Score score = new Score(Double.valueOf(mScore), null);
			if (Session.getCurrentSession().getGame().hasModes())
				score.setMode(GameApplication.getGamePlaySessionMode());
			ScoreloopManagerSingleton.get().onGamePlayEnded(score, null);
			finish();
		}
	}
	
	/**
	 * The first tap locks out every other choice and lifeline until onCorrectAnswer or
	 * onWrongChoice releases it. The timer stops at once, so onTimerEnd cannot fire during the
	 * delay. A correct tap plays the suspense sound now and the win sound at 1500 ms; a wrong tap
	 * plays the lose sound and marks the right answer at 1700 ms; both move on at 3301 ms.
	 */
	private void onChoiceSelected(final Button selectedChoice)
	{
		final String answer = mQuestion.getAnswer();
		if(!mChoiceSelected)
		{
			mChoiceSelected = true;
			if (answer.equals(selectedChoice.getText().toString()))
			{
				mTimerView.stop();
				if (mGameTheme == 1)
					selectedChoice.setBackgroundResource(R.drawable.btn_answer_correct_anim);
				if (mGameTheme == 2)
					selectedChoice.setBackgroundResource(R.drawable.btn_answer_correct_anim_2);
				AnimationDrawable corectAnswerAnimation = (AnimationDrawable) selectedChoice.getBackground();
				// Resets the frame animation's state before start so it runs from the beginning.
				corectAnswerAnimation.setVisible(false, true);
				corectAnswerAnimation.start();
				
				if ((mSoundOn) && (mPlaySound))
				{
					try
					{
						playSuspenseSound();
					}
					catch (Exception e)
					{
						
					}
					// Posted to the button, so the delayed work runs on the UI thread.
					selectedChoice.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								playWinSound();
							}
							catch (Exception e)
							{
								
							}
						}	
					}, 1500);
				}
				
				selectedChoice.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							onCorrectAnswer();
						}
						catch (Exception e)
						{
							
						}	
					}	
				}, 3301);		
			}
			else
			{
				mTimerView.stop();
				if (mGameTheme == 1)
					selectedChoice.setBackgroundResource(R.drawable.btn_answer_wrong_anim);
				if (mGameTheme == 2)
					selectedChoice.setBackgroundResource(R.drawable.btn_answer_wrong_anim_2);
				AnimationDrawable wrongAnswerAnimation = (AnimationDrawable) selectedChoice.getBackground();
				wrongAnswerAnimation.setVisible(false, true);
				wrongAnswerAnimation.start();
				
				if ((mSoundOn) && (mPlaySound))
				{
					try
					{
						playSuspenseSound();
					}
					catch (Exception e)
					{
						
					}
				}
				
				// The right answer is found by comparing each button's text with the answer
				// captured when the tap happened.
				selectedChoice.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if ((mSoundOn) && (mPlaySound))
							{
								try
								{
									playLoseSound();
								}
								catch (Exception e)
								{
									
								}
							}
							if (mChoiceA.getText().toString().equals(answer))
								mChoiceA.setBackgroundResource(R.drawable.btn_answer_corect);
							if (mChoiceB.getText().toString().equals(answer))
								mChoiceB.setBackgroundResource(R.drawable.btn_answer_corect);
							if (mChoiceC.getText().toString().equals(answer))
								mChoiceC.setBackgroundResource(R.drawable.btn_answer_corect);
							if (mChoiceD.getText().toString().equals(answer))
								mChoiceD.setBackgroundResource(R.drawable.btn_answer_corect);		
						}
						catch (Exception e)
						{
							
						}	
					}	
				}, 1700);
				
				selectedChoice.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							onWrongChoice();
						}
						catch (Exception e)
						{
							
						}	
					}	
				}, 3301);
			}
		}
	}
	
	/**
	 * The play helpers declare Exception so each caller wraps them and a sound failure never
	 * interrupts the game flow.
	 */
	private void playSoundTimer() throws Exception
	{
		mSoundTimer.start();
	}
	
	private void playSuspenseSound() throws Exception
	{
		mSoundSelect.start();
	}
	
	private void playWinSound() throws Exception
	{
		mSoundCorrect.start();
	}
	
	private void playLoseSound() throws Exception
	{
		mSoundWrong.start();
	}	
	
	/**
	 * Each player is released in its own try, so a failure on one does not leave the rest
	 * unreleased.
	 */
	private void releaseMediaPlayer()
	{
		if(mSoundTimer != null)
		{
			try
			{
				mSoundTimer.release();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if(mSoundSelect != null)
		{
			try
			{
				mSoundSelect.release();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if(mSoundCorrect != null)
		{
			try
			{
				mSoundCorrect.release();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if(mSoundWrong != null)
		{
			try
			{
				mSoundWrong.release();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the progress dialog and disables the send button of whichever result dialog is
	 * showing, so a dialog sends at most once per showing; the game-over button is turned back on
	 * by onPrepareDialog. Status 1, 2 and 4 each get a toast, and any other status shows nothing.
	 */
	@Override
	public void onScoreSubmit(int status, Exception error)
	{
		if((mDialogProgress != null) && (mDialogProgress.isShowing()))
			dismissDialog(DIALOG_PROGRESS);
		
		if((mDialogGameFinish != null) && (mDialogGameFinish.isShowing()))
			mGameFinishSendScore.setEnabled(false);
		
		if((mDialogGameOver != null) && (mDialogGameOver.isShowing()))
			mGameOverSendScore.setEnabled(false);
		
		switch (status)
		{
		case 2:
			BaseActivity.showToast(mContext, "Your score has been stored locally\n and will be submited once online!");
			break;
		
		case 4:
			BaseActivity.showToast(mContext, "We're having trouble connecting.");
			break;
		
		case 1:
			BaseActivity.showToast(mContext, "Your score has been uploaded.\nCheck out the leaderboards!");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checked after every correct answer and after every game over, using the counters as they
	 * stand at that moment. A failed lookup is logged and skips the rest of the checks in that
	 * call. For example, a game over with mGamesPlayed at 15 increments the RECRUT, EXPERIMENTAT,
	 * VETERAN and DEPENDENT awards but not FAN, whose limit is 10.
	 */
	private void giveAwards()
	{
		try
		{
			if ((mGamesPlayed == 1))
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_INCEPATOR);
				ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			
			//*****Begin awards for human mind
			if ((mQuestionNumber == 1) &&  mChoiceCorrect)
			{
				// mQuestionNumber is still 1 while the first question is up, so this pairs the
				// first question with a correct answer and the next check pairs it with a wrong
				// one.
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_SPARGE_GHEATA);
				ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if ((mQuestionNumber == 1) &&  !mChoiceCorrect)
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_PRIMA_GRESEALA);
				ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			// Two correct answers in a row on the first two questions; a missed question would
			// have reset the streak to zero.
			if (mQuestionNumber == 2 && mConsecutiveAnswers == 2)
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_DOI_NEURONI);
				ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true);
			}
				
			// A lifeline, including a swap, sets mLifeLineUsed and blocks this award and the later
			// streak awards for the rest of the game.
			if (mQuestionNumber == 5 && mConsecutiveAnswers == 5 && mLifeLineUsed == false)
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_DEZGHETAT);
				ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if ( !mLifeLineUsed && mQuestionNumber == 10 && mConsecutiveAnswers == 10)
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_DESTEPT);
				ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if (mGameOver && (mGamesPlayed < 20))
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_RECRUT);
				ScoreloopManagerSingleton.get().incrementAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if (mGameOver && (mGamesPlayed < 50))
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_EXPERIMENTAT);
				ScoreloopManagerSingleton.get().incrementAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if (mGameOver && (mGamesPlayed < 100))
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_VETERAN);
				ScoreloopManagerSingleton.get().incrementAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if (mGameOver && (mGamesPlayed < 200))
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_DEPENDENT);
				ScoreloopManagerSingleton.get().incrementAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if ( !mLifeLineUsed && mQuestionNumber == 50 && mConsecutiveAnswers == 50)
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_INTELIGENT);
				ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if ( !mLifeLineUsed && mQuestionNumber == 100 && mConsecutiveAnswers == 100)
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_SUPERDESTEPT);
				ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if ( !mLifeLineUsed && mQuestionNumber == 150 && mConsecutiveAnswers == 150)
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_ELEFANT);
				ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if ( !mLifeLineUsed && mQuestionNumber == 200 && mConsecutiveAnswers == 200)
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_EINSTEIN);
				ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true);
			}
			
			if (mGameOver && (mGamesPlayed < 10))
			{
				_achievement = ScoreloopManagerSingleton.get().getAchievement(GamePlayAwards.AWARD_FAN);
				ScoreloopManagerSingleton.get().incrementAward(_achievement.getAward().getIdentifier(), true, true);
			}
			//*****End awards for human mind
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
