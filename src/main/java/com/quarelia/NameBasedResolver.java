/*
 * Builds AbstractItemHandler's lookup item as a case-insensitive name read through nameSource on
 * the context's primary view. A null source, a null name or the current text yields null.
 */
package com.quarelia;

import com.quarelia.util.ResourceStrings;

class NameBasedResolver extends AbstractItemHandler {
	
	final NodeProperty nameSource;
	
	NameBasedResolver(final NodeProperty nameSource) {
		super();
		this.nameSource = nameSource;
	}
	
	@Override
	protected PanelSource createItemFor(final PanelSource context, final Key2 source) {
		if (source == null) return null;
		final String name = nameSource.getStringOr(context, source, null);
		if (name == null) return null;
		if (name.equals(ResourceStrings.getCurrentText())) return null;
		return new CaseInsensitiveName((DefaultValue)context.getPrimaryView(), name);
	}
	
}
