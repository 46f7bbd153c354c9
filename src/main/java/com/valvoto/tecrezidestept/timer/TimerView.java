/*
 * Shows a two-digit seconds countdown as flip-card images and counts it down once a second.
 * setTimer splits the seconds into tens and units and builds eight image views, a back and a front
 * view for the upper and lower half of each digit, which onLayout places pairwise in the four
 * quarters of a square by child index. start posts a Runnable on a Handler that decrements the
 * digits, starts flip animations for the digits that change and notifies the listener, reposting
 * itself each second until stop or zero. Each flip shrinks the front upper half to reveal the new
 * digit behind it, then grows a new lower half over the old one.
 */
package com.valvoto.tecrezidestept.timer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.valvoto.tecrezidestept.R;

public class TimerView extends ViewGroup {
	/**
	 * Bound to the Looper of the thread that constructs the view, so the countdown steps and
	 * listener calls run on that thread.
	 */
	private Handler countdownHandler;
	private Runnable countdownRunnable;
	private boolean mRunning;
	private TimerListener listener;
	/**
	 * Each upper-half animation starts the matching lower-half one from its end handler.
	 */
	private ScaleAnimation animSecUpRight, animSecDownRight, animSecUpLeft, animSecDownLeft;
	
	ImageView ivSecondsUpLeft, ivSecondsUpRight, ivSecondsDownLeft, ivSecondsDownRight;
	ImageView ivSecondsUpLeftBack, ivSecondsUpRightBack, ivSecondsDownLeftBack, ivSecondsDownRightBack;
	/**
	 * Digits on display; the countdown writes them and the animation end handlers read them.
	 */
	private int digitSecLeft, digitSecRight;
	/**
	 * Drawables per digit value: the tens arrays have entries for 0 to 5 and the units arrays for
	 * 0 to 9.
	 */
	private int[] resSecondsUpLeft;
	private int[] resSecondsUpRight;
	private int[] resSecondsDownLeft;
	private int[] resSecondsDownRight;
	
	/**
	 * Holds a single listener; a second call replaces the first.
	 */
	public void addCountdownListener(TimerListener listenerToAdd) {
		listener = listenerToAdd;
	}
	public void removeCountdownListener() {
		listener = null;
	}
	  
	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimerView(Context context) {
		super(context);
		init();
	}

	/**
	 * The first run is posted with no delay, so the first decrement happens at once and later ones
	 * about a second apart.
	 */
	public void start() {
		mRunning = true;
		countdownHandler.post(countdownRunnable);
		if (listener != null) listener.onTimerStart();
	}
	
	/**
	 * Only removes the pending run; the digits keep their values, so a later start resumes from
	 * them.
	 */
	public void stop() {
		mRunning = false;
		countdownHandler.removeCallbacks(countdownRunnable);
	}
	
	private void init() {
		resSecondsUpLeft = new int[] {R.drawable.ul0, R.drawable.ul1, R.drawable.ul2,
				R.drawable.ul3, R.drawable.ul4, R.drawable.ul5};
		resSecondsUpRight = new int[] {R.drawable.ur0, R.drawable.ur1, R.drawable.ur2,
				R.drawable.ur3, R.drawable.ur4, R.drawable.ur5, R.drawable.ur6,
				R.drawable.ur7, R.drawable.ur8, R.drawable.ur9};
		resSecondsDownLeft = new int[] {R.drawable.dl0, R.drawable.dl1, R.drawable.dl2,
				R.drawable.dl3, R.drawable.dl4, R.drawable.dl5};
		resSecondsDownRight = new int[] {R.drawable.dr0, R.drawable.dr1, R.drawable.dr2,
				R.drawable.dr3, R.drawable.dr4, R.drawable.dr5, R.drawable.dr6,
				R.drawable.dr7, R.drawable.dr8, R.drawable.dr9};

		initCountdown();
		initCountdownAnimations();
	}
	
	public boolean isRunning() {
		return mRunning;
	}
	
