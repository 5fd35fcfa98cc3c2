/*
 * Draws an X-Y point graph whose fill and outline styling comes from a PointView spec and is
 * cached in fields that the hooks of AbstractGraphRenderer return. load binds the data table and
 * recomputes both styles; the constructor calls it once, so the fields are set before any paint.
 * createCellRange places points using the spec's longitude and latitude columns. Zoom, bounds,
 * reversal and bold text are read live from the parent context on each call. Selection, tooltip,
 * clip and anchor hooks return false or null.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractVisualNode;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.Expression2;
import com.quarelia.PanelSource;
import com.quarelia.TreeNode2;
import com.quarelia.ViewSettings;
import com.quarelia.standardviews.common.AbstractGraphRenderer;
import com.quarelia.standardviews.common.CellKind;
import com.quarelia.standardviews.common.ChartLayout;
import com.quarelia.standardviews.common.ItemFilter;
import com.quarelia.util.TaskNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Area;

/**
 * Draws an X-Y graph with optional fill and outline styles.
 */
class StyledGraphRenderer extends AbstractGraphRenderer implements SelectionClip {

	private final ViewContext2 parent2;
	private final DataTable2 context;
	private final PointView spec;

	/**
	 * Column index and visual node of the fill's data source, or -1 and null when the fill mode
	 * names no source.
	 */
	private int index;
	private AbstractVisualNode fontSpec;
	private boolean hasStyle;
	private Color styleColor;
	/**
	 * Fill opacity from the options, returned through getAlpha2.
	 */
	private double styleWidth;

	private int secondIndex;
	private AbstractVisualNode secondFontSpec;
	/**
	 * Outline width, returned by getStrokeWidth; the outline opacity in secondStrokeWidth is
	 * returned by getAlphaFactor.
	 */
	private float secondWidth;
	private boolean hasSecondStyle;
	private Color secondColor;
	private double secondStrokeWidth;

	/**
	 * Set to -1 by every load, and thirdFontSpec is never assigned here, so the label hooks return
	 * -1 and null.
	 */
	private int thirdIndex;
	private AbstractVisualNode thirdFontSpec;

	private Expression2 colorModel;

	StyledGraphRenderer(ViewContext2 canvas, PointView spec, DataTable2 context) {
		// The renderer name is a fixed text prefix followed by the spec name.
		super(canvas, stringTable4[3] + spec.getName());
		this.parent2 = canvas;
		this.spec = spec;
		this.context = context;
		colorModel = new Expression2(Constants.MissingValue);
		// A null task node means no progress child is started or finished.
		load(null); // load now
	}

	@Override
	protected boolean isUnderlined() {
		return hasStyle;
	}

	@Override
	protected Color getEdgeColor() {
		return styleColor;
	}

	@Override
    protected int getGroupMode() {
		return index;
	}

	@Override
    protected AbstractVisualNode getFilter() {
		return fontSpec;
	}

	@Override
    protected double getAlpha2() {
		return styleWidth;
	}

	@Override
    protected boolean isHighlighted() {
		return hasSecondStyle;
	}

	@Override
    protected Color getDefaultColor() {
		return secondColor;
	}

	@Override
    protected int getColorMode() {
		return secondIndex;
	}

	@Override
    protected AbstractVisualNode getColorSource() {
		return secondFontSpec;
	}

	@Override
    protected double getAlphaFactor() {
		return secondStrokeWidth;
	}

	@Override
    protected double getStrokeWidth() {
		return secondWidth;
	}

	@Override
    protected boolean isColorByValue() {
		return false;
	}

	@Override
    protected int getValueIndex() {
		return thirdIndex;
	}

	@Override
    protected AbstractVisualNode getLabelSource() {
		return thirdFontSpec;
	}

	@Override
    protected boolean isShowValues() {
		return false;
	}

	@Override
    protected Expression2 getFormat() {
		return colorModel;
	}

	@Override
    protected boolean isPaintEnabled() {
		return true;
	}

	/**
	 * Paints the graph.
	 *
	 * @param g2 Graphics2D
	 */
	@Override
    public void paint(Graphics2D g2) {
		super.paint(g2);
	}

	@Override
    protected boolean isShowAll() {
		return false;
	}
	@Override
    public void load(TaskNode tn) {
		if (tn != null) {
			// Progress is reported as a child task named after the spec and finished once both
			// styles and the data model are set.
			tn = tn.startChild(spec.getName() + com.quarelia.util.Messages.getString(stringTable4[1]));
		}
		dataModel = context;
		fileIcon1 = dataModel.getWorkspaceManager();
		// Both styles are computed from the spec before setDataModel is called.
		applyFirstStyle();
		applySecondStyle();
		thirdIndex = -1;
		setDataModel(dataModel);
		if (tn != null) {
			tn.finish();
		}
	}

