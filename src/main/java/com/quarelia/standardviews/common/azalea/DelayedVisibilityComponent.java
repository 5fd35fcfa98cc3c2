package com.quarelia.standardviews.common.azalea;

import com.quarelia.Accessibility;
import com.quarelia.ComponentUtil;
import com.quarelia.GraphicsUtil;
import com.quarelia.ScrollPaneBase2;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A tip component whose visibility follows its host with a short delay.
 */
public class DelayedVisibilityComponent extends JComponent {

	final VisibilityHost host;
	
	public DelayedVisibilityComponent( VisibilityHost context ) {
		this.host = context;

		updateTimer.setRepeats( false );
		updateTimer.setCoalesce( true );
		updateTimer.setInitialDelay( 20 );
	}

	private boolean wantsVisible = false;
	private long hideStartedAt;
	private long lastToggleAt = System.currentTimeMillis() - 10000; // force initial show to be instant!
	final private Timer updateTimer = new Timer( 20, new TriggerActionListener(this) );

	private Timer fadeTimer = null;
	
	static final private int SHOW_DELAY_MS = 300;
	static final private int HIDE_DELAY_MS = 100;
	
	public void updateVisibility() {
		Bean[] props = getSharedProps();
		long now = System.currentTimeMillis();

		if( wantsVisible != host.isTipSuppressed() ) {

			wantsVisible = !wantsVisible;
			
			boolean startFade = true;
			if( !wantsVisible ) {
				hideStartedAt = now;

				if( !Accessibility.isActive() || fadeTimer == null ) {
					startFade = false;
				} else {
					fadeTimer.stop();
					if( props != null ) {
						startFade = false;
					}
				}
			}
			
			if( startFade && Accessibility.isActive() ) {
				if( fadeTimer != null && fadeTimer.isRunning() ) {
					return;
				}
				fadeTimer = new Timer( 30, new DialogActionListener(this) );
				fadeTimer.setRepeats( false );
				fadeTimer.start();
			}
		}

		boolean mustBeVisible = !wantsVisible;
		
		boolean isEDT = SwingUtilities.isEventDispatchThread();
		
		// cancel if needed:
		if( isEDT && updateTimer.isRunning() ) {
			updateTimer.stop();
		}
		
		// already ok? do nothing
		if( isVisible() == mustBeVisible ) {
			return;
		}
		
		if( isEDT && now - lastToggleAt < SHOW_DELAY_MS ) {
			// changed too recently, retry later
			updateTimer.start();
			return;
		}
		if( isEDT && !wantsVisible && now - hideStartedAt < HIDE_DELAY_MS ) {
			// state changed too recently, retry later
			updateTimer.start();
			return;
		}
		setVisible( mustBeVisible );
		lastToggleAt = now;
	}
	
	public boolean isFadingOut() {
		return wantsVisible && !isVisible();
	}
	
	@Override
	public void paintComponent( Graphics g ) {
		if( GraphicsUtil.isCustomGraphics(g) ) {
			// vector output, do nothing
		} else {
			Rectangle R = ComponentUtil.getInnerBounds(this);
			ScrollPaneBase2.drawScaledText( R, g, 
				Messages.get(decodedStrings[1])+ decodedStrings[0], 
				0.2f, host.view.getTextColor() );
		}
	}
	@Override
	public Dimension getPreferredSize() {
		return new Dimension( 300, 100 );
	}

	
	static private Bean[] sharedProps;
	
	public static void setSharedProps(Bean[] sharedProps) {
		DelayedVisibilityComponent.sharedProps = sharedProps;
	}
	public static Bean[] getSharedProps() {
		return DelayedVisibilityComponent.sharedProps;
	}

	// Decodes the string table.
	static private final String[] decodedStrings;
	static {
		String[] decoded = new String[2];
		Bean[] props = new Bean[5];
		int decodedIndex = 0;
		String raw = "";
		int rawLength = "".length();
		setSharedProps( props );
		char partLength = '\u0003';
		int pos = -1;
		if (raw.length() != 0) while( true ) {
			pos++;
			char[] chars = raw.substring( pos, pos + partLength ).toCharArray();
			int p = 0;
			do {
				int r;
				switch( p % 7 )
				{
					case 0:  r = 62; break;
					case 1:  r = 84; break;
					case 2:  r = 77; break;
					case 3:  r = 81; break;
					case 4:  r = 106; break;
					case 5:  r = 81; break;
					default: r = 53; break;
				}
				chars[p] = (char) ( chars[p] ^ (11 ^ r) );
				p++;
			} while( p < chars.length );
			
			decoded[decodedIndex++] = new String( chars ).intern();
			if( (pos += partLength) < rawLength ) {
				partLength = raw.charAt( pos );
				continue;
			}
			break;
		}
		decodedStrings = decoded;
	}
}
