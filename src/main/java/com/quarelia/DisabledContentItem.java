/*
 * Content item built exactly like its parent type, except that it always reports itself as
 * disabled.
 */
package com.quarelia;

class DisabledContentItem extends ContentItem {
	DisabledContentItem( final EditorDocument doc, final String contentName, final boolean configSubfolder, final Object ext ) {
		super( doc, contentName, configSubfolder, ext );
	}

	@Override public boolean isEnabled() {
		return false;
	}
}
