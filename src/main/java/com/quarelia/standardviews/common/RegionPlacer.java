package com.quarelia.standardviews.common;

import com.quarelia.util.GridFilter;
import com.quarelia.util.ObjectGrid;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RectangularShape;
import java.util.List;

public class RegionPlacer {
	final ObjectGrid viewport;
	/** The grid in which the hit testers grow a cell: the viewport. */
	final ObjectGrid grid;
	final int minFill, cellSize, maxFill;
	OverlayPainter highlighter = null;
	/** The places taken by the labels of other views, that no cell may overlap; null for none. */
	LabelOccupancy occupancy = null;
	private List<AbstractShapeHitTester> regions = RectangleHitTester.allTesters;
	private ShapeHitTester strategy = new RectangleHitTester(this);
	Object subject;
	boolean useSecondary;
	GridFilter activeFilter;
	final GridFilter primaryFilter = new UiTask(this);
	private final GridFilter secondaryFilter = new ExcludeFilter(this);
	private static com.quarelia.bean.Bean[] beanCache;
	private static final String errorPrefix;
	
	static {
		Object beans = RegionPlacer.getBeanCache();
		if(beans != null) { RegionPlacer.setBeanCache(new com.quarelia.bean.Bean[1]); }
		char[] chars = "".toCharArray();
		int index = 0;
		// Decode the obfuscated message prefix in place
		if (chars.length > 0) do {
			chars[index] ^= (75 ^ (index % 7 == 0 ? 113 : (index % 7 == 1 ? 69 : (index % 7 == 2 ? 25 : (index % 7 == 3 ? 56 : (index % 7 == 4 ? 15 : (index % 7 == 5 ? 10 : 46)))))));
			index++;
		} while (index < chars.length);
		errorPrefix = new String(chars).intern();
	}
	
	public RegionPlacer(final ObjectGrid viewport, final int cellSize, final int minFill, final int maxFill) {
		com.quarelia.bean.Bean[] beans = getBeanCache();
		this.viewport = viewport;
		this.grid = viewport;
		this.cellSize = cellSize;
		this.minFill = minFill;
		this.maxFill = maxFill;
		
		if (com.quarelia.bean.Bean.getBootArgs() == null) {
			setBeanCache(new com.quarelia.bean.Bean[5]);
		}
	}

	public void setHighlighter(OverlayPainter highlighter) {
		this.highlighter = highlighter;
	}

	public void setRegions(List<AbstractShapeHitTester> testers) {
		this.regions = testers;
	}

	public void setStrategy(ShapeHitTester strategy) {
		this.strategy = strategy;
	}

	protected boolean accepts(Object object) {
		return false;
	}
	
	protected boolean rejects(Object object) {
		return false;
	}
	
	protected boolean isSecondaryMode() {
		return false; // Default only tests with the primary filter
	}

	/**
	 * @return CellBounds or null if the shape can't be placed.
	 */
    public CellBounds placeShape(final Shape shape, final Object subject, int shapeWidth, int shapeHeight, int shapeX, int shapeY, boolean highlighter_agreed) {
    	
		if (shape == null) {
			throw new NullPointerException();
		}
	
		this.subject = subject;
		this.useSecondary = isSecondaryMode();
		this.activeFilter = useSecondary ? secondaryFilter : primaryFilter;
		
		
		// Abort if the box is too large to fit in the plot
		if (shapeWidth > viewport.getBounds().width) {
			return null;
		} 
		if (shapeHeight > viewport.getBounds().height) {
			return null;
		}
	    
	    if (strategy.matches(shape)) {
			strategy.reset((RectangularShape) shape, shapeWidth, shapeHeight, shapeX, shapeY);
			
			return strategy.findHit(regions);
	    }

		throw new RuntimeException(RegionPlacer.errorPrefix + shape.getClass());
    }
    
    CellBounds pickBetter(CellBounds found, CellBounds best) {
    	return found.isBetterThan(best) ? found : best;
    }
	
    /** The cell of the given place and size (a negative size reaches back from the place), or null if it is taken. */
    CellBounds findCell(int x, int y, int width, int height, boolean highlighted) {
    	return placeRect(x, y, width, height, highlighted);
    }

    CellBounds createBounds(int x, int y, int width, int height, boolean highlighted) {
    	return placeRect(x, y, width, height, highlighted);
    }

    CellBounds placeRect(int labelX, int labelY, int labelWidth, int labelHeight, boolean highlighter_agreed) {
    	
		if (labelWidth < 0) {
			labelX += labelWidth;
			labelWidth = -labelWidth;
		}
		if (labelHeight < 0) {
			labelY += labelHeight;
			labelHeight = -labelHeight;
		}
    	
		// If the rectangle isn't wholly contained by the plot bounds then it can't be placed         
		if (!viewport.getBounds().contains(labelX, labelY,
				labelWidth, labelHeight)
		) {
			return null;
		}
	    
		if (highlighter_agreed && highlighter != null) {
			highlighter.addShape(Color.GREEN, new Rectangle(labelX, labelY, labelWidth, labelHeight));
		}
			
		if (occupancy != null && occupancy.intersects(labelX, labelY, labelWidth, labelHeight)) {
			return null;
		}

		// Try to use this position unless an object is near it
		if(!viewport.hasObjectInRegion(labelX, labelY,
				labelWidth,
				labelHeight, minFill, activeFilter)
		){
			if(!useSecondary || !viewport.hasObjectInRegion(labelX, labelY, labelWidth, labelHeight, maxFill, primaryFilter)) {
	            CellBounds bounds = new CellBounds(this);
	            bounds.setBounds(labelX, labelY, labelWidth, labelHeight);
				
				return bounds;
			}
		}

	    return null;
    }

	public static void setBeanCache(com.quarelia.bean.Bean[] beans) {
		RegionPlacer.beanCache = beans;
	}

	public static com.quarelia.bean.Bean[] getBeanCache() {
		return beanCache;
	}
}
