/*
 * Answers questions about one version string by matching it against regex fragments from a static
 * table built once in the static initializer. Stage tests use whole-string matches and exclude
 * overlapping stages. Part getters extract capture group 1 and parse it as an int. Prefix lookup
 * tries three whole patterns in order.
 */
package com.quarelia.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionParser {
	
	// PARSE A GIVEN VERSION STRING
	
	private final String text;
	
	public VersionParser(String text) {
		// Rejecting null here lets every method use text directly; the factory of returns null
		// instead of throwing.
		if (text==null) throw new NullPointerException();
		this.text = text;
	}
	
	// CORE PATTERNS
	
	private static final String primaryPattern;
	
	private static final String secondaryPattern;
	
	private static final String tertiaryPattern;
	
	/**
	 * Wraps the fragment with fixed table entries on both sides and requires the whole text to
	 * match.
	 */
	private boolean matches(String pattern) {
		return text.matches(strings[9] + pattern + strings[26]);
	}
	
	private String extract(String pattern) {
		// Uses different wrapping entries; if the text does not match, IllegalStateException names
		// the text and the compiled pattern, so every getter built on this throws when its part is
		// absent.
		final Pattern p = Pattern.compile(strings[8] + pattern + strings[6]);
		final Matcher m = p.matcher(text);
		if (!m.matches()) throw new IllegalStateException(strings[11] + text + "\n" + p.pattern());
		return m.group(1);
	}
	
	/**
	 * Keeps only what precedes the first dot, e.g. "12.3" gives 12; an empty or non-numeric
	 * remainder throws NumberFormatException.
	 */
	private int parseNumber(String s) {
		final int i = s.indexOf('.');
		if (i>=0) s = s.substring(0, i);
		return Integer.parseInt(s);
	}
	
	// STAGES
	
	public boolean isDev() {
		return matches(strings[7]);
	}
	
	public boolean isAlpha() {
		// Alpha is reported only when no beta, milestone or dev fragment also matches.
		return matches(strings[1]) && !isBeta() && !isMilestone() && !isDev();
	}
	
	public boolean isBeta() {
		return matches(strings[16]);
	}
	
	public boolean isMilestone() {
		return matches(strings[3]) || matches(strings[13]);
	}
	
	public boolean isPreview() {
		// Preview yields to every other pre-release stage, alpha included.
		return matches(strings[21]) && !isAlpha() && !isBeta() && !isMilestone() && !isDev();
	}
	
	public boolean isSnapshot() {
		return matches(strings[18]);
	}
	
	public boolean isRelease() {
		return matches(strings[19]) && !isSnapshot();
	}
	
	// FINAL?
	
	public boolean isFinal() {
		// The first two entries are tested as complete patterns without wrapping; the third case
		// needs both a wrapped fragment and a raw pattern to match.
		if (text.matches(strings[5])) return true;
		if (text.matches(strings[17])) return true;
		if (matches(strings[4])) {
			if (text.matches(strings[12])) return true;
			return false;
		}
		return false;
	}
	
	// PARTS

	public String getMajorText() {
		return extract(strings[20]);
	}
	
	public int getMajor() {
		return parseNumber(getMajorText());
	}
	
	public String getMinorText() {
		return extract(strings[25]);
	}
	
	public int getMinor() {
		return parseNumber(getMinorText());
	}
	
	public String getRevisionText() {
		return extract(strings[24]);
	}
	
	public int getRevision() {
		return parseNumber(getRevisionText());
	}
	
	public String getPatchText() {
		return extract(strings[15]);
	}
	
	public int getPatch() {
		return parseNumber(getPatchText());
	}
	
	public String getBuildText() {
		return extract(strings[27]);
	}
	
	public int getBuild() {
		return parseNumber(getBuildText());
	}
	
	public String getPrefix() {
		{
			// The first full match among the three patterns wins; if none matches,
			// IllegalStateException is thrown.
			final Matcher m = Pattern.compile(primaryPattern).matcher(text);
			if (m.matches()) return m.group(1);
		}
		{
			final Matcher m = Pattern.compile(secondaryPattern).matcher(text);
			if (m.matches()) return m.group(1);
		}
		{
			final Matcher m = Pattern.compile(tertiaryPattern).matcher(text);
			if (m.matches()) return m.group(1);
		}
		throw new IllegalStateException();
	}
	
	public int getPrefixNumber() {
		return parseNumber(getPrefix());
	}
	
	public String getClassifier() {
		return extract(strings[2]);
	}
	
	public int getClassifierNumber() {
		return parseNumber(getClassifier());
	}
	
	public String getSuffix() {
		// A selector fragment picks which of the two fragments that isMilestone tests supplies the
		// suffix.
		if (matches(strings[14])) return extract(strings[3]);
		if (matches(strings[10])) return extract(strings[13]);
		throw new IllegalStateException();
	}
	
	public int getSuffixNumber() {
		return parseNumber(getSuffix());
	}
	
	public static VersionParser from(HttpRequest2 request) {
		// Reads the request's contentTypeHeader, so a null header yields null.
		return of(request.contentTypeHeader);
	}
	
	public static VersionParser of(String s) {
		if (s==null) return null;
		return new VersionParser(s);
	}
	
	// STRINGS
	
	private static final String[] strings;
	static {
		// Decode the string table: two blocks of length-prefixed segments, each with its own key
		final String[] decoded = new String[28];
		int stringNumber = 0;
		String eval = "";
		int evalLength = eval.length();
		int evalSegmentLength = 21;
		// Starts at -1 because the loop increments first. For example, the first segment covers 0
		// to 20, char 21 holds the next length, and the next segment starts at 22.
		int evalPosition = -1;
		int key = 40;
		boolean secondBlock = false;
		while (!eval.isEmpty()) {
			evalPosition++;
			final char[] chars = eval.substring(evalPosition, evalPosition + evalSegmentLength).toCharArray();
			for (int x=0; x<chars.length; x++) {
				char c = chars[x];
				char result;
				// Each char is XORed with one of seven fixed chars, chosen by position modulo
				// seven and XORed with the block key; position 8 uses case 1.
				switch (x % 7) {
					case 0: {
						result = (char) ('z' ^ key);
					} break;
					case 1: {
						result = (char) ('\r' ^ key);
					} break;
					case 2: {
						result = (char) ('r' ^ key);
					} break;
					case 3: {
						result = (char) ('>' ^ key);
					} break;
					case 4: {
						result = (char) ('/' ^ key);
					} break;
					case 5: {
						result = (char) ('G' ^ key);
					} break;
					default: {
						result = (char) ('!' ^ key);
					} break;
				}
				chars[x] = (char) (c ^ result);
			}
			decoded[stringNumber++] = new String(chars).intern();
			evalPosition = evalPosition + evalSegmentLength;
			if (evalPosition < evalLength) {
				evalSegmentLength = eval.charAt(evalPosition);
				continue;
			}
			// When the first block runs out, the second starts with its own first length and key;
			// the loop ends when the second block runs out.
			if (secondBlock) break;
			secondBlock = true;
			eval = "";
			evalLength = eval.length();
			evalSegmentLength = 14;
			evalPosition = -1;
			key = 17;
		}
		strings = decoded;

		// Assigned only after the table is filled, since they are read from it.
		primaryPattern = strings[0];
		secondaryPattern = strings[22];
		tertiaryPattern = strings[23];
	}
}
