/*
 * A reader that produces SeriesBlock items. After the base read it calls the inherited readValues
 * twice, first with DoubleValueSetter and then with DoubleValueSetter2. Two value sections are
 * therefore read, one after the other, in that order.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.bean.Bean;

public class SeriesReaderAll extends ValueSeriesReader<SeriesBlock> { 

	@Override
	public FeatureType getType() {
		return FeatureType.LINE_STRING;
	}
	
	@Override
	protected SeriesBlock createItem() {
		return new SeriesBlock();
	}
	
	
	@Override
	protected void afterRead(BinaryReader in, boolean useLabels, boolean swallowNaN, long endPos) throws IOException {
		String[] stringTable = RecordList.getStringTable();
		
		readValues(in, new DoubleValueSetter(this), useLabels, endPos);
		readValues(in, new DoubleValueSetter2(this), useLabels, endPos);
		
		if (null == Bean.getRegistryInstance()) {
		    RecordList.setStringTable(new String[5]);
		}
	}


	
	
}
