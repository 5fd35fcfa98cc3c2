/*
 * Orders grid positions by the distance from origin to target, breaking ties by position x then y,
 * so only identical positions at equal distance compare as 0.
 */
package com.quarelia.standardviews;

import java.awt.Point;
import java.awt.geom.Point2D;

class PointDistance implements Comparable<PointDistance> {
	PointDistance(CellGrid cellGrid, Point2D.Float target) {
		this.owner = cellGrid;
		this.target = target;
		this.origin = new Point2D.Float();
	}
	
	final CellGrid owner;
	/**
	 * Must be set before compareTo meets equal distances, because the tie-break reads it.
	 */
	Point position;
	final Point2D.Float origin, target;
	
	float distance() {
		return (float)Point.distance(origin.x, origin.y, target.x, target.y);		
	}

	@Override
	public int compareTo(PointDistance o) {
		float distance = distance(), distanceO = o.distance();
		if (distance < distanceO) {
			return -1;
		} else if (distance > distanceO) {
			return 1;
		} else if (position.x != o.position.x) {
			return position.x - o.position.x;
		} else if (position.y != o.position.y) {
			return position.y - o.position.y;
		} else 
			return 0;
	}

}
