/*
 * Keeps questions in order with a cursor that getQuestion reads and advances, wrapping to the
 * start after the last.
 */
package com.valvoto.tecrezidestept.questions;

import java.util.ArrayList;

public class QuestionList extends ArrayList<Question> {

	private static final long serialVersionUID = 1L;
	private int mIndex = 0;
	
	public QuestionList() {
		super();
	}
	
	public void setIndex(int pIndex) {
		if(pIndex>=0 && pIndex<=this.size()){
			mIndex = pIndex;
		}		
		else mIndex = 0;
	}
	
	public int getIndex() {
		return mIndex;
	}
	
	/**
	 * An empty list still reaches get(0), which throws IndexOutOfBoundsException.
	 */
	public Question getQuestion(){
		if(mIndex == this.size()) mIndex = 0;
		return get(mIndex++);
	}

}
