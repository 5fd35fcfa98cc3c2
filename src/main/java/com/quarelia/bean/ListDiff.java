package com.quarelia.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logs how two lists differ: the items that only the first holds, under the first label, and the items that only
 * the second holds, under the second label.
 */
public final class ListDiff {

	private static final Logger log = LogManager.getLogger(ListDiff.class);

	private ListDiff() {
	}

	public static void logDifferences(final List<?> first, final List<?> second, final String firstLabel, final String secondLabel) {
		final List<Object> onlyFirst = new ArrayList<Object>(first);
		onlyFirst.removeAll(second);
		final List<Object> onlySecond = new ArrayList<Object>(second);
		onlySecond.removeAll(first);
		if (onlyFirst.isEmpty() && onlySecond.isEmpty()) {
			// the same items, in another order
			log.warn(firstLabel + " " + first + " / " + secondLabel + " " + second);
			return;
		}
		log.warn(firstLabel + " " + onlyFirst);
		log.warn(secondLabel + " " + onlySecond);
	}
}
