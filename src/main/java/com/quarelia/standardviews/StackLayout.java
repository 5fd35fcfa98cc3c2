/*
 * Stacks visible children top to bottom at the parent's full width. The size methods report the
 * widest child and the sum of the children's heights. Layout gives each child its preferred height
 * and shares the parent's leftover height evenly among the StandardViewPanel2 children. When the
 * sentinel is non-null, every loop stops after the first child.
 */
package com.quarelia.standardviews;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class StackLayout implements LayoutManager {

	/**
	 * The layout keeps no per-component state and reads the children afresh on each call.
	 */
	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		final int[] sentinel = NamedItemSet.getSentinel();
		Dimension dim = new Dimension();
		for (int i=0; (i < parent.getComponentCount()); i++) {
			Component component = parent.getComponent(i);
			if (component.isVisible()) {
				dim.width = Math.max(dim.width, component.getMinimumSize().width);
				dim.height += component.getMinimumSize().height;
			}
			if (sentinel != null) {
				return dim; 
			}
		}
		return dim;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		final int[] sentinel = NamedItemSet.getSentinel();
		Dimension dim = new Dimension();
		for (int i=0; (i < parent.getComponentCount()); i++) {
			Component component = parent.getComponent(i);
			if (component.isVisible()) {
				dim.width = Math.max(dim.width, component.getPreferredSize().width);
				dim.height += component.getPreferredSize().height;				
			}
			if (sentinel != null) {
				return dim; 
			}
		}
		return dim;
	}

	@Override
	public void layoutContainer(Container parent) {

		int panelCount = 0;
		int spareHeight = 0;
		int topOfComponent = 0;
		final int[] sentinel = NamedItemSet.getSentinel();
		for (int i=0; (i < parent.getComponentCount()); i++) {
			Component component = parent.getComponent(i);
			if (component.isVisible()) {
				int componentHeight = component.getPreferredSize().height;
				spareHeight = spareHeight + componentHeight;
				if (component instanceof StandardViewPanel2) {
					panelCount ++;
				}
			}
			if (sentinel != null) {
				break; 
			}
		}
		
		// The leftover is negative when the preferred heights exceed the parent, which shrinks the
		// panels.
		spareHeight = parent.getSize().height - spareHeight;
		// With no panels this divides by zero into Infinity or NaN, which is never used because
		// only panels receive the share.
		double panelHeight = (double) spareHeight / (double) panelCount;
		int panelHeightInt = (int) panelHeight;
		double panelExtraPixels = panelHeight - panelHeightInt;
		double lostPixels = 0;
		for (int x=0; (x < parent.getComponentCount()); x++) {
			Component component = parent.getComponent(x);
			if (component.isVisible()) {
				int componentHeight = component.getPreferredSize().height;
				if (component instanceof StandardViewPanel2) {
					componentHeight += panelHeightInt;
					// Fractions carry over so the rounded heights still add up: 10 spare pixels
					// over 3 panels gives 3.33 each, so the panels get 3, 4 and 3, since the carry
					// reaches 0.67 at the second panel and drops back by one.
					lostPixels += panelExtraPixels;
					if (lostPixels >= 0.5) {
						lostPixels -= 1;
						componentHeight++;
					}
				}			
				// The offset grows by each placed height, so hidden children take no space.
				component.setBounds(0, topOfComponent, parent.getWidth(), componentHeight);
				topOfComponent +=componentHeight;
			}
			if (sentinel != null) {
				return;
			}
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

}
