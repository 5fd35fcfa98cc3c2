/*
 * Interface for a tile painter, which takes new and old bounds, gives a clip area and tooltip,
 * takes a selection, and paints into a Graphics2D.
 */
package com.quarelia.standardviews;

import com.quarelia.TreeNode2;
import com.quarelia.util.TaskNode;

import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

public interface TilePainter {

	public void setBounds(Rectangle2D.Float newBounds, Rectangle2D.Float oldBounds);

    public Area getClipArea();

	public void paint(Graphics2D g);

	public void setSelection(TaskNode ti);

    public TreeNode2 getTooltip();
    
}
