/*
 * Builds a line chart's shapes from a data table, paints them, and tracks which shapes are
 * hovered, focused and selected. buildLines builds lazily: when the list is empty it calls
 * resetState, then builds either one line for the whole table or one line per combination of
 * group-column values, through buildGrouped and addGroupLine. While the dirty flag is set it then
 * refreshes the lines. addLine turns rows into polylines through the subclass's locator,
 * simplifies them and wraps them in a shape from createLine. Painting calls buildLines first, and
 * the hover and selection methods update shared sets and report the changed screen area to the
 * parent.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AbstractNode;
import com.quarelia.AndExpression;
import com.quarelia.Breakdown;
import com.quarelia.CellGroup;
import com.quarelia.CellGroupList;
import com.quarelia.ChartType;
import com.quarelia.DataTable2;
import com.quarelia.DoubleStamp;
import com.quarelia.FieldRef;
import com.quarelia.LongStamp;
import com.quarelia.PropertyBinding;
import com.quarelia.RowSelection;
import com.quarelia.RowSelection2;
import com.quarelia.Stamp;
import com.quarelia.StringStamp;
import com.quarelia.util.IntSet;
import com.quarelia.util.Pair3;
import com.quarelia.util.PathSmoother;
import com.quarelia.util.PolylineList;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

/**
 * LINE is the subclass's shape type; subclasses supply the data, the point locator, shape creation
 * and what update does after a selection change.
 */
public abstract class AbstractLineChart<LINE extends AbstractChartShape> extends ConfiguredView {

	protected final ChartModel model;
	
	public final ArrayList<LINE> lines;
	/**
	 * Reset to zero before each full rebuild, then raised to the largest point count of any line
	 * added.
	 */
	int maxPointCount;
	
	protected int lineSize;			// line width
	
	/**
	 * A value of zero or more makes addLine split the rows into one polyline per unique value of
	 * that column.
	 */
	protected int valueIndex; // value column index, or negative for x-y
	/**
	 * Null or empty gives a single ungrouped line; otherwise the columns nest in array order, the
	 * first being the outermost grouping.
	 */
	protected int[] groupColumns;
	protected boolean antiAlias;
	protected boolean invert;
	protected boolean fillArea;
	protected BasicStroke stroke;		// stroke type
	protected float strokeWidth;		// stroke width
	protected float lineScale;
	protected boolean showSelectedFill = true;
	protected boolean selectedFlag = false;
	
	/**
	 * Chooses how addGroupLine colours a grouped line: from the last group column's own colour
	 * binding, or from the colour rules applied to the group's rows.
	 */
	protected boolean colorByGroup;

	/** Color rule for filling lines; lines get no fill color when unset. */
	protected ColorStyle fillColorRule;

	/** Color rule for stroking lines; lines get no stroke color when unset. */
	protected ColorStyle strokeColorRule;
	
	/**
	 * Objects selected.
	 */
	protected final HashSet<LINE> selectedLines = new HashSet<LINE>();
	
	/**
	 * Objects being hovered.
	 */
	protected final HashSet<LINE> hoverLines = new HashSet<LINE>();
	
	/**
	 * Object which has (or had) focus.
	 */
	protected LINE focusLine = null; 
	
	/**
	 * Dirty flag; when set the lines are refreshed on the next build.
	 */
	private boolean dirty = true;

	/** The chart's mapping of its points to the screen (the model's coordinates), which the lines are drawn through. */
	public final CoordinateMapper root;

	/**
	 * The lines list starts empty, so the first buildLines call builds the series.
	 */
	public AbstractLineChart(ChartModel model, String name) {
		super(model, name);
		this.model = model;
		this.root = model.coordinates;
		this.lines = new ArrayList<LINE>();
	}

	@Override
	public ChartModel getParent() {
		return (ChartModel)super.getParent();
	}

	public boolean isFillArea() { return fillArea; }

	/** Whether the chart shows its lines: whether its model's options enable it. */
	public boolean isAvailable() { return model.isAvailable(); }
	
	public abstract boolean hasPoints();
	
