/*
 * Scroll pane that wraps a text area, never shows a vertical scroll bar, and reports the text
 * area's preferred size plus one pixel in each direction.
 */
package com.quarelia.standardviews;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class TextAreaScrollPane extends JScrollPane
{

	public final JTextArea textArea;

	public TextAreaScrollPane( final JTextArea textArea )
	{
		super( textArea );
		this.textArea = textArea;
		setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER );
	}

	@Override public Dimension getPreferredSize()
	{
		final Dimension dim = textArea.getPreferredSize();
		++dim.width;
		++dim.height;
		return dim;
	}

}
