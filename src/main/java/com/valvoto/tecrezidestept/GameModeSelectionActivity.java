/*
 * Shows one pager page per game mode with a title indicator above it, and builds the loading
 * dialog on request through the managed-dialog callback, storing it in a GameApplication static
 * field so that the play screen that follows can dismiss it.
 */
package com.valvoto.tecrezidestept;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.valvoto.tecrezidestept.viewpagerindicator.PageIndicator;
import com.valvoto.tecrezidestept.viewpagerindicator.TitlePagerAdapter;

/**
 * The mode chooser: one page a game mode, with the current mode's title above the pager.
 */
public class GameModeSelectionActivity extends FragmentActivity {
	/** Shown by PagerFragment while the chosen play screen loads. */
	public static final int DIALOG_LOADING = 69;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hf_game_mode_selection);
		ViewPager viewPager = (ViewPager) findViewById(R.id.hf_gms_viewPager);
		viewPager.setAdapter(new TitlePagerAdapter(getSupportFragmentManager()));
		PageIndicator indicator = (PageIndicator) findViewById(R.id.hf_gms_indicator);
		indicator.setViewPager(viewPager);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Other ids go to the base class, which returns null for them.
		if (id != DIALOG_LOADING)
			return super.onCreateDialog(id);
		GameApplication.mProgressDialog = new ProgressDialog(this);
		// Not cancelable, so Back cannot close it while the next screen loads.
		GameApplication.mProgressDialog.setCancelable(false);
		GameApplication.mProgressDialog.setMessage("Se încarcă ...");
		return GameApplication.mProgressDialog;
	}
}
