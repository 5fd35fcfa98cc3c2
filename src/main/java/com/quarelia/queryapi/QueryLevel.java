package com.quarelia.queryapi;

/**
 * Common state of one axis level of a query.
 */
public class QueryLevel {
	@Override
	public String toString() {
		return name;
	}
	protected final QueryContext4 model;
	public final int index;
	protected final String name;
	public final Axis spec;
	public final int groupingCount;
	public final boolean isEmpty;
	public final Integer lastIndex;
	/**
	 * Whether any of the groupings are summarised.
	 */
	public final boolean anySummarised;
	/**
	 * Whether any of the groupings beyond the first are summarised.
	 */
	public final boolean summarisedBeyondFirst;
	/**
	 * Whether the first grouping is summarised and all other are unsummarised.
	 */
	public final boolean firstSummarised;
	/**
	 * Whether a difference column will be shown.
	 */
	public final boolean hasDifferences;
	/**
	 * Defined if a difference column will be shown.
	 */
	public final AxisPosition differencePosition;
	/**
	 * Defined if a difference column will be shown.
	 */
	public final Integer differenceIndex;
	protected final boolean ordered;
	protected QueryLevel(QueryContext4 model, int index, Axis spec, boolean ordered) {
		this.model = model;
		this.index = index;
		this.name = prefix + this.index;
		this.spec = spec;
		this.groupingCount = spec.groupings.size();
		this.isEmpty = groupingCount==0;
		this.lastIndex = isEmpty ? null : groupingCount - 1;
		this.anySummarised = spec.groupings.stream().anyMatch(g -> g.summarise);
		this.summarisedBeyondFirst = spec.groupings.stream().skip(1).anyMatch(g -> g.summarise);
		this.firstSummarised = spec.groupings.size()>0 && spec.groupings.get(0).summarise && !summarisedBeyondFirst;
		this.hasDifferences = spec.differences!=null && !isEmpty;
		this.differencePosition = hasDifferences ? spec.differences.position : null;
		this.differenceIndex = hasDifferences ? lastIndex : null;
		this.ordered = ordered;
	}
	protected QueryLevel(AxisResult copyFrom) {
		this.model = copyFrom.model;
		this.index = copyFrom.index;
		this.name = copyFrom.name;
		this.spec = copyFrom.spec;
		this.groupingCount = copyFrom.groupingCount;
		this.isEmpty = copyFrom.isEmpty;
		this.lastIndex = copyFrom.lastIndex;
		this.anySummarised = copyFrom.anySummarised;
		this.summarisedBeyondFirst = copyFrom.summarisedBeyondFirst;
		this.firstSummarised = copyFrom.firstSummarised;
		this.hasDifferences = copyFrom.hasDifferences;
		this.differencePosition = copyFrom.differencePosition;
		this.differenceIndex = copyFrom.differenceIndex;
		this.ordered = copyFrom.ordered;
	}
	private static final String prefix = decode("", 24);
	private static String[] stringTable;
	public static void setStringTable(String[] stringTable) {
		QueryLevel.stringTable = stringTable;
	}
	public static String[] getStringTable() {
		return stringTable;
	}

	// decodes an encoded string constant
	private static String decode(String s, int key) {
		char[] chars = s.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 69;
				break;
			case 1:
				mask = 87;
				break;
			case 2:
				mask = 20;
				break;
			case 3:
				mask = 107;
				break;
			case 4:
				mask = 6;
				break;
			case 5:
				mask = 45;
				break;
			default:
				mask = 48;
				break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
}
