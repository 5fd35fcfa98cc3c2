package com.quarelia.datamodel;

/**
 * A random value source of texts ({@link SeriesFactory}): runs of lower-case letters between the minimum and maximum
 * length, as {@link RandomStringValueSource} makes them.
 */
public class TextValueSource extends RandomStringValueSource {

	public TextValueSource(long start, long end, Boolean inclusive, int minLength, int maxLength) {
		super(start, end, inclusive, minLength, maxLength, null, random -> Character.valueOf((char) ('a' + random.nextInt(26))));
	}
}
