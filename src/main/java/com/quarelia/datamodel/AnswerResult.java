package com.quarelia.datamodel;

/**
 * One answer of the question service to one question: the answer's key (a choice, or a number for yes/no and scores).
 */
public class AnswerResult {

	public Object key;

	public AnswerResult() {
	}

	public AnswerResult(Object key) {
		this.key = key;
	}
}
