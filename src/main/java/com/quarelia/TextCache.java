package com.quarelia;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A text layout shared by labels that show the same texts again and again (CheckedPanel's value and unit): the text
 * laid out for a flow (its bounds, font and settings, see {@link TextFlowLayout#equals(Object)}) and its attributes is
 * kept, and the same request gets it back. The latest layouts are kept, up to a bound.
 */
public class TextCache extends StyleSettings {

	private static final int MAX_ENTRIES = 256;

	private final Map<List<Object>, WrappedText> layouts = new LinkedHashMap<List<Object>, WrappedText>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<List<Object>, WrappedText> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	@Override
	public WrappedText layout(TextFlowLayout flow, String text, Map attributes) {
		final List<Object> key = Arrays.<Object>asList(flow, text, attributes);
		WrappedText layout = layouts.get(key);
		if (layout == null) {
			layout = super.layout(flow, text, attributes);
			layouts.put(key, layout);
		}
		return layout;
	}
}
