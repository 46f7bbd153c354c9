/*
 * Builds one page of a game-mode picker: a logo, the stored high score and games-played count for
 * one mode, and a tappable area that starts that mode. newInstance sets the page index,
 * onSaveInstanceState writes it to the bundle and onCreateView reads it back, so the index
 * survives recreation. onCreateView reads the counters from a private shared preferences file and
 * chooses the mode by index 0 to 6. A tap shows the host's loading dialog, passes the mode to
 * GameApplication's static setters, starts a play activity and finishes the host.
 */
package com.valvoto.tecrezidestept.viewpagerindicator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvoto.tecrezidestept.GameApplication;
import com.valvoto.tecrezidestept.GameModeSelectionActivity;
import com.valvoto.tecrezidestept.GamePlayActivity;
import com.valvoto.tecrezidestept.GamePlayMillionaireActivity;
import com.valvoto.tecrezidestept.R;
import com.valvoto.tecrezidestept.internals.AppPreferences;

/**
 * Values of mPosition outside 0 to 6 match no case, so the inflated layout comes back with no
 * logo, text or click listener set by this code.
 */
public class PagerFragment extends Fragment {
    /**
     * Bundle key under which the page index is saved and restored.
     */
    private static final String KEY_CONTENT = "PagerFragment:Position";
    
    /**
     * Defaults to 0, so a fragment built through the no-argument constructor, as the framework
     * does on recreation, shows the first mode unless the saved bundle supplies another index.
     */
    private int mPosition = 0;
    
    public static PagerFragment newInstance(int position) {
    	// The index goes straight into the field, not into fragment arguments, so only
    	// onSaveInstanceState carries it across recreation.
    	PagerFragment fragment = new PagerFragment();
    	fragment.mPosition = position;
		return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    	
        // The saved value overrides the field because after recreation the field is back at 0; for
        // example, page 3 is saved, the new instance starts at 0, and this reads 3.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
        	mPosition = savedInstanceState.getInt(KEY_CONTENT);
        }
        
        // Final so the click listeners below can capture it; each listener finishes this same
        // activity after starting the game.
        final FragmentActivity activity = getActivity();
        
        View view = inflater.inflate(R.layout.hf_pagewiewer, container, false);
        
        // Each getInt below passes 0 as default, so a mode never played shows a score of 0 and 0
        // games.
        SharedPreferences settings = activity.getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
        
        // The asset font is loaded each time a page view is created and applied only to the two
        // counter labels.
        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/JandaManateeSolid.ttf");
        
        TextView tvHighScore = (TextView)view.findViewById(R.id.hf_PageViewer_HighScore);
        tvHighScore.setTypeface(myTypeface);
        
        TextView tvGamesPlayed = (TextView)view.findViewById(R.id.hf_PageViewer_GamesPlayed);
        tvGamesPlayed.setTypeface(myTypeface);
        
        LinearLayout gameMode = (LinearLayout)view.findViewById(R.id.layoutGameMode);
        ImageView ivGameModeLogo = (ImageView)view.findViewById(R.id.hf_PageViewer_GameModeLogo);
        
