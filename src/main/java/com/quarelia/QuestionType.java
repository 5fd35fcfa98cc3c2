/*
 * Lists three question kinds, CHOICE, YES_NO and SCORE, holding no data.
 */
package com.quarelia;

public enum QuestionType {
	CHOICE,
	YES_NO,
	SCORE;
}
