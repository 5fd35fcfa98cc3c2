package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodMarkerF;

public class LevelList extends Bean<LevelList> {

	@FieldMarkerF
	public ArrayList<SuffixDivisor> levels;

	public LevelList() {
		levels = new ArrayList<>();
	}

	public FieldBinding createEditorAccessory_levels() {
		FieldBinding fb = FieldBinding.ofClassesWithLabel( getElementTypes_levels(), Messages.get( STRINGS[ 2]), Messages.get( STRINGS[ 0]) , 0, false);
		fb.tooltip = Messages.format( STRINGS[1], new Object[]{ AppResources.getProductName() });
		return fb;
	}
	public static Class[] getElementTypes_levels() { return new Class[]{ SuffixDivisor.class }; }

	public LevelScale buildLevels() { return buildLevels( this ); }

	/** The scale built from this list; its build() gives the list back in full, with its centre level. */
	public LevelScale toBuilder() { return buildLevels(); }

	/**
	 * @param levelList the list whose levels are arranged
	 * @return LevelScale built from the list's SuffixDivisors
	 */
	private static LevelScale buildLevels( LevelList levelList) {
		LevelScale levelScale = new LevelScale();
		ExcelLimits comp = new ExcelLimits(levelList);
		{
			// Build values upper half 1...
			int ix = 1;
			SortedSet<SuffixDivisor> sortedUpsSet = new TreeSet<SuffixDivisor>(comp);
			sortedUpsSet.addAll(levelList.levels);
			for (SuffixDivisor levelDefine: sortedUpsSet)
			{
				if (levelDefine.div > 1) levelScale.upperLevels.add(levelDefine.createValue(levelScale, ix++));
				if (levelDefine.div == 1) levelScale.centerLevel = levelDefine.createValue(levelScale, 0);
			}
		}
		{
				// Build values lower half -1,-2...
			int ix = -1;
			SortedSet<SuffixDivisor> sortedDnsSet = new TreeSet<SuffixDivisor>(Collections.reverseOrder(comp));
			sortedDnsSet.addAll(levelList.levels);
			for (SuffixDivisor levelDefine: sortedDnsSet)
			{
				if (levelDefine.div < 1) levelScale.lowerLevels.add(levelDefine.createValue(levelScale, ix--));
			}
		}
		return levelScale;
	}

	@Override
	@MethodMarkerF
	public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
		LevelList other = (LevelList) obj;
		if (levels != other.levels && (levels == null || other.levels == null
				|| levels.getClass() != other.levels.getClass()
				|| !BeanCompare.equalsFiltered(levels, other.levels, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodMarkerF
	public boolean equalsAll(Bean obj) {
		LevelList other = (LevelList) obj;
		if (levels != other.levels && (levels == null || other.levels == null
				|| levels.getClass() != other.levels.getClass() || !BeanCompare.equalsAll(levels, other.levels))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodMarkerF
	public int hashCode() {
		return 1 * 31 + (levels == null ? 0 : levels.hashCode());
	}

	public LevelList(LevelList copyFrom, CopyMarker marker) {
		levels = copyFrom.levels == null ? null : ListCopier.copy(copyFrom.levels);
	}

	@MethodMarkerF
	protected void copyFieldsFrom(LevelList copyFrom) {
		levels = copyFrom.levels == null ? null : ListCopier.copy(copyFrom.levels);
	}

	@Override
	@MethodMarkerF
	public Bean copyBean() {
		return new LevelList(this, null);
	}

	/** A copy of this list, with copies of its levels. */
	@Override
	public LevelList copy() {
		return new LevelList(this, null);
	}

	private static final String[] STRINGS;

	// Decodes the packed string table.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		int offset = -1;
		if (packed.isEmpty()) {
			STRINGS = decoded;
		} else
		outer: while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int seed = 85;
			boolean decoding = charCount <= 1;
			while (true) {
				if (decoding) {
					int xorSeed = seed;
					int pos = index;
					while (true) {
						int key;
						switch (index % 7) {
							case 0:
								key = 66;
								break;
							case 1:
								key = 31;
								break;
							case 2:
								key = 110;
								break;
							case 3:
								key = 11;
								break;
							case 4:
								key = 63;
								break;
							case 5:
								key = 37;
								break;
							default:
								key = 26;
								break;
						}
						chars[pos] = (char) (chars[pos] ^ (xorSeed ^ key));
						index++;
						if (seed != 0) {
							break;
						}
						xorSeed = seed;
						pos = seed;
					}
					decoding = false;
					continue;
				}
				if (charCount <= index) {
					decoded[count++] = new String(chars).intern();
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					STRINGS = decoded;
					break outer;
				}
				decoding = true;
			}
		}
	}
}
