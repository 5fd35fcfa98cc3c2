package com.quarelia.standardviews.common;

import com.quarelia.AbstractItem;
import com.quarelia.AbstractNode;
import com.quarelia.ItemStyle;
import com.quarelia.bean.Bean;

import java.util.ArrayList;

public class ViewFactory2 {

	public static String getKey(ItemStyle font) {
		AbstractItem def = font.defaultState();
		return def.getDisplayName();
	}

	public static CellRenderer createView(BaseStandardWindow owner, ArrayList<ReportField> columns, ItemStyle font) {		
		String defaultView = ValueColourMapper.getStyleName();		
		AbstractItem def = font.defaultState();
		//If the font default view is value colours, create ValueColourMapper view
		if(def.getType().equalsIgnoreCase(LayoutMode.VALUE_COLOURS.getCode())) {
			return new ValueColourMapper(owner, columns, font);
		}
		//else if it is color, create ColorizedValueStyle view
		else if(def.getType().equalsIgnoreCase(LayoutMode.COLORIZED.getCode())) {
			return new ColorizedValueStyle(owner.getModel(), font);
		}
		else {
			//Otherwise the primary value of the default state, if there is one, decides the view
			AbstractNode defaultValue = def.getPrimaryValue();
			if(defaultValue != null) {
				//If modern, create ValueColourMapper view
				if(defaultValue.isModern()){
					return new ValueColourMapper(owner, columns, font);
				}
				else {
					return new ColorizedValueStyle(owner.getModel(), font);
				}
			}
		}
		PlaceholderRenderer placeholder = new PlaceholderRenderer();
		if(Bean.getRegistryInstance() == null) {
			ValueColourMapper.setStyleName("");
		}
		return (CellRenderer)placeholder;
	}
}
