package com.quarelia.standardviews.common;

import com.quarelia.ComponentHighlighter2;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public class ShapeUnion
{
	public final ChartModel owner;

	/** The chart under the names that the canvas tools' menu actions read it by (the same as {@link #owner}). */
	public final ChartModel view;
	public final ChartModel model;
	public final ChartModel selectionModel;

	private final ArrayList shapes = new ArrayList();

	protected Area area = null;

	public ShapeUnion(final ChartModel model)
	{
		this.owner = model;
		this.view = model;
		this.model = model;
		this.selectionModel = model;
	}

	public int size()
	{
		return shapes.size();
	}

	/** The graphics of the chart that the shapes stand on (null while it is not shown), for drawing on it directly. */
	public java.awt.Graphics getGraphics()
	{
		return owner.getGraphics();
	}

    /** Converts p to model coordinates and finds the shape containing it. */
    public Shape findShapeAt(final Point p)
    {
        return findShape(owner.coordinateMapper.toModelPoint(p));
    }

    public Shape findShape(final Point2D.Float p)
	{
        String mode = CanvasTool.getStatusText();
        for (Iterator it = this.shapes.iterator(); it.hasNext();)
		{
			final Shape shape = (Shape) it.next();
			if (shape.contains(p))
			{
				return shape;
			}
			else if (mode == null)
                break;
		}
		return null;
	}

	private void rebuildArea()
	{
        this.area = new Area();
        String mode = CanvasTool.getStatusText();
        for (Iterator it = this.shapes.iterator(); it.hasNext();)
		{
			Shape shape = (Shape) it.next();
			this.area.add(new Area(shape));
			if (mode == null)
                break;
		}
	}

	public void add(Shape shape)
	{
        String mode = CanvasTool.getStatusText();
        if (this.shapes.size() == 0)
		{
			this.shapes.add(shape);
            this.area = new Area(shape);
			owner.onShapesChanged(this.area);
		}
		else
		{
			boolean shapeAreaChanged = false;

			Area shapeArea = new Area(shape);

			boolean continue0;
			do
			{
				continue0 = false;
				for (ListIterator it = this.shapes.listIterator(); it.hasNext();)
				{
					Shape existingShape = (Shape) it.next();

					// absorb every shape which intersects the new shape area
					Area testArea = new Area(existingShape);
					testArea.intersect(shapeArea);
					if (!testArea.isEmpty())
					{
						it.remove();
						continue0 = true;

						// grow the new shape area by the absorbed shape
						shapeArea.add(new Area(existingShape));
						shape = shapeArea;

						shapeAreaChanged = true;
					}

					if (mode == null) break;
				}
			} while (continue0);

			// add the new (larger) shape to the collection of shapes
			this.shapes.add(shape);

			if (shapeAreaChanged)
			{
				rebuildArea();
                if (mode != null)
                {
                    owner.onShapesChanged(this.area);
                    return;
                }
            }
			{
				// recalculate union area of whole collection, inc. this new addition
				Area newArea = new Area(area);
				newArea.add(shapeArea);
				area = newArea;
			}

			owner.onShapesChanged(this.area);
		}
	}

	/** The number of shapes that select the chart's items: the shapes of the union. */
	public int getSelectionCount()
	{
		return size();
	}

	/** Adds the chart's item at the index (the one a dragged-over shape stands for) to the chart's active items. */
	public void addToSelection(int index)
	{
		if (index < 0 || !owner.activeIds.add(Integer.valueOf(index)))
			return;
		owner.repaint();
	}

	/** A click on one of the shapes: makes it the only one of the union, as the shape menu's select does. */
	public void handleShape(Shape shape)
	{
		select(shape);
	}

	/** Makes the given shape the only one of the union (the shape menu's select). */
	public void select(Shape shape)
	{
		clear(false);
		add(shape);
	}

	public void remove(Shape shape)
	{
        String mode = CanvasTool.getStatusText();
        this.shapes.remove(shape);
		if (this.shapes.size() > 0)
		{
			// subtract the removed shape from the union area
			Area subtractArea = new Area(shape);
        	Area newArea = new Area(area);
			newArea.subtract(subtractArea);
			this.area = newArea;
            if (mode == null)
                this.area = null;
        }
        else
		{
			// nothing left
            this.area = null;
		}

		owner.onShapesChanged(this.area);
	}

	public void clear(boolean fire)
	{
        if (this.shapes.size() == 0)
            return;
        this.shapes.clear();
		this.area = null;
		if (fire)
		{
			owner.onShapesChanged((Shape)null);
		}
	}

	public void refreshArea()
	{
        String mode = CanvasTool.getStatusText();
        Area area = null;
        // apply the current transform for correct highlighting
        if (this.area != null)
            area = this.area.createTransformedArea(owner.coordinateMapper.transform);

		if (area == null)
		{
			// nothing to highlight
			ComponentHighlighter2.INSTANCE.clear(owner);
			if (mode != null)
                return;
		}
		ComponentHighlighter2.INSTANCE.highlight2(owner, area);
	}
}
