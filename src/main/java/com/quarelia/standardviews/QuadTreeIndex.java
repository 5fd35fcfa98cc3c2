package com.quarelia.standardviews;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An index into a collection of triangles to shapes, based on a QuadTree data structure for fast lookup of point
 * locations within geometric shapes.
 */
public class QuadTreeIndex
{
	private final ShapeTreeNode root;
	private final FloatPoint bounds;

	/**
	 * Construct a new QuadTreeIndex from a collection of shapes.
	 *
	 * @param shapes the collection of shapes (triangles)
	 */
	public QuadTreeIndex(Collection<TriangleShape> shapes)
	{
		// Compute full extent of full set of shapes
		FloatRect extent = null;
		for (TriangleShape shape : shapes)
		{
			FloatRect rect = shape.toBoundingBox();
			if (extent == null)
			{
				extent = rect;
			}
			else
			{
				extent = FloatRect.union(rect, extent);
			}
		}

		// Construct new QuadTreeIndex
		ArrayList shapeList = new ArrayList<TriangleShape>(shapes.size());
		shapeList.addAll(shapes);
		root = new ShapeTreeNode(this, extent);
		partition(root, shapeList, true);
		bounds = new FloatPoint(root.shape.centerX(), root.shape.centerY());
	}

	/**
	 * @return the centre point of the indexed extent.
	 */
	public FloatPoint getBounds()
	{
		return bounds;
	}

	/**
	 * Paint the bounding boxes of the quad-tree shapes onto a Graphics context.
	 *
	 * @param g             the context to paint onto
	 * @param maxDepth      the maximum depth in the quad-tree to paint rectangles
	 * @param transform     the coordinate transform to apply before painting
	 */
	public void paint(Graphics2D g, int maxDepth, AffineTransform transform)
	{
		root.drawTree(g, 0, maxDepth, transform);
	}

	/**
	 * Count the number of distinct vertices inside a node across a collection of triangle shapes
	 *
	 * @param node the node whose box the vertices must lie in
	 * @param list the collection of shapes
	 * @return the number of distinct vertices
	 */
	private int countDistinct(ShapeTreeNode node, List list)
	{
		Set<FloatPoint> allVerts = new HashSet<FloatPoint>();
		for (Iterator itr=list.iterator(); itr.hasNext(); )
		{
			TriangleShape shape = (TriangleShape)itr.next();
			if (isInside(node, shape.firstVertex))
			{
				allVerts.add(shape.firstVertex);
			}
			if (isInside(node, shape.secondVertex))
			{
				allVerts.add(shape.secondVertex);
			}
			if (isInside(node, shape.thirdVertex))
			{
				allVerts.add(shape.thirdVertex);
			}
		}
		return allVerts.size();
	}

	/**
	 * Test whether a point is inside a bounding box.
	 *
	 * @param node  the node whose box is tested
	 * @param pt    the point to test
	 *
	 * @return <code>true</code> if this point is contained within the bounding box, <code>false</code> otherwise.
	 */
	private boolean isInside(ShapeTreeNode node, FloatPoint pt)
	{
		float x0 = node.shape.x;
		float y0 = node.shape.y;
		float x1 = node.shape.x + node.shape.width;
		float y1 = node.shape.y + node.shape.height;
		if (pt.x < x0)
		{
			return false;
		}
		if (pt.x > x1)
		{
			return false;
		}
		if (pt.y < y0)
		{
			return false;
		}
		if (pt.y > y1)
		{
			return false;
		}
		if ((pt.x == x0) && (pt.y == y0))
		{
			return false;
		}
		if ((pt.x == x1) && (pt.y == y0))
		{
			return false;
		}
		if ((pt.x == x0) && (pt.y == y1))
		{
			return false;
		}
		if ((pt.x == x1) && (pt.y == y1))
		{
			return false;
		}
		return true;
	}

	/**
	 * Partition the elements of a collection of shapes into a quad-tree datastructure starting from the root of the tree.
	 *
	 * @param node      the root node
	 * @param shapes    the list of shapes to partition
	 * @param xSplit    <code>true</code> to test an x-split, <code>false</code> to test a y-split
	 */
	private void partition(ShapeTreeNode node, List<TriangleShape> shapes, boolean xSplit)
	{
		// If there are more than 1 unique points inside this node we must sub-divide
		if (countDistinct(node, shapes) <= 1)
		{
			node.children.addAll(shapes);
		}
		else
		{
			ShapeTreeNode node0;
			ShapeTreeNode node1;
			if (xSplit)
			{
				node0 = new ShapeTreeNode(this, new FloatRect(node.shape.x, node.shape.y, node.shape.centerX(), node.shape.maxY, true));
				node1 = new ShapeTreeNode(this, new FloatRect(node.shape.centerX(), node.shape.y, node.shape.maxX, node.shape.maxY, true));
			}
			else
			{
				node0 = new ShapeTreeNode(this, new FloatRect(node.shape.x, node.shape.y, node.shape.maxX, node.shape.centerY(), true));
				node1 = new ShapeTreeNode(this, new FloatRect(node.shape.x, node.shape.centerY(), node.shape.maxX, node.shape.maxY, true));
			}

			List list0 = new ArrayList<TriangleShape>(shapes.size());
			List list1 = new ArrayList<TriangleShape>(shapes.size());
			for (TriangleShape shape : shapes)
			{
				if (shape.intersectsBox(node0.shape))
				{
					list0.add(shape);
				}
				if (shape.intersectsBox(node1.shape))
				{
					list1.add(shape);
				}
			}

			if (list0.size() > 0)
			{
				partition(node0, list0, !xSplit);
				node.children.add(node0);
			}
			if (list1.size() > 0)
			{
				partition(node1, list1, !xSplit);
				node.children.add(node1);
			}
			if ((list0.size() > 0) && (list1.size() == 0))
			{
				node.children.clear();
				node.children.addAll(node0.children);
			}
			else if ((list0.size() == 0) && (list1.size() > 0))
			{
				node.children.clear();
				node.children.addAll(node1.children);
			}
		}
	}

	/**
	 * Find the triangle shape containing the point given coordinates.
	 *
	 * @param pt    coordinates of the point to look up
	 * @return the triangle shape at those coordinates or <code>null</code> if there was no triangle shape at those
	 *         coordinates.
	 */
	public TriangleShape findAt(Point2D.Float pt)
	{
		return root.hitTest(pt);
	}
}
