/*
 * Keeps one object per integer cell inside a fixed rectangle, plus a bitmask with one bit per
 * 16x16 tile that records which tiles have been marked since the last clear. markShapeWith writes
 * a mark into every covered cell and sets the bits of the tiles it touches. hasObjectInRegion
 * reads only the cells of tiles whose bit is set, so empty areas cost one bit test per tile. getAt
 * and findNearest read cells directly. clear, recycle and copyInto reuse an instance whose bounds
 * match, keeping cells and tileMask in step.
 */
package com.quarelia.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.BitSet;

public class ObjectGrid {

	private static final int TILE_SIZE = 16;

	private final Rectangle bounds;
	private final Object[] cells;
	private final int tileCols, tileRows;
	private final BitSet tileMask;
	
	/**
	 * Copies the cell array itself, but the marks stay shared between both grids.
	 */
	private ObjectGrid(ObjectGrid that) {
		this.bounds = new Rectangle(that.bounds);
		this.cells = that.cells.clone();
		this.tileCols = that.tileCols;
		this.tileRows = that.tileRows;
		this.tileMask = (BitSet)that.tileMask.clone();
	}

	public ObjectGrid(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
		
		long area = ((long)bounds.width) * ((long)bounds.height);
		// A 50000 by 50000 grid gives an area of 2.5 billion, which exceeds the int array limit
		// and is rejected here rather than overflowing the array size below.
		if ((area > Integer.MAX_VALUE) || (bounds.width < 0) || (bounds.height < 0))
			throw new IllegalStateException(MESSAGES[1] + bounds.width + MESSAGES[2] + bounds.height);
		
		cells = new Object[bounds.width * bounds.height];
		// One column more than width/16 is always allocated: width 32 gives 3 tile columns, width
		// 20 gives 2.
		tileCols = bounds.width / TILE_SIZE + 1;
		tileRows = bounds.height / TILE_SIZE + 1;
		tileMask = new BitSet(tileCols * tileRows);
	}

	/** Re-initialise and return the given grid.  If null or incorrect bounds, create and return a new one.
	 */
	public static ObjectGrid recycle(Rectangle bounds, ObjectGrid grid) {
		// Bounds are compared by value, so callers must use the returned grid, which is a fresh
		// one whenever bounds differ.
		if ((grid == null) || !bounds.equals(grid.bounds))
			return new ObjectGrid(bounds);
		
		grid.clear();
		return grid;
	}

	public static ObjectGrid copyInto(ObjectGrid source, ObjectGrid target) {
		if ((target == null) || !source.bounds.equals(target.bounds))
			return new ObjectGrid(source);
		
		System.arraycopy(source.cells, 0, target.cells, 0, source.cells.length);
		// Clearing and then or-ing copies the source bits exactly, dropping any tile bits the
		// target had on its own.
		target.tileMask.clear();
		target.tileMask.or(source.tileMask);
		return target;
	}

	public void clear() {
		Arrays.fill(cells, null);
		tileMask.clear();
	}

	public Rectangle getBounds() {
		// Returns the internal Rectangle itself, which indexing relies on, so callers changing it
		// change the grid's geometry.
		return bounds;
	}

