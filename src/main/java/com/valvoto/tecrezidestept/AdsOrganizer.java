/*
 * Shows a dialog that cannot be cancelled, containing a banner ad, until the user opens the ad on
 * a given day. The day of the last ad opening is kept in shared preferences as a day/month/year
 * string and compared with today's string before anything is built. Opening the ad writes today's
 * string and dismisses the dialog. The dismiss button stays disabled while a one-second countdown
 * runs on its message queue.
 */
package com.valvoto.tecrezidestept;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.valvoto.tecrezidestept.internals.AppPreferences;

import java.util.Calendar;

/**
 * Organizeaza afisarea Ads-urilor
 * 
 */
public class AdsOrganizer {

	/**
	 * Shared by every dialog; it is reset to 5 before each countdown starts.
	 */
	private static int mCountDownTimer = 5;

	/** Arata un dialog cu Ads */
	public static void showAdsOrganizer(Context context) {
		// Preferences
		final SharedPreferences prefs = context.getSharedPreferences(
				AppPreferences.PREFERENCES_NAME, Activity.MODE_PRIVATE);
		final SharedPreferences.Editor prefsEditor = prefs.edit();

		// Afisam Dialog doar daca azi nu s-a apasat pe Ad
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, which does no harm because this string is only compared
		// with others built the same way.
		String sTodayDate = c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.MONTH)
				+ "/" + c.get(Calendar.YEAR);
		// The empty default never matches a built date, so the dialog shows until a date has been
		// stored.
		if (prefs.getString(AppPreferences.KEY_DATE_LAST_CLICK, "").compareTo(sTodayDate) != 0) {
			// Dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.hf_remove_ads_dialog);

			// Buton Dismiss
			final Button dismissButton = (Button) dialog
					.findViewById(R.id.hf_rad_Dismiss);
			// Theme 2, which is also the default when none is stored, picks the second button
			// style.
			int gameTheme = prefs.getInt(AppPreferences.KEY_GAME_THEME, 2);
			if (gameTheme == 2) {
				dismissButton.setBackgroundResource(R.drawable.selector_btn_default_2);
			} else {
				dismissButton.setBackgroundResource(R.drawable.selector_btn_default);
			}
			dismissButton.setEnabled(false);
			dismissButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			mCountDownTimer = 5;
			final Runnable run = new Runnable() {

				@Override
				public void run() {
					// The first run comes one second after posting: labels (5) to (1) show at
					// seconds 1 to 5, and the sixth tick, at about six seconds, enables the
					// button.
					if (mCountDownTimer > 0) {
						dismissButton.setText("Închide (" + mCountDownTimer + ")");
						mCountDownTimer--;
						dismissButton.postDelayed(this, 1000);
					} else {
						dismissButton.setText("Închide");
						dismissButton.setEnabled(true);
					}
				}
			};
			dismissButton.postDelayed(run, 1000);

			// Ad
			LinearLayout adLayout = (LinearLayout) dialog
					.findViewById(R.id.hf_rad_AdLayout);
			// The cast requires context to be an Activity; any other Context throws
			// ClassCastException.
			AdView adView = new AdView((Activity) context, AdSize.BANNER,
					AppPreferences.MY_AD_UNIT_ID);
			adView.setAdListener(new AdListener() {

				@Override
				public void onReceiveAd(Ad ad) {
				}

				@Override
				public void onPresentScreen(Ad ad) {
					Calendar c = Calendar.getInstance();
					String sTodayDate = c.get(Calendar.DAY_OF_MONTH) + "/"
							+ c.get(Calendar.MONTH) + "/" + c.get(Calendar.YEAR);
					// commit() writes synchronously, so the date is stored before the dialog
					// closes.
					prefsEditor.putString(AppPreferences.KEY_DATE_LAST_CLICK, sTodayDate);
					prefsEditor.commit();
					dialog.dismiss();
				}

				@Override
				public void onLeaveApplication(Ad ad) {
				}

				@Override
				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				}

				@Override
				public void onDismissScreen(Ad arg0) {
				}
			});
			adLayout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);

			dialog.show();
		}
	}

}