	private void applyFirstStyle() {
		// When flags is null, mode 1 also reads a source name and mode 3 is rejected
		String[] flags = ViewFlags.getFlags();
		OverlayFillOptions fill = spec.getGuidelineOptions();
		// The opacity is read even when the fill is disabled, and the color then falls back to the
		// panel default.
		hasStyle = fill.isEnabled();
		styleColor = null;
		styleWidth = fill.getOpacity();
		index = -1;
		fontSpec = null;
		{
			String s = null;
			if (fill.isEnabled()) {
				AxisSizing mode = fill.getMode();
				// The mode's ordinal goes through OrdinalSwitchMap. Mapped value 1 gives a fixed
				// color, 3 gives a color only, and 2 gives only a source, which leaves the color
				// to the default. Any other value throws.
				switch (OrdinalSwitchMap.ordinalMap[mode.ordinal()]) {
				default:
					throw new IllegalStateException(stringTable4[2] + mode);
				case 1:
					styleColor = fill.getColor();
					if (flags == null) {
						s = fill.getSourceName();
					}
					break;
				case 3:
					styleColor = fill.getColor();
					if (flags == null) {
						throw new IllegalStateException(stringTable4[2] + mode);
					}
					break;
				case 2:
					s = fill.getSourceName();
					break;
				}
			}
			// The source name is looked up in this renderer's own table, not in the table passed
			// to createCellRange.
			if (s != null) {
				index = context.indexOf(s);
				fontSpec = context.getVisualNode(index);
			}
		}

		// This covers a disabled fill, mode 2, and a null color from the options.
		if (styleColor == null) {
			styleColor = defaultColor();
		}
	}

	private void applySecondStyle() {
		// When flags is null, mode 1 also reads a source name and mode 3 is rejected
		String[] flags = ViewFlags.getFlags();
		OverlayOutlineOptions outline = spec.getOutlineOptions();
		// Mirrors applyFirstStyle for the outline, but also reads the line width, and errors use a
		// different message prefix.
		hasSecondStyle = outline.isEnabled();
		secondColor = null;
		secondStrokeWidth = outline.getOpacity();
		secondWidth = outline.getWidth();
		secondIndex = -1;
		secondFontSpec = null;
		{
			String s2 = null;
			if (outline.isEnabled()) {
				AxisSizing mode = outline.getMode();
				switch (OrdinalSwitchMap.ordinalMap[mode.ordinal()]) {
				default:
					throw new IllegalStateException(stringTable4[0] + mode);
				case 1:
					secondColor = outline.getColor();
					if (flags == null) {
						s2 = outline.getSourceName();
					}
					break;
				case 3:
					secondColor = outline.getColor();
					if (flags == null) {
						throw new IllegalStateException(stringTable4[0] + mode);
					}
					break;
				case 2:
					s2 = outline.getSourceName();
					break;
				}
			}
			// The outline's source column is looked up the same way as the fill's.
			if (s2 != null) {
				secondIndex = context.indexOf(s2);
				secondFontSpec = context.getVisualNode(secondIndex);
			}
		}

		if (secondColor == null) {
			secondColor = defaultColor();
		}
	}

	private Color defaultColor() {
		// The fallback color depends only on the parent's panel source, so fill and outline share
		// it.
		return Constants.colorOf(parent2.getPanelSource());
	}
	@Override
    protected void prepareLayout() {
		maxDepth = -1;
	}

	@Override
    protected ChartLayout createCellRange(DataTable2 data) {
		// Longitude becomes x and latitude y. The indices are found in the table passed in, which
		// may differ from the one bound in load.
		int xIndex = data.indexOf(spec.getLongitudeColumn());
		int yIndex = data.indexOf(spec.getLatitudeColumn());
		ChartLayout cr = parent2.createLayout(data, xIndex, yIndex);
		return cr;
	}

	@Override
    protected ItemFilter getHorizontalAxis() {
		return new AcceptNoneFilter(this);
	}

	@Override
    protected ItemFilter getVerticalAxis() {
		return new AcceptAllFilter(this);
	}

	@Override
    protected boolean isNodeActive(CellKind node) {
		return false;
	}

	@Override
    protected boolean isSelectedId(Integer valueOf) {
		return false;
	}

	@Override
    public Area getClipArea() {
		return null;
	}

	@Override
    public TreeNode2 getTooltip() {
		return null;
	}

	@Override
    protected boolean isZoomEnabled() {
		// Read on every call, so changes to the parent options take effect without a reload.
		return parent2.options.isZoomEnabled();
	}

	@Override
    protected boolean usesLayoutBounds() {
		return parent2.options.usesLayoutBounds();
	}

	@Override
    protected boolean isReversed() {
		return parent2.options.isReversed();
	}

	@Override
    protected boolean isBoldText() {
		// Bold text is looked up per call from the parent's panel source.
		return ViewSettings.isBold(parent2.getPanelSource());
	}

	@Override
    protected CellKind getAnchorNode() {
		return null;
	}

	private static final String[] stringTable4;

	// Decodes the obfuscated strings: the first block with key 13, the second with key 82
	static {
		String[] out = new String[4];
		int i = 0;
		String x = "";
		int st = 13;
		for (int pass = 0; pass < 2; pass++) {
			int len = x.length();
			int shift = 21;
			int beg = -1;
			if (x.length() != 0) while (true) {
				beg++;
				char[] xc = x.substring(beg, beg + shift).toCharArray();

				int j = 0;
				do {
					int mask;
					switch (j % 7) {
					case 0:
						mask = 0x31;
						break;
					case 1:
						mask = 0x0c;
						break;
					case 2:
						mask = 0x10;
						break;
					case 3:
						mask = 0x1e;
						break;
					case 4:
						mask = 0x0b;
						break;
					case 5:
						mask = 0x24;
						break;
					default:
						mask = 0x14;
						break;
					}
					xc[j] = (char) (xc[j] ^ (st ^ mask));
					j++;
				} while (j < xc.length);

				out[i++] = new String(xc).intern();
				if ((beg += shift) < len) {
					shift = x.charAt(beg);
				} else {
					break;
				}
			}
			x = "";
			st = 82;
		}
		stringTable4 = out;
	}
}
