/*
 * A menu item showing text and an icon that looks faded when disabled, by painting a
 * half-transparent white layer over its normal rendering.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class IconButton extends PageRadioMenuItem {

    public IconButton(String text, Icon icon) {
        super(text);
        setIcon(icon);
    }
    
    @Override
    public void paintComponent(Graphics g) {
    	super.paintComponent(g);
    	
    	if (!isEnabled()) {
    		g.setColor(Color.white);
    		Graphics2D rg = (Graphics2D) g;
    		// The composite is saved and restored so the 50% alpha does not carry into later
    		// painting with this Graphics.
    		Composite cs = rg.getComposite();
    		rg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    		g.fillRect(0, 0, getWidth(), getHeight());
    		rg.setComposite(cs);
    	}
    }
}
