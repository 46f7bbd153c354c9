/*
 * Shows the game menu, lets AppRater and AdsOrganizer decide on each creation whether to show
 * their dialogs, and opens the mode chooser from the New Game button.
 */
package com.valvoto.tecrezidestept;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvoto.tecrezidestept.internals.AppRater;

/**
 * The launcher: the game menu, whose button opens the mode chooser.
 */
public class GameMenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hf_game_menu);
		findViewById(R.id.btnNewGame).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(GameMenuActivity.this, GameModeSelectionActivity.class));
			}
		});
		AppRater.init(this);
		AdsOrganizer.showAdsOrganizer(this);
	}
}
