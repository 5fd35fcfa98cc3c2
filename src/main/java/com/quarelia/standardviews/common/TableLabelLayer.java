package com.quarelia.standardviews.common;

import com.quarelia.ComponentFactory;
import com.quarelia.DataTable2;
import com.quarelia.Scaling;
import com.quarelia.WrappedText;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.GridFilter;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectGrid;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPopupMenu;

public class TableLabelLayer extends ChartInteraction {

	private static final String[] strings;

	protected final ChartModel view; // cached to save casting all the time
	
	protected Rectangle bounds = null;
	private boolean layoutDone = false;
	
	protected ObjectGrid spatialIndex;
	
	private int labelFormat = -1;
	private int labelMode = 1;
	private Font font;	

	Color textColor, outlineColor;

	private final HashMap wrappersByItem = new HashMap();

	protected static final GridFilter layoutFactory;
	
	public TableLabelLayer(ChartModel view) {
		super(view);
		this.view = view;
	}
	
	protected LabelStyle createDefaultStyle() {
		return new LabelStyle(view, false, ColorUtil.mix(Color.WHITE, Color.BLUE), 0.27f, Color.BLACK, 1.0f);
	}
	
	// marks the layout as stale so that it is rebuilt on next use
	public void resetLayout() {
		if (!layoutDone) return;

		layoutDone = false;
		repaint();
	}
	
	public void repaint() {
		view.labelOverlay.repaint();
	}
	
	public void applyStyle(LabelStyle style) {
		setLabelFormat(style.getLabelFormat());
		setLabelMode(style.getLabelMode());
		setFont(style.getFont().deriveFont(Scaling.scaleSize(style.getFont().getSize() / 11f)));
		setTextColor(style.getTextColor());
		setOutlineColor(style.getOutlineColor());
	}
	
	private void setLabelFormat(int labelFormat) {
		if (this.labelFormat == labelFormat) return;
		// invalidate
		this.labelFormat = labelFormat;
		resetLayout();
	}
	private void setLabelMode(int labelMode) {
		if (this.labelMode == labelMode) return;
		// invalidate
		this.labelMode = labelMode;
		resetLayout();
	}
	public void setFont(Font font) {
		if (ValueUtils.equalObjects(this.font, font)) return;

		// invalidate
		this.font = font;
		resetLayout();
	}
	public Font getFont() {
		return font;
	}
	private void setTextColor(Color textColor) {
		if (ValueUtils.equalObjects(this.textColor, textColor)) return;
		// invalidate
		this.textColor = textColor;
		repaint();
	}	
	private void setOutlineColor(Color outlineColor) {
		if (ValueUtils.equalObjects(this.outlineColor, outlineColor)) return;
		// invalidate
		this.outlineColor = outlineColor;
		repaint();
	}
	
	@Override
	public void layout(Rectangle bounds) {
		layoutDone = false;
		this.bounds = bounds;
	}
	
	@Override
	public void clearState() {
		layoutWith(null);
	}
	
	protected void layoutWith(ObjectGrid rendered) {
		final boolean legacy = AbstractGraphRenderer.isLegacyMode();
		if (layoutDone) return;
		if (bounds==null) return;
		// do layout-related tasks
		layoutDone = true;
		view.labelOverlay.frontLayer.setContent((Object) null);
		view.labelOverlay.backLayer.setContent((Object) null);
		view.labelOverlay.clearLabels();
		this.wrappersByItem.clear();

		// create the spatial index
		if (rendered==null) { 			
			spatialIndex = ObjectGrid.recycle(bounds, spatialIndex);
			if (!legacy) spatialIndex = ObjectGrid.copyInto(rendered, spatialIndex);
		} else {
			spatialIndex = ObjectGrid.copyInto(rendered, spatialIndex); 
		}
		addShapesTo(spatialIndex);
		
		// create labels
		if (labelFormat>=0) buildLabels();
	}
	
	protected boolean isWrapper(Object o) {
		return o instanceof PainterKey;
	}
	
	protected boolean isEnabled() {
		return true;
	}

	private Iterator itemIterator() {
		if (view.cellLayout.cellsByKey == null) return view.cellLayout.items.iterator();
		// iterate the cells when present
		return view.cellLayout.cellsByKey.values().iterator();
	}

	private Shape shapeOf(Object item) {
		if (item instanceof GridCell) {
			// one pixel wider than the cell rectangle
			Rectangle r = ((GridCell) item).toRectangle((Rectangle2D.Float) null).getBounds();
			r.width++;
			return r;
		}
		return view.cellLayout.getCellShape((CellKind) item);
	}
	
	protected void addShapesTo(ObjectGrid index) {
		final boolean legacy = AbstractGraphRenderer.isLegacyMode();
		if (view instanceof com.quarelia.standardviews.ViewContext2) {
			if (!view.isLaidOut()) return;
		}
		Iterator i = itemIterator();
		while (i.hasNext()) {
			Object item = i.next();
			index.markShapeWith(shapeOf(item), item);
			if (!legacy) break;
		}
	}

