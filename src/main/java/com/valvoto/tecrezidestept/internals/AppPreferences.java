/*
 * Holds the name of the app's shared-preferences file and the key strings stored in it. In the
 * shown code, AppRater reads the theme, launch count and rate flag under these keys. The remaining
 * keys come in groups sharing a prefix, one group per game category or mode.
 */
package com.valvoto.tecrezidestept.internals;

public class AppPreferences {
	/**
	 * AppRater opens this file in private mode. Stored values are found by these exact strings, so
	 * renaming a key or the file name leaves existing values unread.
	 */
	public static final String PREFERENCES_NAME = "com.valvoto.tecrezidestept.prefs";

	public static final String KEY_FIRST_LAUNCH = "firstLaunch";
	/**
	 * Stored as a long by AppRater and raised by one on each init call that isn't opted out.
	 */
	public static final String KEY_LAUNCH_COUNT = "launchCount";
	public static final String KEY_DATE_LAST_CLICK = "dateLastClick";
	/**
	 * In AppRater, true stops the rating prompt for good; only the dialog's no-thanks button sets
	 * it.
	 */
	public static final String KEY_SHOW_RATEAPP = "showRateApp";
	/**
	 * Read as an int with default 1; AppRater styles the dialog buttons for values 1 and 2 only.
	 */
	public static final String KEY_GAME_THEME = "gameTheme";
	public static final String KEY_SOUND = "gameSound";
	public static final String KEY_GAMES_PLAYED = "gamesPlayed";

	/**
	 * Each category group here has four keys: seed, next position, high score and games played.
	 */
	public static final String KEY_ART_AND_HUMAN_SHUFFLE_SEED = "artAndHumanSeed";
	public static final String KEY_ART_AND_HUMAN_NEXT_POSITION = "artAndHumanNext";
	public static final String KEY_ART_AND_HUMAN_HIGH_SCORE = "artAndHumanHighScore";
	public static final String KEY_ART_AND_HUMAN_GAMES_PLAYED = "artAndHumanGamesPlayed";

	public static final String KEY_SCIENCE_AND_TECHNOLOGY_SHUFFLE_SEED = "scienceAndTechnologySeed";
	public static final String KEY_SCIENCE_AND_TECHNOLOGY_NEXT_POSITION = "scienceAndTechnologyNext";
	public static final String KEY_SCIENCE_AND_TECHNOLOGY_HIGH_SCORE = "scienceAndTechnologyHighScore";
	public static final String KEY_SCIENCE_AND_TECHNOLOGY_GAMES_PLAYED = "scienceAndTechnologyGamesPlayed";

	public static final String KEY_GEOGRAPHY_AND_PLANETS_SHUFFLE_SEED = "geographyAndPlanetsSeed";
	public static final String KEY_GEOGRAPHY_AND_PLANETS_NEXT_POSITION = "geographyAndPlanetsNext";
	public static final String KEY_GEOGRAPHY_AND_PLANETS_HIGH_SCORE = "geographyAndPlanetsHighScore";
	public static final String KEY_GEOGRAPHY_AND_PLANETS_GAMES_PLAYED = "geographyAndPlanetsGamesPlayed";

	public static final String KEY_PLANTS_ANIMALS_SHUFFLE_SEED = "plantsAnimalsSeed";
	public static final String KEY_PLANTS_ANIMALS_NEXT_POSITION = "plantsAnimalsNext";
	public static final String KEY_PLANTS_ANIMALS_HIGH_SCORE = "plantsAnimalsHighScore";
	public static final String KEY_PLANTS_ANIMALS_GAMES_PLAYED = "plantsAnimalsGamesPlayed";

	public static final String KEY_HISTORY_SHUFFLE_SEED = "historySeed";
	public static final String KEY_HISTORY_NEXT_POSITION = "historyNext";
	public static final String KEY_HISTORY_HIGH_SCORE= "historyHighScore";
	public static final String KEY_HISTORY_GAMES_PLAYED = "historyGamesPlayed";

	public static final String KEY_HUMAN_BODY_SHUFFLE_SEED = "humanBodySedd";
	public static final String KEY_HUMAN_BODY_NEXT_POSITION = "humanBodyNext";
	public static final String KEY_HUMAN_BODY_HIGH_SCORE = "humanBodyHighScore";
	public static final String KEY_HUMAN_BODY_GAMES_PLAYED = "humanBodyGamesPlayed";

	/**
	 * The easy, medium and hard M groups have only seed and next-position keys, with no high-score
	 * or games-played entry.
	 */
	public static final String KEY_M_EASY_SHUFFLE_SEED = "mEasySeed";
	public static final String KEY_M_EASY_NEXT_POSITION = "mEasyNext";

	public static final String KEY_M_MEDIUM_SHUFFLE_SEED = "mMediumSeed";
	public static final String KEY_M_MEDIUM_NEXT_POSITION = "mMediumNext";

	public static final String KEY_M_HARD_SHUFFLE_SEED = "mHardSeed";
	public static final String KEY_M_HARD_NEXT_POSITION = "mHardNext";

	public static final String KEY_SURVIVAL_SHUFFLE_SEED = "survivalSeed";
	public static final String KEY_SURVIVAL_NEXT_POSITION = "survivalNext";
	public static final String KEY_SURVIVAL_HIGH_SCORE = "survivalHighScore";
	public static final String KEY_SURVIVAL_GAMES_PLAYED = "survivalGamesPlayed";

	/**
	 * Millionaire has high-score and games-played keys but no seed or next-position pair.
	 */
	public static final String KEY_MILLIONAIRE_HIGH_SCORE = "millionaireHighScore";
	public static final String KEY_MILLIONAIRE_GAMES_PLAYED = "millionaireGamesPlayed";

	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

}
