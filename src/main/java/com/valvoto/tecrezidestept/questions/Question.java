/*
 * Holds one four-choice question with its answer and category, and produces hint answers from it.
 * The four choice fields and mChoices hold the same strings; initializeQuestion shuffles the list,
 * reloads the fields from it and clears the per-position flags that getWrongChoice sets.
 * getWrongChoice hands out a random non-answer choice and flags its position, and both
 * doPercentange and askDroid draw on it, so hints within one question never repeat a position
 * until the next initializeQuestion.
 */
package com.valvoto.tecrezidestept.questions;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Question {
	private static final String TAG = "Question";
	private static final Random RAND = new Random();
	private String mQuestion,
					mChoiceA,
					mChoiceB,
					mChoiceC,
					mChoiceD,
					mAnswer,
					mCategory;
	/**
	 * initializeQuestion reads indexes 0 to 3, so this needs at least four entries; each setter
	 * call appends one more.
	 */
	private List<String> mChoices = new ArrayList<String>();
	/**
	 * Per position A to D: 1 once getWrongChoice has returned that choice, 0 after
	 * initializeQuestion.
	 */
	private int[] mChoiceDisabled = new int[4];
	
	public Question() {}
	
	public Question(String question, String choiceA, String choiceB, String choiceC, String choiceD, String answer, String category) {
		this.mQuestion = question;
		this.mChoiceA = choiceA;
		this.mChoiceB = choiceB;
		this.mChoiceC = choiceC;
		this.mChoiceD = choiceD;
		mChoices.add(mChoiceA);
		mChoices.add(mChoiceB);
		mChoices.add(mChoiceC);
		mChoices.add(mChoiceD);
		this.mAnswer = answer;
		this.mCategory = category;
	}
	
	/**
	 * Shuffling moves the answer to a random position, and the field reloads make getChoiceA to D
	 * follow the new order.
	 */
	public void initializeQuestion() {
		mChoiceDisabled[0] = 0;
		mChoiceDisabled[1] = 0;
		mChoiceDisabled[2] = 0;
		mChoiceDisabled[3] = 0;
		Collections.shuffle(mChoices);
		mChoiceA = mChoices.get(0);
		mChoiceB = mChoices.get(1);
		mChoiceC = mChoices.get(2);
		mChoiceD = mChoices.get(3);
	}
	
	public String getChoiceA() {
		return this.mChoiceA;
	}
	public void setChoiceA(String choiceA) {
		this.mChoiceA = choiceA;
		mChoices.add(choiceA);
	}
	public String getChoiceB() {
		return this.mChoiceB;
	}
	public void setChoiceB(String choiceB) {
		this.mChoiceB = choiceB;
		mChoices.add(choiceB);
	}
	public String getChoiceC() {
		return this.mChoiceC;
	}
	public void setChoiceC(String choiceC) {
		this.mChoiceC = choiceC;
		mChoices.add(choiceC);
	}
	public String getChoiceD() {
		return this.mChoiceD;
	}
	public void setChoiceD(String choiceD) {
		this.mChoiceD = choiceD;
		mChoices.add(choiceD);
	}
	public String getQuestion() {
		return this.mQuestion;
	}
	public void setQuestion(String question) {
		this.mQuestion = question;
	}
	public String getCategory() {
		return this.mCategory;
	}
	public void setCategory(String category) {
		this.mCategory = category;
	}
	public String getAnswer() {
		return mAnswer;
	}
	public void setAnswer(String answer) {
		this.mAnswer = answer;
	}

	/**
	 * Same effect as one getWrongChoice call, including flagging the returned position.
	 */
	public String doPercentange() {
		return getWrongChoice();
	}
	
	/**
	 * Returns the answer with a chance of rateOfSuccess percent, otherwise a wrong choice.
	 * randomNumber is 0 to 99; with rateOfSuccess 70 the correct weight brings cumulative to 70,
	 * so 0 to 69 pick the answer and 70 to 99 reach cumulative 100 and pick a wrong one. Values
	 * above 100 always give the answer, negative ones always a wrong choice.
	 */
	public String askDroid(int rateOfSuccess) {
		Choice correctChoice = new Choice(true, rateOfSuccess);
		Choice wrongChoice = new Choice(false, 100-rateOfSuccess);
		List<Choice> chooseFrom = new ArrayList<Choice>();
		chooseFrom.add(correctChoice);
		chooseFrom.add(wrongChoice); 
		int cumulative = 0; 
		int randomNumber = (int) (100.0*RAND.nextDouble());
		for(Choice answer : chooseFrom){
			cumulative += answer.getWeight();
			if(randomNumber < cumulative) {
				return answer.isCorrect() ? getAnswer() : getWrongChoice();
			}
		}
		return null;  	
	}
	
	@Override
	public String toString() {
		return "Question: "+mQuestion+" Possible answers: "+mChoiceA+","+mChoiceB+","+mChoiceC+","+mChoiceD;
	}
	
	/**
	 * Pairs an outcome with its weight in percent for askDroid's cumulative draw.
	 */
	private class Choice {
		private boolean correct;
		private int weight;
		public Choice(boolean correct, int weight) {
			this.correct = correct;
			this.weight = weight;
		}
		public boolean isCorrect() {
			return correct;
		}
		public int getWeight() {
			return weight;
		}		
	}
	
	/**
	 * Draws positions 0 to 3 until one holds a non-answer choice not yet flagged, then flags and
	 * returns it. It returns only while such a position exists, so when the answer is one of four
	 * distinct choices at most three calls fit between two initializeQuestion calls.
	 */
	private String getWrongChoice() {
		Log.d(TAG, "answer: "+mAnswer);
		while(true) {
			switch (RAND.nextInt(4)) {
			case 0:
				if (!mChoiceA.equals(mAnswer) && mChoiceDisabled[0] != 1) {
					Log.d(TAG, "choiceA: "+mChoiceA + mChoiceDisabled[0]);
					mChoiceDisabled[0] = 1;
					return mChoiceA;
				}
				break;
			case 1:
				if (!mChoiceB.equals(mAnswer) && mChoiceDisabled[1] != 1) {
					Log.d(TAG, "choiceB: "+mChoiceB + mChoiceDisabled[1]);
					mChoiceDisabled[1] = 1;
					return mChoiceB;
				}
				break;
			case 2:
				if (!mChoiceC.equals(mAnswer) && mChoiceDisabled[2] != 1) {
					Log.d(TAG, "choiceC: "+mChoiceC + mChoiceDisabled[2]);
					mChoiceDisabled[2] = 1;
					return mChoiceC;
				}
				break;
			case 3:
				if (!mChoiceD.equals(mAnswer) && mChoiceDisabled[3] != 1) {
					Log.d(TAG, "choiceD: "+mChoiceD + mChoiceDisabled[3]);
					mChoiceDisabled[3] = 1;
					return mChoiceD;
				}
				break;
			default:
				break;
			}
		}
	}
}
