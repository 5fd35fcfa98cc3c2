/*
 * Background task that drives the shared Excel application over COM: it invokes the call named by
 * strings[1], sets the property named by strings[2] to a true Variant, then invokes strings[0].
 */
package com.quarelia.dm._legacy;

import com.jacob.com.Variant;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.ComUtil;

class ExcelAlertsTask extends BackgroundTask {
	
	final ExcelSession session;
	private static final String[] strings;

	// Decodes the packed, length-prefixed string table
	static {
		String packed="";
		int[] mask={8,102,26,122,27,65,91};
		String[] decoded=new String[3];
		int count=0;
		int offset=0;
		int length=63;
		if (packed.length() > 0) while (true) {
			char[] chars=packed.substring(offset,offset+length).toCharArray();
			for (int j=0;j<chars.length;j++) {
				chars[j]=(char)(chars[j]^(120^mask[j%7]));
			}
			decoded[count++]=new String(chars).intern();
			offset+=length;
			if (offset>=packed.length()) { break; }
			length=packed.charAt(offset);
			offset++;
		}
		strings=decoded;
	}

	ExcelAlertsTask(ExcelSession session) {
		super();
		this.session=session;
	}

	@Override
	public void run() {
		ComUtil.invoke(strings[1]);
		AbstractExcelExporter.excelApp.setProperty(strings[2],new Variant(true));
		ComUtil.invoke(strings[0]);
	}

}
