/*
 * Splits text into cleaned tokens and maps sliding n-grams of token prefixes to ids in a
 * NodeRegistry. The constructor fixes the filters and gram sizes from ReportSettings. tokenise
 * keeps a ring buffer of recent acceptable tokens as large as the biggest gram size. For each
 * accepted token it emits the ids of the configured-size grams ending there. With crossProduct
 * set, grams are registered and ids of different lengths are linked; otherwise existing grams are
 * only looked up. A rejected token empties the window, so no gram spans it. Regex and prefix
 * strings come from a static table filled at class load.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.util.Pair3;
import com.quarelia.util.RingBuffer;
import com.quarelia.util.Streams2;
import com.quarelia.util.Throttle;

public class Tokeniser {

	/**
	 * Grams, allowed words and excluded prefixes are compared on at most six chars, so "tokeniser"
	 * becomes "tokeni".
	 */
	private static final int PREFIX_LENGTH = 6;

	// masked string table, unmasked when the class is loaded
	private static final String[] STRINGS = new String[20];

	static {
		int count = unmaskInto("", '\u0019', 67, 0);
		// The second group is stored starting at the slot after the first group ends.
		unmaskInto("", '\u0012', 85, count);
	}

	// each chunk after the first is preceded by a char holding its length
	private static int unmaskInto(String blob, int firstLength, int key, int index) {
		// The first chunk's length comes from the caller; each later length is read from the char
		// just before its chunk.
		int length = firstLength;
		int pos = 0;
		// A blob with no characters fills no slots and returns the index unchanged.
		if (blob.isEmpty()) return index;
		while (true) {
			STRINGS[index++] = unmask(blob.substring(pos, pos + length), key);
			pos += length;
			if (pos >= blob.length()) {
				return index;
			}
			length = blob.charAt(pos);
			pos++;
		}
	}

	private static String unmask(String masked, int key) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
		}
		return new String(chars).intern();
	}

	private static int maskAt(int i) {
		switch (i % 7) {
		case 0:
			return 80;
		case 1:
			return 81;
		case 2:
			return 21;
		case 3:
			return 94;
		case 4:
			return 126;
		case 5:
			return 73;
		default:
			return 114;
		}
	}

	private final NodeRegistry dictionary;

	private final int maxGramSize;
	private final Set<Integer> gramSizes;
	private final int minTokenLength;
	private final Set<String> excludedPrefixes;
	private final Pattern[] patterns;
	private final Set<String> allowedWords;
	private final boolean crossProduct;
	private final boolean excludeUrls;
	private final boolean lowerCase;
	private final boolean keepNumbers;
	private final Locale locale;

	public Tokeniser(ReportSettings settings, NodeRegistry dictionary) {
		this.dictionary = dictionary;
		// The largest configured size sets the window; getAsInt throws if ids is empty.
		this.maxGramSize = settings.ids.stream().mapToInt(x -> x).max().getAsInt();
		this.gramSizes =  settings.ids.stream().collect(Collectors.toSet());
		this.minTokenLength = settings.maxRows;
		// Excluded prefixes are lowercased with the settings locale; a null list turns this check
		// off.
		this.excludedPrefixes = settings.names != null ? settings.names.stream().map(n -> prefix(n).toLowerCase(settings.locale)).collect(Collectors.toSet()) : null;
		Collection<TokenFilter> filters = settings.filters != null ? settings.filters : new ArrayList<>();
		// NUMBER and WORDS become regexes; URLS adds no pattern and only sets excludeUrls below.
		this.patterns = filters.stream()
				.map(f -> {
					switch(f) {
					case NUMBER:
						return STRINGS[11];
					case WORDS:
						return STRINGS[2];
					case URLS:
					default:
						return null;
					}
				})
				.filter(x -> x != null)
				.map(Pattern::compile)
				.toArray(Pattern[]::new);
		// While URLS is absent this is true, and isAcceptableToken then lets URLs through.
		excludeUrls = !filters.contains(TokenFilter.URLS);
		// A token whose prefix is listed here is kept even if it fails isAcceptableToken.
		allowedWords = settings.excludedNames != null ? settings.excludedNames : new HashSet<>();
		crossProduct = settings.includeTotals;
		lowerCase = settings.compact;
		keepNumbers = settings.sorted;
		locale = settings.locale;
	}

	private static String prefix(String s) {
		return s.substring(0, Math.min(s.length(), PREFIX_LENGTH));
	}

	public List<List<BinRange>> tokeniseAll(Collection<String> strings) {
		return strings.stream()
				.flatMap(x -> tokenise(x).stream())
				.collect(Collectors.toList());
	}

	public List<List<BinRange>> tokenise(String value) {
		final List<List<BinRange>> results = new ArrayList<>();

		final int windowSize = maxGramSize;
		final String[] tokens = split(value, keepNumbers);
		if (tokens.length == 0) return new ArrayList<>();
		RingBuffer<Pair3<String, String>> buffer = new RingBuffer<>(windowSize);

		final Map<Integer, RingBuffer<Integer>> listeners = new HashMap<>();
		// Ring i holds recent ids of grams of length i+1, sized windowSize - i; with window 3 the
		// sizes are 3, 2 and 1.
		IntStream.range(0, windowSize).forEach(i -> listeners.put(i, new RingBuffer<>(windowSize - i)));
		final Throttle throttle = new Throttle();
		for (String token : tokens) {
			throttle.tick();

			if (lowerCase) {
				token = token.toLowerCase(locale);
			}

			// The buffer keeps the prefix for the dictionary key and the full token for the
			// original text.
			final String s = prefix(token);
			if (allowedWords.contains(s) || isAcceptableToken(token)) {
				buffer.add(new Pair3<>(s, token));

				final List<BinRange> ids = new ArrayList<>();
				for (int i = 0; i < buffer.size(); ++i) {
					// With buffer a, b, c (c newest), i=0 gives "c", i=1 gives "b c" and i=2 gives
					// "a b c".
					final String gram = joinLast(buffer, i + 1, p -> p.first);
					final String original = joinLast(buffer, i + 1, p -> p.second);
					Integer index = null;
					if (crossProduct) {
						// findId may return null for an unknown gram, which then adds no id.
						index = dictionary.registerNode(gram, original);
					} else {
						index = dictionary.findId(gram);
					}

					// Grams of sizes that are not configured can still be registered but are
					// neither emitted nor tracked; with sizes {1,3}, the bigram is skipped.
					if (index != null && gramSizes.contains(i + 1)) {
						ids.add(new BinRange(index, i));
						listeners.get(i).add(index);
					}
				}
				// Tokens that yield no ids add no entry, so results can be shorter than the token
				// list.
				if (ids.size() > 0) {
					results.add(ids);
				}

				if (crossProduct) {
					// For each shorter length i and longer length j, every recent longer id is
					// linked to every recent shorter id.
					for (int i = 0; i < windowSize; ++i) {
						for (int j = i+1; j < windowSize; ++j) {
							final int next = j;
							listeners.get(i).streamNewest().forEach(x1 -> 
							listeners.get(next).streamNewest().forEach(x2 -> 
								dictionary.link(x2, x1)
							));
						}
					}
				}
			} else {
				// A rejected token breaks the sequence, so both the window and the recent-id rings
				// start over.
				buffer.clear();
				listeners.values().stream().forEach(x -> x.clear());
			}
		}
		return results;
	}

	/**
	 * test if a token is acceptable.
	 */
	private boolean isAcceptableToken(String token) {
		return token.length() >= minTokenLength &&
				(
						keepNumbers || !isNumeric(token)
						) &&
				!matchesPattern(token) &&
				(
						!isUrl(token) || excludeUrls
						) &&
				(
						excludedPrefixes == null || !excludedPrefixes.contains(prefix(token))
						);
	}

	public static String[] split(String s, boolean keepNumbers) {
		return Arrays.stream(cleanTokens(splitWords(s),keepNumbers))
				.map(StringUtils::trimToNull)
				.filter(x -> x != null)
				.toArray(String[]::new);
	}

	private String joinLast(RingBuffer<Pair3<String, String>> buffer, int last, 
			Function<? super Pair3<String, String>, String> mapper) {
		// streamNewest yields newest first, so the list is read backwards to join oldest to
		// newest.
		final LinkedList<String> list = buffer.streamNewest().limit(last).map(mapper).collect(Collectors.toCollection(LinkedList::new));
		return Streams2.iteratorToStream(list.descendingIterator()).collect(Collectors.joining(" "));
	}

	public NodeRegistry getDictionary() {
		return dictionary;
	}

	private static boolean isUrl(String s) {
		return s.startsWith(STRINGS[9]);
	}

	private boolean matchesPattern(String s) {
		for (Pattern p : patterns) {
			// matches() requires the whole token to fit the pattern, not just a part of it.
			if (p.matcher(s).matches()) return true;
		}
		return false;
	}

	// tokens to split by *first*
	private static String[] splitWords(String s) {
		return s.split(STRINGS[8]);
	}
	// tokens to split by *second*
	private static String[] splitTokens(String s, boolean keepNumbers) {
		return keepNumbers ? s.split(STRINGS[18]) : s.split(STRINGS[7]);
	}

	private static String[] cleanTokens(String[] tokens, boolean keepNumbers) {

		final String prefixRegex = keepNumbers ?
				STRINGS[13] :
					STRINGS[1];
		final String suffixRegex = keepNumbers ?
				STRINGS[4] :
					STRINGS[19];

		return Arrays.stream(tokens)
				.map(x -> x.replaceAll(
						"", ""))
				// split if necessary
				.flatMap(x -> {
					// URLs skip the second split but still pass through the prefix and suffix
					// stripping below.
					if (isUrl(x)) {
						return Stream.of(x); // don't split URLs
					} else {
						return Arrays.stream(splitTokens(x,keepNumbers));
					}
				})
				// remove the first match of each cleanup pattern
				.map(x -> x
						.replaceFirst(prefixRegex, "")
						.replaceFirst(suffixRegex, "")
						)
				// exclude blanks
				.filter(x -> x.length() > 0)
				.toArray(String[]::new);
	}

	public static boolean isNumeric(String s) {
		return s.matches(STRINGS[6]);
	}

	private static final char[] vowelChars = new char[] {
		};
	private static final Set<Character> vowels = new HashSet<>();
	static {
		for (int i = 0; i < vowelChars.length; ++i) {
			vowels.add(vowelChars[i]);
		}
	}
	public int countVowels(String s) {
		// Every occurrence of a char found in vowels is counted, repeats included.
		int c = 0;
		for (int i = 0; i < s.length(); ++i) {
			if (vowels.contains(s.charAt(i))) {
				c++;
			}
		}
		return c;
	}


}
