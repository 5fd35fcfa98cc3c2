/*
 * Paints a menu item with antialiasing switched on for the superclass paint, then resets the
 * antialiasing hint. The earlier hint is kept only when one existed and a font name override is
 * set. Otherwise the default hint is left in place.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class AntiAliasedPanel extends PageRadioMenuItem {

	///////////////////////////////////////////////////////////////////////////
	// Fields
	
	final LanguageMenu owner;

	///////////////////////////////////////////////////////////////////////////
	// Constructors
	
	public AntiAliasedPanel(LanguageMenu owner, String title, boolean enabled) {
		super(title, enabled);
		
		this.owner = owner;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Methods
	
	@Override
	public void paintComponent(Graphics g1) {
	    Graphics2D g = (Graphics2D)g1;
	    
	    String override = FontManager.getFontNameOverride();
	    
	    Object oldAntiAliasingRenderingHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	    // The hint is set before super.paintComponent so that the text and shapes the superclass
	    // draws are smoothed.
	    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    super.paintComponent(g);
	    if(oldAntiAliasingRenderingHint!=null) {
	    	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasingRenderingHint);
	    	// With an override set, the restored hint is kept.
	    	if(override!=null)
	    		return;
	    }
	    // This runs when no earlier hint existed or no override is set. In the second case it
	    // replaces the hint that was just restored.
	    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}
}