        // Every case pairs one logo, the two preference keys for that mode and a listener whose
        // setGamePlaySessionMode argument equals the case index; there is no default branch.
        switch(mPosition) {
        
        case 0:
        	ivGameModeLogo.setImageResource(R.drawable.mode_survival_logo);
        	tvHighScore.setText("Scor maxim : " + settings.getInt(AppPreferences.KEY_SURVIVAL_HIGH_SCORE, 0));
            tvGamesPlayed.setText("Jocuri jucate : " + settings.getInt(AppPreferences.KEY_SURVIVAL_GAMES_PLAYED, 0));
            gameMode.setOnClickListener(new View.OnClickListener(){

    			// Suppresses the warning for the deprecated Activity.showDialog call.
    			@SuppressWarnings("deprecation")
    			@Override
    			public void onClick(View v) {
    				// Any exception from showing the dialog is swallowed, so the mode is still set
    				// and the game still started.
    				try {
    					activity.showDialog(GameModeSelectionActivity.DIALOG_LOADING);
    				} catch (Exception e) {
    					
    				}
    			
    	    		// Status and numeric mode are set before the play activity starts; the mode
    	    		// number here is 0, matching the page index.
    	    		GameApplication.setGamePlaySessionStatus(GameApplication.GamePlaySessionStatus.SURVIVAL);
    				GameApplication.setGamePlaySessionMode(0);
    	    		// Finishing the host right after starting the game removes it from the back
    	    		// stack, so pressing back in the game does not return to this picker.
    	    		startActivity(new Intent(activity, GamePlayActivity.class));
    	    		activity.finish();
    	    	}
    		
            });
            break;
            
        case 1:
        	ivGameModeLogo.setImageResource(R.drawable.mode_milionar_logo);
        	tvHighScore.setText("Scor maxim : " + settings.getInt(AppPreferences.KEY_MILLIONAIRE_HIGH_SCORE, 0));
            tvGamesPlayed.setText("Jocuri jucate : " + settings.getInt(AppPreferences.KEY_MILLIONAIRE_GAMES_PLAYED, 0));
            gameMode.setOnClickListener(new View.OnClickListener(){

    			@SuppressWarnings("deprecation")
    			@Override
    			public void onClick(View v) {
    				try {
    					activity.showDialog(GameModeSelectionActivity.DIALOG_LOADING);
    				} catch (Exception e) {
    					
    				}
    			
    				GameApplication.setGamePlaySessionStatus(GameApplication.GamePlaySessionStatus.MILLIONAIRE);
    				GameApplication.setGamePlaySessionMode(1);
    	    		// Only this mode launches GamePlayMillionaireActivity; every other case starts
    	    		// GamePlayActivity.
    	    		startActivity(new Intent(activity, GamePlayMillionaireActivity.class));
    	    		activity.finish();
    	    	}
    		
            });
            break;
            
        case 2:
        	ivGameModeLogo.setImageResource(R.drawable.mode_history_logo);
        	tvHighScore.setText("Scor maxim : " + settings.getInt(AppPreferences.KEY_HISTORY_HIGH_SCORE, 0));
            tvGamesPlayed.setText("Jocuri jucate : " + settings.getInt(AppPreferences.KEY_HISTORY_GAMES_PLAYED, 0));
            gameMode.setOnClickListener(new View.OnClickListener(){
       		
    			@SuppressWarnings("deprecation")
    			@Override
    			public void onClick(View v) {
    				try {
    					activity.showDialog(GameModeSelectionActivity.DIALOG_LOADING);
    				} catch (Exception e) {
    					
    				}
    			
    				GameApplication.setGamePlaySessionStatus(GameApplication.GamePlaySessionStatus.HISTORY);
    				GameApplication.setGamePlaySessionMode(2);
    	    		startActivity(new Intent(activity, GamePlayActivity.class));
    	    		activity.finish();
    	    	}
    		
            });
            break;
            
        case 3:
        	ivGameModeLogo.setImageResource(R.drawable.mode_science_and_technology_logo);
        	// From this case on the labels have no space before the colon, unlike cases 0 to 2.
        	tvHighScore.setText("Scor maxim: " + settings.getInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_HIGH_SCORE, 0));
            tvGamesPlayed.setText("Jocuri jucate: " + settings.getInt(AppPreferences.KEY_SCIENCE_AND_TECHNOLOGY_GAMES_PLAYED, 0));
            gameMode.setOnClickListener(new View.OnClickListener(){

    			@SuppressWarnings("deprecation")
    			@Override
    			public void onClick(View v) {
    				try {
    					activity.showDialog(GameModeSelectionActivity.DIALOG_LOADING);
    				} catch (Exception e) {
    					
    				}
    			
    	    		GameApplication.setGamePlaySessionStatus(GameApplication.GamePlaySessionStatus.SCIENCE_AND_TECHNOLOGY);
    				GameApplication.setGamePlaySessionMode(3);
    	    		startActivity(new Intent(activity, GamePlayActivity.class));
    	    		activity.finish();
    	    	}
    		
            });
            break;
            
