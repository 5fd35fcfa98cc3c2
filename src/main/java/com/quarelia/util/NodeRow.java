/*
 * A row of a task tree drawn as two labels: a title carrying the node's name, indented and
 * coloured by level and state, and a detail line with the node's message or status text plus its
 * progress. render fills both labels from a TaskNode. scrollIntoView scrolls the title into view
 * once. toString answers the title text.
 */
package com.quarelia.util;

import com.quarelia.TextLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

class NodeRow {

	/**
	 * Both labels are RowPanels that hold this row; the detail label is marked secondary by the
	 * instance initializer below.
	 */
	final TextLabel titleLabel = new RowPanel(this);
	final TextLabel detailLabel = new RowPanel(this);

	/**
	 * Set by the first scrollIntoView and never cleared here, so later calls return at once.
	 */
	private boolean scrolled = false;

	{
		detailLabel.setSecondary(true);
	}

	String text;

	private static final String[] labels;

	// Decodes the encoded string table.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 7;
		int key = 70;
		boolean lastBatch = false;
		int pos = -1;
		while (!data.isEmpty()) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 84;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 100;
					break;
				case 4:
					mask = 5;
					break;
				case 5:
					mask = 19;
					break;
				default:
					mask = 25;
					break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
			} else if (!lastBatch) {
				data = "";
				dataLength = data.length();
				partLength = 2;
				pos = -1;
				key = 39;
				lastBatch = true;
			} else {
				break;
			}
		}
		labels = decoded;
	}

	public void scrollIntoView() {
		if (this.scrolled)
			return;

		// The rectangle has the label's size at the origin, widened by a margin: a 100x20 title
		// becomes x=-5, y=-2, 110x24.
		Rectangle r = new Rectangle(this.titleLabel.getSize());
		r.grow(5, 2);
		this.titleLabel.scrollRectToVisible(r);
		this.scrolled = true;
	}

	@Override
	public String toString() {
		return this.titleLabel.getText();
	}

    /**
     * Meant for the Swing event thread; with okToDump, a call from another thread prints its stack
     * to help find the caller, then renders anyway.
     */
    void render(TaskNode node, int level, boolean okToDump) {

    	if (okToDump && !SwingUtilities.isEventDispatchThread())
    		Thread.dumpStack();

    	String text = "";
    	// Level 0 gets no prefix; level 1, level 2 and any deeper level each take their own entry
    	// of the label table.
    	if (level>0) {
    		if (level==1) {
    			text += labels[3];
    		} else if (level==2) {
    			text += labels[2];
    		} else {
    			text += labels[5];
    		}
    	}
    	text += node.name;
    	titleLabel.setText( text );

    	Font f = titleLabel.getFont();
    	// Style 1 is Font.BOLD and 0 is Font.PLAIN, so only the current node is bold.
    	f = f.deriveFont( node.getState()==TaskState.CURRENT?1:0 );
    	titleLabel.setFont( f );

    	// The left inset is 10 pixels per level: level 3 is indented 30 pixels.
    	titleLabel.setBorder( BorderFactory.createEmptyBorder(0, level*10, 0, 0) );

    	Color c = new Color(0xcccccc);
    	// Top-level and future nodes are dark, the current node is blue-grey, and all others
    	// (finished, skipped) are light grey.
    	if (level==0|| node.getState() == TaskState.FUTURE) {
            c = new Color(0x292949);
    	} else if (node.getState() == TaskState.CURRENT) {
            c = new Color(0x4b5c7a);
    	}
        titleLabel.setForeground(c);

        c = new Color(0xcccccc);
    	if (node.getState() == TaskState.CURRENT) {
            c = new Color(0x666666);
    	}
        detailLabel.setForeground(c);

    	// The node's own message wins; without one, only finished and skipped nodes get a
    	// formatted status text.
    	String detail = node.getMessage();
    	if (detail == null) {
	    	if (node.getState() == TaskState.FINISHED) {
	    		detail = Messages.format(labels[1]);
	    	} else if (node.getState() == TaskState.SKIPPED) {
	    		detail = Messages.format(labels[0]);
	    	}
    	}

    	String progress = null;
    	float p = node.getProgress();
    	// A negative progress means none is known; otherwise the percent stands alone or follows
    	// the detail after a separator entry.
    	if (p >= 0f) {
    		progress = SizeAndTimeFormatter.getCurrent().formatPercent(p);
    	}
    	if (progress != null) {
    		if (detail == null) {
    			detail = progress;
    		} else {
    			detail += labels[4] + progress;
    		}
    	}

    	// An empty text clears what an earlier render left in the label.
    	if (detail == null) {
    		detail = "";
    	}
    	detailLabel.setText( detail );
    }

}
