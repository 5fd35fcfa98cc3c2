package com.quarelia.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Joins the texts that a function gives for the items of a collection, in the form of {@link TextUtil#join(Object)}.
 */
public final class CollectionJoiner {

	private CollectionJoiner() {
	}

	public static <T> String join(final Iterable<? extends T> items, final Function<? super T, String> text) {
		final List<String> texts = new ArrayList<>();
		if (items != null) {
			for (final T item : items) {
				texts.add(text.apply(item));
			}
		}
		return TextUtil.join(texts);
	}
}
