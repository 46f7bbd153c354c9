/*
 * Keeps a SQLite table of multiple-choice questions and reads it back as Question objects or as
 * lists of row ids. On the first open, the nested open helper creates the table and fills it from
 * three raw text resources, one per difficulty. It parses seven lines per question and stores the
 * starred choice as the answer. Most reads go through the private query method, which applies the
 * projection map and returns null instead of an empty cursor; the category-list id lookup uses a
 * raw query instead. All reads open the database through the same helper, so whichever call comes
 * first pays for the initial load.
 */
package com.valvoto.tecrezidestept.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.valvoto.tecrezidestept.R;
import com.valvoto.tecrezidestept.questions.Question;
import com.valvoto.tecrezidestept.questions.QuestionList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionsDatabase {
    private static final String TAG = "QuestionsDatabase";

    private static final String DATABASE_NAME = "questionsDatabase";
    private static final int DATABASE_VERSION = 1;

    /**
     * Shared by every read; the helper opens the database lazily and runs table creation and
     * loading on its first open.
     */
    private final QuestionsOpenHelper mDatabaseOpenHelper;
    /**
     * Maps each column name to itself. SQLiteQueryBuilder rejects requested columns that aren't
     * keys here, so a new column must be added both to the schema and to this map before query can
     * return it.
     */
    private static final HashMap<String, String> mColumnMap = buildColumnMap();

    public QuestionsDatabase(Context context) {
        mDatabaseOpenHelper = new QuestionsOpenHelper(context);
    }

    /**
     * On a fresh install, opening the database here runs onCreate, so the table is built and all
     * three question files are loaded at this point rather than inside the first query.
     */
    public void createDatabase(){
        mDatabaseOpenHelper.getWritableDatabase();
    }

    private static HashMap<String,String> buildColumnMap() {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(QuestionsMetaData._ID, QuestionsMetaData._ID);
        map.put(QuestionsMetaData.COLUMN_NAME_QUESTION,QuestionsMetaData.COLUMN_NAME_QUESTION);
        map.put(QuestionsMetaData.COLUMN_NAME_CATEGORY,QuestionsMetaData.COLUMN_NAME_CATEGORY);
        map.put(QuestionsMetaData.COLUMN_NAME_DIFFICULTY,QuestionsMetaData.COLUMN_NAME_DIFFICULTY);
        map.put(QuestionsMetaData.COLUMN_NAME_CHOICE_A,QuestionsMetaData.COLUMN_NAME_CHOICE_A);
        map.put(QuestionsMetaData.COLUMN_NAME_CHOICE_B,QuestionsMetaData.COLUMN_NAME_CHOICE_B);
        map.put(QuestionsMetaData.COLUMN_NAME_CHOICE_C,QuestionsMetaData.COLUMN_NAME_CHOICE_C);
        map.put(QuestionsMetaData.COLUMN_NAME_CHOICE_D,QuestionsMetaData.COLUMN_NAME_CHOICE_D);
        map.put(QuestionsMetaData.COLUMN_NAME_ANSWER,QuestionsMetaData.COLUMN_NAME_ANSWER);
        return map;
    }
    /**
     * Returns every question whose difficulty and category both equal the arguments exactly; with
     * no match, query gives null and the list stays empty. The difficulty column isn't selected,
     * so the returned questions carry no difficulty.
     */
    public QuestionList getQuestions(String difficulty, String category){
        QuestionList result = new QuestionList();
        String selection = QuestionsMetaData.COLUMN_NAME_DIFFICULTY + " = ? AND " +
                QuestionsMetaData.COLUMN_NAME_CATEGORY+ " = ?";
        String[] selectionArgs = new String[2];
        selectionArgs[0] = difficulty;
        selectionArgs[1] = category;
        String[] columns = new String[]{QuestionsMetaData.COLUMN_NAME_QUESTION,
                QuestionsMetaData.COLUMN_NAME_CATEGORY,
                QuestionsMetaData.COLUMN_NAME_CHOICE_A,
                QuestionsMetaData.COLUMN_NAME_CHOICE_B,
                QuestionsMetaData.COLUMN_NAME_CHOICE_C,
                QuestionsMetaData.COLUMN_NAME_CHOICE_D,
                QuestionsMetaData.COLUMN_NAME_ANSWER};
        Cursor c = query(selection, selectionArgs, columns);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    Question r = new Question();
                    // Indexes 0 to 6 follow the order of the columns array above; reordering one
                    // requires reordering the other.
                    r.setQuestion(c.getString(0));
                    r.setCategory(c.getString(1));
                    r.setChoiceA(c.getString(2));
                    r.setChoiceB(c.getString(3));
                    r.setChoiceC(c.getString(4));
                    r.setChoiceD(c.getString(5));
                    r.setAnswer(c.getString(6));
                    result.add(r);
                } while (c.moveToNext());
            }
            c.close();
        }
        return result;
    }
    /**
     * Uses the same column mapping as the two-argument form but filters on difficulty alone, so
     * questions of every category are returned.
     */
    public QuestionList getQuestions(String difficulty){
        QuestionList result = new QuestionList();
        String selection = QuestionsMetaData.COLUMN_NAME_DIFFICULTY + " = ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = difficulty;
        String[] columns = new String[]{QuestionsMetaData.COLUMN_NAME_QUESTION,
                QuestionsMetaData.COLUMN_NAME_CATEGORY,
                QuestionsMetaData.COLUMN_NAME_CHOICE_A,
                QuestionsMetaData.COLUMN_NAME_CHOICE_B,
                QuestionsMetaData.COLUMN_NAME_CHOICE_C,
                QuestionsMetaData.COLUMN_NAME_CHOICE_D,
                QuestionsMetaData.COLUMN_NAME_ANSWER};
        Cursor c = query(selection, selectionArgs, columns);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    Question r = new Question();
                    r.setQuestion(c.getString(0));
                    r.setCategory(c.getString(1));
                    r.setChoiceA(c.getString(2));
                    r.setChoiceB(c.getString(3));
                    r.setChoiceC(c.getString(4));
                    r.setChoiceD(c.getString(5));
                    r.setAnswer(c.getString(6));
                    result.add(r);
                } while (c.moveToNext());
                c.close();
            }
        }
        return result;
    }

    /**
     * SQLite's rowid is aliased by the INTEGER PRIMARY KEY _id column, so ids from
     * getQuestionsIndexes can be passed here as strings. When no row matches, the caller gets a
     * Question with no fields set, never null.
     */
    public Question getQuestion(String rowId){
        Question result = new Question();
        String selection = "rowid = ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = rowId;
        String[] columns = new String[]{QuestionsMetaData.COLUMN_NAME_QUESTION,
                QuestionsMetaData.COLUMN_NAME_CATEGORY,
                QuestionsMetaData.COLUMN_NAME_CHOICE_A,
                QuestionsMetaData.COLUMN_NAME_CHOICE_B,
                QuestionsMetaData.COLUMN_NAME_CHOICE_C,
                QuestionsMetaData.COLUMN_NAME_CHOICE_D,
                QuestionsMetaData.COLUMN_NAME_ANSWER};
        Cursor c = query(selection, selectionArgs, columns);
        if (c != null) {
            if (c.moveToFirst()) {

                result = new Question();
                result.setQuestion(c.getString(0));
                result.setCategory(c.getString(1));
                result.setChoiceA(c.getString(2));
                result.setChoiceB(c.getString(3));
                result.setChoiceC(c.getString(4));
                result.setChoiceD(c.getString(5));
                result.setAnswer(c.getString(6));
                c.close();
            }
        }

        return result;
    }

    /**
     * Builds one placeholder per category and binds the array to them, e.g. three categories give
     * category IN (?,?,?). It calls rawQuery directly rather than query, so an unmatched set
     * yields an empty cursor and an empty list, not null.
     */
    public List<Integer> getQuestionsIndexes(String[] subCategories){
        List<Integer> result = new ArrayList<Integer>();
        StringBuilder b = new StringBuilder("");
        // One bound placeholder per category
        for (int i = 0; i < subCategories.length; i++) {
            b.append('?');
            if (i < subCategories.length - 1)
                b.append(',');
        }
        String rawQuery = "SELECT " + QuestionsMetaData._ID + " FROM "
                + QuestionsMetaData.TABLE_NAME + " WHERE " + QuestionsMetaData.COLUMN_NAME_CATEGORY
                + " IN (" + b.toString() + ")";
        SQLiteDatabase db = mDatabaseOpenHelper.getReadableDatabase();
        Cursor c = db.rawQuery(rawQuery, subCategories);
        if (c != null) {
            if (c.moveToFirst()) {
                do {

                    result.add(c.getInt(0));

                } while (c.moveToNext());
            }
            c.close();
        }
        return result;
    }
    /**
     * Returns the ids of all questions stored with this difficulty string; an unknown difficulty
     * gives an empty list.
     */
    public List<Integer> getQuestionsIndexes(String difficulty){
        List<Integer> result = new ArrayList<Integer>();

        String selection = QuestionsMetaData.COLUMN_NAME_DIFFICULTY + " = ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = difficulty;
        String[] columns = new String[]{QuestionsMetaData._ID};
        Cursor c = query(selection, selectionArgs, columns);
        if (c != null) {
            if (c.moveToFirst()) {
                do {

                    result.add(c.getInt(0));

                } while (c.moveToNext());
                c.close();
            }
        }
        return result;
    }
    /**
     * A null selection and null arguments select every row, so this returns the ids of all
     * questions.
     */
    public List<Integer> getQuestionsIndexes(){
        List<Integer> result = new ArrayList<Integer>();
        String[] columns = new String[]{QuestionsMetaData._ID};
        Cursor c = query(null, null, columns);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    result.add(c.getInt(0));
                } while (c.moveToNext());
                c.close();
            }
        }
        return result;
    }
    // Returns null when the query yields no rows
    private Cursor query(String selection, String[] selectionArgs, String[] columns) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(QuestionsMetaData.TABLE_NAME);
        builder.setProjectionMap(mColumnMap);
        SQLiteDatabase db = mDatabaseOpenHelper.getReadableDatabase();
        Cursor cursor = builder.query(db,
                columns, selection, selectionArgs, null, null, null);

        // moveToFirst doubles as the emptiness test: a returned cursor holds at least one row and
        // already sits on it, while an empty one is closed here.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    /**
     * Creates and fills the table on first open and rebuilds it on a version change; loading
     * happens inside onCreate, using the database handed to it.
     */
    private static class QuestionsOpenHelper extends SQLiteOpenHelper {

        private final Context mHelperContext;
        /**
         * Assigned only in onCreate; addQuestion inserts through it, so it works only while or
         * after onCreate runs on this helper.
         */
        private SQLiteDatabase mDatabase;


        /**
         * With AUTOINCREMENT, a fresh table numbers rows from 1 in insert order, so easy questions
         * get the lowest ids, then medium, then hard.
         */
        private static final String TABLE_CREATE =
                "CREATE TABLE " + QuestionsMetaData.TABLE_NAME + " (" +
                        QuestionsMetaData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        QuestionsMetaData.COLUMN_NAME_QUESTION + " TEXT," +
                        QuestionsMetaData.COLUMN_NAME_CATEGORY + " TEXT," +
                        QuestionsMetaData.COLUMN_NAME_DIFFICULTY + " INTEGER," +
                        QuestionsMetaData.COLUMN_NAME_CHOICE_A + " TEXT," +
                        QuestionsMetaData.COLUMN_NAME_CHOICE_B + " TEXT," +
                        QuestionsMetaData.COLUMN_NAME_CHOICE_C + " TEXT," +
                        QuestionsMetaData.COLUMN_NAME_CHOICE_D + " TEXT," +
                        QuestionsMetaData.COLUMN_NAME_ANSWER + " TEXT" +
                        ");";

        QuestionsOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mHelperContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            mDatabase = db;
            mDatabase.execSQL(TABLE_CREATE);
            loadQuestions();
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Dropping the table and re-running onCreate reloads everything from the raw files, so
            // raising DATABASE_VERSION is how changed question files reach an existing database;
            // any other rows are lost.
            db.execSQL("DROP TABLE IF EXISTS " + QuestionsMetaData.TABLE_NAME);
            onCreate(db);
        }


        /**
         * Loads easy, medium and hard in that order, tagging each file's rows with its difficulty
         * string. onCreate can't throw checked exceptions, so a failed load is rethrown unchecked
         * and surfaces from the call that opened the database.
         */
        private void loadQuestions() {
            try {
                load(R.raw.definitions_easy,QuestionsMetaData.DIFFICULTY_EASY);
                load(R.raw.definitions_medium,QuestionsMetaData.DIFFICULTY_MEDIUM);
                load(R.raw.definitions_hard,QuestionsMetaData.DIFFICULTY_HARD);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }

        }

        // Each question spans seven lines: text, category, four choices
        // (the correct one prefixed with '*'), then one more line.
        private void load(int resourceId,String difficulty) throws IOException {
            Log.d(TAG, "Loading questions...");
            final Resources resources = mHelperContext.getResources();
            InputStream inputStream = resources.openRawResource(resourceId);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            // Counts lines over the whole file, and i % 7 picks the field; e.g. i = 9 gives 9 % 7
            // = 2, the first choice of the second question.
            int i = 0;
            String question = null;
            String category = null;
            String choiceA = null;
            String choiceB = null;
            String choiceC = null;
            String choiceD = null;
            try{

                while ((line = in.readLine()) != null) {

                    switch (i % 7) {

                        case 0:
                            question = line;

                            break;
                        case 1:
                            category = line;
                            break;
                        case 2:
                            choiceA = line;
                            break;
                        case 3:
                            choiceB = line;
                            break;
                        case 4:
                            choiceC = line;
                            break;
                        case 5:
                            choiceD = line;
                            break;
                        case 6:
                            long id = addQuestion(question,category, difficulty,
                                    choiceA,choiceB,choiceC,choiceD);
                            // insert returns -1 on failure; the question is logged and loading
                            // continues with the next block.
                            if (id < 0) {
                                Log.e(TAG, "unable to add question: " + question);
                            }

                            break;
                    }
                    i++;
                }
                Log.d(TAG, "DONE loading questions.");
            }
            catch (Exception e){
                // Any failure, including an index error from an empty choice line in addQuestion,
                // is rewrapped as IOException for loadQuestions.
                throw new IOException(e);
            }
            finally {
                // Runs whether or not parsing failed, so the resource stream is closed in every
                // case.
                in.close();
                inputStream.close();
            }


        }
        /**
         * A choice starting with '*' is stored without it, and that text becomes the answer; e.g.
         * choiceB "*Paris" stores Paris as both choice B and answer. If several choices are
         * starred, the last in A to D order wins; if none is, the answer is null. Each choice must
         * be non-empty, since charAt(0) is read unguarded.
         */
        public long addQuestion(String question,String category,
                                String difficulty, String choiceA,
                                String choiceB,String choiceC,String choiceD) {
            ContentValues initialValues = new ContentValues();
            initialValues.put(QuestionsMetaData.COLUMN_NAME_QUESTION, question);
            initialValues.put(QuestionsMetaData.COLUMN_NAME_CATEGORY, category);
            initialValues.put(QuestionsMetaData.COLUMN_NAME_DIFFICULTY,difficulty);
            String answer = null;
            if(choiceA.charAt(0) == '*'){
                answer = choiceA.substring(1);
                initialValues.put(QuestionsMetaData.COLUMN_NAME_CHOICE_A,answer);
            } else {
                initialValues.put(QuestionsMetaData.COLUMN_NAME_CHOICE_A, choiceA);
            }
            if(choiceB.charAt(0) == '*'){
                answer = choiceB.substring(1);
                initialValues.put(QuestionsMetaData.COLUMN_NAME_CHOICE_B,answer);
            } else {
                initialValues.put(QuestionsMetaData.COLUMN_NAME_CHOICE_B,choiceB);
            }
            if(choiceC.charAt(0) == '*'){
                answer = choiceC.substring(1);
                initialValues.put(QuestionsMetaData.COLUMN_NAME_CHOICE_C,answer);
            } else {
                initialValues.put(QuestionsMetaData.COLUMN_NAME_CHOICE_C,choiceC);
            }
            if(choiceD.charAt(0) == '*'){
                answer = choiceD.substring(1);
                initialValues.put(QuestionsMetaData.COLUMN_NAME_CHOICE_D,answer);
            } else {
                initialValues.put(QuestionsMetaData.COLUMN_NAME_CHOICE_D,choiceD);
            }

            initialValues.put(QuestionsMetaData.COLUMN_NAME_ANSWER,answer);

            return mDatabase.insert(QuestionsMetaData.TABLE_NAME, null, initialValues);
        }
    }
}
