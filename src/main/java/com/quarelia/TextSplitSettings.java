package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.quarelia.util.ParseException;

/**
 * The settings of splitting a text into parts ({@link RowSource#createSplit}), which {@link TextSplitSettingsPanel}
 * edits: into words of a minimum length, or at a custom separator (text or regular expression), or into the
 * matches of a custom word expression; optionally leaving out the words to ignore.
 */
public class TextSplitSettings {

	public SplitType splitType = SplitType.WORDS;

	public SeparatorType customType = SeparatorType.SEPARATOR_TEXT;

	public String customExpression;

	/** The shortest word that a split into words keeps. */
	public int minWordLength = 1;

	public boolean ignoreCommonWords;

	public boolean autoDetectLanguage;

	/** The language of the common words; null when it is detected or not set. */
	public String languageIso3Code;

	/** Further words that the split leaves out (compared without case); null for none. */
	public String[] customWordsToIgnore;

	public TextSplitSettings() {
	}

	/**
	 * Checks that the settings can split a text.
	 *
	 * @throws ParseException with the message to show when they can't
	 */
	public void validateSettings() throws ParseException {
		if (splitType == SplitType.CUSTOM) {
			if (customExpression == null || customExpression.length() == 0)
				throw new ParseException("The custom expression is empty.");
			if (customType != SeparatorType.SEPARATOR_TEXT) {
				try {
					Pattern.compile(customExpression);
				} catch (PatternSyntaxException e) {
					throw new ParseException("The regular expression is not valid:", e.getDescription());
				}
			}
		} else if (minWordLength < 1) {
			throw new ParseException("The minimum word length must be at least 1.");
		}
	}

	/** The parts of the text, in order, without empty parts and the words to ignore. */
	public String[] splitText(String text) {
		List<String> parts = new ArrayList<String>();
		if (splitType == SplitType.CUSTOM) {
			if (customType == SeparatorType.WORD_REGEX) {
				Matcher m = Pattern.compile(customExpression).matcher(text);
				while (m.find())
					parts.add(m.group());
			} else {
				String regex = customType == SeparatorType.SEPARATOR_TEXT ? Pattern.quote(customExpression) : customExpression;
				for (String part : Pattern.compile(regex).split(text))
					parts.add(part.trim());
			}
		} else {
			for (String word : text.split("[^\\p{L}\\p{N}']+")) {
				if (word.length() >= minWordLength)
					parts.add(word);
			}
		}

		Set<String> ignored = new HashSet<String>();
		if (customWordsToIgnore != null) {
			for (String word : customWordsToIgnore)
				ignored.add(word.toLowerCase(Locale.ROOT));
		}
		List<String> result = new ArrayList<String>(parts.size());
		for (String part : parts) {
			if (part.length() > 0 && !ignored.contains(part.toLowerCase(Locale.ROOT)))
				result.add(part);
		}
		return result.toArray(new String[result.size()]);
	}
}
