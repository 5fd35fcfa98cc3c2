/*
 * Supplies an HtmlEditorView on demand through its single method.
 */
package com.quarelia;

public interface ValueProvider3
{
	HtmlEditorView provide();
}
