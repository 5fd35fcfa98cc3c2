package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the text analysis routines that the options of a text analysis block turn on, in the order of their output
 * columns: word count, unique word count, top words, language and readability ({@link ExpandedFieldSource}).
 */
public final class TextAnalyzers {

	public static final TextAnalyzers INSTANCE = new TextAnalyzers();

	private TextAnalyzers() {
	}

	/** New routines (TextAnalysisRoutine) for the options; each call gives routines of their own. */
	public List createProcessors(TextAnalysisOptions options) {
		List<TextAnalysisRoutine> routines = new ArrayList<>();
		if (options.showWordCount) {
			routines.add(new UpdateCounterOption());
		}
		if (options.showUniqueWordCount) {
			routines.add(new UniqueWordCountRoutine());
		}
		if (options.showTopWords) {
			routines.add(new MostFrequentWordsRoutine(options.topWordsOptions));
		}
		if (options.detectLanguage) {
			routines.add(new LanguageGuessRoutine());
		}
		if (options.showReadability) {
			routines.add(new SentenceStats());
		}
		return routines;
	}
}
