package com.quarelia.util;

import java.text.DecimalFormat;
import java.util.List;

public class UniqueNameGenerator2 {

	private final List<String> existing;

	private UniqueNameGenerator2(List<String> existing) {
		this.existing = existing;
	}

	private int findBestRank(final String sourceName) {
		final String sl = sourceName.toLowerCase(LocaleSource.ROOT);
		int best = NO_MATCH;
		for (final String existingName : this.existing) {
			Errors.checkCancelled();
			if (existingName == null) {
				throw new IllegalArgumentException();
			}
			final String el = existingName.trim().toLowerCase(LocaleSource.ROOT);
			if (el.length() == 0) {
				throw new IllegalArgumentException(message);
			}
			if (!el.startsWith(sl)) {
				continue;
			}

			final VersionSuffix vs = VersionSuffix.parseTrimmed(existingName);
			int rank;
			if (vs != null) {
				if (!vs.base.equalsIgnoreCase(sourceName)) {
					continue;
				}

				rank = vs.number;
			} else if (el.equalsIgnoreCase(sl)) {
				rank = PARTIAL_MATCH;
			} else {
				continue;
			}

			best = Math.max(best, rank);
		}
		return best;
	}

	private boolean isUnique(final String sourceName1) {
		final String sourceName = sourceName1.trim();
		for (final String existingNameSrc : this.existing) {
			if (existingNameSrc == null) {
				throw new IllegalArgumentException();
			}
			final String existingName = existingNameSrc.trim();
			if (existingName.isEmpty()) {
				throw new IllegalArgumentException();
			}

			if (existingName.equalsIgnoreCase(sourceName)) {
				return false;
			}
		}
		return true;
	}

	private String generate(final String sourceName1, final Flags2 flags) {
		
		if (sourceName1 == null) {
			throw new IllegalArgumentException();
		}
		final String sourceName = sourceName1.trim();
		if (sourceName.isEmpty()) {
			throw new IllegalArgumentException();
		}

		VersionSuffix vsParsed = VersionSuffix.parseTrimmed(sourceName);
		String token = vsParsed == null ? sourceName :vsParsed.base;
		
		final int rank = findBestRank(token);
		if (rank == NO_MATCH) {
			return sourceName;
		}
		int newNumber;
		if (rank == PARTIAL_MATCH) {
			if (vsParsed == null) {
				newNumber = 2;
			} else {
				newNumber = vsParsed.number;
			}
		} else {
			if (flags.checked && this.isUnique(sourceName)) {
				return (sourceName);
			}

			if (vsParsed == null) {
				newNumber = rank + 1;
			} else {
				newNumber = Math.max(rank + 1, vsParsed.number);
			}
		}
		final String separator;
		if(flags.extra)
			separator = "";
		else {
			if (vsParsed == null) {
				separator = " ";
			} else if (vsParsed.suffix.length() == 0) {
				separator = "";
			} else {
				separator = " ";
			}
		}
		
		final DecimalFormat df = UniqueNameGenerator2.createFormat();
		
		String nameTest = token + separator + df.format(newNumber);
		String name = nameTest;
		while (existing.contains(name))
			name = token + separator + df.format(newNumber ++);
		return name;
	}

	public static String generateUnique(final String name, final List<String> existingNames, Flags2 flags) {
		final String newName = new UniqueNameGenerator2(existingNames).generate(name, flags);
		assert !existingNames.contains(newName);
		return newName;
	}

	public static boolean matchesName(final String base, final String check) {
		final VersionSuffix vs = VersionSuffix.parseTrimmed(check);
		if (vs != null) {
			return ValueUtils.equalIgnoreCase(base, vs.base);
		}
		return false;
	}

	static DecimalFormat createFormat() {
		return SizeAndTimeFormatter.getCurrent().getPlainFormat();
	}

	private static final int NO_MATCH = -2;
	private static final int PARTIAL_MATCH = -1;
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (index % 7) {
			case 0:
				mask = 21;
				break;

			case 1:
				mask = 62;
				break;

			case 2:
				mask = 116;
				break;

			case 3:
				mask = 30;
				break;

			case 4:
				mask = 68;
				break;

			case 5:
				mask = 93;
				break;

			default:
				mask = 82;
				break;
			}
			chars[index] = (char) (chars[index] ^ (12 ^ mask));
			index++;
		} while (index < chars.length);

		message = (new String(chars)).intern();
	}

	private static final String message;
}
