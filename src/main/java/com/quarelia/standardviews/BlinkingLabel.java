/*
 * A Swing component that draws a two-part text, scaled to fit its inner bounds, in the source
 * panel's foreground colour, and shows or hides itself according to the panel's state. A repeating
 * timer, whose ticks go to an ActionDelegate holding this label, drives the blinking. startBlink
 * restarts the timer, and hideLabel and clear stop it. refreshVisibility also stops it once the
 * panel reports active. The text comes from a static two-entry array that is filled once, when the
 * class loads.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtil;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.GraphicsUtil;
import com.quarelia.util.Messages;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.Timer;

public class BlinkingLabel extends JComponent {
    private DataSetPanel source;
	private final Timer blinkTimer;
	private static final String[] labels;
	
    public BlinkingLabel(DataSetPanel source) {
		// The timer first fires after 500 ms and then every 500 ms. Coalescing is off, so queued
		// ticks are each delivered rather than merged into one.
		blinkTimer = new Timer( 500 , new ActionDelegate( this ) );
		blinkTimer.setInitialDelay( 500 );
		blinkTimer.setRepeats( true );
		blinkTimer.setCoalesce( false );
		this.source = source;
	}

    @Override
    public void paintComponent(Graphics g) {
		// In simple graphics mode nothing is drawn at all.
		if ( ! GraphicsUtil.isSimpleMode( g ) ) {
			final Rectangle inner = ComponentUtil.getInnerBounds( this );
			String[] texts = labels;
			// The first entry is looked up as a message key, and the second is appended to the
			// result as it is.
			DelayedRepaintPanel.drawScaledText( inner , g , Messages.get( texts[0] ) + texts[1] , 0.5f , source.getForeground() );
		}
	}
	
    protected void refreshVisibility() {
		if ( source == null ) {
			return;
		}
		// A visible label over an inactive panel is left alone. Otherwise visibility becomes the
		// opposite of the active flag: hidden and inactive becomes shown, while visible and active
		// becomes hidden and stops the timer.
		final boolean x = source.isActive6();
		if ( isVisible() && ! x ) {
			return;
		}
		setVisible( ! x );
		if ( x ) {
			blinkTimer.stop();
		}
	}
	
    @Override
    public Dimension getPreferredSize() {
		// The preferred size is fixed and does not depend on the text.
		return new Dimension( 300 , 100 );
	}
	
	public void hideLabel() {
		setVisible( false );
		blinkTimer.stop();
	}
	
	public void startBlink() {
		// restart drops any pending tick and waits the full initial delay again.
		blinkTimer.restart();
	}

	/** Stops the blinking and shows the label as its panel's state now asks (see {@link #refreshVisibility()}). */
	public void clear() {
		blinkTimer.stop();
		refreshVisibility();
		// Repainting after the refresh makes the new visibility and text appear.
		repaint();
	}

	// Reverses the character scrambling of one stored chunk.
	private static String unscramble( String text ) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch ( i % 7 ) {
			case 0:
				mask = 119;
				break;
			case 1:
				mask = 83;
				break;
			case 2:
				mask = 121;
				break;
			case 3:
				mask = 46;
				break;
			case 4:
				mask = 32;
				break;
			case 5:
				mask = 61;
				break;
			default:
				mask = 27;
				break;
			}
			// Each character is XORed with a value picked by its position modulo 7, so the pattern
			// repeats every seven characters. Applying it twice gives back the input.
			chars[ i ] = (char) ( chars[ i ] ^ ( 41 ^ mask ) );
			i++;
		} while ( i < chars.length );
		return new String( chars ).intern();
	}
	
	static {
		// the packed text holds length-prefixed chunks; the first length is fixed
		final String packed = "";
		// There are exactly two slots, which are the two entries paintComponent reads.
		final String[] parts = new String[ 2 ];
		int count = 0;
		final int length = packed.length();
		// The first chunk's length is fixed. Each later length is the character just after the
		// previous chunk. For example, the first chunk fills positions 0 to 16, its successor's
		// length sits at 17, and that chunk starts at 18.
		int chunk = '\u0011';
		int pos = -1;
		// The loop runs only for non-empty packed text, and it stops once the position passes the
		// end.
		if (packed.length() != 0) while ( true ) {
			pos++;
			parts[ count++ ] = unscramble( packed.substring( pos , pos + chunk ) );
			if ( ( pos += chunk ) < length ) {
				chunk = packed.charAt( pos );
			} else {
				break;
			}
		}
		labels = parts;
	}
}
