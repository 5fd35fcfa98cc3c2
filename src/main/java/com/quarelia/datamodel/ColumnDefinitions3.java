package com.quarelia.datamodel;

import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;

class ColumnDefinitions3 extends AbstractModelBuilder<BasketAnalysisOptions> {

	final RuleMiningAlgorithm owner;

	ColumnDefinitions3(RuleMiningAlgorithm owner) {
		this.owner = owner;
	}

	@Override
	public void configure(BasketAnalysisOptions settings) {
		FieldExtMeta rec = ExtendedMetaUtils.nullRecord();
		String[] nouns = ColumnDefinitions3.lookup;
		addSimple(nouns[3], DataType2.STRING, rec);
		addSimple(nouns[0], DataType2.STRING, rec);
		addSimple(nouns[8], DataType2.DOUBLE, rec);
		boolean flagged = StyledCheckBoxMenuItem.isSuppressed();
		addSimple(nouns[1], DataType2.DOUBLE, rec);
		addSimple(nouns[5], DataType2.DOUBLE, rec);
		addSimple(nouns[6], DataType2.DOUBLE, rec);
		addSimple(nouns[2], DataType2.DOUBLE, rec);
		addSimple(nouns[7], DataType2.STRING, rec);
		addSimple(nouns[4], DataType2.STRING, rec);
		if (flagged) {
			Bean.setFlags(new String[2]);
		}
	}

	private static final String[] lookup;

	// Decodes the two packed string tables
	static {
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000f';
		int pos = -1;
		int base = 79;
		boolean second = false;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int k;
				switch (j % 7) {
					case 0:
						k = 69;
						break;
					case 1:
						k = 125;
						break;
					case 2:
						k = 83;
						break;
					case 3:
						k = 67;
						break;
					case 4:
						k = 73;
						break;
					case 5:
						k = 13;
						break;
					default:
						k = 108;
						break;
				}
				chars[j] = (char) (chars[j] ^ (base ^ k));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (!second) {
				second = true;
				packed = "";
				packedLength = "".length();
				chunkLength = '\u0007';
				pos = -1;
				base = 9;
			} else {
				break;
			}
		}
		lookup = decoded;
	}
}