	/**
	 * Valid for 0 to 59: 60 gives tens index 6 and a negative value a negative units index, both
	 * outside the arrays. For 42, digitSecLeft is 4 and digitSecRight 2. removeAllViews makes
	 * repeated calls replace the eight views rather than add more.
	 */
	public void setTimer(int seconds){
		Drawable image;
		digitSecLeft = seconds/10;
		digitSecRight = seconds%10;
		
		removeAllViews();
		
		// Add a back (hidden) bitmap for the digit, and add a top one, which
		// will be flipped if it's animated.
		ivSecondsUpLeftBack = new ImageView(getContext());
		image = getResources().getDrawable(resSecondsUpLeft[digitSecLeft]);
		ivSecondsUpLeftBack.setImageDrawable(image);
		
		ivSecondsUpLeft = new ImageView(getContext());
		image = getResources().getDrawable(resSecondsUpLeft[digitSecLeft]);
		ivSecondsUpLeft.setImageDrawable(image);		
		
		ivSecondsUpRightBack = new ImageView(getContext());
		image = getResources().getDrawable(resSecondsUpRight[digitSecRight]);
		ivSecondsUpRightBack.setImageDrawable(image);
		
		ivSecondsUpRight = new ImageView(getContext());
		image = getResources().getDrawable(resSecondsUpRight[digitSecRight]);
		ivSecondsUpRight.setImageDrawable(image);
		// Add a back (hidden) bitmap fot the digit, and add a bottom one, which
		// will be flipped if it's animated.
		ivSecondsDownLeftBack = new ImageView(getContext());
		image = getResources().getDrawable(resSecondsDownLeft[digitSecLeft]);
		ivSecondsDownLeftBack.setImageDrawable(image);
		
		ivSecondsDownLeft = new ImageView(getContext());
		image = getResources().getDrawable(resSecondsDownLeft[digitSecLeft]);
		ivSecondsDownLeft.setImageDrawable(image);
		
		ivSecondsDownRightBack = new ImageView(getContext());
		image = getResources().getDrawable(resSecondsDownRight[digitSecRight]);
		ivSecondsDownRightBack.setImageDrawable(image);
		
		ivSecondsDownRight = new ImageView(getContext());
		image = getResources().getDrawable(resSecondsDownRight[digitSecRight]);
		ivSecondsDownRight.setImageDrawable(image);

		// Each back view is added before its front view so the front draws over it; onLayout
		// depends on this order of eight children.
		addView(ivSecondsUpLeftBack);
		addView(ivSecondsUpLeft);
		addView(ivSecondsUpRightBack);
		addView(ivSecondsUpRight);
		addView(ivSecondsDownLeftBack);
		addView(ivSecondsDownLeft);
		addView(ivSecondsDownRightBack);
		addView(ivSecondsDownRight);
	}
	
	/**
	 * Each run decrements the units; when they drop below 0 they wrap to 9 and the tens drop and
	 * flip too. From setTimer(10), the first run turns 1,0 into 0,9, nine more reach 0,0, and the
	 * eleventh finds both digits below zero, clamps them, stops and calls onTimerEnd without
	 * reposting.
	 */
	private void initCountdown(){
		countdownHandler = new Handler();
		countdownRunnable = new Runnable() {

			public void run() {
				digitSecRight--;
				if (digitSecRight < 0) {
					digitSecLeft--;
					if (digitSecLeft < 0) {
						// We've reached zero - stop the clock.
						digitSecLeft = 0;
						digitSecRight = 0;
						// Left at 0,0, a later start ends on its first run.
						mRunning = false;
						countdownHandler.removeCallbacks(countdownRunnable);
						if (listener != null) listener.onTimerEnd();
						return;
					}
					digitSecRight = 9;
					flipSecondsLeft(digitSecLeft);
				}
				flipSecondsRight(digitSecRight);
				if (listener != null) listener.onTimerTick();
				// Reposted only after the work above, so steps are one second plus that work
				// apart.
				countdownHandler.postDelayed(this, 1000);
			}
		};
	}
	
