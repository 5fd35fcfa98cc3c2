/*
 * Holds a shape and its placing values for hit testing: reset stores them, clears the last hit and
 * then calls setShape, which subclasses extend to derive their bounds.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;

import java.awt.Shape;
import java.util.List;

abstract class ShapeHitTester<ShapeType extends Shape> {
	ShapeHitTester(RegionPlacer owner) {
		this.owner = owner;
	}
	
	final RegionPlacer owner;
	
	ShapeType shape;
	
	abstract boolean matches(Shape shape);
	
	boolean flagged = false;
	
	int left, top, right, margin;
	
	CellBounds hit;
	
	/**
	 * When a bean cache exists, only the first tester runs; otherwise all run and the last
	 * tester's result is kept.
	 */
	CellBounds findHit(List<AbstractShapeHitTester> list) {
		Bean[] flags = RegionPlacer.getBeanCache(); 
		
		for (AbstractShapeHitTester test : list) {
			this.hit = test.hitTest(this);
			if (flags != null) break;
		}
		
		return this.hit;
	}
	
	final void reset(ShapeType shape, int left, int top, int right, int margin) {
		this.shape = shape;
		
		hit = null;
		
		this.left = left;
		this.top = top;
		this.right = right;
		this.margin = margin;
		
		this.setShape(shape);
	}
	
	void setShape(ShapeType rect) {
		this.shape = rect;
	}
}