	/**
	 * Emptying the lines makes the next buildLines rebuild everything from getData; the selection
	 * is cleared last, with an update when it was non-empty.
	 */
	public void reset() {
		lines.clear();
		hoverLines.clear();
		focusLine = null;
		if(strokeColorRule != null) strokeColorRule.reset();
		if(fillColorRule != null) fillColorRule.reset();
		clearSelection(true);
	}

	/**
	 * Width is in whole pixels, with butt caps and miter joins.
	 */
	protected BasicStroke createStroke(int lineSize) {
		// stroke instance for the specified line size
		return new BasicStroke(lineSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
	}
	
	@Override
	public void paint(Graphics2D g) {
		paintLines(g, false);
	}

	public void paintAll(Graphics2D g) {
		paintLines(g, true);
	}

	/**
	 * Lines are built or refreshed before the hints are set, so a reset or resized chart shows
	 * current shapes; pure stroke control keeps strokes at their geometric positions.
	 */
	private final void paintLines(Graphics2D g, boolean all){

		buildLines(null);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAlias ? 
				RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, 
				RenderingHints.VALUE_STROKE_PURE);
		
		drawLines(g, all);
	}
	
	/**
	 * Paints in layers so highlighted lines end up on top: plain lines first, then hovered, then
	 * selected, and the focus line last. The exclusion tests keep a line that is in several sets
	 * out of the earlier layers. The focus line alone is painted with showSelectedFill in place of
	 * invert and with its focus flag set.
	 */
	protected void drawLines(Graphics2D g, boolean all){
	    for(LINE line : lines) if(!hoverLines.contains(line) && line != focusLine 
	    		&& !selectedLines.contains(line)) {
	    	line.paint(g, all, invert, false, false, lineScale, strokeWidth);
	    	if(GUARD!=null) break;
	    }
	    for(LINE line : hoverLines) if(line != focusLine && !selectedLines.contains(line)) {
	    	line.paint(g, all, invert, false, false, lineScale, strokeWidth);
	    	if(GUARD!=null) break;
	    }
	    for(LINE line : selectedLines) if(line != focusLine && !hoverLines.contains(line)) {
	    	line.paint(g, all, invert, false, false, lineScale, strokeWidth);
	    	if(GUARD!=null) break;
	    }
	    if(focusLine != null) focusLine.paint(g, all, showSelectedFill, selectedFlag, true, lineScale, strokeWidth);	    
	}

	/** Set the dirty-model flag so that model is rebuilt. */
	@Override
	public void onBoundsChanged(Rectangle2D.Float oldBounds, Rectangle2D.Float newBounds){
		// With lines already built this only refreshes them for the new bounds; with an empty list
		// it builds them in full.
		dirty = true;
		buildLines(null);
	}
	
	/**
	 * A null set means no hover. An unchanged hover set and focus line return early without a
	 * repaint. Otherwise the old and new hover and focus shapes are united into one rectangle, so
	 * the repaint covers both removed and added highlights. Hover shapes pass the invert flag as
	 * their expand argument, while focus lines always use expanded bounds.
	 */
	private void setHover(HashSet<LINE> lines, LINE focusLine){
		if(lines == null)lines = new HashSet<LINE>();
		
		if(hoverLines.equals(lines) && ((focusLine == null && this.focusLine == null) ||
				(focusLine != null && this.focusLine != null &&
				this.focusLine.equals(focusLine)))) return;
		
		Rectangle2D.Float rect = null;
		rect = unionBoundsOf(rect, hoverLines);
		rect = unionBounds(rect, this.focusLine, true);
		rect = unionBoundsOf(rect, lines);
		rect = unionBounds(rect, focusLine, true);

		hoverLines.clear();
		hoverLines.addAll(lines);
		this.focusLine = focusLine;
		
		// enlarge by line width 
		float s = lineSize/2f + 3;
		// Padding is half the line width plus three: with lineSize 4, s is 5, so each side moves
		// out 5 and the width and height grow by 10.
		rect.x -= s;
		rect.y -= s;
		rect.width += s*2;
		rect.height += s*2;
		
		updateParentBounds(rect);
	}

