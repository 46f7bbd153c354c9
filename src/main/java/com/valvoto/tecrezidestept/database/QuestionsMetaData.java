/*
 * Names the questions table, its columns and the difficulty strings stored in its difficulty
 * column. _ID comes from BaseColumns and is the table's autoincrement key.
 */
package com.valvoto.tecrezidestept.database;

import android.provider.BaseColumns;

public final class QuestionsMetaData implements BaseColumns {
    public static final String TABLE_NAME = "questions";
    public static final String COLUMN_NAME_QUESTION = "question";
    public static final String COLUMN_NAME_CATEGORY = "category";
    public static final String COLUMN_NAME_DIFFICULTY = "difficulty";
    public static final String COLUMN_NAME_CHOICE_A = "choiceA";
    public static final String COLUMN_NAME_CHOICE_B = "choiceB";
    public static final String COLUMN_NAME_CHOICE_C = "choiceC";
    public static final String COLUMN_NAME_CHOICE_D = "choiceD";
    public static final String COLUMN_NAME_ANSWER = "answer";
    public static final String DIFFICULTY = "not";
    /**
     * load stores these exact strings in the difficulty column, so the difficulty-filtered reads
     * must be passed one of them to match rows.
     */
    public static final String DIFFICULTY_EASY = "easy";
    public static final String DIFFICULTY_MEDIUM = "medium";
    public static final String DIFFICULTY_HARD = "hard";

    private QuestionsMetaData() {}
}
