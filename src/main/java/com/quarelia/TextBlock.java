package com.quarelia;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JTextPane;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

/**
 * A read-only block of text of several lines, for messages in panels and dialogs: it wraps its text to the given
 * number of columns and shows at most the given number of lines.
 */
public class TextBlock extends JTextPane {

	private static final long serialVersionUID = 1L;

	private int preferredColumns;
	private int maxLines;
	private boolean wrapText = true;

	public TextBlock(String text) {
		setEditable(false);
		setOpaque(false);
		setBorder(null);
		setText(text);
	}

	public void setFontSize(float size) {
		setFont(getFont().deriveFont(size));
	}

	/** Aligns the paragraphs: one of the StyleConstants alignments (0 left, 1 centre, 2 right, 3 justified). */
	public void setTextAlignment(int alignment) {
		StyledDocument doc = getStyledDocument();
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setAlignment(attributes, alignment);
		doc.setParagraphAttributes(0, doc.getLength(), attributes, false);
	}

	/** Whether the user can select (and so copy) the text. */
	public void setSelectableText(boolean selectable) {
		setFocusable(selectable);
		setHighlighter(selectable ? new DefaultHighlighter() : null);
	}

	/** The width the block asks for, in average characters; 0 for the width of its longest line. */
	public void setPreferredColumns(int columns) {
		this.preferredColumns = columns;
		revalidate();
	}

	public void setWrapText(boolean wrap) {
		this.wrapText = wrap;
		revalidate();
	}

	/** The most lines the block asks room for; 0 for no limit. */
	public void setMaxLines(int lines) {
		this.maxLines = lines;
		revalidate();
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return wrapText;
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		Insets insets = getInsets();
		FontMetrics metrics = getFontMetrics(getFont());
		View root = getUI().getRootView(this);
		int width;
		if (wrapText && preferredColumns > 0) {
			width = preferredColumns * metrics.charWidth('m');
			root.setSize(width, Integer.MAX_VALUE);
		} else {
			width = (int) Math.ceil(root.getPreferredSpan(View.X_AXIS));
			root.setSize(width, Integer.MAX_VALUE);
		}
		int height = (int) Math.ceil(root.getPreferredSpan(View.Y_AXIS));
		if (maxLines > 0) {
			height = Math.min(height, maxLines * metrics.getHeight());
		}
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}
}
