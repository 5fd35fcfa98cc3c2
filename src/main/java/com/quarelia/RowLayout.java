package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashSet;
import java.util.Set;

/**
 * Lays a panel's components out in one row, left to right in the order they were added, each at its preferred
 * width and vertically centred. The components added with a constraint share the width that is left over (or give
 * up what is missing, down to their minimum width); the others keep their preferred width.
 */
public class RowLayout implements LayoutManager2 {

	/** The components that were added with a constraint: they take up the width that is left. */
	private final Set<Component> stretched = new HashSet<>();

	public RowLayout() {
	}

	@Override
	public void addLayoutComponent(Component component, Object constraints) {
		if (constraints != null) {
			this.stretched.add(component);
		} else {
			this.stretched.remove(component);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component component) {
		addLayoutComponent(component, name);
	}

	@Override
	public void removeLayoutComponent(Component component) {
		this.stretched.remove(component);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}

	/** The widths added up and the greatest height of the visible components, with the parent's insets. */
	private Dimension size(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int width = 0;
			int height = 0;
			for (Component component : parent.getComponents()) {
				if (!component.isVisible()) {
					continue;
				}
				Dimension d = preferred ? component.getPreferredSize() : component.getMinimumSize();
				width += d.width;
				height = Math.max(height, d.height);
			}
			Insets insets = parent.getInsets();
			return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int available = parent.getWidth() - insets.left - insets.right;
			int rowHeight = parent.getHeight() - insets.top - insets.bottom;

			int preferredWidth = 0;
			int stretchCount = 0;
			for (Component component : parent.getComponents()) {
				if (component.isVisible()) {
					preferredWidth += component.getPreferredSize().width;
					if (this.stretched.contains(component)) {
						stretchCount++;
					}
				}
			}
			int extra = available - preferredWidth;

			int x = insets.left;
			int stretchedSoFar = 0;
			for (Component component : parent.getComponents()) {
				if (!component.isVisible()) {
					continue;
				}
				Dimension preferred = component.getPreferredSize();
				int width = preferred.width;
				if (stretchCount > 0 && this.stretched.contains(component)) {
					// the last stretched component takes what the division leaves over
					int share = extra / stretchCount;
					stretchedSoFar++;
					if (stretchedSoFar == stretchCount) {
						share = extra - share * (stretchCount - 1);
					}
					width = Math.max(component.getMinimumSize().width, width + share);
				}
				int height = Math.min(preferred.height, rowHeight);
				int y = insets.top + (rowHeight - height) / 2;
				component.setBounds(x, y, width, height);
				x += width;
			}
		}
	}
}