	public void markShape(Shape shape) {
		// The shape serves as its own mark, so queries return the shape object.
		markShapeWith(shape, shape);
	}
	public void markShapeWith(Shape shape, Object mark) {
		
		if (shape == null) return;
		
		// Null is rejected because a null cell means empty everywhere else in the class.
		if (mark == null) throw new IllegalArgumentException(MESSAGES[0]);
		
		Rectangle shapeBounds = shape.getBounds();
		int xmin = Math.max(bounds.x, shapeBounds.x);
		int ymin = Math.max(bounds.y, shapeBounds.y);
		// Maxima are inclusive: bounds x 0 width 10 clip to at most 9.
		int xmax = Math.min(bounds.x+bounds.width-1, shapeBounds.x+shapeBounds.width-1);
		int ymax = Math.min(bounds.y+bounds.height-1, shapeBounds.y+shapeBounds.height-1);

		// A Rectangle covers its whole integer bounding box, so every clipped cell is filled
		// without per-cell tests.
		if (shape instanceof Rectangle) {

			// Quicker when shape is a rectangle
			
			for (int y=ymin; y<=ymax; y++) {
				int cellsRow = (y-bounds.y)*bounds.width;
				// Tile bit index is tileRow plus tile column, with tileRow already multiplied by
				// tileCols; y 40 in a grid at y 0 gives tile row 2.
				int tileRow = ((y-bounds.y) / TILE_SIZE) * tileCols;
				for (int x=xmin; x<=xmax; x++) {
					cells[(x-bounds.x)+cellsRow] = mark;
				}
				for (int tileCol = (xmin-bounds.x)/TILE_SIZE; tileCol <= (xmax-bounds.x)/TILE_SIZE; tileCol++) {
					tileMask.set(tileRow + tileCol);
				}
			}
			
		} else {
		
			// General Shape: Iterate over bounding box, 1x1 non-aliased query for each cell.
			
			for (int y=ymin; y<=ymax; y++) {
				for (int x=xmin; x<=xmax; x++) {
					// Each cell is tested as a 1x1 square, so a shape touching any part of a cell
					// marks it.
					if (shape.intersects(x, y, 1, 1)) {
						
						// Tile area
						int cellsRow = (y-bounds.y)*bounds.width;
						int tileRow = ((y-bounds.y) / TILE_SIZE) * tileCols;
						// Shift xmax left
						int xmaxL = xmax;
						// Searching leftward from xmax finds the last covered cell in this row,
						// and everything from x to there is filled, including any uncovered cells
						// between.
						while (xmaxL>x && !shape.intersects(xmaxL, y, 1, 1)) {
							xmaxL--;
						}
						// Block mark the row fragment
						for (int fill=x; fill<=xmaxL; fill++) {
							cells[(fill-bounds.x)+cellsRow] = mark;
						}
						int xminTile = (x-bounds.x) / TILE_SIZE;
						int xmaxTile = (xmaxL-bounds.x) / TILE_SIZE;
						for (int tileCol = xminTile; tileCol <= xmaxTile; tileCol++) {
							tileMask.set(tileRow + tileCol);
						}
						// Skip to end of row
						x = xmaxL;
					}
				}
			}
		}
	}

	/** Does the given rectangle intersect any values in the grid?
	 */
	public boolean hasObjectIn(Rectangle r) {
		return hasObjectInRegion(r.x, r.y, r.width, r.height, 0, GridFilter.DEFAULT);
	}

