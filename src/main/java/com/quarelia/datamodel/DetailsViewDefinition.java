package com.quarelia.datamodel;

import com.quarelia.ViewOptions2;
import com.quarelia.util.OperationException;

import java.util.ArrayList;
import java.util.List;

/** Chart definition for the Details view. */ 
public class DetailsViewDefinition implements ChartBuilder<com.quarelia.dm.LevelConfig> {

	/** Name of this View Definition. */ 
	@Override public String getTitle() {return com.quarelia.dm.HierarchicalTopicModellingType.topicId.name;}

	/** Description of this View Definition. */ 
	@Override public String getLabel() {return strings[5];}

	/** View type this definition applies to. */ 
	@Override public com.quarelia.pub.Catalog2 getSchema() {return com.quarelia.pub.Catalog2.DETAILS;}

	/** Category of the View. */ 
	@Override public com.quarelia.pub.ChartKind getLayout() {return com.quarelia.pub.ChartKind.DETAILS;}

	/** Icon of the View. */ 
	@Override public String getTabName() {return strings[2];}

	/** Internal key of this View Definition. */ 
	@Override public String getKey() {return strings[11];}

	/** Creates the default filter of a new View. */ 
	@Override public com.quarelia.queryapi.Filter2 createTab(List<com.quarelia.queryapi.SchemaField> data, ViewOptions2 p) {return new com.quarelia.queryapi.Filter2(strings[13],com.quarelia.queryapi.FilterOperator.EQUALS,strings[3]);}

	/** Sets the default fields, description style and sort order of a new View. */ 
	@Override public void configure(ExecutionResultHolder data,List<com.quarelia.queryapi.SchemaField> fields,ViewOptions2 p,com.quarelia.dm.LevelConfig results) throws OperationException {
		List<Object> fieldList = new ArrayList<Object>();
		fieldList.add(strings[0]);
		fieldList.add(strings[9]);
		fieldList.add(strings[4]);
		fieldList.add(strings[10]);
		fieldList.add(strings[6]);
		fieldList.add(strings[12]);
		p.items.put(com.quarelia.ChartOption.fields.OPT, fieldList);
		p.items.put(com.quarelia.ChartOption.detailsDescriptionField.OPT,strings[7]);
		com.quarelia.queryapi.TextStyle textStyle = new com.quarelia.queryapi.TextStyle(); 
		textStyle.size = new Double(16);
		textStyle.bold = true;
		p.items.put(com.quarelia.ChartOption.detailsDescriptionStyle.OPT,textStyle);
		p.items.put(com.quarelia.ChartOption.sort.OPT,strings[1]);
		p.items.put(com.quarelia.ChartOption.sortDirection.OPT,strings[8]);
	}

	static private final String[] strings;

	static {
		String[] decoded = new String[14];
		int next = 0;
		String packed = "";
		int key = 92;
		int partLength = '\u0005';
		int pos = -1;
		boolean lastBlock = false;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0: mask = 51; break;
				case 1: mask = 15; break;
				case 2: mask = 85; break;
				case 3: mask = 29; break;
				case 4: mask = 35; break;
				case 5: mask = 96; break;
				default: mask = 76; break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
			} while (++k < chars.length);
			decoded[next++] = new String(chars).intern();
			pos += partLength;
			if (pos < packed.length()) {
				// each following part is prefixed by its length
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) break;
			// the second packed block uses its own key
			lastBlock = true;
			packed = "";
			key = 35;
			partLength = '\u001b';
			pos = -1;
		}
		strings = decoded;
	}
}
