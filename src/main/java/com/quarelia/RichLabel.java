/*
 * Paints text that is split at newlines, optionally wrapped to the width, cut to a line limit, and
 * drawn left-aligned, right-aligned or stretched across the width. Both getPreferredSize and
 * paintComponent get their lines from layoutLines, so the measured size and the painted text break
 * in the same places. Setters that change where lines break call revalidate, and those that only
 * move text within a line call repaint.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A label that can wrap its text over several lines, justify it, lay it out
 * from right to left, and limit the number of lines it shows.
 */
public class RichLabel extends JComponent {

	private String text;

	private boolean wordWrap = false;

	private boolean justified = false;

	private boolean rightToLeft = false;

	private boolean tooltipEnabled = false;

	private int maxLines = 0;

	public RichLabel() {
		this("");
	}

	public RichLabel(String text) {
		// Null becomes the empty string, so layout and painting never see a null text.
		this.text = text == null ? "" : text;
		setOpaque(false);
	}

	/** The text shown: the text of the label, unless a subclass works it out otherwise. */
	protected String getDisplayText() {
		return this.text;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		// The tool tip follows the new text only while tool tips are switched on.
		if (this.tooltipEnabled)
			setToolTipText(this.text);
		revalidate();
		repaint();
	}

	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
		revalidate();
	}

	public void setJustified(boolean justified) {
		this.justified = justified;
		repaint();
	}

	public void setRightToLeft(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
		repaint();
	}

	/** The largest number of lines shown; 0 shows them all. */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
		revalidate();
	}

	/** Shows the whole text as the tool tip, for text that may be cut short. */
	public void setTooltipEnabled(boolean enabled) {
		this.tooltipEnabled = enabled;
		setToolTipText(enabled ? getDisplayText() : null);
	}

	/** The lines of the text for the given width. */
	private List<String> layoutLines(FontMetrics fm, int width) {
		List<String> lines = new ArrayList<>();
		// The limit of -1 keeps trailing empty parts, so a text ending in a newline ends with a
		// blank line.
		for (String paragraph : getDisplayText().split("\n", -1)) {
			// Without wrapping, or before any width is known, each paragraph stays one line
			// however long it is.
			if (!this.wordWrap || width <= 0) {
				lines.add(paragraph);
				continue;
			}
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				String candidate = line.length() == 0 ? word : line + " " + word;
				// A line is only broken once it already holds a word, so a single word wider than
				// the width still gets a line of its own. For example, at width 50 with 20-pixel
				// words and 5-pixel spaces, "ab cd" (45) fits, and adding "ef" (70) starts a new
				// line.
				if (line.length() > 0 && fm.stringWidth(candidate) > width) {
					lines.add(line.toString());
					line = new StringBuilder(word);
				} else {
					line = new StringBuilder(candidate);
				}
			}
			lines.add(line.toString());
		}
		// Lines past the limit are dropped after layout, with no mark that text was cut.
		if (this.maxLines > 0 && lines.size() > this.maxLines)
			return new ArrayList<>(lines.subList(0, this.maxLines));
		return lines;
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		FontMetrics fm = getFontMetrics(getFont());
		Insets insets = getInsets();
		// Wrapping uses the current width minus the insets. Before the first layout the width is
		// 0, so the first preferred size has one line per paragraph.
		int width = getWidth() > 0 && this.wordWrap ? getWidth() - insets.left - insets.right : 0;
		List<String> lines = layoutLines(fm, width);
		int textWidth = 0;
		for (String line : lines)
			textWidth = Math.max(textWidth, fm.stringWidth(line));
		// Height is the line count times the font height plus the insets, for example 3 lines of
		// 16 pixels with 2-pixel insets gives 52.
		return new Dimension(textWidth + insets.left + insets.right, lines.size() * fm.getHeight() + insets.top + insets.bottom);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Painting goes to a copy of the graphics, disposed in finally, so the hint, font and
		// colour set here don't carry over into other painting.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setFont(getFont());
			g2.setColor(getForeground());
			FontMetrics fm = g2.getFontMetrics();
			Insets insets = getInsets();
			int width = getWidth() - insets.left - insets.right;
			// The first baseline sits one ascent below the top inset.
			int y = insets.top + fm.getAscent();
			List<String> lines = layoutLines(fm, width);
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i);
				boolean lastLine = i == lines.size() - 1;
				// The last line, and any line with no space after its first character, is drawn
				// unstretched.
				if (this.justified && !lastLine && line.indexOf(' ') > 0) {
					drawJustified(g2, fm, line, insets.left, y, width);
				} else {
					// Right-to-left only moves the line against the right inset, and the word
					// order stays as it is.
					int x = this.rightToLeft ? insets.left + width - fm.stringWidth(line) : insets.left;
					g2.drawString(line, x, y);
				}
				y += fm.getHeight();
			}
		} finally {
			g2.dispose();
		}
	}

	private static void drawJustified(Graphics2D g2, FontMetrics fm, String line, int x, int y, int width) {
		String[] words = line.split(" ");
		int wordsWidth = 0;
		for (String word : words)
			wordsWidth += fm.stringWidth(word);
		// The room left over is shared evenly between the words, for example width 100 with three
		// words totalling 70 gives gaps of 15, and each position is rounded to whole pixels.
		double gap = words.length > 1 ? (double) (width - wordsWidth) / (words.length - 1) : 0;
		double position = x;
		for (String word : words) {
			g2.drawString(word, (int) Math.round(position), y);
			position += fm.stringWidth(word) + gap;
		}
	}
}
