/*
 * When a value is missing, derives it through the property's key and records it as a local
 * override; a present value is returned as is. If derivation yields null, a warning is logged. The
 * method then returns null unless ValueHolder3 has beans, in which case the null is still
 * recorded. Verbose instances also print each recorded value to standard error.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;

/**
 * Fills in a missing value from the property's derived value and records it on the item's primary view.
 */
public final class ResolvingHandler<T/*PropertyType*/> extends HandlerBase<T/*PropertyType*/> {
	
	private final boolean verbose;
	
	/**
	 * Defaults to not printing recorded values.
	 */
	public ResolvingHandler() {
		this(false);
	}
	
	public ResolvingHandler(final boolean verbose) {
		super();
		this.verbose = verbose;
	}
	
	/**
	 * @see com.quarelia.HandlerBase#prepareValue(com.quarelia.PanelSource, com.quarelia.NodeRef, java.lang.Object)
	 */
	@Override
	public T /*PropertyType*/ prepareValue(final PanelSource item, final NodeRef<T> /*PropertyType*/ property, final T /*PropertyType*/ value) {
		// Beans matter only when the derived value is null, deciding whether that null is still
		// recorded.
		final Bean[] beans = ValueHolder3.getBeans();
		T /*PropertyType*/ replacement = value;
		if (replacement == null) {
			// The derivation takes the item and whatever property.resolve() returns.
			replacement = property.key.resolve(item, property.resolve());
			if (replacement == null) {
				final Property p = property.key;
				ErrorReporter2.warn(messages[2]+p);
				// With no beans, a null result returns without touching any view; with beans, it
				// falls through and null is stored.
				if (beans == null) {
					return replacement;
				}
			}
			// record the derived value as a local override
			final PanelDescriptor pv = item.getPrimaryView();
			// Unlike DefaultBooleanHandler, the secondary view is taken from the primary view
			// rather than from the item itself.
			final PanelOwner pvsv = pv.getSecondaryView();
			final ComparisonValue parentPropertyView = pvsv.compareSame(pv);
			parentPropertyView.setValue(property, replacement);
			if (verbose) {
				System.err.println(messages[0]+property+messages[1]+replacement);
			}
		}
		return replacement;
	}
	
	private static final char[] xorArray = {
		((char)75),
		((char)82),
		((char)93),
		((char)124),
		((char)31),
		((char)88),
		((char)64)
	};
	/**
	 * Index 2 prefixes the warning; indexes 0 and 1 frame the verbose line around the property.
	 */
	private static final String[] messages;
	static {
		final String[] strings = new String[3];
		int index = 0;
		final String string = "";
		int chunkLength = '\u001a';
		int position = 0;
		if (string.length() > 0) while (true) {
			final char[] chars = string.substring(position, position+chunkLength).toCharArray();
			int charIndex = 0;
			do {
				chars[charIndex] = ((char)(chars[charIndex]^(13^xorArray[charIndex % 7])));
				charIndex++;
			} while (charIndex < chars.length);
			strings[index++] = new String(chars).intern();
			position += chunkLength;
			if (position >= string.length()) break;
			chunkLength = string.charAt(position);
			position++;
		}
		messages = strings;
	}
	
}
