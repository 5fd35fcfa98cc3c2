package com.quarelia.standardviews;

import com.quarelia.standardviews.common.PointElement;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;

/**
 * Arrenges the vertices of a graph in a circle, in the order of their occurence in the graph.
 * Uses the size of the dimensions passed in by the super class {@link AbstractLayout}
 * 
 * @see AbstractLayout
 */
public class CircleLayout extends AbstractLayout
{
	public CircleLayout(Graph g, Dimension d)
	{
		super(g, d);
	}

	@Override
	public void layout()
	{
		double height = size.getHeight();
		double width = size.getWidth();
		double radius = .45*(height < width ? height : width); 
		double centerX = width / 2; 
		double centerY = height / 2;
		
		Object[] array = graph.getVertices().toArray();
		for (int i = 0; i < array.length; i++)
		{
			PointElement pad = (PointElement) array[i];
			double angle = (2*Math.PI*i) / array.length;
			double x = Math.cos(angle)*radius + centerX;
			double y = Math.sin(angle)*radius + centerY;
			pad.setOrigin(x, y);
		}
	}
}
