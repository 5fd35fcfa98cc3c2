package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the answers that a question executor gives, one list per input row.
 */
public class ResultCollector {

	private final List<List<AnswerResult>> rows = new ArrayList<>();

	public synchronized void add(List<AnswerResult> row) {
		rows.add(row);
	}

	public synchronized List<List<AnswerResult>> getRows() {
		return new ArrayList<>(rows);
	}

	public synchronized void clear() {
		rows.clear();
	}
}
