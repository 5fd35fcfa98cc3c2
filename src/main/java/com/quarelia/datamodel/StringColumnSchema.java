/*
 * Provides one shared DataTable schema with a single STRING column and no rows, built when the
 * class loads. The column name comes from xoring each character with 127 xored with a seven-value
 * key picked by position, and the column carries the null extended-metadata record.
 */
package com.quarelia.datamodel;

import java.util.Collections;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

class StringColumnSchema extends DataTable {
	
	/**
	 * Shared instance; the private constructor makes this the only one.
	 */
	static StringColumnSchema instance;
	static {
		char[] carray = "".toCharArray();
		for (int j = 0; j < carray.length; j++) {
			int i;
			switch (j % 7) {
				case 0:
					i = 0x33;
					break;
				case 1:
					i = 0x71;
					break;
				case 2:
					i = 0x14;
					break;
				case 3:
					i = 0x5f;
					break;
				case 4:
					i = 0x45;
					break;
				case 5:
					i = 0x5f;
					break;
				default:
					i = 0x22;
					break;
			}
			carray[j] = (char) (carray[j] ^ (127 ^ i));
		}
		String name = new String(carray).intern();
    	
    	instance = new StringColumnSchema(
    			List.of(new FieldMeta(name, DataType2.STRING, ExtendedMetaUtils.nullRecord())),
    			Collections.EMPTY_LIST);
    }
	
    private StringColumnSchema(List<FieldMeta> columns, List<? extends List> data) {
        super(columns, data);
    }

}