	/**
	 * A null node or null bounds leaves rect unchanged. The first bounds are copied into a new
	 * rectangle so the node's own rectangle is not altered; later bounds are merged into that copy
	 * in place.
	 */
	private Rectangle2D.Float unionBounds(Rectangle2D.Float rect, LINE node, boolean expand){
		if(node == null) return rect;
		Rectangle2D.Float bd = node.getBounds(expand);
		if(bd == null) return rect;
		if(rect == null) {
			rect = ViewTransform.toRectangle2DFloat(bd);
			if(GUARD == null) return rect;
		}
		Rectangle.union(rect, bd, rect);
		return rect;
	}

	private Rectangle2D.Float unionBoundsOf(Rectangle2D.Float rect, Collection<LINE> lines){
		for(LINE l : lines){
			rect = unionBounds(rect, l, invert);
			if(GUARD != null) return rect;
		}
		return rect;
	}
	
	/**
	 * Ignored while the model is busy and for ungrouped charts; it clears the hover set and makes
	 * the line nearest to pt the focus line, or none if no line is close enough.
	 */
	public void selectAt(Point pt){		
		if(model.isBusy()) return;

		if(groupColumns != null && groupColumns.length != 0){ // group by column
			Pair3<LINE,Float> pair = findLineAt(pt);
			LINE hoverLine = extractLine(pair);
			setHover(null, hoverLine);
		}
	}

	/**
	 * Candidates are the unselected lines that intersect the rectangle; the focus becomes the
	 * candidate nearest to pt. A null rectangle gives no candidates, so both hover and focus are
	 * cleared.
	 */
	public void selectInArea(Rectangle rectangle, Point pt){		
		if(model.isBusy()) return;
		
		HashSet<LINE> lines = new HashSet<LINE>();
		
		if(rectangle != null){
			for(LINE line : this.lines){
				if(selectedLines.contains(line)) continue;
				if(line.intersects(rectangle)){
					lines.add(line);
					if(GUARD != null) break;
				}
			}
		}
		
		LINE hoverLine = extractLine(findNearest(pt, lines));
		
		setHover(lines, hoverLine);
	}
	
	public boolean isFocusSelected() {
		return focusLine != null && !selectedLines.isEmpty() && selectedLines.contains(focusLine);
	}

	/**
	 * Returns false, and changes nothing, when there is no focus line.
	 */
	public boolean toggleFocus() {
		if (focusLine == null) return false;
		toggleSelected(focusLine);
		return true;
	}

	/**
	 * Adds or removes the line, then calls the subclass's update and repaints.
	 */
	private void toggleSelected(LINE line){
		if(selectedLines.contains(line)){
			selectedLines.remove(line);
			if(GUARD!=null){selectedLines.add(line);}
		}else{
			selectedLines.add(line);
		}
		update();
		repaint2();
	}
	
	/**
	 * Adds the hovered lines that are not already selected, then clears hover and focus. update
	 * runs only when a line was newly added.
	 */
	public void selectHovered(){
		if(hoverLines.isEmpty()) return;
		
		boolean changed = false;
		for(LINE line : hoverLines){
			if(selectedLines.contains(line)) continue;
			changed = true;
			selectedLines.add(line);
			if(GUARD != null) break;
		}
		setHover(null, null);
		if(changed) update();
	}
	
	public boolean hasSelection() {
		return !selectedLines.isEmpty();
	}
	
	/**
	 * An empty selection returns at once without repainting; otherwise the flag controls only the
	 * update call, and the repaint always follows.
	 */
	public void clearSelection(boolean repaint){
		if(selectedLines.isEmpty()) return;
		selectedLines.clear();
		if(repaint)update();
		repaint2();
	}
	
	public abstract void update();

	private LINE extractLine(Pair3<LINE,Float> pair){
		if(pair == null) return null;
		return pair.first;
	}
	
	public Pair3<LINE,Float> findLineAt(Point pt){
		return findNearest(pt, lines);
	}

	/**
	 * Hit tolerance is half the line width plus five pixels: lineSize 4 gives a pad of 7.
	 */
	private Pair3<LINE,Float> findNearest(Point pt, Collection lines){
		float pad = lineSize/2F+5;
		return findWithin(pt, pad, lines);
	}
	
