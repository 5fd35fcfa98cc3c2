package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.ComponentHighlighter2;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ValueUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.Set;

public class DefaultElementStyler extends TooltipSelectionPanel {

	private static final String[] lookupKeys;

	// Decode the stored keys
	static {
		String[] keys = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000b';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 50;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 123;
					break;
				}
				chars[i] = (char) (chars[i] ^ (126 ^ mask));
				i++;
			} while (i < chars.length);
			keys[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		lookupKeys = keys;
	}

	protected boolean isActive10() { return true; }

	protected boolean isHighlighted(ItemKey key) { return false; } 

	protected boolean isFadeEnabled() { 
		return true; 
	} 

	/** Whether the labels of the columns are drawn beside their shapes; they are unless a styler says otherwise. */
	protected boolean isShowingLabels() {
		return true;
	}

	
	// Fill colour of a node from its relative fit; grey in the fallback case
	protected Color getNodeFill(SlotGroup key) {
		double fit = valueSource.getValue(key);
		double fit0 = valueSource.getMaxValue( isActive10() );
		if( (fit!=0.0 && fit0!=0.0) || !valueSource.getFlag(key) ) {
			return fillNodeColor(key, fit/fit0);
		} else {
			return new Color(0xAAAAAA);
		}
	}
	
	protected Color fillNodeColor(SlotGroup key, double fit) {
		return Color.WHITE;
	}
	
	// Fill colour of a row, by selection state
	@Override
	protected boolean acceptRowTag(SlotGroup key, StyledShape viewState) {
		Bean[] array = StyledText.getPool();
		if (key.isNone() && !isActive10())
			return false;
		boolean selected0 = selection.isSelected(key);
		Color yellow = ColorStyle.plainColor;
		ItemKey currentIndex = getCurrentKey();
		boolean rowSelected = ValueUtils.equalObjects(currentIndex, key);
		boolean classSelected = (currentIndex instanceof Slot) && key.members.contains(currentIndex);
		Color viewstate = getNodeFill(key);
		shade: {
			if( selected0 && rowSelected ) {
				if( selected0 )
					viewstate = yellow;
				viewstate = ColorUtil.scaleAlpha(viewstate, 0.8f);
				if (array == null)
					break shade;
			}
			if( rowSelected ) {
				viewstate = ColorUtil.scaleAlpha(viewstate, 0.9f);
				if (array == null)
					break shade;
			}
			if( selected0 && classSelected ) {
				if( selected0 )
					viewstate = yellow;
				viewstate = ColorUtil.scaleAlpha(viewstate, 0.7f);
				if (array == null)
					break shade;
			}
			if( classSelected ) {
				viewstate = ColorUtil.scaleAlpha(viewstate, 0.7f);
				if (array == null)
					break shade;
			}
			if( selected0 
					&& currentIndex!=null ) {
				double proportion = 0.85f;
				viewstate = ColorUtil.interpolate(viewstate, yellow, (float)proportion);
				viewstate = ColorUtil.scaleAlpha(viewstate, 0.5f);
				if (array == null)
					break shade;
			}
			if( selected0 
					&& currentIndex==null ) {
				double proportion = 0.85f;
				viewstate = ColorUtil.interpolate(viewstate, yellow, (float)proportion);
				viewstate = ColorUtil.scaleAlpha(viewstate, 0.8f);
				if (array == null)
					break shade;
			}
			if( (currentIndex instanceof SlotGroup)
					&& ((SlotGroup)currentIndex).intersects(key) ) {
				viewstate = ColorUtil.scaleAlpha(viewstate, 0.5f);
				if (array == null)
					break shade;
			}
			if( currentIndex!=null ) {
				viewstate = ColorUtil.scaleAlpha(viewstate, 0.15f);
				if (array != null)
					viewstate = ColorUtil.scaleAlpha(viewstate, 0.6f);
			} else {
				viewstate = ColorUtil.scaleAlpha(viewstate, 0.6f);
			}
		}
		viewState.fillColor = ColorUtil.alphaBlend(Color.WHITE, viewstate);
		return true;
	}
	
	@Override
	protected StyledShape summaryLabel() {
		StyledShape r = super.summaryLabel();
		if( r==null ) return null;
		r.setUniformStroke(2.0f);
		r.strokeColor = ColorUtil.scaleAlpha(Color.BLACK, 0.5);
		r.strokeColor = ColorUtil.alphaBlend(Color.WHITE, r.strokeColor);
		return r;
	}
	@Override
	protected boolean acceptTopMarker(Slot key, StyledShape viewState) {
		Bean[] array = StyledText.getPool();
		ItemKey currentIndex = getCurrentKey();
		Bean[] array2 = array;
		boolean selected0 = selection.isSelected(key); 
		Color yellow = ColorStyle.plainColor;
		Color colour0 = isActive10() ? null : getDefaultColor();
		viewState.lineColor = null;
		if( ValueUtils.equalObjects(currentIndex, key) ) {
			if( selected0 ) {
				Color viewstate = yellow.darker();
				viewState.strokeColor = viewstate;
				viewState.lineColor = viewstate;
				if (array2 != null) {
					viewState.strokeColor = ColorUtil.scaleAlpha(Color.BLACK, 0.7f);
					if( colour0!=null )
						viewState.lineColor = ColorUtil.scaleAlpha(colour0, 0.7f);
				}
			} else {
				viewState.strokeColor = ColorUtil.scaleAlpha(Color.BLACK, 0.7f);
				if( colour0!=null )
					viewState.lineColor = ColorUtil.scaleAlpha(colour0, 0.7f);
			}
			viewState.setStrokeWidth(3);
			if (array2 == null)
				return true;
		}
		if( (currentIndex instanceof SlotGroup)
				&& ((SlotGroup)currentIndex).members.contains(key) ) {
			viewState.strokeColor = ColorUtil.scaleAlpha(Color.BLACK, 0.5f);
			if( colour0!=null )
				viewState.lineColor = ColorUtil.scaleAlpha(colour0, 0.5f);
			viewState.setUniformStroke(1.5f);
			if (array2 == null)
				return true;
		}
		if( selected0 ) {
			Color viewstate = ColorUtil.scaleAlpha(yellow, 0.7f);
			viewState.strokeColor = viewstate;
			viewState.lineColor = viewstate;
			viewState.setUniformStroke(3.0f);
			if (array2 == null)
				return true;
		}
		viewState.strokeColor = ColorUtil.scaleAlpha(Color.BLACK, 0.25f);
		if( colour0!=null )
			viewState.lineColor = ColorUtil.scaleAlpha(colour0, 0.25f);
		viewState.setUniformStroke(1);
		return true;
	}
	@Override
	protected boolean acceptRowRange(SlotGroup branch,
			StyledShape viewState) {
		boolean selected0 = selection.isSelected(branch);
		Bean[] array = StyledText.getPool();
		boolean hl = isHighlighted(branch);
		Bean[] array2 = array;
		ItemKey currentIndex = getCurrentKey();
		boolean rowSelected = ValueUtils.equalObjects(currentIndex, branch);
		boolean classSelected = rowSelected;
		Color colour0 = isActive10() ? null : getDefaultColor();
		if( currentIndex instanceof Slot 
				&& branch.members.contains(currentIndex) ) 		
			classSelected = true;

		styles: {
			if( hl ) {
				viewState.strokeColor = ColorStyle.defaultColor;
				viewState.lineColor = viewState.strokeColor;
				viewState.setStrokeWidth(9);
				if (array2 == null)
					break styles;
			}
			if( rowSelected ) {
				if( selected0 ) {
					Color viewstate = ColorStyle.plainColor.darker();
					viewState.strokeColor = viewstate;
					viewState.lineColor = viewstate;
					if (array2 != null) {
						viewState.strokeColor = Color.BLACK;
						viewState.lineColor = colour0;
					}
				} else {
					viewState.strokeColor = Color.BLACK;
					viewState.lineColor = colour0;
				}
				viewState.setStrokeWidth(3);
				if (array2 == null)
					break styles;
			}
			if( classSelected ) {
				if( selected0 ) {
					Color viewstate = ColorStyle.plainColor.darker();
					viewState.strokeColor = viewstate;
					viewState.lineColor = viewstate;
					if (array2 != null) {
						viewState.strokeColor = Color.BLACK;
						viewState.lineColor = colour0;
					}
				} else {
					viewState.strokeColor = Color.BLACK;
					viewState.lineColor = colour0;
				}
				viewState.setUniformStroke(0.5f);
				if (array2 != null) {
					viewState.strokeColor = null;
					viewState.setUniformStroke(0);
				}
			} else {
				viewState.strokeColor = null;
				viewState.setUniformStroke(0);
			}
		}
		if (Bean.getRegistryInstance() == null)
			StyledText.setPool(new Bean[3]);
		return true;
	}
	@Override
	protected boolean acceptConnector(Slot key, ViewState viewState) {
		Bean[] array = StyledText.getPool();
		if( !isShowingLabels() || !super.acceptConnector(key, viewState) ) {
			return false;
		}
		ItemKey currentIndex = getCurrentKey();
		boolean rowSelected;
		boolean selected0 = selection.isSelected(key);
		Color black = isActive10() ? Color.BLACK : getDefaultColor();
		if( selected0 ) {
			viewState.fillColor = ColorStyle.plainColor;
			viewState.borderColor = Color.white;
			if (array == null)
				return true;
		}
		rowSelected = ValueUtils.equalObjects(currentIndex, key);
		if( rowSelected ) {
			viewState.borderColor = black;
			if (array == null)
				return true;
		}
		if( (currentIndex instanceof SlotGroup)
				&& ((SlotGroup)currentIndex).members.contains(key) ) {
			Color viewState0 = ColorUtil.scaleAlpha(black, 0.85f);
			viewState.borderColor = viewState0;
			if (array == null)
				return true;
		}
		if( currentIndex!=null ) {
			Color viewState0 = ColorUtil.scaleAlpha(black, 0.35f);
			viewState.borderColor = viewState0;
			if (array == null)
				return true;
		}
		Color r = ColorUtil.scaleAlpha(black, 0.95f);
		viewState.borderColor = r;
		return true;
	}
	@Override
	protected boolean acceptSortedRow(SlotGroup key, RoundedRectangleView viewState) {
		Bean[] array = StyledText.getPool();
		if( !super.acceptSortedRow(key,viewState) ) {
			return false;
		}
		boolean selected0 = selection.isSelected(key);
		if( selected0 ) {
			viewState.fillColor = null;
			viewState.borderColor = Color.white;
			return true;
		}
		ItemKey currentIndex = getCurrentKey();
		boolean selected3 = ValueUtils.equalObjects(currentIndex, key);
		boolean selected4 = selected3;
		if( currentIndex instanceof Slot 
				&& key.members.contains(currentIndex) ) {
			selected4 = true;
		}
		Color colour00 = !isActive10() && key.isNone() ? getDefaultColor() : Color.BLACK;
		viewState.fillColor = null;
		viewState.borderColor = colour00;
		if( selected3 ) {
			viewState.fillColor = new Color(0xD0FFFFFF, true);
			return true;
		}
		if( selected4 ) {
			viewState.borderColor = ColorUtil.scaleAlpha(viewState.borderColor, 0.7f);
			return true;
		}
		if( !isFadeEnabled() && valueSource.getValue(key)==0.0 ) {
			viewState.borderColor = null;
			return true;
		}
		if( currentIndex!=null ) {
			viewState.borderColor = ColorUtil.scaleAlpha(viewState.borderColor, 0.25f);
			if (array == null)
				return true;
		}
		if( key.isNone() ) {
			viewState.borderColor = ColorUtil.scaleAlpha(viewState.borderColor, 0.95f);
			if (array == null)
				return true;
		}
		// Default
		viewState.borderColor = ColorUtil.scaleAlpha(viewState.borderColor, 0.7f);
		return true;
	}
	
	protected Color getDefaultColor() {
		return Color.black;
	}
	
	@Override
	protected boolean acceptBar(Slot key, StyledShape viewState) {
		acceptTopMarker(key, viewState);
		viewState.setUniformStroke(2);
		return true;
	}
	
	@Override
	protected void updateName() {
		super.updateName();
		ComponentHighlighter2.INSTANCE.clear(this);
	}
	@Override
	protected void finish() {
		Bean[] array = StyledText.getPool();
		super.finish();
		Bean[] array2 = array;
		if (hasSelection()) {

			// Union of the outlines of the selected elements
			Set<ItemKey> selection = getSelectedItems();
			Area area = new Area();
			for( ItemKey key : selection ){
				ViewGroup group;
				if( key instanceof SlotGroup ) {
					group = (ViewGroup) getCurrentPainter().getChild((Object) lookupKeys[1]);
					if (array2 != null)
						group = (ViewGroup) getCurrentPainter().getChild((Object) lookupKeys[0]);
				} else {
					group = (ViewGroup) getCurrentPainter().getChild((Object) lookupKeys[0]);
				}
				if( group==null ) continue;
				StyledShape aElement = (StyledShape)group.getChild( cellValueOf(key) );
				if( aElement==null ) continue;
				ShapeItem shapeGeometry = aElement.getGeometry();
				if( shapeGeometry==null ) continue;
				Shape aShape = shapeGeometry.shape;
				if( aShape==null ) continue;
				area.add( new Area(aShape) );
				Shape centreLine = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND).createStrokedShape(aShape);
				area.add(new Area(centreLine));
				if (array2 != null)
					break;
			}
			
			ComponentHighlighter2.INSTANCE.highlight2(this, area);
			
		} else {
			ComponentHighlighter2.INSTANCE.clear(this);
		}		
	}	
}
