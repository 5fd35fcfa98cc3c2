/*
 * Lays out a right-aligned row of StyledButton children. It shows only the buttons that are
 * visible and, outside mouse mode, only those marked always-shown. The preferred size sums the
 * children's widths, takes the tallest height, and is never shorter than the current input mode's
 * row height. When the owner is not compact, the strip shrinks to 2 pixels wide and every child
 * gets empty bounds.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;

class ComponentStripPanel extends JPanel {

	private final ExpandablePanel owner;
	
	ComponentStripPanel(ExpandablePanel owner) {
		this.owner=owner;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension result = new Dimension(0,0);
		for (Component s : collectVisibleChildren()) {
			Dimension d = s.getPreferredSize();
			result.width += d.width;
			result.height = Math.max(result.height, d.height);
		}
		// Reserves a 1-pixel border on each side; doLayout takes the same 2 pixels back and places
		// children at y=1.
		result.width+= 2;
		result.height+=2;
		if (!owner.compact) {
			result.width = 2; // invisible
		}
		result.height = Math.max(result.height, InputModeManager.INSTANCE.getMode().getPreferredHeight()); // at least the row height of the current mode
		return result;
	}
	
	@Override
	public boolean isOptimizedDrawingEnabled() {
		// False tells Swing that children may overlap, so repaints cover every child.
		return false; 
	}
	
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	
	@Override
	public void doLayout() {
		ArrayList<Component> children = collectVisibleChildren();
		int rightMargin = this.getWidth()-2;
		int maxheight = this.getHeight()-2;
		// Walks backwards so the last child ends up rightmost; for a width of 100 with children 30
		// and 20 wide, the last child goes at x=78 and the first at x=48.
		for (int i=children.size()-1;i>=0;--i) {
			Component s =  children.get(i);
			if (owner.compact) {
				int width = s.getPreferredSize().width;
				rightMargin-= width;
				s.setBounds(rightMargin,1,width,maxheight);
			} else {
				s.setBounds(0,0,0,0);
			}
		}
	}

	private ArrayList<Component> collectVisibleChildren() {
		ArrayList<Component> out = new ArrayList<Component>(getComponentCount());
		boolean mouseMode = InputModeManager.isMouseMode();
		for (int i=0;i<getComponentCount();++i) {
			// Each child is expected to be a StyledButton; any other component type throws
			// ClassCastException.
			StyledButton s = (StyledButton) getComponent(i);
			if (s.isVisible() && (mouseMode || s.isAlwaysShown())) {
				out.add(s);
			}
		}
		return out;
	}
	
}
