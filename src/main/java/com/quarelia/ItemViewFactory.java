/*
 * Builds Swing components for selectable items and DropdownMenu views for a property.
 * createItemComponent reads the label, value, icon, font, tooltip and colour from the item's type
 * and stores the item on the component, where getItemValue finds it again. The many createView
 * overloads add defaults and funnel into ActionChainBuilder or ChoiceGroupPanel. Some of them
 * first merge the property's collection value with the extra values.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.quarelia.pub.SessionView;
import com.quarelia.util.Messages;
import com.quarelia.util.ScaledIcon;
import com.quarelia.util.SortableName;
import com.quarelia.util.TextUtils;
import com.quarelia.util.res.Resource;

public class ItemViewFactory {

	private static final String[] STRINGS;

	/**
	 * The same key object both stores and reads the item, so it is built once here from table
	 * entry 0.
	 */
	private static final Object ITEM_KEY;

	static {
		STRINGS = decodeStrings("", '\u001e', 2);
		ITEM_KEY = ScrollPaneBase2.withPrefix(STRINGS[0]);
	}

	// Unpacks the masked string table; every entry after the first is preceded by its length
	private static String[] decodeStrings(String packed, int firstLength, int count) {
		final int[] mask = {84, 35, 10, 13, 89, 73, 73};
		String[] strings = new String[count];
		int index = 0;
		int length = firstLength;
		int pos = 0;
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (112 ^ mask[j % 7]));
			}
			strings[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return strings;
			}
			length = packed.charAt(pos);
			pos++;
		}
		return strings;
	}

	/**
	 * Item types are checked in a fixed order: DisplayItem, then LabeledItem, then SortableName,
	 * then anything else. Only the first two can supply an icon, font, style, tooltip or colour.
	 */
	public static FontAwareRadioButton createItemComponent(final Object item,
														   String tooltip, boolean selected, DataTable2 table, boolean showThumnbail) {
		String key = null;
		Object value = null;
		int style = -1;
		Icon icon = null;
		String fontName = null;
		Color color = null;

		if (item instanceof DisplayItem){
			DisplayItem displayItem = (DisplayItem)item;
			key = displayItem.getKey();
			// A DisplayItem without its own value uses itself as the value.
			value = displayItem.getValue()!=null ? displayItem.getValue() : displayItem;
			icon = displayItem.getIcon();
			style = displayItem.getKeyCode();
			fontName = ((DisplayItem) item).getFontName();
			// A tooltip passed by the caller always wins over the item's own.
			tooltip = tooltip != null ? tooltip : displayItem.getTooltip();
			color = displayItem.getColor();
		} else if (item instanceof LabeledItem) {
			LabeledItem labeledItem = (LabeledItem) item;
			key = labeledItem.key;
			value = labeledItem.value;
			if (value instanceof DisplayItem) {
				fontName = ((DisplayItem) value).getFontName();
			}
			icon = labeledItem.icon;
			style = labeledItem.keyCode;
			tooltip = tooltip != null ? tooltip : ((LabeledItem) item).tooltip;
			color = labeledItem.getColor();
		} else if (item instanceof SortableName) {
			key = ((SortableName) item).display();
			value = ((SortableName) item).getText();
		} else {
			// For any other object, its string form serves as both label and value; a null item
			// gives the label "null".
			key = String.valueOf(item);
			value = key;
		}

		// A key longer than 50 characters is shortened by TextUtils.truncate. The full text
		// becomes the tooltip only when no tooltip was set.
		if (key != null && key.length() > 50) {
			tooltip = tooltip != null ? tooltip : key;
			key = TextUtils.truncate(key, 50);
		}

		FontAwareRadioButton itemComponent = null;

		if (showThumnbail) {
			// The unformatted key is kept because the table lookup below must use it, not the
			// formatted label.
			final String keyMarketAndInstrumentCode = key;
			// The label is reformatted only when the value is neither the missing nor the empty
			// constant.
			if (value != null && !value.equals(Constants.MissingValue.getValue()) && !value.equals(Constants.EMPTY_VALUE.getValue())) {
				key = Messages.format(STRINGS[1], new Object[] {key});
			}

			Resource res = null;

			CellDecorator cell = ItemUtils.findItem(table, keyMarketAndInstrumentCode);

			if (cell != null) {
				res = cell.resourceFor(table);
			}

			// A thumbnail panel is built only when the table yields a resource; its icon is scaled
			// to 40 by 30.
			if (res != null) {
				itemComponent = new TrailingIconPanel(key, selected, new ScaledIcon(res, new Dimension(40, 30)));
			}
		}

		// This is the fallback whenever no thumbnail panel was built, including when showThumnbail
		// is false.
		if (itemComponent == null) {
			itemComponent = new FontAwareRadioButton(key, selected);
		}

		itemComponent.putClientProperty(ITEM_KEY, item);
		// The margin is zeroed on every component, whichever path built it.
		itemComponent.setMargin(new Insets(0, 0, 0, 0));

		if (icon != null) {
			itemComponent.setIcon(icon);
		}

		if (tooltip != null) {
			itemComponent.setToolTipText(tooltip);
		}

		// An explicit font name takes precedence, and the key-code style is then ignored. The new
		// font keeps the current style and size.
		if (fontName != null) {
			itemComponent.getFontSettings().setUseDefaultFont(true);
			itemComponent.setFont(new Font(fontName, itemComponent.getFont().getStyle(), itemComponent.getFont().getSize()));
		} else {
			// A style of -1 is the default when the item supplies none, and it leaves the font
			// style untouched.
			if (style >= 0) {
				itemComponent.setFontStyle(style);
			}
		}

		if (color != null){
			itemComponent.setForeground(color);
		}

		// ItemInfo is applied last, so it can override anything set above.
		if (item instanceof ItemInfo) {
			((ItemInfo) item).applyTo(itemComponent);
		}

		return itemComponent;
	}

    public static Object getItemValue(final JComponent component) {
        return component.getClientProperty(ITEM_KEY);
    }

	public static DropdownMenu createView(final Key2 key, final Property property, final DataTable2 table, final String caption, final String objectPopupCaption) {
		return createView(key, property, table, null, caption, objectPopupCaption);
	}

	public static DropdownMenu createView(Key2 key, Property property, DataTable2 table, List extraValues, String caption, String objectPopupCaption) {
		// With no scope given, BeanScope.ALL is used.
		return createViewInternal(key, property, table, extraValues, caption, objectPopupCaption, BeanScope.ALL);
	}

	public static DropdownMenu createView(Key2 key, Property property, DataTable2 table, Object defaultValue, String caption, String objectPopupCaption, BeanScope beanScope) {
		List defaultValues = null;
		// The single default value becomes the extra-values list; it is not passed on as a
		// default.
		if (defaultValue != null) defaultValues = Collections.singletonList(defaultValue);
		return createViewInternal(key, property, table, defaultValues, caption, objectPopupCaption, beanScope);
	}

	private static DropdownMenu createViewInternal(Key2 key, Property property, DataTable2 table,
												   List extraValues, String caption, String objectPopupCaption, BeanScope beanScope) {
		return new ActionChainBuilder(table, table, key, property, null, null, false, null, beanScope, extraValues).build(caption, objectPopupCaption);
	}

    public static DropdownMenu createView(final Key2 key, final Property property, final SessionView booleanOp, final DataTable2 table, final Object defaultValue, final String caption, final String objectPopupCaption) {
        return createViewAtInternal(key, property, booleanOp, table, -1, defaultValue, caption, objectPopupCaption, null);
    }

    public static DropdownMenu createView(final Key2 key, final Property property, final SessionView booleanOp, final DataTable2 table, final Object defaultValue, final String caption, final String objectPopupCaption, List extraValues) {
        return createViewAtInternal(key, property, booleanOp, table, -1, defaultValue, caption, objectPopupCaption, extraValues);
    }

	public static DropdownMenu createViewAt(final Key2 key, final Property property, final SessionView booleanOp, final DataTable2 table, final int panelIndex, final Object defaultValue, final String caption, final String objectPopupCaption, List extraValues) {
		return createViewAtInternal(key, property, booleanOp, table, panelIndex, defaultValue, caption, objectPopupCaption, extraValues);
	}

	private static DropdownMenu createViewAtInternal(final Key2 key, final Property property, final SessionView booleanOp, final DataTable2 table, final int panelIndex, final Object defaultValue, final String caption, final String objectPopupCaption, List extraValues) {
		// Collection values of the property come first, then the extras. For example, a value of
		// [A, B] with extras [C] gives [A, B, C]. A value that is not a collection adds nothing.
		List<Object> opValues = new ArrayList<Object>();
		Object value = property.getValue();
		if (value instanceof Collection) {
			opValues.addAll((Collection) value);
		}
		if (extraValues != null) {
			opValues.addAll(extraValues);
		}
		return createViewAtInternal(key, property, table, panelIndex, defaultValue, caption, objectPopupCaption, opValues);
	}


	public static DropdownMenu createViewAt2(final Key2 key, final Property property, final DataTable2 table, final int panelIndex, final Object defaultValue, final String caption, final String objectPopupCaption, List extraValues) {
		return createViewAtInternal(key, property, table, panelIndex, defaultValue, caption, objectPopupCaption, extraValues);
	}

	public static DropdownMenu createViewAtInternal(final Key2 key, final Property property, final DataTable2 table, final int panelIndex, final Object defaultValue, final String caption, final String objectPopupCaption, List extraValues) {
		// A negative index, such as the -1 the overloads pass, selects the primary panel.
		PanelModel panel = (panelIndex < 0) ? table.getPrimaryPanel() : table.getPanel(panelIndex);
		// The list is copied with new ArrayList, so extraValues must not be null. This path passes
		// false as the last constructor argument, while createViewAtInternal2 passes true.
		return new ChoiceGroupPanel(table, panel, key, property, defaultValue, new ArrayList(extraValues), null, false).build(caption, objectPopupCaption);
	}

	public static DropdownMenu createView(final Key2 key, final Property property, final DataTable2 table, final Object defaultValue, final String caption, final String objectPopupCaption, List extraValues) {
		// This resolves to the 8-argument createViewAt, so it reaches createViewAtInternal2 and
		// its merge with the property value.
		return createViewAt(key, property, table, -1, defaultValue, caption, objectPopupCaption, extraValues);
	}


	public static DropdownMenu createViewAt(final Key2 key, final Property property, final DataTable2 table, final int panelIndex, final Object defaultValue, final String caption, final String objectPopupCaption, List extraValues) {
		return createViewAtInternal2(key, property, table, panelIndex, defaultValue, caption, objectPopupCaption, extraValues);
	}

	private static DropdownMenu createViewAtInternal2(final Key2 key, final Property property, final DataTable2 table, final int panelIndex, Object defaultValue, final String caption, final String objectPopupCaption, List extraValues) {
		List<Object> opValues;
		Object value = property.getValue();
		opValues = new ArrayList<Object>();
		if (value instanceof Collection) {
			opValues.addAll((Collection) value);
		}
		if (extraValues != null) {
			opValues.addAll(extraValues);
		}
		PanelModel panel = (panelIndex < 0) ? table.getPrimaryPanel() : table.getPanel(panelIndex);
		// The merged list goes through directly, and the last constructor argument is true here.
		return new ChoiceGroupPanel(table, panel, key, property, defaultValue, opValues, null, true).build(caption, objectPopupCaption);
	}
}
