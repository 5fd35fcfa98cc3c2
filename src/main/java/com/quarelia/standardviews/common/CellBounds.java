/*
 * Grows a rectangle of grid cells outward one row or column at a time until it reaches a requested
 * width or height or is blocked, for a RegionPlacer that supplies the fill margins and filters.
 * Each single-cell step goes through one of four private grow methods. A step is refused when the
 * new edge leaves the grid, or when the grid reports a matching object in a strip just beyond that
 * edge, widened by the owner's margins. The extend methods push one side only, while the grow
 * methods alternate sides. The anchor point and content record what the rectangle was placed for,
 * and isBetterThan ranks candidates by width, then height.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;
import com.quarelia.util.ObjectGrid;

import java.awt.Point;
import java.awt.Rectangle;

public class CellBounds extends Rectangle{

	/**
	 * Supplies minFill, maxFill, useSecondary and both filters read by every grow step; a copy
	 * shares the same owner.
	 */
	final RegionPlacer owner;
	/**
	 * Compared by identity in sameContent, so two bounds match only when they hold the very same
	 * object.
	 */
	AbstractShapeHitTester<?,?> content;
	/**
	 * The anchor is set by setAnchor and returned by toPoint; it is kept apart from the
	 * rectangle's x and y, which move as the bounds grow.
	 */
	int anchorX;
	int anchorY;
	
	CellBounds(RegionPlacer owner){
		super();
		this.owner = owner;
	}

	public Point toPoint() {
		return new Point(anchorX, anchorY); 
	}
	
	boolean sameContent(CellBounds other){
		return other.content == this.content;
	}
	
	/**
	 * Returns this so the call can be chained into an extend or grow call.
	 */
	CellBounds setAnchor(int x, int y, AbstractShapeHitTester<?,?> content) {
		this.anchorX = x;
		this.anchorY = y;
		this.content = content;
		return this;	}
	
	/**
	 * Copies size, position and anchor; the content reference is shared, not duplicated.
	 */
	CellBounds copy(){
		CellBounds c = new CellBounds(this.owner);
		c.setBounds(this);
		c.anchorX = anchorX;
		c.anchorY = anchorY;
		c.content = content;
		return c;
	}

	/**
	 * Stops as soon as a left step is refused, leaving the width below the target; a target at or
	 * below the current width changes nothing.
	 */
	CellBounds extendLeftTo(ObjectGrid grid, int width) {
		while (this.width < width) {
			if (!this.growLeftOne(grid)) {
				break;
			}
		}
		return this;
	}

	CellBounds extendRightTo(ObjectGrid grid, int width) {
		while (this.width < width) {
			if (!this.growRightOne(grid)) {
				break;
			}
		}
		return this;
	}

	/** expand horizontally taking alternate steps left and right up to a total of width
	 * @param width */
	CellBounds growHorizontally(ObjectGrid grid, int width) {
		// Example without a bean cache: from width 1 with target 4 and nothing blocking, the steps
		// go left, right, left, giving width 4 with x moved back by 2. Once one side is refused,
		// its turns do nothing and only the other side grows, until the target is reached or both
		// sides are refused.
		boolean expandLeft = true;
		boolean leftOk = true;
		boolean rightOk = true;
		Bean[] dd = RegionPlacer.getBeanCache();
		while (this.width < width && (leftOk || rightOk)) {
			step: {
				if (expandLeft) {
					if (!leftOk || this.growLeftOne(grid)) {
						break step;
					}
					leftOk = false;
					if (dd == null) {
						break step;
					}
				}
				// Reached on a right turn, or on a left turn whose left step was just refused
				// while a bean cache exists, so that turn tries the right side instead.
				if (rightOk && !this.growRightOne(grid)) {
					rightOk = false;
				}
			}
			expandLeft = !expandLeft;
			// with a bean cache only a single step is taken
			if(dd!=null){break;}
		}
		return this;
	}

	CellBounds extendUpTo(ObjectGrid grid, int height) {
		while (this.height < height) {
			if (!this.growUpOne(grid)) {
				break;
			}
		}
		return this;
	}

	CellBounds extendDownTo(ObjectGrid grid, int height) {
		while (this.height < height) {
			if (!this.growDownOne(grid)) {
				break;
			}
		}
		return this;
	}

	/**
	 * Works like growHorizontally, with up taking the place of left and down the place of right.
	 */
	CellBounds growVertically(ObjectGrid grid, int height) {
		boolean expandUp = true;
		boolean upOk = true;
		boolean downOk = true;
		Bean[] dd = RegionPlacer.getBeanCache();
		while (this.height < height && (upOk || downOk)) {
			step: {
				if (expandUp) {
					if (!upOk || this.growUpOne(grid)) {
						break step;
					}
					upOk = false;
					if (dd == null) {
						break step;
					}
				}
				if (downOk && !this.growDownOne(grid)) {
					downOk = false;
				}
			}
			expandUp = !expandUp;
			// with a bean cache only a single step is taken
			if(dd!=null){break;}
		}
		return this;
	}

	/**
	 * The checked strip is one column wide, lies minFill columns left of the new column and spans
	 * the height plus minFill above and below. For example, with x=5, y=3, height 2 and minFill 1
	 * it is column 3, rows 2 to 5.
	 */
	private boolean growLeftOne(ObjectGrid grid) {
		if (!grid.getBounds().contains(this.x-1, this.y)) {
			return false;
		}
		if (grid.hasObjectInRegion(
				this.x - 1 - this.owner.minFill, this.y - this.owner.minFill,
				1, this.height + this.owner.minFill * 2,
				0, this.owner.activeFilter))
		{
			return false;
		}
		// This check runs only when useSecondary is set; it looks further out by maxFill and tests
		// primaryFilter instead.
		if (this.owner.useSecondary && grid.hasObjectInRegion(
				this.x - 1 - this.owner.maxFill, this.y - this.owner.maxFill,
				1, this.height + this.owner.maxFill * 2,
				0, this.owner.primaryFilter))
		{
			return false;
		}
		// x moves back along with the width so the right edge stays fixed.
		this.width++;
		this.x--;
		return true;
	}

	/**
	 * The new column is x+width, just past the right edge, so only the width changes.
	 */
	private boolean growRightOne(ObjectGrid grid) {
		if (!grid.getBounds().contains(this.x+this.width, this.y)) {
			return false;
		}
		if (grid.hasObjectInRegion(
				this.x + this.width + this.owner.minFill, this.y - this.owner.minFill,
				1, this.height + this.owner.minFill * 2,
				0, this.owner.activeFilter))
		{
			return false;
		}
		if (this.owner.useSecondary && grid.hasObjectInRegion(
				this.x + this.width + this.owner.maxFill, this.y - this.owner.maxFill,
				1, this.height + this.owner.maxFill * 2,
				0, this.owner.primaryFilter))
		{
			return false;
		}
		this.width++;
		return true;
	}

	/**
	 * Uses the same checks as growLeftOne turned on their side: a one-row strip above the new row,
	 * spanning the width plus the margin on both sides.
	 */
	private boolean growUpOne(ObjectGrid grid) {
		if (!grid.getBounds().contains(this.x, this.y-1)) {
			return false;
		}
		if (grid.hasObjectInRegion(
				this.x - this.owner.minFill, this.y - 1 - this.owner.minFill,
				this.width + this.owner.minFill * 2, 1,
				0, this.owner.activeFilter))
		{
			return false;
		}
		if (this.owner.useSecondary && grid.hasObjectInRegion(
				this.x - this.owner.maxFill, this.y - 1 - this.owner.maxFill,
				this.width + this.owner.maxFill * 2, 1,
				0, this.owner.primaryFilter))
		{
			return false;
		}
		this.height++;
		this.y--;
		return true;
	}

	private boolean growDownOne(ObjectGrid grid) {
		if (!grid.getBounds().contains(this.x, this.y+this.height)) {
			return false;
		}
		if (grid.hasObjectInRegion(
				this.x - this.owner.minFill, this.y + this.height + this.owner.minFill,
				this.width + this.owner.minFill * 2, 1,
				0, this.owner.activeFilter))
		{
			return false;
		}
		if (this.owner.useSecondary && grid.hasObjectInRegion(
				this.x - this.owner.maxFill, this.y + this.height + this.owner.maxFill,
				this.width + this.owner.maxFill * 2, 1,
				0, this.owner.primaryFilter))
		{
			return false;
		}
		this.height++;
		return true;
	}
	
	/**
	 * Width decides first and height only breaks a width tie; equal size in both returns false,
	 * and a null other always loses.
	 */
	boolean isBetterThan(CellBounds other) {
		if (other == null) {
			return true;
		}
		if (this.width > other.width) {
			return true;
		}
		if (other.width > this.width) {
			return false;
		}
		// same width
		if (this.height > other.height) {
			return true;
		}
		if (other.height > this.height) {
			return false;
		}
		// equal size is not better
		return false;
	}

}