	/** Does the given shape intersect any values in the grid?
	 * @param shape The shape to find intersections with
	 * @param margin Buffer margin to add around specified shape.
	 */
	public boolean hasObjectInShape(Shape shape, int margin, GridFilter filter) {
		Rectangle r = shape.getBounds();
		ShapeGridFilter shapeFilter = new ShapeGridFilter(this, shape, filter);
		return hasObjectInRegion(r.x, r.y, r.width, r.height, margin, shapeFilter);
	}
	public boolean hasObjectInRegion(int x, int y, int width, int height, int margin, GridFilter filter) {
		if (filter == null)
			filter = GridFilter.DEFAULT;
		
		// The region is clipped to the grid, so parts outside bounds are never read.
		int xmin = Math.max(bounds.x, x-margin);
		int ymin = Math.max(bounds.y, y-margin);
		int xmax = Math.min(bounds.x+bounds.width-1, x+width+margin*2-1);
		int ymax = Math.min(bounds.y+bounds.height-1, y+height+margin*2-1);
		
		// Tile indices are relative to the grid origin, matching how markShapeWith set the bits.
		int xminTile = (xmin-bounds.x) / TILE_SIZE;
		int xmaxTile = (xmax-bounds.x) / TILE_SIZE;
		int yminTile = (ymin-bounds.y) / TILE_SIZE;
		int ymaxTile = (ymax-bounds.y) / TILE_SIZE;

		for (int tileY=yminTile; tileY<=ymaxTile; tileY++) {
			int tileRow = tileY * tileCols;
			// The tile's row span is cut to the query box: tile row 1 with bounds y 0 and ymin 20,
			// ymax 40 gives rows 20 to 31.
			int cy1 = Math.max(tileY * TILE_SIZE + bounds.y, ymin);
			int cy2 = Math.min((tileY + 1) * TILE_SIZE - 1 + bounds.y, ymax);
			for (int tileX=xminTile; tileX<=xmaxTile; tileX++) {
				// An unset bit proves no mark was written in that tile since the last clear, so
				// its cells are skipped.
				if (tileMask.get(tileRow + tileX)) {
					int cx1 = Math.max(tileX * TILE_SIZE + bounds.x, xmin);
					int cx2 = Math.min((tileX + 1) * TILE_SIZE - 1 + bounds.x, xmax);
					for (int cy = cy1; cy <= cy2; cy++) {
						int cellsRow = (cy-bounds.y)*bounds.width;
						for (int cx = cx1; cx <= cx2; cx++) {
							// A cell counts only when the filter rejects its coordinates and then
							// accepts its object.
							if (!filter.accepts(cx, cy)) {
								Object cell = cells[(cx-bounds.x)+cellsRow];
								if ((cell != null) && filter.accepts(cell))
									return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}

	/** Return the object at the given position, or null if outside range or no object.
	 */
	public Object getAt(int x, int y) {
		if ((x < bounds.x) || (y < bounds.y) || (x >= bounds.x+bounds.width) || (y >= bounds.y+bounds.height))
			return null;
		
		int i = (x-bounds.x) + (y-bounds.y)*bounds.width;
		return cells[i];
	}

	/** Find the non-null object nearest to the given x, y, within maxDistance, accepted by the filter if one is given.
	 */
	public Object findNearest(int x, int y, int maxDistance, GridFilter filter) {

		// Ellipse bounds give the square box around the circle, which is then clipped to the grid.
		Rectangle circleBounds = new Ellipse2D.Float(x - maxDistance, y - maxDistance, maxDistance * 2, maxDistance * 2).getBounds();
		int xmin = Math.max(bounds.x, circleBounds.x);
		int ymin = Math.max(bounds.y, circleBounds.y);
		int xmax = Math.min(bounds.x+bounds.width-1, circleBounds.x+circleBounds.width-1);
		int ymax = Math.min(bounds.y+bounds.height-1, circleBounds.y+circleBounds.height-1);
		
		int maxDistanceSquared = maxDistance*maxDistance;
		double bestDistanceSquared = Double.MAX_VALUE;
		Object bestObj = null;
		for (int x1=xmin; x1<=xmax; x1++) {
			for (int y1=ymin; y1<=ymax; y1++) {
				
				// The squared distance is computed in int before widening, comparing it with the
				// integer radius squared.
				double distanceSquared = (x1-x)*(x1-x) + (y1-y)*(y1-y);
				if (distanceSquared > maxDistanceSquared) continue;
				// Using >= keeps the first cell found at equal distance; scanning runs x outer, y
				// inner, so lower x wins ties.
				if (distanceSquared >= bestDistanceSquared) continue;
				
				Object obj = getAt(x1, y1);
				if (obj == null) continue;
				if ((filter != null) && !filter.accepts(obj)) continue;

				bestDistanceSquared = distanceSquared;
				bestObj = obj;
			}
		}
		
		return bestObj;
	}

	public BufferedImage toImage() {
		BufferedImage image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics g = image.createGraphics();
		g.setColor(Color.red);
		for (int ix=0; ix<bounds.width; ix++) {
			for (int iy=0; iy<bounds.height; iy++) {
				// Each pixel goes through the full region query, so a cell is red only when it
				// holds a mark accepted by the default filter.
				if (hasObjectIn(new Rectangle(ix+bounds.x, iy+bounds.y, 1, 1))) {
					g.fillRect(ix, iy, 1, 1);
				}
			}
		}
		g.dispose();
		return image;
	}
	
	/**
	 * Shared by every grid, as it is static.
	 */
	private static String[] stringTable;
	public static void setStringTable(String[] stringTable) { ObjectGrid.stringTable = stringTable; }
	public static String[] getStringTable() { return ObjectGrid.stringTable; }

// --- String Table  ---
    private static final String[] MESSAGES;
    static {
        setStringTable(new String[5]);
        // Decode the obfuscated messages: each chunk after the first is prefixed by its length
        final String[] strings = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 20;
        int pos = -1;
        while (!packed.isEmpty()) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (100 ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        // MESSAGES supplies the text pieces joined into the exception messages of the constructor
        // and markShapeWith.
        MESSAGES = strings;
    }
// --- End  ---
}
