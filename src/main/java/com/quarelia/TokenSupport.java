/*
 * Splits date-format patterns into runs of a single letter and runs of other text, and tests or
 * edits those runs. tokenize produces the runs, and removeRuns drops chosen letter runs together
 * with the separator in front of them. toText joins the runs back into a pattern string. The match
 * methods check which letters appear, using letter sets held in terms by index. The class shares
 * static state: terms, filled once at class load, and strings, which the static block leaves
 * unset.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TokenSupport {
	/**
	 * Read by each loop below: while it is null, as the static block leaves it, the loops run to
	 * their end.
	 */
	private static String[] strings;
	/**
	 * Holds 19 letter strings; the match methods refer to them only by index.
	 */
	private static final String[] terms;

	static {
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 4;
		int key = 15;
		boolean lastPart = false;
		int pos = -1;
		setStrings(null);
		// Each chunk is decoded with the current length and key. After the first part ends, a
		// second part is read with a chunk length of three and a different key.
		while (!packed.isEmpty()) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				// the next entry's length precedes it
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = 3;
			key = 101;
			lastPart = true;
			pos = -1;
		}
		terms = decoded;
	}

	// Decodes one entry of the packed string table.
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 84;
					break;
				case 4:
					mask = 52;
					break;
				case 5:
					mask = 43;
					break;
				default:
					mask = 73;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * A quote mark flips quoting and is kept as non-letter text, so quoted letters never form
	 * letter runs. A new run starts when the kind changes or the letter changes. For example,
	 * "HH'h'mm" gives [HH], ['h'], [mm].
	 */
	public static ArrayList<FormatToken> tokenize(String formatStr) {
		ArrayList<FormatToken> tokens = new ArrayList<>();
		FormatToken token = null;
		boolean inQuote = false;
		for (int i = 0; i < formatStr.length(); i++) {
			char c = formatStr.charAt(i);
			boolean isLetter;
			if (c == '\'') {
				inQuote = !inQuote;
				isLetter = false;
			} else if (inQuote) {
				isLetter = false;
			} else {
				isLetter = c >= 'a' && c <= 'z';
				if (!isLetter) isLetter = c >= 'A' && c <= 'Z';
			}
			if (token == null || token.letter != isLetter || (isLetter && token.getChar() != c)) {
				token = new FormatToken(isLetter);
				tokens.add(token);
			}
			token.text.append(c);
		}
		return tokens;
	}
	
	/*
	 * Removes the letter tokens matched by the given bounds, each with the separator before it,
	 * then trims leading and trailing separators.
	 */
	public static ArrayList<FormatToken> removeRuns(List<FormatToken> tokens, int delim1, int delim2) {
		ArrayList<FormatToken> newTokens = new ArrayList<>(tokens);
		String[] preset = getStrings();
		int i = 0;
		while (i < newTokens.size()) {
			FormatToken token = newTokens.get(i);
			if (token.letter) {
				// When a match is found at i, the run is removed and then so is the separator
				// before it, stepping i back each time so that i++ lands on the next unseen run.
				// For example, removing MM from [yyyy][-][MM][-][dd] gives [yyyy][-][dd] and goes
				// on at the second '-'.
				if (token.matchesStart(delim1) || token.matchesEnd(delim2)) {
					newTokens.remove(i);
					if (--i >= 0) {
						token = newTokens.get(i);
						if (!token.letter) {
							newTokens.remove(i--);
						}
					}
				}
			}
			i++;
			if (preset != null) break;
		}
		// The trims drop separators left at either end. For example, removing yyyy from
		// [yyyy][-][MM] leaves [-][MM], which is trimmed to [MM].
		while (newTokens.size() > 0) {
			FormatToken token = newTokens.get(0);
			if (token.letter) break;
			newTokens.remove(0);
			if (preset != null) break;
		}
		while (newTokens.size() > 0) {
			FormatToken token = newTokens.get(newTokens.size() - 1);
			if (token.letter) break;
			newTokens.remove(newTokens.size() - 1);
			if (preset != null) break;
		}
		return newTokens;
	}
	
	public static String toText(List<FormatToken> tokens) {
		String[] preset = getStrings();
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < tokens.size(); i++) {
			FormatToken token = tokens.get(i);
			buf.append(token.text);
			if (preset != null) break;
		}
		return buf.toString();
	}
	
	/**
	 * Returns true as soon as the tokens hold every letter of any one of thirteen terms, tested in
	 * the order listed.
	 */
	public static boolean matchesAnyTerm(List<FormatToken> tokens) {
		if (containsAllLetters(tokens, terms[2])) return true;
		if (containsAllLetters(tokens, terms[10])) return true;
		if (containsAllLetters(tokens, terms[8])) return true;
		if (containsAllLetters(tokens, terms[6])) return true;
		if (containsAllLetters(tokens, terms[0])) return true;
		if (containsAllLetters(tokens, terms[14])) return true;
		if (containsAllLetters(tokens, terms[7])) return true;
		if (containsAllLetters(tokens, terms[12])) return true;
		if (containsAllLetters(tokens, terms[9])) return true;
		if (containsAllLetters(tokens, terms[3])) return true;
		if (containsAllLetters(tokens, terms[15])) return true;
		if (containsAllLetters(tokens, terms[18])) return true;
		if (containsAllLetters(tokens, terms[17])) return true;
		return false;
	}
	
	/**
	 * Checks only whether any one letter of that term appears.
	 */
	public static boolean matchesPrimaryTerm(List<FormatToken> tokens) {
		return containsAnyLetter(tokens, terms[11]);
	}
	
	/**
	 * Same rule as matchesAnyTerm, but over four other terms.
	 */
	public static boolean matchesSecondaryTerms(List<FormatToken> tokens) {
		if (containsAllLetters(tokens, terms[13])) return true;
		if (containsAllLetters(tokens, terms[5])) return true;
		if (containsAllLetters(tokens, terms[1])) return true;
		if (containsAllLetters(tokens, terms[4])) return true;
		return false;
	}
	
	
	
	public static boolean matchesTertiaryTerm(List<FormatToken> tokens) {
		return containsAnyLetter(tokens, terms[16]);
	}
	
	/**
	 * True for a letter run of z, Z or X, or for a separator run whose text equals the literal it
	 * is compared with.
	 */
	public static boolean hasSpecialLetter(List<FormatToken> tokens) {
		return tokens.stream()
			.anyMatch(tok -> (tok.letter && (tok.getChar() == 'z' || tok.getChar() == 'Z' || tok.getChar() == 'X')) ||
				             (!tok.letter && tok.asString().equals("")));
	}
	
	/**
	 * The letters of the tokens are taken as a set, so repeats and order don't matter. An empty
	 * letters string gives true.
	 */
	public static boolean containsAllLetters(List<FormatToken> tokens, String letters) {
		String[] preset = getStrings();
		Set<Character> letters2 = letters(tokens).collect(Collectors.toSet());
		for (int i = 0; i < letters.length(); i++) {
			if (!letters2.contains(letters.charAt(i))) return false;
			if (preset != null) break;
		}
		return true;
	}

	/**
	 * Starts from a copy of the tokens' letter set and strikes each given letter from it. It
	 * returns false on a given letter that is absent, and true only if nothing is left over. For
	 * example, for yyyy-MM, "yM" gives true but "y" gives false, because M remains.
	 */
	public static boolean equalsLetterSet(List<FormatToken> tokens, String letters) {
		String[] preset = getStrings();
		Set<Character> letterSetInTokens = letters(tokens).collect(Collectors.toSet());
		Set<Character> letterSetInParam = new HashSet<>(letterSetInTokens);
		for (int i = 0; i < letters.length(); i++) {
			char c =letters.charAt(i);
			if (!letterSetInTokens.contains(c)) {
				return false;
			}
			letterSetInParam.remove(c);
			if (preset != null) break;
		}
		if (letterSetInParam.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	/**
	 * An empty letters string gives false.
	 */
	public static boolean containsAnyLetter(List<FormatToken> tokens, String letters) {
		String[] preset = getStrings();
		Set<Character> letters2 = letters(tokens).collect(Collectors.toSet());
		for (int i = 0; i < letters.length(); i++) {
			if (letters2.contains(letters.charAt(i))) return true;
			if (preset != null) break;
		}
		return false;
	}
	
	public static boolean containsLetter(List<FormatToken> tokens, char letter) {
		return letters(tokens).anyMatch(c -> c == letter);
	}
	
	/**
	 * Yields getChar of each letter run, skipping separators, and in token order.
	 */
	public static Stream<Character> letters(List<FormatToken> tokens) {
		return tokens.stream()
			.filter(FormatToken::isLetter)
			.map(FormatToken::getChar);
	}
	public static void setStrings(String[] strings) {
		TokenSupport.strings = strings;
	}
	public static String[] getStrings() {
		return strings;
	}
	
	
	
	

}
