// Stand-in for the banner ad SDK (com.google.ads), which no registry serves: a plain banner that shows a
// word, tells its listener onReceiveAd once loaded and onPresentScreen when it is clicked. It fetches
// and shows no real ad.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	private AdListener mListener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.mWidth * density));
		setMinimumHeight((int) (size.mHeight * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setText("Reclamă");
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null)
					mListener.onPresentScreen(AdView.this);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		if (mListener != null)
			mListener.onReceiveAd(this);
	}
}
