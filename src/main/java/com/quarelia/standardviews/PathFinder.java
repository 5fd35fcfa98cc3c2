package com.quarelia.standardviews;

import java.awt.geom.Point2D;

public interface PathFinder {

	TreeNode2 getRoot();

	TreeNode2[] findPath(TreeNode2 from, int delta, boolean includeIntermediate);

	int indexAt(TreeNode2 node, int point);

	/**
	 * A point of a laid-out element in the coordinates that the stored positions are kept in. ManualLayout sets
	 * each element's origin from them as they are, and elements give their location in the same coordinates, so
	 * it is the same point (a copy that the caller may keep).
	 */
	static Point2D transform(Point2D point) {
		return new Point2D.Double(point.getX(), point.getY());
	}

}
