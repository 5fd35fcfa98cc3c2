/*
 * Reads a bounded prefix of a text stream and chooses the parsing candidate whose record
 * statistics fit it best. readAll must run first: it detects the charset and reads until about
 * MAX_CHARS characters, the end of the stream or a one-second budget. It also records whether the
 * end was reached. detectBest then tokenizes the stored text once per candidate through
 * runDetection, which fills each candidate's HitRatio, and keeps the best ratio above one half.
 */
package com.quarelia.datamodel;

import com.quarelia.util.AppException;
import com.quarelia.util.Errors;
import com.quarelia.util.CharsetDetector;
import com.quarelia.util.MarkableInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class StreamTextLoader {

	private static final int MAX_CHARS = 100_000;
	private static final int TIME_BUDGET_MS = 1_000;

	private String text = null;
	private boolean endOfStream = false;

	private static final String STATE_ERROR_MESSAGE = decode("");

	// Decodes a string constant that is stored encoded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 75;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 80;
				break;
			case 4:
				key = 15;
				break;
			case 5:
				key = 54;
				break;
			default:
				key = 66;
				break;
			}
			chars[i] = (char) (chars[i] ^ (71 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public void readAll(InputStream in, Charset specifiedCharset) throws IOException {
	    // The one-second budget is checked only after each read completes, so one slow read can
	    // run past it.
	    final long startTime = System.currentTimeMillis();
		MarkableInputStream mis = new MarkableInputStream(in, MAX_CHARS);

		Charset detectedCharset = CharsetDetector.detectCharset(mis, specifiedCharset);
        InputStreamReader reader = new InputStreamReader(mis, detectedCharset);

        StringBuilder buf = new StringBuilder(MAX_CHARS);
        boolean elapsed = false;
        char arr[] = new char[MAX_CHARS];
		while (true) {

			if (buf.length() >= MAX_CHARS) {
				break;
			}
			Errors.checkCancelled();
            final int n = reader.read(arr);
			if (n < 0) {
				this.endOfStream = true;
				break;
			}

            buf.append(arr, 0, n);
            final long t = System.currentTimeMillis();

            elapsed = t - startTime > TIME_BUDGET_MS;

			if (elapsed) {
				break;
			}
		}

		// If the loop stopped on the size cap, reading one more character tells whether the stream
		// ended exactly there; after a timeout the end stays unknown.
		if (!this.endOfStream && !elapsed) {
			this.endOfStream = reader.read() < 0;
		}

		this.text = buf.toString();
	}

	public ParsedData detectBest() throws AppException {
		// Calling detectBest before readAll fails here.
		if (this.text == null) {
			throw new IllegalStateException(STATE_ERROR_MESSAGE);
		}

		if (this.text.length() < 8) {
			// Not enough data to detect
			return null;
		}

		if (!this.text.contains("\n") && !this.text.contains("\r")) {
			// Not multi-line
			return null;
		}

		// A candidate needs a total and a limit of at least two and a ratio above 0.50. A ratio of
		// 1 ends the search at once; otherwise only a strictly higher ratio replaces the best. So
		// for ratios 0.6, 0.8, 0.8 the second wins, and exactly 0.50 never qualifies.
		ParsedData best = null;
		for (ParsedData candidate : buildCandidates()) {
			Errors.checkCancelled();
			runDetection(candidate);

			HitRatio stats = candidate.getStats();
			if (stats != null) {
				if (stats.total < 2) {
					continue;
				}
				if (stats.limit < 2) {
					// Both counts must be at least two
					continue;
				}

				double ratio = stats.getRatio();

				if (ratio > 0.50) {
					if (ratio >= 1) {
						// Found it: full hit ratio
						best = candidate;
						break;
					}

					if (best == null) {
						// First candidate over the minimal hit ratio so far
						best = candidate;
					} else if (ratio > best.getStats().getRatio()) {
						// Better than the best candidate so far, but keep trying...
						best = candidate;
					}
				}
			}
		}

		return best;
	}

	private List<ParsedData> buildCandidates() {
		List<ParsedData> result = new ArrayList<>();

		// Quote-based candidates come before separator-only ones, and that order decides ties and
		// which full hit is found first.
		char quoteCharacters[] = {};
		for (int i = 0; i < quoteCharacters.length; i++) {
			result.add(new ParsedData(quoteCharacters[i], '"'));
		}

		char separatorCharacters[] = {};
		for (int i = 0; i < separatorCharacters.length; i++) {
			result.add(new ParsedData(separatorCharacters[i]));
		}

		return result;
	}

	private void runDetection(ParsedData parsed) throws AppException {
		RecordCounter counter = new RecordCounter();
		Tokenizer tokenizer = Tokenizer.create(counter, parsed.delimiter, parsed.quote);

		// For the text "abc" the tokenizer gets ('\0','a','b') and then ('a','b','c'), so the
		// first character arrives with a NUL before it.
		char beforePrevious = '\0';
		char previous = '\0';
		for (int i = 0; i < this.text.length(); i++) {
			char c = this.text.charAt(i);

			// Feed a sliding window of three characters once two are available
			if (previous != '\0') {
				tokenizer.feed(beforePrevious, previous, c);
			}

			beforePrevious = previous;
			previous = c;
		}

		// If the end of stream is reached, notify tokenizer
		if (this.endOfStream) {
			tokenizer.finish();
		}

		parsed.setStats(counter.getStats());
	}

}
