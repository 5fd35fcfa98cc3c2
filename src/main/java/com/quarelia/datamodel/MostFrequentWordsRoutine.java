/*
 * Counts how often each word occurs and reports the most frequent ones joined into one string
 * column. Each addText trims the word and drops it when it is shorter than the minimum length, a
 * common word of the configured language or on the custom ignore list. Otherwise it bumps a
 * counter keyed case-insensitively. getResults sorts the counters with DescendingLongComparator
 * and joins the names of the first options.maximumWords of them.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class MostFrequentWordsRoutine extends TextAnalysisRoutine<TopWordsOptions> {

	public MostFrequentWordsRoutine(TopWordsOptions options) {
		super(options);
	}

	@Override
	public List<FieldMeta> getOutputColumns() {
		return Collections.singletonList(new FieldMeta(
				STRINGS[1], DataType2.STRING, ExtendedMetaUtils.nullEntry()));
	}

	private ResourceWordList commonWordFilter = null;
	private TreeSet<String> customIgnoredWords = null;
	/**
	 * Case-insensitive ordering makes "Apple" and "apple" share one counter, named after whichever
	 * spelling arrived first.
	 */
	private final TreeMap<String,NamedCounter> wordCounts = new TreeMap<String,NamedCounter>( String.CASE_INSENSITIVE_ORDER );

	@Override
	public void addText(final String text) {
		String trimmed = StringUtil.trim(text);
		if (trimmed.length() < options.minimumWordLength) {
			return;
		}
		if (options.ignoreCommonWords) {
			// The common-word list is loaded on first use and kept across reset calls.
			if (commonWordFilter == null) {
				commonWordFilter = new ResourceWordList(options.commonWordsLanguage);
			}
			if (commonWordFilter.contains(trimmed)) {
				return;
			}
		}
		if (options.customWordsToIgnore.size() > 0) {
			// Built once from the options, trimming entries and skipping null and blank ones, so
			// later changes to options.customWordsToIgnore are not seen.
			if (customIgnoredWords == null) {
				customIgnoredWords = new TreeSet<>( String.CASE_INSENSITIVE_ORDER );
				for (String s : options.customWordsToIgnore) {
					if (s == null) continue;
					String trimmed2 = StringUtil.trim(s);
					if (trimmed2.length() == 0) continue;
					customIgnoredWords.add(trimmed2);}}
			System.out.println(STRINGS[0] + customIgnoredWords);
			if (customIgnoredWords.contains(trimmed)) {
				return;
			}
		}

		NamedCounter counter = wordCounts.get(text);
		if (counter != null) {
				counter.count++;
				return ;}
		wordCounts.put(text, new NamedCounter(text));}

	@Override
	public List getResults() {
		// With nothing counted, the single column still gets one null value.
		if (wordCounts.size() == 0) {
			return Collections.singletonList(null);
		}
		ArrayList<NamedCounter> sortedValues = new ArrayList<>( wordCounts.values() );
		Collections.sort(sortedValues,
				new DescendingLongComparator(this));
		List<String> topNames = new ArrayList<>();
		// Takes at most maximumWords names; for example, 3 distinct words with maximumWords 5
		// yield all 3.
		for (int i = 0; i < Math.min(sortedValues.size(),
				options.maximumWords); i++) {
			NamedCounter nc = sortedValues.get(i);
			topNames.add(nc.name);
		}
		return Collections.singletonList(StringUtil.join(topNames, ""));}

	@Override
	public void reset() {
		// Only the counts are cleared; the cached common-word filter and ignore set survive into
		// the next batch.
		wordCounts.clear();
	}

	private static final String[] STRINGS;

	// Decodes the string constants, segment by segment
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char segmentLength = '\u0010';
		int index = -1;
		if (encoded.length() > 0) while (true) {
			index++;
			char[] chars = encoded.substring(index, index + segmentLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 23;
						break;
					case 1:
						key = 32;
						break;
					case 2:
						key = 76;
						break;
					case 3:
						key = 82;
						break;
					case 4:
						key = 115;
						break;
					case 5:
						key = 108;
						break;
					default:
						key = 42;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (51 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(index);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}

}