	/**
	 * Upper halves collapse vertically over 200 ms toward a pivot 100 pixels below their top;
	 * lower halves grow downward from their top edge over 150 ms. This six-argument ScaleAnimation
	 * takes its pivot in absolute pixels.
	 */
	private void initCountdownAnimations() {
		animSecUpRight = new ScaleAnimation(1, 1, 1, 0, 0, 100);
		animSecUpRight.setDuration(200);
		animSecUpRight.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			// When the upper flip ends, the front upper takes the new digit from its back view,
			// and the front lower is set to the new digit and grown over the old lower back image.
			public void onAnimationEnd(Animation animation) {
				ivSecondsUpRight.setImageDrawable(ivSecondsUpRightBack.getDrawable());
				ivSecondsDownRight.setImageResource(resSecondsDownRight[digitSecRight]);
				ivSecondsDownRight.startAnimation(animSecDownRight);
			}
		});
		animSecDownRight = new ScaleAnimation(1, 1, 0, 1, 0, 0);
		animSecDownRight.setDuration(150);
		animSecDownRight.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			// Copies the new lower image into the back view so all four views of the digit show
			// one value before the next flip.
			public void onAnimationEnd(Animation animation) {
				ivSecondsDownRightBack.setImageDrawable(ivSecondsDownRight.getDrawable());
			}
		});
		
		animSecUpLeft = new ScaleAnimation(1, 1, 1, 0, 0, 100);
		animSecUpLeft.setDuration(200);
		animSecUpLeft.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			// Same chain as the units digit, reading digitSecLeft when the upper flip ends.
			public void onAnimationEnd(Animation animation) {
				ivSecondsUpLeft.setImageDrawable(ivSecondsUpLeftBack.getDrawable());
				ivSecondsDownLeft.setImageResource(resSecondsDownLeft[digitSecLeft]);
				ivSecondsDownLeft.startAnimation(animSecDownLeft);
			}
		});
		animSecDownLeft = new ScaleAnimation(1, 1, 0, 1, 0, 0);
		animSecDownLeft.setDuration(150);
		animSecDownLeft.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation) {
				ivSecondsDownLeftBack.setImageDrawable(ivSecondsDownLeft.getDrawable());
			}
		});
	}
	
	/**
	 * The front upper first takes the old digit from the back view, the back is loaded with the
	 * new digit, and the shrinking front then uncovers it.
	 */
	private void flipSecondsRight(int changeNumber) {
		ivSecondsUpRight.setImageDrawable(ivSecondsUpRightBack.getDrawable());
		ivSecondsUpRightBack.setImageResource(resSecondsUpRight[changeNumber]);
		ivSecondsUpRight.startAnimation(animSecUpRight);
	}
	
	private void flipSecondsLeft(int changeNumber) {
		ivSecondsUpLeft.setImageDrawable(ivSecondsUpLeftBack.getDrawable());
		ivSecondsUpLeftBack.setImageResource(resSecondsUpLeft[changeNumber]);
		ivSecondsUpLeft.startAnimation(animSecUpLeft);
	}
	
	/**
	 * Takes the smaller offered size to stay square, whatever the spec modes: width 300 and height
	 * 200 give 200 by 200.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		int size = Math.min(parentHeight, parentWidth);
		
		this.setMeasuredDimension(size, size);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();
		int height = getHeight();
		int halfWidth = width / 2;
		int halfHeight = height / 2;

		// No children exist until setTimer; after it there are eight in its addView order, and
		// each back and front pair shares one quarter, e.g. 100 by 100 in a 200 by 200 view.
		if (getChildCount() > 0) {
			//Draw topLeft quarter
			View child = getChildAt(0);
			child.layout(0, 0, halfWidth, halfHeight);
			child = getChildAt(1);
			child.layout(0, 0, halfWidth, halfHeight);
		
			//Draw topRight quarter
			child = getChildAt(2);
			child.layout(halfWidth, 0, width, halfHeight);
			child = getChildAt(3);
			child.layout(halfWidth, 0, width, halfHeight);
			
			//Draw bottomLeft quarter
			child = getChildAt(4);
			child.layout(0, halfHeight, halfWidth, height);
			child = getChildAt(5);
			child.layout(0, halfHeight, halfWidth, height);
			
			//Draw bottomRight quarter
			child = getChildAt(6);
			child.layout(halfWidth, halfHeight, width, height);
			child = getChildAt(7);
			child.layout(halfWidth, halfHeight, width, height);
		}
		
	}
}
