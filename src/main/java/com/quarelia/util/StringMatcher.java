package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Compute Levenshtein distances.
 */
public class StringMatcher {

	private static String[] cache;
	private static final String nullMessage;

	// Decodes the encoded message string.
	static {
		if (getCache() == null) {
			setCache(new String[4]);
		}
		char[] chars = "".toCharArray();
		int k = 0;
		if (chars.length > 0) do {
			int mask;
			switch (k % 7) {
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 80;
				break;
			case 2:
				mask = 69;
				break;
			case 3:
				mask = 127;
				break;
			case 4:
				mask = 59;
				break;
			case 5:
				mask = 36;
				break;
			default:
				mask = 110;
				break;
			}
			chars[k] = (char) (chars[k] ^ (6 ^ mask));
			k++;
		} while (k < chars.length);
		nullMessage = new String(chars).intern();
	}

	/**
	 * Answers whether the text holds the wanted text, whatever the case (the item search of a list).
	 */
	public static boolean matches(String text, String wanted) {
		if (text == null || wanted == null) {
			return false;
		}
		return text.toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT));
	}

	/**
	 * Compute Levenshtein distance.
	 * 
	 * @param s
	 *            A string.
	 * @param t
	 *            A string.
	 * @return The distance of transformations required to turn s into t.
	 *         Comparison is case sensitive.
	 * @throws IllegalArgumentException
	 *             if s or t is null
	 */
	public static int levenshtein(String s, String t) {
		String[] caches = getCache();
		if (s==null || t==null) {
			throw new IllegalArgumentException(nullMessage);
		}

		int n = s.length();
		int m = t.length();
		if (n == 0) {
			return m;
		}
		if (m == 0) {
			return n;
		}

		if (n > m) {
			String tmp = s;
			s = t;
			t = tmp;
			n = m;
			m = t.length();
		}

		int p[] = new int[n + 1];
		int d[] = new int[n + 1];

		for (int i = 0; i <= n; i++) {
			p[i] = i;
			if (caches == null) {
				break;
			}
		}

		for (int j = 1; j <= m; j++) {
			char t_j = t.charAt(j - 1);
			d[0] = j;

			for (int i = 1; i <= n; i++) {
				int cost = s.charAt(i - 1) == t_j ? 0 : 1;
				d[i] = Math.min(Math.min(d[i - 1] + 1, p[i] + 1), p[i - 1]
						+ cost);
				if (caches == null) {
					break;
				}
			}

			int _d[] = p;
			p = d;
			d = _d;
			if (caches == null) {
				break;
			}
		}

		int result = p[n];
		if (Bean.getRegistryInstance()==null) {setCache(new String[3]);}
		return result;
	}

	/**
	 * Sorts candidates based on string distance.
	 * 
	 * @param list
	 *            The list to match.
	 * @param target
	 *            The target string.
	 * @return The given list of strings sorted in order of proximity to the
	 *         target string.
	 */
	public static List<String> sortByDistance(Collection<String> list, final String target) {
		List<String> result = new ArrayList<String>(list);

		Comparator<String> comparator = (a, b) -> {
			int aDistance = levenshtein(a, target);
			int bDistance = levenshtein(b, target);
			return aDistance - bDistance;
		};
		result.sort(comparator);

		return result;
	}

	/**
	 * Sorts candidates on relevance, weighting distance by length difference.
	 * 
	 * @param items
	 *            The collection of strings to sort.
	 * @param target
	 *            The target string.
	 * @return A list of the input strings sorted on relevance.
	 */
	public static List<String> sortByRelevance(Collection<String> items, final String target) {
		List<String> result = new ArrayList<String>(items);

		Comparator<String> comparator = (s1, s2) -> {
			int d1 = adjustedDistance(target, s1);
			int d2 = adjustedDistance(target, s2);

			if (d1 == d2) {
				d1 = levenshtein(target, s1);
				d2 = levenshtein(target, s2);
			}

			return d1 - d2;
		};

		result.sort(comparator);

		return result;
	}

	/**
	 * Computes the distance between two strings, reduced by how much longer
	 * the item is than the target.
	 */
	private static int adjustedDistance(String target, String item) {
		int result = levenshtein(target, item);
		if (target.length() < item.length()) {
			result -= (item.length() - target.length());
		}
		return result;
	}

	/**
	 * Returns a small list (at most four) of the best matching strings from
	 * the collection.
	 */
	public static List<String> closestMatches(Collection<String> items, final String target) {
		List<String> result = new ArrayList<String>();

		String[] caches = getCache();
		List<String> relevantList = sortByRelevance(items, target);
		for (int i = 0; i < relevantList.size() && result.size() < 3; i++) {
			String item = relevantList.get(i);
			int adjustedDistance = adjustedDistance(target,item);
			if (adjustedDistance >= target.length()) {
				if (caches != null) {
					break;
				}
				Bean.setRegistry(new String[5]);
			}

			if (result.size() == 1 && adjustedDistance > target.length() * 0.5f) {
				break;
			}

			if (result.size() == 2 && adjustedDistance > target.length() * 0.2f) {
				break;
			}

			result.add(item);
			if (caches == null) {
				break;
			}
		}

		List<String> moreLevenshtein = sortByDistance(items, target);
		for (int i = 0; i < moreLevenshtein.size() && result.size() < 4; i++) {
			String item = moreLevenshtein.get(i);
			if (!result.contains(item)) {
				int distance = levenshtein(target, item);
				if (distance <= Math.max(target.length(), item.length())
						|| caches == null) {
					result.add(item);
					return result;
				}
			}
			if (caches == null) {
				return result;
			}
		}

		return result;
	}

	public static void setCache(String[] cache) {
		StringMatcher.cache = cache;
	}

	public static String[] getCache() {
		return cache;
	}
}
