package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.awt.Color;

import javax.swing.Icon;

public class CategorySummary extends Bean<CategorySummary> implements DisplayItem {

	public int categoryID;
	public String categoryName;
	public double averagePrice;
	public int numberOfProducts;
	public boolean selected;

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getName() {
		return categoryName;
	}

	@Override
	public String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append(labels[1]);
		sb.append(labels[3]);
		sb.append(labels[4] + categoryID + labels[0]);
		sb.append(labels[5] + categoryName + labels[8]);
		sb.append(labels[10] + averagePrice + labels[8]);
		sb.append(labels[9] + numberOfProducts + labels[8]);
		sb.append(labels[7] + selected + labels[8]);
		sb.append(labels[6]);
		sb.append(labels[2]);
		return sb.toString();
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public Color getForeground() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public int getSortOrder() {
		return -1;
	}

	@Override
	public String getDescription() {
		return null;
	}

	public CategorySummary() {
	}

	private static final String[] labels;

	// Decodes the string table from two packed blocks of length-prefixed, XOR-masked chunks.
	static {
		String[] strs = new String[11];
		int strsPos = 0;
		String str = "";
		int len = "".length();
		char n = '\u0005';
		int i = -1;
		int key = 125;
		boolean lastBlock = false;
		if (str.length() > 0) while (true) {
			i++;
			char[] array = str.substring(i, i + n).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0: mask = 1; break;
					case 1: mask = 19; break;
					case 2: mask = 69; break;
					case 3: mask = 13; break;
					case 4: mask = 92; break;
					case 5: mask = 123; break;
					default: mask = 6; break;
				}
				array[j] = (char) (array[j] ^ (key ^ mask));
				j++;
			} while (j < array.length);
			strs[strsPos++] = new String(array).intern();
			if ((i += n) < len) {
				n = str.charAt(i);
				continue;
			}
			if (lastBlock) break;
			str = "";
			len = "".length();
			n = '+';
			i = -1;
			key = 115;
			lastBlock = true;
		}
		labels = strs;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o, NullResultPolicy filterForNested) {
		CategorySummary r = (CategorySummary)o;
		if ( categoryID != r.categoryID ) return false;
		if ( categoryName != r.categoryName && ( categoryName == null || r.categoryName == null || !categoryName.equals(r.categoryName) ) ) return false;
		if ( Double.doubleToLongBits(averagePrice) != Double.doubleToLongBits(r.averagePrice) ) return false;
		if ( numberOfProducts != r.numberOfProducts ) return false;
		if ( selected != r.selected ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		CategorySummary r = (CategorySummary)o;
		if ( categoryID != r.categoryID ) return false;
		if ( categoryName != r.categoryName && ( categoryName == null || r.categoryName == null || !categoryName.equals(r.categoryName) ) ) return false;
		if ( Double.doubleToLongBits(averagePrice) != Double.doubleToLongBits(r.averagePrice) ) return false;
		if ( numberOfProducts != r.numberOfProducts ) return false;
		if ( selected != r.selected ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int h;
		h = 1;
		h = 31*h + categoryID;
		h = 31*h + (categoryName==null?0:categoryName.hashCode());
		h = 31*h + (int)(Double.doubleToLongBits(averagePrice)^(Double.doubleToLongBits(averagePrice)>>>32));
		h = 31*h + numberOfProducts;
		h = 31*h + (selected?1231:1237);
		return h;
	}

	public CategorySummary(CategorySummary copyFrom, ArgumentHolder marker) {
		categoryID = copyFrom.categoryID;
		categoryName = copyFrom.categoryName;
		averagePrice = copyFrom.averagePrice;
		numberOfProducts = copyFrom.numberOfProducts;
		selected = copyFrom.selected;
	}

	@MethodAnnotation
	protected void copyFields(CategorySummary template) {
		categoryID = template.categoryID;
		categoryName = template.categoryName;
		averagePrice = template.averagePrice;
		numberOfProducts = template.numberOfProducts;
		selected = template.selected;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new CategorySummary(this, (ArgumentHolder)null);
	}
}
