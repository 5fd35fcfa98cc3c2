package com.quarelia.standardviews.common.azalea;

import com.quarelia.standardviews.ViewCommand;
import com.quarelia.util.IntRectangle;
import com.quarelia.util.ScreenDevices;
import com.quarelia.util.ColorUtil;
import com.quarelia.BaseDataItem;
import com.quarelia.ColorStyle;
import com.quarelia.RectPainter;
import com.quarelia.Term;
import com.quarelia.NodeKind;
import com.quarelia.NodeContainer;
import com.quarelia.SelectionTreeNode;
import com.quarelia.util.IntSet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public abstract class ChartHit extends OrientedGeometry {

	protected static final int DEPTH_LIMIT = 4;

	public final ChartView context;

	public final CompositeView parent;

	public final LayoutBox chart;

	public final int depth;

	/** The index of this element among its parent's children (the layout slot it fills). */
	public final int childIndex;

	public IntRectangle bounds;

	public IntRectangle innerBounds;

	public final ExpandableNode visibility = new VisibilityNode(this, this);
	public final SelectableNode fillStyle = new FilterSubview(this, this);
	public final SelectableNode strokeStyle = new ItemSelectionHandler(this, this);
	/** The same node as {@link #fillStyle} (the element's selected state, as ItemRenderer reads it), under the name the mouse handler selects by. */
	public final SelectableNode selection = fillStyle;

	protected final AzaleaScale clip = new AzaleaScale(this);

	public final Term measureBinding;

	public ChartHit(AzaleaLayerRef ref) {
		this.context = ref.model;
		this.chart = ref.source;
		this.parent = ref.layout;
		this.depth = ref.index;
		this.childIndex = ref.index;
		this.measureBinding = ref.filter;
	}

	@Override
	public boolean isHorizontal() {
		return context.isHorizontal();
	}

	@Override
	public Rectangle getBounds9() {
		return context.getBounds9();
	}

	/** The key under which a hit's own bounds are looked up ({@link #getBounds9(Object)}). */
	protected static final Object boundsKey = new Object();

	/** The bounds held under the key: a hit's own bounds under {@link #boundsKey}, else none. */
	public Rectangle getBounds9(Object key) {
		return key == boundsKey ? getBounds9() : null;
	}

	public BaseDataItem getDataSource() {
		return measureBinding == null ? null : measureBinding.getRoot();
	}

	public Attribute2 getUnit() {
		if (measureBinding == null) {
			return context.dataSet.owner.rootItem;
		}

		return context.dataSet.owner.rootItem.forTerm(measureBinding);
	}

	/** Whether this view is left out of painting: its item is hidden. */
	public boolean isHidden() {
		return getUnit().isHidden();
	}

	/** Whether this element only keeps the place of its item: the item stands for no rows. */
	public boolean isPlaceholder() {
		return getUnit().isMissing();
	}

	/** Whether a click on this element does nothing: its visibility state is off (as the painters read it, {@code visibility.isEnabled()}). */
	public boolean isDisabled() {
		return !visibility.isEnabled();
	}

	/** Whether a hit has picked this element: its item selection is set. */
	public boolean isHit() {
		return strokeStyle.isSelected();
	}

	public final SharedView getMeasures() {
		return context.getModel();
	}

	/** The view settings of the chart that this element belongs to (the same as {@link #getMeasures()}). */
	public final SharedView getSpec() {
		return context.getModel();
	}

	/** The view settings of the chart, as the label panels read its axes' labels from them (the same as {@link #getMeasures()}). */
	public final SharedView getConfig() {
		return context.getModel();
	}

	/** Whether the chart's axes are swapped ({@link SharedView#isRotated()}). */
	public boolean isTransposed() {
		return getMeasures().isRotated();
	}

	public AbstractBreakdownView getPlot() {
		return context.getLayout();
	}

	/** The plot view that this element belongs to (the same as {@link #getPlot()}). */
	public AbstractBreakdownView getParentView() {
		return getPlot();
	}

	/** The composite element that holds this one; none for the root. */
	public CompositeView getParentElement() {
		return parent;
	}

	/** The plot view, which gives the legend entries of a chart and their hash (the same as {@link #getPlot()}). */
	public AbstractBreakdownView getCache() {
		return getPlot();
	}

	public GraphicsConfiguration getGraphicsConfig() {
		return context.getGraphicsConfiguration();
	}

	private SelectionTreeNode buildTree(boolean exLocal) {
		if (measureBinding == null) {
			return NodeKind.INSTANCE;
		}

		final SelectionTreeNode root = measureBinding.getSource();

		if (exLocal) {
			final IntSet ids = measureBinding.getContext();
			root.fill(context.getContext().getScope(), (BitSet) ids.toBitSet().clone());
		}

		return root;
	}

	public SelectionTreeNode collectItems(boolean expectNumeric, boolean simplify) {
		if (!visibility.size()) {
			return null;
		}

		SelectionTreeNode root = buildTree(expectNumeric);

		if (simplify && root instanceof NodeContainer) {
			root = ((NodeContainer) root).maximal();
		}

		return root;
	}

	public ChartHit getRootElement() {
		return context.getRootNode();
	}

	/**
	 * Add the current values for this item.
	 */
	public boolean addValues(ArrayList<ValueSnapshot> out) {
		if (!visibility.size())
			return false;

		out.add(ValueSnapshot.of(getUnit()));
		return true;
	}

	/** Offers the current values of this item (see {@link #addValues}); true when it had some. */
	public boolean offerAll(ArrayList<ValueSnapshot> out) {
		return addValues(out);
	}

	public ChartHit findChild(SplitPath searchId) {
		if (searchId.equals(getUnit()))
			return this;

		return null;
	}

	private IntRectangle clipRegion = null;

	public boolean intersectsClip(Rectangle abs) {
		if (abs == null)
			return true;

		if (clipRegion == null)
			return false;

		return abs.intersects(clipRegion.toRectangle());
	}

	public void applyClip() {
		if (clipRegion == null)
			return;

		context.repaintBounds(clipRegion);
	}

	@Override
	public String toString() {
		String desc = getClass().getSimpleName() + "" + getUnit() + strings[3] + ScreenDevices.describe(bounds);
		return desc;
	}

	public void paint(PaintPass pass, Graphics2D layer, Rectangle realClip, Rectangle expandedClip, ItemFilter tags) {
		paintFrame(pass, layer, realClip, expandedClip);
	}

	/** Paints the element's own frame: its fill, stroke and outline layers (an axis pane paints none). */
	protected void paintFrame(PaintPass pass, Graphics2D layer, Rectangle realClip, Rectangle expandedClip) {
		paintLayers(pass, layer, realClip, expandedClip);
	}

	protected void paintLayers(PaintPass pass, Graphics2D layer, Rectangle realClip, Rectangle expandedClip) {
		final int countryId = OrientedGeometry.getOrientation();

		// Paint the element
		switch (pass) {
			case FILL:
				if (!isFillEnabled()) {
					break;
				}

				drawShape(layer, realClip, expandedClip, ColorStyle.plainColor, 0, getBoundsShape(), false, true);
				if (countryId == 0) {
					break;
				}
			case STROKE:
				if (!isStrokeEnabled()) {
					break;
				}

				drawShape(layer, realClip, expandedClip, ColorStyle.defaultColor, 0, getBoundsShape(), true, false);
				if (countryId == 0) {
					break;
				}
			case OUTLINE:
				if (!isOutlineEnabled()) {
					return;
				}

				drawShape(layer, realClip, expandedClip, ColorStyle.accentColor, 0, getBoundsShape(), false, true);
				break;
		}
	}

	protected boolean isFillEnabled() {
		return visibility.size();
	}

	protected boolean isStrokeEnabled() {
		return hasOwnShape() && strokeStyle.hasResolvedTarget();
	}

	protected boolean isOutlineEnabled() {
		return fillStyle.isSelected();
	}

	protected boolean hasOwnShape() {
		return false;
	}

	private void drawShape(Graphics2D layer, Rectangle realClip, Rectangle expandedClip, final Color lineColor, float lineWidth, Shape shape, boolean hollow, boolean lightBackground) {
		final int countryId = OrientedGeometry.getOrientation();

		if (getUnit().isHidden())
			return;

		if (shape == null) {
			return;
		}

		Graphics2D graphics = (Graphics2D) layer.create();

		Paint paint = paintFor(shape, lightBackground ? ColorUtil.interpolate(Color.WHITE, lineColor, 0.6f) : lineColor);
		paint = ShapeOutlines.scalePaintAlpha(paint, 0.75f);

		if (shape instanceof Rectangle) {
			RectPainter.fillArea(graphics, paint, (Rectangle) shape);
		}
		if (!(shape instanceof Rectangle) || countryId != 0) {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.setPaint(paint);
			graphics.fill(shape);
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}

		if (lineWidth > 0) {
			if (lineWidth == 1) {
				graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
				if (countryId != 0)
					graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			} else {
				graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			}
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			Paint outlinePaint = lightBackground ? paintFor(shape, lineColor) : Color.BLACK;
			if (countryId != 0)
				outlinePaint = Color.BLACK;
			graphics.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10));
			graphics.setPaint(outlinePaint);
			graphics.draw(shape);

			graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}

		graphics.dispose();
	}

	protected Paint paintFor(Shape shape, Color color) {
		return color;
	}

	/**
	 * Return the element at a given point.
	 *
	 * @return The hit, or null if none
	 */
	public final ChartHit hitTest(Point2D.Float pos, int minDistance) {
		return hitTest(toLocal(pos), pos, minDistance, null);
	}

	protected abstract ChartHit hitTest(Point2D.Float local, Point2D.Float global, int minDistance, AzaleaScale query);

	/**
	 * Collect the elements within the rectangle.
	 */
	public final List<ChartHit> findElements(Rectangle rc) {
		ArrayList<ChartHit> out = new ArrayList<ChartHit>();
		Rectangle local = toLocal(rc);
		addChildrenTo(rc, local, out);
		return out;
	}

	protected abstract void addChildrenTo(Rectangle expectedBounds, Rectangle localClip, ArrayList<ChartHit> out);

	public void onAttached() {
	}

	public final void layoutPadded(Rectangle paddedBounds) {
		paddedBounds = ShapeOutlines.getPaddedBounds(paddedBounds);

		Rectangle localClip = toLocal(paddedBounds);

		layoutVisible(paddedBounds, localClip);
	}

	/** Lays this element out in {@code clip}, without padding. */
	public final void layoutIn(Rectangle clip) {
		layoutVisible(clip, toLocal(clip));
	}

	protected abstract void layoutVisible(Rectangle expectedBounds, Rectangle localClip);

	public String getLabel(boolean tree) {
		if (measureBinding == null) {
			return null;
		}

		return getUnit().getTerm().format(false, tree, Integer.MAX_VALUE, getMeasures().measures.measures);
	}

	public String getValueText() {
		return getUnit().format(false, getMeasures().measures.measures, false);
	}

	protected String getFullText() {
		final int EXTRA_LINES = OrientedGeometry.getEdgeFlags();

		String text = getUnit().format(false, Integer.MAX_VALUE, getMeasures().measures.measures, false, false);

		AzaleaSingleMeasureOptions lens;
		if (getUnit().getMeasureIndex() < 0) {
			lens = getMeasures().measures.getSingleMeasure();

			if (EXTRA_LINES == 0) {
				lens = getMeasures().measures.measures.get(getUnit().getMeasureIndex());
			}
		} else {
			lens = getMeasures().measures.measures.get(getUnit().getMeasureIndex());
		}

		text += strings[2];

		if (lens != null) {
			text += lens.getDescription() + strings[4];
		}

		text += ViewCommand.describe(this, true);
		return text;
	}

	public final void layoutRects(Rectangle rect, Rectangle innerRect) {
		relayout(IntRectangle.of(rect), IntRectangle.of(innerRect));
	}

	public void relayout(IntRectangle rect, IntRectangle innerRect) {
		final int countryId = OrientedGeometry.getOrientation();

		this.bounds = rect;
		this.innerBounds = innerRect;

		if (rect == null) {
			clipRegion = null;
			if (countryId == 0)
				return;
		}

		Rectangle screenBounds = toGlobalRectangle(rect);
		ShapeOutlines.grow(screenBounds);
		clipRegion = new IntRectangle(screenBounds);
		onInit();
	}

	/** Called each time the element has been laid out in its bounds; the one-time set-up that needs them goes here. */
	public void onInit() {
	}

	public void onUpdate() {
	}

	public abstract Shape getShape();

	/** The part of the given bounds that this element's shape covers: the room that its value labels are placed in. */
	public Rectangle getInnerShape(Rectangle bounds) {
		Shape shape = getShape();
		return shape == null ? bounds : shape.getBounds().intersection(bounds);
	}

	protected abstract Shape getBoundsShape();

	public void report(String indent) {
		PrintStream out = System.err;
		out.println(indent + "" + depth + strings[1] + getClass().getSimpleName());

		logLine(indent + strings[0]);
	}

	protected void logLine(String indent) {
	}

	/** The name of this element; a composite hands it on to its children with a suffix per level. */
	protected String label;

	public void setLabel(String label) {
		this.label = label;
	}

	public void onDetached() {
	}

	public LayoutBox getChildContainer() {
		return null;
	}

	public boolean hasChildren() {
		return false;
	}

	public boolean isDirty() {
		if (parent == null)
			return false;

		return parent.isDirty();
	}

	private static int idCounter = 0;

	public static void setIdCounter(int idCounter) {
		ChartHit.idCounter = idCounter;
	}

	public static int getIdCounter() {
		return idCounter;
	}

	public static int getIdMarker() {
		if (getIdCounter() == 0) {
			return 88;
		}
		return 0;
	}

	private static final String[] strings;

	static {
		setIdCounter(0);
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0002';
		int offset = -1;
		int key = 20;
		boolean lastPart = false;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			// Each chunk is XOR-encoded with the part key and a seven-step mask
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 10;
						break;
					case 2:
						mask = 114;
						break;
					case 3:
						mask = 77;
						break;
					case 4:
						mask = 88;
						break;
					case 5:
						mask = 66;
						break;
					default:
						mask = 9;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\t';
			offset = -1;
			key = 1;
			lastPart = true;
		}
		strings = decoded;
	}
}
