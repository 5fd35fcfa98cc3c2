/*
 * Guesses the language of a stream of text by counting matches against one word list per supported
 * language. The first addText builds a CountingVisitor over each Language value's
 * ResourceWordList, and every text is then offered to all of them. getResults reports the
 * best-scoring language as a single string column, and reset drops the detectors so counting
 * restarts.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.List;
import com.quarelia.Language;

public class LanguageGuessRoutine extends TextAnalysisRoutine {

	public LanguageGuessRoutine() {
		super(null);
	}

	@Override
	public List getOutputColumns() {
		ArrayList<FieldMeta> meta = new ArrayList<>();
		meta.add(new FieldMeta(
				NAME, DataType2.STRING,
				ExtendedMetaUtils.nullItem()));
		return meta;
	}
	private static final String NAME;

	// Decodes the column name
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			switch (pos % 7) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 119;
					break;
				case 4:
					key = 116;
					break;
				case 5:
					key = 1;
					break;
				default:
					key = 116;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (56 ^ key));
			pos++;
		} while (pos < chars.length);
		NAME = new String(chars).intern();
	}

	private ArrayList<CountingVisitor> detectors = null;
	/**
	 * A detector must have counted at least this many to be reported at all.
	 */
	private static final int MIN_SCORE = 10;

	@Override
	public void addText(String text) {
		if (detectors == null) {
			detectors = new ArrayList<>();
			for (Language language : Language.values()) {
				ResourceWordList wl = new ResourceWordList(
						language);
				detectors.add(new CountingVisitor(wl));
			}
		}
		for (CountingVisitor d : detectors) {
			d.addIfMatches(text);
		}
	}

	@Override
	public List getResults() {
		CountingVisitor best = null;
		if (detectors != null) {
			for (CountingVisitor d : detectors) {
				if (d.count < MIN_SCORE) continue;
				// Strict comparison keeps the earlier detector on a tie, so equal counts resolve
				// in Language.values() order.
				if ((best==null) || (d.count > best.count)) {
					best = d;
				}
			}
		}
		List<String> results = new ArrayList<>();
		if (best != null) {
			results.add(best.filter.source.toString());
			return results;
		}
		// Still one entry, null, when nothing was added or no detector reached MIN_SCORE, so the
		// list matches the single output column.
		results.add(null);
		return results;
	}

	@Override
	public void reset() {
		detectors = null;
	}

}
