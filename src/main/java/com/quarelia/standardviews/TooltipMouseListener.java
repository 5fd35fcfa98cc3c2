/*
 * Mouse listener that keeps a target component's tooltip in step with what lies under the pointer
 * in a ChartCanvas. Each move sets the tooltip to the description from the cluster view chosen by
 * showAllTooltips. Leaving the component clears the tooltip, clicks go to ClickDispatcher and all
 * other events are ignored.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.ClickDispatcher;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * Generates contextual tooltips based on the item(s) under the current
 * mouse position.
 */
class TooltipMouseListener implements MouseInputListener {

    TooltipMouseListener(final ChartCanvas view, final boolean show_all_tooltips, final JComponent tooltip_component) {
        this.view = view;
        this.showAllTooltips = show_all_tooltips;
        this.component = tooltip_component;
    }
    
	public void mouseDragged(final MouseEvent e) { }
	public void mouseEntered(final MouseEvent e) { }

    public void mouseExited(final MouseEvent e) {
        // In Swing, a null tooltip text removes the tooltip.
        component.setToolTipText(null);
    }

    public void mouseMoved(final MouseEvent e) {
        // The point is converted into canvas coordinates, whichever component raised the event.
        final Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), view);
        component.setToolTipText(view.clusterViews.getClusterView(showAllTooltips).describe(p));
    }

    public void mousePressed(final MouseEvent e) { }
    
	public void mouseReleased(final MouseEvent e) { }

    public void mouseClicked(final MouseEvent e)
    {
        ClickDispatcher.handleClick(e);
    }
    
    private boolean showAllTooltips = false;
    final ChartCanvas view;
    private JComponent component;					// The component in which to show TOOLTIPS
}
