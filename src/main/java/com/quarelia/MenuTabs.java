/*
 * A tab strip owned by a PopupMenuPanel2. Tab rebuilds and activations are passed on to that host,
 * which schedules a refresh and, on activation, learns the chosen ActionTab. After the children
 * paint, the host's tabs draw a selection overlay on top, limited to the current clip.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

final class MenuTabs
extends Tabs
{
	private final PopupMenuPanel2 host;

   MenuTabs(PopupMenuPanel2 host, ComponentStyle tabPainter) {
		super(tabPainter);
		this.host = host;
	}


	@Override
	protected void updateTabs() {
		super.updateTabs();

		// After every rebuild the host schedules a refresh and trims its selected path so that it
		// matches the new tabs.
		host.scheduleUpdate(false);
		host.trimSelectedPath();
	}


   @Override
   public void activateTab(Tab tab) {
      super.activateTab(tab);
      if (tab != null) {
         // The tab is cast to ActionTab, so only ActionTab instances may be activated on this
         // strip.
         host.onItemChanged((ActionTab) tab);
			host.scheduleUpdate(true);
   }
   }


   @Override
   protected boolean isTabSelectable() {
		return false;
	}


   @Override
   public boolean isOptimizedDrawingEnabled() {
		// Returning false tells Swing that children may overlap, which is needed because an
		// overlay is painted over them.
		return false;
	}


   @Override
   protected void paintChildren(Graphics g) {
		super.paintChildren(g);

		Shape shapeOld = g.getClip();
		
		java.awt.Shape shapeNew;
		// With no clip set, the whole component area is used as the overlay clip.
		if (shapeOld != null) shapeNew = shapeOld; else shapeNew = new Rectangle(getSize());
		
		
	   g.setClip(new Area(shapeNew));
		host.tabs.paintSelectionOverlay(g, this);
		// The clip is restored so that the overlay's clip does not limit painting that comes
		// later.
		g.setClip(shapeOld);
 	}
}
