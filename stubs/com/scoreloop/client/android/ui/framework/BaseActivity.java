// Stand-in for the game-services SDK (com.scoreloop), which no registry serves: its toast helper.
package com.scoreloop.client.android.ui.framework;

import android.content.Context;
import android.widget.Toast;

public class BaseActivity {
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
