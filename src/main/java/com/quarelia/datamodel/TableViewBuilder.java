/*
 * Builds a view configuration holding one tab with a table view for each output connector of a
 * block. All views share fixed styling: grid line colours, cell, column header and row header text
 * styles, with colours taken from a static text table. findColumns supplies the connectors, and
 * buildTableViewFrom is an entry point taking the block from a request's requestFactory. With no
 * definition or no output connectors the container is returned empty, without even a tab.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ChartType2;
import com.quarelia.ViewOptions2;
import com.quarelia.HashSupport;
import com.quarelia.bean.Bean;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.Alignment;
import com.quarelia.queryapi.TextStyle;
import com.quarelia.queryapi.VerticalAlign;

import java.util.List;

public class TableViewBuilder {
	
	/**
	 * Filled once at class load; the builder reads entries by index as colour values.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[7];
		int count = decodeInto(decoded, 0, "", '\u0010', 67);
		decodeInto(decoded, count, "", '\u0010', 8);
		strings = decoded;
	}
	
	static public ViewConfigContainer buildTableView(Block b) {
		String blockName = b.name;
		String marker = RuntimeMarker.get();
		
		final BlockDefinition d = DefinitionRegistry.getDefinition(b);
		ViewConfigContainer cc = new ViewConfigContainer();
		
		List<ConnectorParameter> columns = findColumns(d,b.getOptions());
		// Null here covers both a missing definition and an empty connector list.
		if (columns==null) return cc;
		
		BlockViewsTabConfig tab = new BlockViewsTabConfig();
		tab.tabName = ViewConfigContainer.workflowContextName;
		cc.addTab(tab);
		
		int i = 0;
		int l = columns.size();
		for(ConnectorParameter cp : columns) {
			// The index is used before it is incremented, so the first column gets position 0 of
			// l.
			String id = ConnectorParameter.getArgumentName(cp,false,i++,l);
			// Each column gets its own options object, so one column's settings never leak into
			// another.
			ViewOptions2 o = ViewOptions2.create();
			o.items.put(ChartOption.tableShowChart.OPT, true);
			o.items.put(ChartOption.tableChartType.OPT, ChartType2.TABLE_HEADER.name());
			o.items.put(ChartOption.tableShowSearchPopup.OPT, true);
			o.items.put(ChartOption.tableShowFieldPicker.OPT, true);
			o.items.put(ChartOption.tableShowResetButton.OPT, true);
			o.items.put(ChartOption.tableEnableEditing.OPT, true);
			o.items.put(ChartOption.tableInitialEditExperience.OPT, HashSupport.SIMPLE_EDITING.name());
			o.items.put(ChartOption.tabularHorizontalGridLineColour.OPT, strings[3]);
			o.items.put(ChartOption.tabularVerticalGridLineColour.OPT, strings[4]);
			
			TextStyle ts = new TextStyle();
			// All three text styles use size 13 and middle vertical alignment; the column header
			// is bold and left-aligned, and the row header is right-aligned.
			ts.size = 13d;
			ts.colour = strings[6];
			ts.backgroundColour = strings[2];
			ts.verticalAlign = VerticalAlign.MIDDLE;
			o.items.put(ChartOption.tabularCellStyle.OPT, ts);
			
			TextStyle ts2 = new TextStyle();
			ts2.bold = true;
			ts2.size = 13d;
			ts2.colour = strings[5];
			ts2.backgroundColour = strings[1];
			ts2.verticalAlign = VerticalAlign.MIDDLE;
			ts2.align = Alignment.LEFT;
			o.items.put(ChartOption.tableColumnHeaderStyle.OPT, ts2);
			
			TextStyle ts3 = new TextStyle();
			ts3.size = 13d;
			ts3.colour = strings[0];
			// The column and row headers share the same background entry but take different text
			// colours.
			ts3.backgroundColour = strings[1];
			ts3.verticalAlign = VerticalAlign.MIDDLE;
			ts3.align = Alignment.RIGHT;
			o.items.put(ChartOption.tableRowHeaderStyle.OPT, ts3);
			
			BlockViewConfig vc = new BlockViewConfig(id, blockName, cp.name, Catalog2.TABLE, ChartKind.DEFAULT.getValue(), null, cp.getDisplayDescription(), o);
			o.items.put(ChartOption.tableColumnHeaderColourByGroup.OPT, true);
			o.items.put(ChartOption.tableColumnHeaderTooltipShowDescription.OPT, true);
			o.items.put(ChartOption.tableColumnHeaderTooltipShowSource.OPT, true);
			o.items.put(ChartOption.tableColumnHeaderTooltipShowGroup.OPT, true);
			ViewConfigContainer.addBlockView(tab, vc);
			// When RuntimeMarker.get returned null, the loop stops after the first column's view
			// has been added, so only one view appears.
			if (marker==null) {
				Bean.register(new String[3]);
				break;
			}
		}
		
		return cc;
	}
	
	/**
	 * Returns the definition's output connectors for the given options, or null when the
	 * definition is null or the list is null or empty, so callers only need a null check.
	 */
	static public List<ConnectorParameter> findColumns(final BlockDefinition d, BlockOptions o) {
		if (d==null) return null;
		List<ConnectorParameter> cons1 = d.getOutputConnectors(o);
		if (cons1 != null && !cons1.isEmpty()) return cons1; 
		return null;
	}
	
	static public ViewConfigContainer buildTableViewFrom(OAuthRequestContext r) {
		// A null request yields an empty container rather than failing.
		if (r==null) return new ViewConfigContainer();
		ViewConfigContainer vc = buildTableView(r.requestFactory);
		return vc;
	}

	/** Splits length-prefixed chunks out of {@code data} and decodes each into {@code target}; returns the next free index. */
	private static int decodeInto(String[] target, int index, String data, int firstLength, int mask) {
		int length = firstLength;
		int position = 0;
		if (data.isEmpty()) return index;
		while (true) {
			target[index++] = decode(data.substring(position, position + length), mask);
			position += length;
			if (position >= data.length()) return index;
			length = data.charAt(position);
			position++;
		}
	}

	/**
	 * Chars are XORed with the mask combined with a key chosen by position mod 7; with mask 67,
	 * positions 0, 7 and 14 use 67 ^ 67 = 0 and stay unchanged.
	 */
	private static String decode(String chunk, int mask) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 14;
					break;
				case 4:
					key = 31;
					break;
				case 5:
					key = 6;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ (mask ^ key));
			i++;
		} while (i < chars.length);
		// Interning lets equal results share one String instance.
		return new String(chars).intern();
	}
	
}
