/*
 * Lays out a graph's nodes as trees grown from each root: measureSubtree first records in widths
 * the room each subtree needs along the sibling axis, then placeSubtree walks depth first, moving
 * a shared cursor one gap deeper per level and centring each child in its share of the parent's
 * width. direction picks which axis is depth and which way it grows; placedNodes collects nodes in
 * placement order.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.PointElement;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeLayout extends DirectionalLayout
{
	public static int horizontalGap = 50;
	public static int verticalGap = 50;
	protected Map<PointElement, Integer> widths = new HashMap<PointElement, Integer>();
	protected ArrayList placedNodes;
	private Point cursor = new Point();
	
	public TreeLayout(Graph graph, Dimension size, ArrayList grouping, boolean writing, int direction)
	{
		super(graph, size, grouping, writing, direction);
	}
	
	@Override
	public void layoutNodes()
	{
		layoutTree();
	}

	public void layoutTree()
	{
		placedNodes = new ArrayList();
		
		cursor = new Point(0,0);
		// Without roots nothing is placed and placedNodes stays empty.
		if (graphModel.getRoots().size() <= 0 || graph == null)
		{
			return;
		}

		for (int r = 0; r < graphModel.getRoots().size(); r++)
		{
			PointElement pad = graphModel.getRoots().get(r);
			measureSubtree(pad);
			if (direction == ORIENT_TOP_BOTTOM)
			{
				// Each root is centred half its width plus 50 past the cursor, which the previous
				// subtree left at the sibling coordinate of its last placed node.
				cursor.y += (widths.get(pad)).intValue()/2 + 50;
				placeSubtree(pad, cursor.y);
			}
			else if (direction == ORIENT_BOTTOM_TOP)
			{
				cursor.y += (widths.get(pad)).intValue()/2 + 50;
				placeSubtree(pad, cursor.y);
			}
			else if (direction == ORIENT_LEFT_RIGHT)
			{
				cursor.x += (widths.get(pad)).intValue()/2 + 50;
				placeSubtree(pad, cursor.x);
			}
			else if (direction == ORIENT_RIGHT_LEFT)
			{
				cursor.x += (widths.get(pad)).intValue()/2 + 50;
				placeSubtree(pad, cursor.x);
			}
		}
	}
	
	private void placeSubtree(PointElement subtreeRoot, int x)
	{
		placedNodes.add(subtreeRoot);
		if (direction == ORIENT_TOP_BOTTOM)
		{
			cursor.x += horizontalGap;
			cursor.y = x;
		}
		else if (direction == ORIENT_BOTTOM_TOP)
		{
			cursor.x -= horizontalGap;
			cursor.y = x;
		}
		else if (direction == ORIENT_LEFT_RIGHT)
		{
			cursor.y += verticalGap;
			cursor.x = x;
		}
		else if (direction == ORIENT_RIGHT_LEFT)
		{
			cursor.y -= verticalGap;
			cursor.x = x;
		}
		moveTo(subtreeRoot);
		// Children split the parent's width from its start: three leaf children with padding 50
		// give a width of 100, so start is x-50 and the children land at x-50, x and x+50.
		int start = x - widths.get(subtreeRoot).intValue()/2;  
		int padding = ((direction == ORIENT_TOP_BOTTOM) || (direction == ORIENT_BOTTOM_TOP) ? verticalGap : horizontalGap);
		for (int c = 0; c < graphModel.getChildren(subtreeRoot).size(); c++)
		{
			PointElement child = graphModel.getChildren(subtreeRoot).get(c);
			int width = (widths.get(child)).intValue();
			placeSubtree(child, start+width/2);
			start += width + padding;
		}
		// Steps back a level by padding; with the default gaps of 50 this cancels the step taken
		// on entry, so the next sibling is placed at the same depth.
		if (direction == ORIENT_TOP_BOTTOM)
		{
			cursor.x -= padding;
		}
		else if (direction == ORIENT_BOTTOM_TOP)
		{
			cursor.x += padding;
		}
		else if (direction == ORIENT_LEFT_RIGHT)
		{
			cursor.y -= padding;
		}
		else if (direction == ORIENT_RIGHT_LEFT)
		{
			cursor.y += padding;
		}
	}
	
	private void moveTo(PointElement pt)
	{
		pt.setOrigin(cursor.x, cursor.y);
	}
	
	private int measureSubtree(PointElement root)
	{
		int width = 0;
		
		int padding = ((direction == ORIENT_TOP_BOTTOM) || (direction == ORIENT_BOTTOM_TOP) ? verticalGap : horizontalGap);
		for (int c = 0; c < graphModel.getChildren(root).size(); c++)
		{
			width += padding + measureSubtree(graphModel.getChildren(root).get(c));
		}
		// A leaf gets 0; n children need the sum of their widths plus n-1 paddings, so the extra
		// padding added by the loop is taken off here.
		width = Math.max(0, width - padding);
		widths.put(root, width);
		return width;
	}

	public int getDirection()
	{
		return direction;
	}
	
	@Override
	public boolean isFixed()
	{
		return false;
	}

	@Override
	public Collection getPlacedNodes()
	{
		return placedNodes;
	}
}