        case 4:
        	ivGameModeLogo.setImageResource(R.drawable.mode_human_and_art_logo);
        	tvHighScore.setText("Scor maxim: " + settings.getInt(AppPreferences.KEY_ART_AND_HUMAN_HIGH_SCORE, 0));
            tvGamesPlayed.setText("Jocuri jucate: " + settings.getInt(AppPreferences.KEY_ART_AND_HUMAN_GAMES_PLAYED, 0));
            gameMode.setOnClickListener(new View.OnClickListener(){

    			@SuppressWarnings("deprecation")
    			@Override
    			public void onClick(View v) {
    				try {
    					activity.showDialog(GameModeSelectionActivity.DIALOG_LOADING);
    				} catch (Exception e) {
    					
    				}
    			
    	    		GameApplication.setGamePlaySessionStatus(GameApplication.GamePlaySessionStatus.ART_AND_HUMAN);
    				GameApplication.setGamePlaySessionMode(4);
    				startActivity(new Intent(activity, GamePlayActivity.class));
    	    		activity.finish();
    	    	}
    		
            });
            break;
            
        case 5:
        	ivGameModeLogo.setImageResource(R.drawable.mode_geography_logo);
        	tvHighScore.setText("Scor maxim: " + settings.getInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_HIGH_SCORE, 0));
            tvGamesPlayed.setText("Jocuri jucate: " + settings.getInt(AppPreferences.KEY_GEOGRAPHY_AND_PLANETS_GAMES_PLAYED, 0));
            gameMode.setOnClickListener(new View.OnClickListener(){

    			@SuppressWarnings("deprecation")
    			@Override
    			public void onClick(View v) {
    				try {
    					activity.showDialog(GameModeSelectionActivity.DIALOG_LOADING);
    				} catch (Exception e) {
    					
    				}
    			
    				GameApplication.setGamePlaySessionStatus(GameApplication.GamePlaySessionStatus.GEOGRAPHY_AND_PLANETS);
    				GameApplication.setGamePlaySessionMode(5);
    	    		startActivity(new Intent(activity, GamePlayActivity.class));
    	    		activity.finish();
    	    	}
    		
            });
            break;
            
        case 6:
        	ivGameModeLogo.setImageResource(R.drawable.mode_plants_animals_logo);
        	tvHighScore.setText("Scor maxim: " + settings.getInt(AppPreferences.KEY_PLANTS_ANIMALS_HIGH_SCORE, 0));
            tvGamesPlayed.setText("Jocuri jucate: " + settings.getInt(AppPreferences.KEY_PLANTS_ANIMALS_GAMES_PLAYED, 0));
            gameMode.setOnClickListener(new View.OnClickListener(){

    			@SuppressWarnings("deprecation")
    			@Override
    			public void onClick(View v) {
    				try {
    					activity.showDialog(GameModeSelectionActivity.DIALOG_LOADING);
    				} catch (Exception e) {
    					
    				}
    			
    				GameApplication.setGamePlaySessionStatus(GameApplication.GamePlaySessionStatus.PLANTS_ANIMALS_NATURE);
    				GameApplication.setGamePlaySessionMode(6);
    				startActivity(new Intent(activity, GamePlayActivity.class));
    	    		activity.finish();
    	    	}
    		
            });
            break;
            
        }
        // Returned in every case, including an index that matched no branch.
        return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after the super call; onCreateView reads this key back when the fragment's view
        // is rebuilt from saved state.
        outState.putInt(KEY_CONTENT, mPosition);
    }
}
