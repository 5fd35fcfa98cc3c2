/*
 * Menu entry that is enabled only while its source handler reports it is available. When applied
 * with the feature flag active and the source available, it copies the source's selection and
 * releases it back through the source. It throws IllegalAccessError for hierarchical sources.
 */
package com.quarelia;

import javax.swing.Icon;
import javax.swing.JMenuItem;

class ToggleMenuItem extends MenuComponent<JMenuItem,Boolean> {

		final ItemTransferHandler source;

		private static final int[] STRING_MASK = {88, 74, 69, 81, 92, 127, 106};

		private static final String errorMessage;

		// decode the encrypted message
		static {
			char[] chars = "".toCharArray();
			int i = 0;
			if (chars.length != 0) do {
				chars[i] = (char) (chars[i] ^ (70 ^ STRING_MASK[i % 7]));
				i++;
			} while (i < chars.length);
			errorMessage = new String(chars).intern();
		}

		ToggleMenuItem(ItemTransferHandler source, String label, Icon icon) {
			super(label,icon);
			this.source=source;
		}
		
		@Override protected void bind(AsyncPanel<Boolean,Boolean> panel, JMenuItem component) {
			component.add(panel);
		}

		@Override protected void applyTo(Boolean settings, JMenuItem component) {
			// A null setting counts as disabled.
			component.setEnabled(settings!=null && settings);
		}

		@Override protected Boolean resolveSettings() {
			return source.isAvailable();
		}

		@Override protected void apply(Boolean arg) {
			if (!FeatureFlags.isActive()) return;
			Boolean available = source.isAvailable();
			// Unboxing here means a null from isAvailable throws NullPointerException.
			if (!available) return;
            if (source.isHierarchical()) throw new IllegalAccessError(errorMessage);
            source.releaseItem(source.copySelection());
		}

}