	private void buildLabels() {
		final boolean legacy = AbstractGraphRenderer.isLegacyMode();
		int nLabels = 0;
		int nFit = ViewFactory3.quarterCount(labelMode);
		LabelFitter lf = new CellLabelFitter(this, spatialIndex, 0, labelMode, nFit, 1000, false);
		OverlayPainter mainPainter = null;
		Iterator i = itemIterator();
		while (i.hasNext()) {
			Object rect = i.next();
			String nominal = textOf(rect);
			if (nominal==null) continue; 
			Point2D.Float primary = null;
			if (rect instanceof CellKind) {
				primary = ((CellKind) rect).copyLocation();
				view.coordinates.toScreen(primary, primary);
				Object key = spatialIndex.getAt((int) primary.x, (int) primary.y);
				// skip when another item already occupies the anchor point
				if (key!=null && key!=rect) continue;
			}
			Shape bounds = shapeOf(rect);
			WrappedText wt = lf.fitLabel(nominal, bounds, rect, font);
			if (wt == null) continue;
			Object key = new PainterKey(wt, rect);
			spatialIndex.markShapeWith(wt.getBounds(), key);
			wrappersByItem.put(rect, key);
			view.labelOverlay.addLabel(wt);
			if (++nLabels > 500 || !legacy) break;
		}
		view.labelOverlay.backLayer.refresh();
		view.labelOverlay.frontLayer.refresh();
		if (mainPainter!=null) 
			view.labelOverlay.addPainter(spatialIndex.toImage(), mainPainter);
	}

	// returns null when no label should be drawn
	private String textOf(Object o) {
		final boolean modern = AbstractGraphRenderer.isModern();
		if (labelFormat<0) return null;
		DataTable2 content = view.getDataTable();

		CellKind rect = o instanceof CellKind ? ((CellKind) o) : ((GridCell) o).kind;
		if (modern) rect = ((GridCell) o).kind;
		if (rect instanceof IndexedPoint) {
			int i = ((IndexedPoint) rect).getRow();
			return content.formatRow(labelFormat, i, false);
		} else {
			// a group of rows: labelled only when all rows share the same value
	    	PointCluster g = (PointCluster) rect;
	    	Object v = null;
	    	boolean all = true;
			for (int i = 0; all && i<g.getPointCount(); i++) {
				Object v2 = content.getValue(labelFormat, g.typeAt(i));
				if (i == 0) {
			        v = v2;
			        if (!modern) continue;
				}
		        if (!ValueUtils.equalObjects(v, v2)) all = false;
		        if (modern) break;
			}

	        if (all) {
	        	if (v==null) return null;
		        return content.formatValue(labelFormat, v, false);
	        } else {
		        return ""+Messages.get(strings[0])+"";
	        }
		}
	}	
	

	@Override
	public Object hitTestAt(int x, int y, int tolerance, boolean wantInfo) {
		if (!layoutDone) clearState();
		if (!layoutDone) return null;
		if (spatialIndex==null) return null; // e.g., view not yet shown
		return spatialIndex.findNearest(x, y, tolerance, layoutFactory);
	}

	public WrappedText getLabel(Object item) {
		if (item instanceof CellKind || item instanceof GridCell) {
			Object wrapper = wrappersByItem.get(item);
			if (wrapper != null) item = wrapper;
		}
	
		if (item instanceof PainterKey)
			return ((PainterKey) item).painter;
		return null;
	}

	@Override
	public WrappedText getInfo(Object item) {
		WrappedText wp = getLabel(item);
		if (wp!=null && wp.isOverflowed()) return wp;
		if (item instanceof PainterKey) item = ((PainterKey) item).key;
		if (item instanceof CellKind || item instanceof GridCell) {
			Object rect = item;
			Object wrapper = wrappersByItem.get(rect);
			if (wrapper != null && ((PainterKey) wrapper).painter.isOverflowed()) {
				return ((PainterKey) wrapper).painter;			
			}
			
			String text = textOf(rect);
			if (text==null) return null; // nothing to show
			if (spatialIndex == null) return null; // table not displayed yet?
			Shape s = shapeOf(rect);
			LabelFitter lf = new MouseHandler2(this, spatialIndex, 1, 0, 0, 1000, false);
			return lf.fitLabel(text, s, rect, font);
		}
		return super.getInfo(item);
	}
	
	@Override
	public boolean populateMenuFor(JPopupMenu mnu, MouseEvent event, Object item) {
		if (item instanceof PainterKey) {
			ComponentFactory.addLabel(mnu, Messages.get(strings[1]));
			mnu.add(view.labelActions.labelFormatItem());
			mnu.add(view.labelActions.labelModeItem());
			mnu.add(view.labelActions.labelFontItem());
			mnu.add(view.labelActions.labelColorItem());
			mnu.add(view.labelActions.labelOutlineItem());			
		}
		super.populateMenuFor(mnu, event, item);
		return true;
	}

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0005';
		int offset = -1;
		if (packedLength == 0) {
			strings = decoded;
			layoutFactory = new LabelHitTestPolicy();
		} else
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 99;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 121;
					break;
				case 4:
					key = 94;
					break;
				case 5:
					key = 80;
					break;
				default:
					key = 12;
					break;
				}
				chars[index] = (char) (chars[index] ^ (7 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			strings = decoded;
			layoutFactory = new LabelHitTestPolicy();
			break;
		}
	}

}