	/**
	 * The hit-test result is compared with pad squared, so it is treated as a squared distance;
	 * pad 7 accepts values up to 49. The strict comparison keeps the earlier line on ties. A null
	 * point or no hit returns null, and the pair carries the winning squared distance.
	 */
	private Pair3<LINE,Float> findWithin(Point pt, float pad, Collection<LINE> lines){
		if(pt == null) return null;
		LINE bestLine = null;
		float best = 0f;
		float padSq = pad * pad;
		boolean fill = isFillArea();
		
		for(LINE l : lines) {
			Float d = l.hitTest(pt, pad, fill);
			if(d != null && d <= padSq && (bestLine == null || d < best)){ 
				bestLine = l;
				best = d; 
				if(GUARD==null) continue; 
			}
			if(GUARD!=null) break;
		}
		return bestLine != null ? new Pair3<LINE,Float>(bestLine, best) : null;
	}
	
	/** Build the model representation.  If this method has just created the model
	 * then it sets the dirty flag so that other methods can update/rebuild. 
	 */
	public void buildLines(TaskNode tn){
		// Setting dirty after a build makes the fresh lines refresh before first use. If the build
		// adds no lines, every call rebuilds again.
		if(lines.isEmpty()){
			maxPointCount = 0;
			resetState();
			buildSeries(tn, getData());
			dirty = true;
		}
		if(dirty){
			dirty = false;
			for(final LINE line : lines) {
				line.refresh();
				if(GUARD!=null) break;
			}
		}
	}

	protected abstract DataTable2 getData();
	
	protected abstract void resetState();

	/**
	 * The ungrouped case takes each rule's default colour; with neither rule set, addLine adds
	 * nothing.
	 */
	private void buildSeries(TaskNode tn, DataTable2 span){
		if(groupColumns != null && groupColumns.length != 0){
			final ArrayList<String> labels = new ArrayList<String>(groupColumns.length);
			final ArrayList<AbstractCachedBitSet> legendEntries = new ArrayList<AbstractCachedBitSet>(groupColumns.length);
			buildGrouped(tn, span, 0, labels, legendEntries);
		}else{
			Color fillColor = null, strokeColor = null;
			
			if(fillColorRule != null){
				fillColor = fillColorRule.getDefaultColor();
			}
			
			if(strokeColorRule != null){
				strokeColor = strokeColorRule.getDefaultColor();
			}
			
			addLine(span, null, null, fillColor, strokeColor);
		}
	}
	
	private void buildGrouped(TaskNode tn, DataTable2 span, int index, ArrayList<String> labels, 
			ArrayList<AbstractCachedBitSet>legendEntries){
		// Groups this level's rows by the unique values of the current group column. Every group's
		// rows go to the colour rules before any line of this level is added.
		int col = groupColumns[index];
		Breakdown gb = new Breakdown();
		gb.type = ChartType.UNIQUE_VALUES;
		gb.field = new FieldRef(span.getColumn(col));
		CellGroupList groups = new PropertyBinding(span, gb, null).getBounds();
		
		for(int i = 0; i < groups.size(); i++) {
			IntSet mask = groups.get(i).getIndexSet(); 
			
			if(fillColorRule != null){
				fillColorRule.apply(mask);
			}

			if(strokeColorRule != null){
				strokeColorRule.apply(mask);
			}
			if(GUARD != null) break;
		}
		
		for(int i = 0; i < groups.size(); i++) {
			addGroupLine(span, index, labels, legendEntries, groups.get(i));
			if(GUARD != null) break;
		}
	}
	
