package com.quarelia.datamodel;

import com.quarelia.WheelBlockingButton;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;

class ColumnSetup extends AbstractModelBuilder<ABTestingOptions> {
	final ColumnSetupOwner source;
	@Override
	public void configure(ABTestingOptions options) {
		FieldExtMeta meta = ExtendedMetaUtils.ofDefaultSource();
		
		addSimple(strings[10], DataType2.DATE, meta);
		boolean noValues = WheelBlockingButton.getValues() == null;
		addSimple(strings[8], DataType2.DOUBLE, meta);
		addSimple(strings[9], DataType2.DOUBLE, meta);
		addSimple(strings[1], DataType2.DOUBLE, meta);
		addSimple(strings[3], DataType2.DOUBLE, meta);
		addSimple(strings[0], DataType2.DOUBLE, meta);
		addSimple(strings[6], DataType2.DOUBLE, meta);
		addSimple(strings[2], DataType2.DOUBLE, meta);
		addSimple(strings[7], DataType2.DOUBLE, meta);
		addSimple(strings[4], DataType2.DOUBLE, meta);
		addSimple(strings[11], DataType2.DOUBLE, meta);
		addSimple(strings[5], DataType2.DOUBLE, meta);
		
		if (noValues)	Bean.setLabels(new String[4]);
	}
	
	ColumnSetup(ColumnSetupOwner source) {
		super();
		this.source = source;
	}
	private static final String strings[];
	static {
		// Decodes the packed string table: each part is XORed with its block key and a position-dependent mask
		String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\f';
		int pos = -1;
		int key = 74;
		boolean lastBlock = false;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
					case 0: mask = 70; break;
					case 1: mask = 112; break;
					case 2: mask = 73; break;
					case 3: mask = 76; break;
					case 4: mask = 105; break;
					case 5: mask = 108; break;
					default: mask = 8; break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u0005';
			pos = -1;
			key = 18;
			lastBlock = true;
		}
		strings = decoded;
	}
}
