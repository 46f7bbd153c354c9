/*
 * Counts app launches in shared preferences and, from the third launch on, shows a custom rating
 * dialog each time init runs until the user picks no thanks. The dialog's three buttons either
 * save a permanent opt-out, just dismiss, or open the store page. Its button style follows the
 * theme that init read.
 */
package com.valvoto.tecrezidestept.internals;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.valvoto.tecrezidestept.R;

public class AppRater {
	private static final int LAUNCHES_UNTIL_PROMPT = 3;
	private static final String APP_NAME = "com.valvoto.tecrezidestept";
	/**
	 * Set only by init when the prompt isn't disabled; if showRateDialog runs before any init, it
	 * stays 0 and neither themed background is applied.
	 */
	private static int mGameTheme;

	public static void init(Context pContext) {
		SharedPreferences pPrefs = pContext.getSharedPreferences(
				AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pPrefs.edit();
		boolean forceShowRateAPP = pPrefs.getBoolean(
				AppPreferences.KEY_SHOW_RATEAPP, false);
		if (!forceShowRateAPP) {
			mGameTheme = pPrefs.getInt(AppPreferences.KEY_GAME_THEME, 1);
			long launchCount = pPrefs.getLong(AppPreferences.KEY_LAUNCH_COUNT,
					0) + 1L;
			editor.putLong(AppPreferences.KEY_LAUNCH_COUNT, launchCount);
			editor.commit();

			// Counts go 1, 2, 3 over the first three launches, so the dialog first appears on the
			// third and again on every later launch, since nothing resets the count.
			if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
				showRateDialog(pContext, editor);
			}
		}
	}

	public static void showRateDialog(final Context context,
			final SharedPreferences.Editor editor) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.hf_rate_app_dialog);

		Button noThanksButton = (Button) dialog.findViewById(R.id.btnNoThanks);
		Button maybeLaterButton = (Button) dialog
				.findViewById(R.id.btnMaybeLater);
		Button rateButton = (Button) dialog.findViewById(R.id.btnRateApp);

		noThanksButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Editor may be null when showRateDialog is called directly; the dialog still
				// closes, but the opt-out isn't saved.
				if (editor != null) {
					editor.putBoolean(AppPreferences.KEY_SHOW_RATEAPP, true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		// Maybe later writes nothing, so the next init call shows the dialog again.
		maybeLaterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		rateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the market store page for this package; the dialog is dismissed even if
				// the user returns without rating, or if no store is there to open it.
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + APP_NAME)));
				} catch (ActivityNotFoundException e) {
				}
				dialog.dismiss();
			}
		});

		if (mGameTheme == 1) {
			noThanksButton.setBackgroundResource(R.drawable.selector_btn_default);
			maybeLaterButton
					.setBackgroundResource(R.drawable.selector_btn_default);
			rateButton.setBackgroundResource(R.drawable.selector_btn_default);
		}
		if (mGameTheme == 2) {
			noThanksButton
					.setBackgroundResource(R.drawable.selector_btn_default_2);
			maybeLaterButton
					.setBackgroundResource(R.drawable.selector_btn_default_2);
			rateButton.setBackgroundResource(R.drawable.selector_btn_default_2);
		}
		dialog.show();
	}
}