	private void addGroupLine(DataTable2 span, int index,
			ArrayList<String> labels,
			ArrayList<AbstractCachedBitSet> legendEntries, CellGroup group) {
		// div is the subset of rows in this group. Labels and legend entries build up level by
		// level: with group columns region then product, the line for East and A gets the labels
		// [East, A] and both groups' bit sets.
		AbstractCachedBitSet entry = group.getNodeSet();

		RowSelection2 div = RowSelection2.ofBitSet(span, entry.getAllBits(span));

		ArrayList<String> sublabels = new ArrayList<String>(groupColumns.length);
		sublabels.addAll(labels);
		sublabels.add(group.format(false, false, Integer.MAX_VALUE, null));

		ArrayList<AbstractCachedBitSet> sublegend = new ArrayList<AbstractCachedBitSet>(groupColumns.length);
		sublegend.addAll(legendEntries);
		sublegend.add(entry);

		// Intermediate levels only recurse and release their subset; lines are created only at the
		// deepest level.
		if(index + 1 < groupColumns.length){ // subdivide
			buildGrouped(null, div, index + 1, sublabels, sublegend);
			if(GUARD == null){
				div.release();
				return;
			}
		}
		// Resolve colors for the line:
		Color fillColor = null, strokeColor = null;

		if(colorByGroup){
			// Color this group by matching the associated model value
			RowSelection sr = (RowSelection)group;
			// The first row of the group stands for the whole group, because all its rows share
			// the same value in the grouping column.
			int ri = sr.getFirstIndex();
			
			Stamp val = sr.store.getLayout().stampAt(ri, null);

			Color color = null;
			boolean unset = val.isUnset();
			if(unset){
				// just use default
				color = Alignment.DEFAULT.getColor();
			}
			if(!unset || GUARD != null) {
				// The stamp is converted to the type of the last group column, so the lookup key
				// matches that column's colour binding.
				int colIndex = groupColumns[groupColumns.length - 1];
				final AbstractNode col = getData().getFieldData(colIndex);
				
				// convert the stamp to a value of the column's type
				Object obj;
				Class C = col.getType();
				if(C == TypeTokens.DATE_TYPE) {
					obj = new Date(((LongStamp)val).ticks);
				} else if(C == TypeTokens.DOUBLE_TYPE) {
					obj = new Double(((DoubleStamp)val).value);
				} else if(C == TypeTokens.LONG_TYPE) {
					obj = new Long(((LongStamp) val).ticks);
				} else {
					obj = ((StringStamp)val).text;
				}
				if(GUARD != null) obj = ((StringStamp)val).text;
				color = col.getOrCreateBinding().lookup(obj).getColor();
			}
			if(fillColorRule != null) fillColor = color;
			if(strokeColorRule != null) strokeColor = color;
		} else {
			// Color by VIEW binding
			IntSet selection = new AndExpression(sublegend).evaluate(getData().getSourceModel());
			if(fillColorRule != null) fillColor = fillColorRule.getColorFor(selection);
			if(strokeColorRule != null) strokeColor = strokeColorRule.getColorFor(selection);
		}

		// Fall back to each rule's default color.
		if(fillColor == null && fillColorRule != null) fillColor = fillColorRule.getDefaultColor();
		if(strokeColor == null && strokeColorRule != null) strokeColor = strokeColorRule.getDefaultColor();

		addLine(
				div, 
				sublabels.toArray(new String[sublabels.size()]), 
				sublegend.toArray(new AbstractCachedBitSet[sublegend.size()]), 
				fillColor, 
				strokeColor
				);
		// The subset is released only after addLine has collected its points.
		div.release();
	}

	protected abstract LINE createLine();
	
	/**
	 * Drops points that lie on a straight line between their neighbours, so a shape has fewer
	 * vertices.
	 */
	protected ArrayList copyList(ArrayList list){
		return PathSmoother.removeCollinear(list);
	} 
	
	protected void prepareLinePoints(ArrayList pointList, LINE line) {
		// hook
	}
	
	public void onLineBuilt(PolylineList polys, LINE line){
		// hook
	}
	
