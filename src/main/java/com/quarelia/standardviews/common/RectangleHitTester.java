package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RectangularShape;
import java.util.Arrays;
import java.util.List;

/** Hit testing for rectangular shapes. */
public class RectangleHitTester extends ShapeHitTester<RectangularShape> {
	
	/** Creates a hit tester for the given owner. */
	RectangleHitTester(RegionPlacer owner) {
		super(owner);
	}
	
	/**
	 * Scale applied to the half-size plus cell size of an ellipse to find its
	 * inner bounds.
	*/ 
	private static final float ELLIPSE_SCALE = (float) Math.sqrt(1.0 - Math.sqrt(2.0) + 0.5);
	
	/**
	 * Left edge, extended by the owner's cell size.
	 */
	int left3;
	/**
	 * Horizontal mid-point of the shape.
	 */
	int centerX;
	/**
	 * Right edge, extended by the owner's cell size.
	 */
	int right2;
	/**
	 * Top edge, extended by the owner's cell size.
	 */
	int top2;
	/**
	 * Vertical mid-point of the shape.
	 */
	int centerY;
	/**
	 * Bottom edge, extended by the owner's cell size.
	 */
	int bottom2;

	/**
	 * Inner left bound; inset for ellipses, otherwise the extended left edge.
	 */
	int innerLeft;
	/**
	 * Inner right bound; inset for ellipses, otherwise the extended right edge.
	 */
	int innerRight;
	/**
	 * Inner top bound; inset for ellipses, otherwise the extended top edge.
	 */
	int innerTop;
	/**
	 * Inner bottom bound; inset for ellipses, otherwise the extended bottom edge.
	 */
	int innerBottom;
	
	@Override
	boolean matches(Shape s) {
		return s instanceof RectangularShape;
	}
	
	@Override
	void setShape(RectangularShape shape) {
		Bean[] flags = RegionPlacer.getBeanCache();
		
		super.setShape(shape);
		
		Rectangle rect = (shape instanceof Rectangle) ? (Rectangle)shape : shape.getBounds();
		
		left3 = rect.x-owner.cellSize;
		centerX = rect.x+rect.width/2;
		right2 = rect.x+rect.width+owner.cellSize;
		
		top2 = rect.y-owner.cellSize;
		centerY = rect.y+rect.height/2;
		bottom2 = rect.y+rect.height+owner.cellSize;

		if (shape instanceof Ellipse2D) {
			int dxInner = (int)(ELLIPSE_SCALE*(rect.width/2+owner.cellSize));
			innerLeft = left3 + dxInner;
			innerRight = right2 - dxInner;

			int dyInner = (int)(ELLIPSE_SCALE*(rect.height/2+owner.cellSize));
			innerTop = top2 + dyInner;
			innerBottom = bottom2 - dyInner;
			
			if (flags == null)
				return;
			Bean.initialize(new String[5]);
		}
		innerLeft = left3;
		innerRight = right2;
		innerTop = top2;
		innerBottom = bottom2;
	}

	
	/* ===========================================================================   
	 *	Predefined hit-testing constants
	 * ===========================================================================*/
	
	public static final AbstractShapeHitTester topLeft = new RectangularShapeHitTester();
	public static final AbstractShapeHitTester top3 = new RectangularShapeSelector();
	public static final AbstractShapeHitTester topRight = new TopRightTester();
	
	public static final AbstractShapeHitTester 
		right3 = new RightTester(), 
		bottomRight = new ShapeMoveHandler();
	
	public static final AbstractShapeHitTester 
		bottom = new BottomTester(), 
		bottomLeft = new ShapeResizeHandler();
	
	public static final AbstractShapeHitTester 
		left2 = new LeftTester();
	
	
    static final List<AbstractShapeHitTester> allTesters = Arrays.asList(new AbstractShapeHitTester[] {
    		topLeft, top3, topRight, 
    		right3, bottomRight,
    		bottom,
    		bottomLeft, left2
    });
}
