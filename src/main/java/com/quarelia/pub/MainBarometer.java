/*
 * Drives a toolbar barometer bound to the context's timeline table. The constructor listens on
 * that timeline and on the main and render module columns, then calls refresh4, which turns model
 * and subset state into counts passed through updateBarometer to setValues. paintBorder overlays
 * arrow markers for the timeline's current row and for an optional highlight row, placed by
 * positionOf, which maps a row into a left segment (main module) or a right segment (view module);
 * indexAt maps an x coordinate back to a row. refresh removes every listener and sets timeline to
 * null, while refresh4, paintBorder and the color methods all read timeline, so they need it still
 * set.
 */
package com.quarelia.pub;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.Appearance;
import com.quarelia.ArrowShapes;
import com.quarelia.BooleanToggle;
import com.quarelia.ChangeListener;
import com.quarelia.ColorStyle;
import com.quarelia.ComponentUtils;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.ItemRegistry4;
import com.quarelia.MarathonPreserveName;
import com.quarelia.SubsetOptions;
import com.quarelia.UpdateScheduler;
import com.quarelia.WindowContent;
import com.quarelia.WorkspaceManager;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Messages;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MainBarometer extends Barometer implements WindowContent, MarathonPreserveName {

	/**
	 * Taken from the model's context in the constructor; refresh sets it to null, which onOpen
	 * checks for.
	 */
	DataTable2 timeline;
	/**
	 * One listener instance is added to both the main and render module columns, so refresh must
	 * remove it from both.
	 */
	private final ChangeListener universeListener = new BarometerListener(this);
	protected final ChangeListener timelineListener = new BarometerChangeListener(this);
	/**
	 * paintBorder recomputes the cursor only while this is false, and updateCursor sets it true.
	 */
	boolean layoutDirty = false;
	/**
	 * Pixel x position of the cursor arrow from positionOf, or -1 when the current row has no
	 * position.
	 */
	int cursorIndex;
	Shape cursorShape = null;

	/**
	 * Both use -1 for none: updateGauge marks the gauge busy when lastSeekIndex is 0 or more, and
	 * highlightIndex is drawn as an extra arrow and sought to by onOpen.
	 */
	int lastSeekIndex, highlightIndex;
	/**
	 * Returned by getContent; the constructor sets a 75 minimum delay and no idle delay.
	 */
	protected final UpdateScheduler gauge;
	/**
	 * Indices 0, 1, 2 and 4 are used as message keys for the popup menu; index 3 is used directly
	 * as the empty-subset warning in refresh4.
	 */
	private static final String[] labels;

	static {
		// The second decode call starts at the count returned by the first, so both append into
		// the same five-slot array.
		final String[] decoded = new String[5];
		final int count = decodeLabels("", 10, decoded, 0);
		decodeLabels("", 48, decoded, count);
		labels = decoded;
	}

	// Each chunk is preceded by its length character; chunk characters are XOR-masked.
	private static int decodeLabels(final String encoded, final int key, final String[] decoded, int count) {
		// Only the first chunk uses this fixed length; each later one takes its length from the
		// character just before it.
		int chunkLength = '\n';
		int pos = -1;
		if (encoded.length() == 0) return count;
		do {
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 6;
					break;
				case 1:
					mask = 18;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 16;
					break;
				default:
					mask = 22;
					break;
				}
				// Each character is XORed with the key combined with a mask that cycles every
				// seven positions.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encoded.length()) {
				chunkLength = encoded.charAt(pos);
			}
		} while (pos < encoded.length());
		return count;
	}

	/**
	 * The timeline is read before listeners are added, and refresh4 runs only after they are
	 * attached to set the initial counts.
	 */
	public MainBarometer(final WorkspaceManager workspace,
	                     final ViewController2 controller) {
		super(workspace);
		this.lastSeekIndex = -1;
		this.highlightIndex = -1;
		this.gauge = new UpdateScheduler(this);
		this.timeline = this.model.getContext().timeline;
		this.timeline.addListener(this.timelineListener);
		this.model.getMainModule().column.addListener(this.universeListener);
		this.model.getRenderModule().column.addListener(this.universeListener);
		ComponentUtils.addInputListenerToTree(this, new BarometerMouseHandler2(this));
		ComponentUtils.addInputListener(this, new BarometerMouseListener(this, workspace));
		refresh4();
		this.gauge.setMinDelay(75);
		this.gauge.setIdleDelay(0);
		if (Bean.getRegistryInstance() == null) {
			setSharedStrings(new String[2]);
		}
	}

	protected void showMenu(final Point point) {
		final JPopupMenu menu = new JPopupMenu();
		for (JMenuItem menuItem : buildMenuItems(this.timeline)) {
			menu.add(menuItem);
		}
		// Uses getHeight as y so the menu opens just below the barometer, at the click's x.
		menu.show(this, point.x, getHeight());
	}

	/**
	 * Builds three check-box toggles bound to the given timeline under the default key: the
	 * primary option is what isTrackEnabled reads, and the secondary is what refresh4 passes on as
	 * showBrush.
	 */
	public static List<JMenuItem> buildMenuItems(final DataTable2 timeline) {
		List<JMenuItem> list = new ArrayList<JMenuItem>();
		list.add(BooleanToggle.create(Constants.PRIMARY_OPTION, ItemRegistry4.DEFAULT.DEFAULT_KEY, timeline, Constants.PRIMARY_OPTION.getDefaultValue(),
				Messages.getMessage(MainBarometer.labels[4]), null));
		list.add(BooleanToggle.create(Constants.SECONDARY_OPTION,
				ItemRegistry4.DEFAULT.DEFAULT_KEY, timeline,
				Constants.SECONDARY_OPTION.getDefaultValue(), Messages
						.getMessage(MainBarometer.labels[0]), null));
		final JCheckBoxMenuItem tertiaryToggle = BooleanToggle.create(
				Constants.TERTIARY_OPTION, ItemRegistry4.DEFAULT.DEFAULT_KEY, timeline,
				Constants.TERTIARY_OPTION.getDefaultValue(),
				Messages.getMessage(MainBarometer.labels[1]),
				null
		);
		tertiaryToggle.setToolTipText(Messages.getMessage(MainBarometer.labels[2]));
		list.add(tertiaryToggle);
		return list;
	}

	public void updateBarometer(final int globalSize,
	                            final int universeSize,
	                            final boolean showBrush,
	                            final int totalRendered,
	                            final int totalHighlighted,
	                            final String highlightMessage,
	                            final String highlightWarning) {
		// The two fixed true arguments are always passed to setValues, whatever the caller's
		// state.
		setValues(globalSize, universeSize, true, showBrush, totalRendered, totalHighlighted,
				highlightMessage, highlightWarning, true);
	}

	@Override
	protected int computeWidth(final int height) {
		// Keeps the barometer at least 100 pixels wide even when the superclass asks for less.
		return Math.max(100, super.computeWidth(height));
	}

	protected void updateCursor(final int offsetx, final int offsety, final int height) {
		this.layoutDirty = true;
		// Converts the timeline's current row to a pixel x; a row that positionOf cannot place
		// removes the cursor arrow.
		this.cursorIndex = positionOf(this.timeline.currentIndex());
		this.cursorShape = (this.cursorIndex >= 0) ? ArrowShapes.createArrowShape(this.cursorIndex, 1, height - 2) : null;
	}

	/**
	 * Inverse of positionOf: x from 1 to 1+leftWidth covers the main module's rows and x from
	 * leftWidth+2 to leftWidth+2+rightWidth covers the view module's. The result is always passed
	 * through mapRow. When mode is true, x before the left segment maps to the first row and x
	 * past the right segment maps to the last; otherwise both give -1. Empty tables or no layout
	 * also give -1.
	 */
	final int indexAt(final int x, boolean mode) {
		if (segmentWidths == null) {
			return -1;
		}
		if (x <= 1 + leftWidth) {
			final DataTable2 table = model.getMainModule().column;
			if (table.size() == 0) {
				return -1;
			}
			if (x < 1) {
				return mode ? table.mapRow(0) : -1;
			}
			if (leftWidth <= 0) {
				return -1;
			}
			// Scales x to a row. For example, with leftWidth 100 and 50 rows, x 51 gives 50/100*50
			// = 25. At the right edge (x 101) it rounds to 50, which the clamp below lowers to 49.
			int index = Math.round((float) (x - 1) / leftWidth * table.size());
			if (index < 0) {
				index = 0;
			}
			if (index >= table.size()) {
				index = table.size() - 1;
			}
			return table.mapRow(index);
		} else {
			final DataTable2 table = model.getViewModule().column;
			if (table.size() == 0) {
				return -1;
			}
			if (x < leftWidth + 2) {
				return table.mapRow(0);
			}
			if (x > leftWidth + 2 + rightWidth) {
				return mode ? table.mapRow(table.size() - 1) : -1;
			}
			if (rightWidth <= 0) {
				return -1;
			}
			int index = Math.round((float) (x - leftWidth - 2) / rightWidth * table.size());
			if (index < 0) {
				index = 0;
			}
			if (index >= table.size()) {
				index = table.size() - 1;
			}
			return table.mapRow(index);
		}
	}

	/**
	 * Rows in the main module are checked first, so a row in both columns is placed in the left
	 * segment. For example, row 10 of 40 with leftWidth 200 gives 1 + 200*0.25 = 51.
	 */
	private int positionOf(final int univ) {
		if (univ < 0 || segmentWidths == null) {
			return -1;
		}
		final int leftIndex = this.model.getMainModule().column.indexIn(this.model.getContext().timeline, univ);
		final int rightIndex = this.model.getViewModule().column.indexIn(this.model.getContext().timeline, univ);
		if (leftIndex >= 0) {
			final float proportion = leftIndex / (float) this.model.getMainModule().column.size();
			return 1 + (int) (this.leftWidth * proportion);
		}
		if (rightIndex >= 0) {
			final float proportion = rightIndex / (float) this.model.getViewModule().column.size();
			return this.leftWidth + 2 + (int) (this.rightWidth * proportion);
		}
		return -1;
	}

	@Override
	protected void paintBorder(final Graphics2D g, final int width, final int height, final int offsetx, final int offsety) {
		super.paintBorder(g, width, height, offsetx, offsety);
		if (!this.layoutDirty) {
			updateCursor(offsetx, offsety, height);
		}
		// Draws on a copy clipped inside the one-pixel frame, so the clip and alpha changes below
		// do not leak into the caller's Graphics.
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.clipRect(1, 1, width - 2, height - 2);
		// Skipped when the highlight is the current row, since the cursor arrow marks it already.
		if (this.highlightIndex >= 0 && this.highlightIndex != this.timeline.currentIndex()) {
			final int pos = positionOf(this.highlightIndex);
			if (pos >= 0) {
				final Polygon highlightShape = ArrowShapes.createArrowShape(pos, 0, height - 1);
				g2.setColor(ColorStyle.defaultColor);
				g2.fill(highlightShape);
				g2.setColor(ColorUtil.interpolate(ColorUtil.textColorFor(ColorStyle.defaultColor),
						ColorStyle.defaultColor, 0.5f));
				g2.draw(highlightShape);
				// Set after the highlight is drawn, so the cursor arrow painted next appears at
				// 40% opacity over it.
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
			}
		}
		if (this.cursorShape != null) {
			g2.setColor(ColorStyle.defaultColor);
			g2.fill(this.cursorShape);
			g2.setColor(ColorUtil.interpolate(ColorUtil.textColorFor(ColorStyle.defaultColor),
					ColorStyle.defaultColor, 0.5f));
			g2.draw(this.cursorShape);
		}
		g2.dispose();
	}

	@Override
	protected Color getOverrideColor() {
		// While tracking is on, the brightened frozen toolbar color is adjusted for contrast with
		// the canvas color.
		if (isTrackEnabled(timeline)) {
			final Appearance appearance = getColorScheme();
			final Color bg = appearance.qdAppearance.toolbarBgFrozenColour;
			return ColorUtil.ensureContrast(appearance.canvasColour, bg.brighter());
		}
		return super.getOverrideColor();
	}

	@Override
	protected float getBorderAlpha() {
		// A scheme with the barometer outline turned on gets a stronger 0.7 border instead of
		// 0.25.
		if (getColorScheme().mainToolbarBarometerOutline) {
			return 0.7f;
		}
		return 0.25f;
	}

	@Override
	protected Color getBaseColor() {
		return getColorScheme().canvasColour;
	}

	@Override
	protected boolean isFrameVisible() {
		if (getColorScheme().mainToolbarBarometerOutline) {
			return true;
		}
		return super.isFrameVisible();
	}

	@Override
    protected Appearance getColorScheme() {
        // Looked up from the timeline on each call, so it follows the timeline's current
        // appearance.
        return Appearance.getAppearanceFor(this.timeline, true);
    }

	@Override
	public void refresh() {
		this.timeline.removeListener(this.timelineListener);
		this.model.getMainModule().column.removeListener(this.universeListener);
		this.model.getRenderModule().column.removeListener(this.universeListener);
		this.timeline = null;
	}

	/**
	 * warningFlags stays -1 unless the model is busy, and that leads to the default case with zero
	 * counts. When busy it is 0 if the render subset has extra filters, otherwise the subset's
	 * universe value. The warning text is set only when warningFlags is 0 or more and the render
	 * subset is empty. In case 0, a subset of 30 rows with 12 in the main module gives 12 rendered
	 * and 18 highlighted. Case 1 passes the warning as the message, and case 2 passes it as the
	 * warning.
	 */
	final void refresh4() {
		int totalSubset = 0;
		String subsetWarning = null;
		int warningFlags = -1;

		if (this.model.isBusy()) {
		    final DataTable2 renderTable = this.model.getRenderModule().column;
			totalSubset = renderTable.size();
			final SubsetOptions subsetOptions = this.model.getRenderModule().getSubset();
			if (subsetOptions.hasExtraFilters()) {
				warningFlags = 0;
			} else {
				warningFlags = subsetOptions.universe;
			}
		}
		if (warningFlags >= 0 && totalSubset == 0) {
			subsetWarning = labels[3];
		}
		int totalTracked = this.timeline.size();
		if (isTrackEnabled(this.timeline)) {
			final AbstractCachedBitSet tree = model.getPluginHost().getTree();
			// With tracking on and a tree that is not lazy, the tracked total is the tree's
			// cardinality for the timeline instead of the timeline's size.
			if (tree.isLazy() == false) {
				totalTracked = tree.cardinality2(this.timeline);
			}
		}
		final boolean showTime = Constants.SECONDARY_OPTION.getValueFor(this.timeline, ItemRegistry4.DEFAULT.DEFAULT_KEY);
		int selectionCount;
		switch (warningFlags) {
		case 0:
			selectionCount = totalSubset > 0 ? this.model.getMainModule().countIntersection(this.model.getRenderModule()) : 0;
			updateBarometer(totalTracked, this.model.getMainModule().column.size(), showTime, selectionCount, totalSubset - selectionCount, subsetWarning, null);
			break;
		case 1:
			updateBarometer(totalTracked, this.model.getMainModule().column.size(), showTime, totalSubset, 0, subsetWarning, null);
			break;
		case 2:
			updateBarometer(totalTracked, this.model.getMainModule().column.size(), showTime, 0, totalSubset, null, subsetWarning);
			break;
		default:
			updateBarometer(totalTracked, this.model.getMainModule().column.size(), showTime, 0, 0, null, null);
			break;
		}
	}

    @Override
    public float getAlignmentX() {
        // Aligns the component to the right edge in box-style layouts.
        return 1.0f;
    }

	@Override
	public void onOpen() {
		// Seeks to a pending highlight row only once, then clears it so a later open does not seek
		// again.
		if (this.timeline != null && this.highlightIndex >= 0) {
			this.timeline.seekTo(this.highlightIndex);
			this.highlightIndex = -1;
		}
	}

	@Override
	public UpdateScheduler getContent() {
		return this.gauge;
	}

	@Override
	public void onClose() {
	}

	public void updateGauge() {
		// Busy only while a seek is pending (lastSeekIndex is 0 or more); the scheduler is
		// restarted either way.
		this.gauge.setBusyAndRestart(this.lastSeekIndex >= 0);
	}

	public static boolean isTrackEnabled(final DataTable2 timeline) {
		return Constants.PRIMARY_OPTION.getValueFor(timeline, ItemRegistry4.DEFAULT.DEFAULT_KEY);
	}

	/**
	 * Whether the session's table is a projection of another table (a view of its source model): its rows are counted
	 * against its own and not against the workspace's.
	 */
	public static boolean isProjection(final DataTable2 session) {
		// A null session gives false.
		return session != null && session.isDerived();
	}
}