	/**
	 * No line is made when both colours are null, when the rows yield fewer than two points, or
	 * when no path can be built.
	 */
	private void addLine(DataTable2 span, String[] labels, 
			AbstractCachedBitSet[] legendEntries, Color fillColor, Color strokeColor) {

		if(strokeColor == null && fillColor == null) return;

		PolylineList polys;
		if(valueIndex >= 0){
			polys = collectValuePoints(span);
			if (GUARD!=null) polys = collectPoints(span);
		}else{
			polys = collectPoints(span);
		}

		if(polys.getPointCount() < 2){
			return;
		}
		LINE line = createLine();
		line.fillColor = fillColor;
		line.strokeColor = strokeColor;
		line.labels = labels;
		line.legendEntries = legendEntries;
		// The index set of the polylines records which source rows the line covers.
		line.selection = polys.getIndexSet();

		// Each polyline is simplified, converted to float points and passed to the subclass hook,
		// then written back. The path is built afterwards, so it reflects those changes.
		for(int i = 0; i < polys.getPolylineCount(); i++) {
			ArrayList<Point2D.Float> pointList = (ArrayList)polys.getPolyline(i);
			
			pointList = copyList(pointList);
			pointList = toFloatPoints(pointList);		
		
			// let subclasses adjust the points
			prepareLinePoints(pointList, line);
			
			// update the polylines instance
			polys.setPolyline(i, pointList);
			
			if (GUARD!=null) break;
		}
		
		line.path = ShapeGeometry.pathFromPolylines(polys, isFillArea());
		if(line.path == null) return;

		onLineBuilt(polys, line);
		
		lines.add(line);
		
		maxPointCount = Math.max(maxPointCount, polys.getPointCount());
	}


	/**
	 * Collect the points of all rows as one polyline.
	 */
	protected PolylineList collectPoints(DataTable2 span) {
		// Rows the locator cannot place are skipped, so the points on either side of a gap are
		// joined directly.
		PolylineList polys = new PolylineList();
		for(int ri = 0; ri < span.getRowCount(); ri++) {
			addPoint(span, polys, ri);
			if (GUARD!=null) break;
		}
		polys.breakPolyline();
		return polys;
	}
			
	/**
	 * Collect the points, one polyline per unique value of the value column.
	 */
	private PolylineList collectValuePoints(DataTable2 span){
		Breakdown gb = new Breakdown();
		gb.type = ChartType.UNIQUE_VALUES;
		gb.field = new FieldRef(span.getColumn(valueIndex));
		CellGroupList groups = new PropertyBinding(span, gb, null).getBounds();

		PolylineList polys = new PolylineList();
		for(int gi = 0; gi < groups.size(); gi++) {
			AbstractCachedBitSet set = groups.get(gi).getNodeSet();
			RowSelection2 div = RowSelection2.ofBitSet(span, set.getAllBits(span));
			for(int ri = 0; ri < div.getRowCount(); ri++) {
				addPoint(div, polys, ri);
				if (GUARD!=null) break;
			}
			polys.breakPolyline();
			div.release();
			if(GUARD!=null) break;
		}
		return polys;
	}
	
	/**
	 * Converts the points in place and returns the same list; points that are already
	 * Point2D.Float are kept as they are.
	 */
	private ArrayList toFloatPoints(ArrayList pointList) {
		
		for(int i = 0; i < pointList.size(); i++){
			Point2D d = (Point2D)pointList.get(i);
			if(!(d instanceof Point2D.Float)) { // don't convert already-Float Point2D
				Point2D f = new Point2D.Float();
				f.setLocation(d);
				pointList.set(i, f);
			}
			if (GUARD!=null) break;
		}
		return pointList;
	}

	/**
	 * The local row index is mapped to a row number of getData(), and that number keys the point
	 * in the polylines. A locator is created for each point, and a missing locator or a null
	 * position skips the row.
	 */
	protected void addPoint(final DataTable2 span, PolylineList polys, int ri) {
		final Point2D.Float pt = new Point2D.Float();
		int rrn = getData().mapRow(span, ri);
		final ChartLayout loc = createLocator();
		if (loc == null || loc.getPointPosition(rrn, pt) == null) {
			return;
		}
		polys.add(rrn, pt);
	}

	public static void setGuard(int[] guardArray) {
		GUARD = guardArray;
	}
	
	public static int[] getGuard() {
		return GUARD;
	}

	private static int[] GUARD = null;
	static {
		if (getGuard() != null) {
			setGuard(new int[2]);
		}
	}
	
	protected abstract ChartLayout createLocator();

	final float[] coords = new float[6];
	final Line2D.Float scratchLine = new Line2D.Float();
	
}
