package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtil;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

/**
 * Describes a grouping of a group axis.
 */
@TypeInfo(group="QueryApi",value="AxisGrouping") 
@BeanOptions(exposure = Visibility.EXCLUDE) 
public class AxisGrouping extends Grouping {

    @ApiNameAnnotation("Optionally describes a sort order for this grouping. Overrides any grid-wide axis sort directive.")
	@BeanOptions(exposure = Visibility.EXCLUDE)
	public AxisGroupingSort sort;

    @ApiNameAnnotation("If true, an additional summary column/row will be included with the measure result for the entire group (for SUM measures this will be the totals). A summary column/row will appear after all group columns/rows. The header cell will be a AllMarker. The data cells will be normal data cells.")
    @BeanOptions(exposure = Visibility.EXCLUDE)
    public boolean summarise = false;


	public AxisGrouping() {
	}


	public AxisGrouping(String field, String label) {
		super(field, label);
	}
	
	/**
	 * Creates an AxisGrouping from an existing Grouping.
	 */
	public AxisGrouping(Grouping grouping) {
	    super(grouping);
	}

	@Override
	public String toString() {
		return super.toString() + (sort != null ? lookupStrings[0] : "") + (summarise ? lookupStrings[1] : "");
	}

	@Override
	public void setStrictMode(boolean strict) throws ValidatingRestException {
		super.setStrictMode(strict);
		if (sort != null) {
			sort.setStrictMode(strict);
		}
	}

	public static AxisGrouping withSummary(Grouping grouping) {
		AxisGrouping result = new AxisGrouping(grouping);
		result.summarise = true;
		return result;
	}

	public static Grouping sortedAscending(Grouping grouping, QueryMeasure sortSpec) {
		AxisGrouping result = new AxisGrouping(grouping);
		result.sort = BeanUtil.copyInto(QueryMeasure.class, sortSpec, new AxisGroupingSort());
		result.sort.direction = SortDirection.ASCENDING;
		return result;
	}

	public static Grouping sortedDescending(Grouping grouping, QueryMeasure sortSpec) {
		AxisGrouping result = new AxisGrouping(grouping);
		result.sort = BeanUtil.copyInto(QueryMeasure.class, sortSpec, new AxisGroupingSort());
		result.sort.direction = SortDirection.DESCENDING;
		return result;
	}

@Override
@MethodAnnotation public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
    if (!super.equalsWithNested(obj, filterForNested)) return false;
    AxisGrouping other = (AxisGrouping)obj;
    if (false
        || !(sort==other.sort || (sort!=null && other.sort!=null && BeanUtil.equalsWithNested(sort, other.sort, filterForNested)))
        || !(summarise==other.summarise)
       ) return false;
    return true;
}

@Override
@MethodAnnotation public boolean equalsValue(Bean obj) {
    if (!super.equalsValue(obj)) return false;
    AxisGrouping other = (AxisGrouping)obj;
    if (false
        || !(sort==other.sort || (sort!=null && other.sort!=null && sort.equalsValue(other.sort)))
        || !(summarise==other.summarise)
       ) return false;
    return true;
}

@Override
@MethodAnnotation public int hashCode() {
    int hash = super.hashCode();
    hash = hash * 31 + (sort==null ? 0 : sort.hashCode() );
    hash = hash * 31 + (summarise ? 1231 : 1237);
    return hash;
}

/** Copy constructor. Used by the more-generic copy method. */
public AxisGrouping(AxisGrouping copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    sort = copyFrom.sort==null ? null : new AxisGroupingSort(copyFrom.sort, null);
    summarise = copyFrom.summarise;
}

/** Copy the fields from the supplied object into this object. */
@MethodAnnotation protected void copyFields(AxisGrouping copyFrom) {
    super.copyFrom(copyFrom);
    sort = copyFrom.sort==null ? null : new AxisGroupingSort(copyFrom.sort, null);

    summarise = copyFrom.summarise;

}

/** Make a deep copy of this object. */
@Override
@MethodAnnotation public Bean copy() {
    return new AxisGrouping(this, null);
}

private static final String[] lookupStrings;

// Decodes the string table: each chunk is XOR-ed with a fixed key and a seven-entry mask.
static {
	String[] decoded = new String[2];
	int count = 0;
	String encoded = "";
	int encodedLength = "".length();
	char chunkLength = '\u0007';
	int pos = -1;
	if (encodedLength > 0) while (true) {
		pos++;
		char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
		int charIndex = 0;
		do {
			int mask;
			switch (charIndex % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 71;
					break;
				default:
					mask = 79;
					break;
			}
			chars[charIndex] = (char) (chars[charIndex] ^ (58 ^ mask));
			charIndex++;
		} while (charIndex < chars.length);
		decoded[count++] = new String(chars).intern();
		if ((pos += chunkLength) >= encodedLength) {
			break;
		}
		chunkLength = encoded.charAt(pos);
	}
	lookupStrings = decoded;
}

}
