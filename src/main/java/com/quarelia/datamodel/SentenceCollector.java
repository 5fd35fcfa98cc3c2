/*
 * Gathers tokens into the current sentence. At each sentence end it asks the optional acceptor
 * whether one more sentence may be kept, given the sentence count so far and the longest length
 * including the pending sentence.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link TokenSink} that collects tokens into sentences.
 */
public class SentenceCollector extends TokenSink {

	private final Cache2 acceptor;
	private ArrayList<String> currentTokens = new ArrayList<>();
	private ArrayList<List<String>> sentences = new ArrayList<>();
	private int maxLength = 0;
	
	public SentenceCollector(TableDataOptions options, Cache2 acceptor) {
		super(options);
		this.acceptor = acceptor;
	}

	@Override
	protected void addToken(String token) {
		currentTokens.add(token);
	}

	@Override
	public boolean endSentence() {
		// If refused, the pending tokens stay and the next tokens are appended to them. After
		// sentences of 3 and 5 tokens, a pending 4-token sentence is checked with containsNext(2,
		// 5).
		if (acceptor != null && !acceptor.containsNext(sentences.size(), Math.max(maxLength, currentTokens.size()))) return false;
		sentences.add(currentTokens);
		maxLength = Math.max(maxLength, currentTokens.size());
		currentTokens = new ArrayList<>();
		return true;
	}

	/**
	 * Returns the collected sentences.
	 * @return The collected sentences.
	 */
	public List<List<String>> getSentences() {
		// Returns the field itself, and tokens not yet closed by endSentence are not included.
		return sentences;
	}
	
}
