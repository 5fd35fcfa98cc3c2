/*
 * Identifies one view on a report tab, using the tab and a persistent view id, as a fragment key
 * whose label, id, title and detail text are built from that pair. The tab supplies the report
 * title, report id, qualified name, tab name and display name. Entries from the static value table
 * are combined with Messages.format and Messages.getString to produce the user text. create stores
 * both fields directly, while the copy constructor used by copy() clones the tab. Both equals
 * methods and hashCode use the same two fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Messages;

@TypeInfo(value = "ReportViewFragmentKey", group = "ProjectModel")
@ApiMarker
public class ReportViewFragmentKey extends ReflectiveBean implements FragmentKey {

	@FieldTagThree
	public ReportTab tabKey;

	@FieldTagThree
	public Integer persistentId;

	/**
	 * Seven slots filled once by the static block and read by fixed index in toString, getLabel
	 * and getId.
	 */
	private static final String[] value;

	static {
		// Message keys are stored XOR-masked in two chunks of length-prefixed entries
		String[] decoded = new String[7];
		int count = 0;
		String[] chunks = { "", "" };
		int[] firstLengths = { 8, 5 };
		int[] chunkMasks = { 92, 47 };
		int[] mask = { 1, 2, 109, 70, 74, 71, 80 };
		// Each chunk holds a run of entries: the first entry's length comes from firstLengths, and
		// each later length is read from the character just after the previous entry, which the
		// pre-increment of pos then skips.
		for (int chunk = 0; chunk < chunks.length; chunk++) {
			String source = chunks[chunk];
			int entryLength = firstLengths[chunk];
			int pos = -1;
			// An empty chunk is skipped without adding any entries.
			if (source.length() != 0) while (true) {
				pos++;
				char[] chars = source.substring(pos, pos + entryLength).toCharArray();
				int j = 0;
				do {
					chars[j] = (char) (chars[j] ^ (chunkMasks[chunk] ^ mask[j % 7]));
					j++;
				} while (j < chars.length);
				// count carries across chunks, so the second chunk's entries follow the first
				// chunk's entries in the array.
				decoded[count++] = new String(chars).intern();
				pos += entryLength;
				if (pos >= source.length())
					break;
				entryLength = source.charAt(pos);
			}
		}
		value = decoded;
	}

	@Override
	public String toString() {
		return super.toString() + "" + tabKey.getFullPath() + value[1] + persistentId + "";
	}

	@Override
	public String getTitle() {
		return tabKey.getReportTitle();
	}

	/** The id of the report that the view's tab belongs to. */
	@Override
	public String getReportId() {
		return tabKey.getReportId();
	}

	@Override
	public String getLabel(FragmentChange change) {
		// The change's new value is preferred and its old value is used when the new one is null,
		// so a change that removes the value still has something to label; the value must be a
		// ReportViewFragmentValue.
		ReportViewFragmentValue myValue = (ReportViewFragmentValue) (change.newValue == null ? change.oldValue : change.newValue);
		// When neither value is present, a fixed message is returned instead of a view name.
		if (myValue == null)
			return Messages.getString(value[6]);

		String viewName = Messages.format(value[0], myValue.view.availableViewTypeName);
		viewName = viewName + value[3] + persistentId;

		// The view name is combined with the tab's display name and the report key with its prefix
		// ensured.
		String labelDeveloper = Messages.format(value[4], viewName, tabKey.getDisplayName(), tabKey.reportKey.ensureReportPrefix());
		return labelDeveloper;
	}

	@Override
	public Object getKey() {
		// The key is the tab alone, so views on the same tab return the same key object, while
		// getId still separates them by persistentId.
		return tabKey;
	}

	@Override
	public String getId() {
		String reportAndTabNumericIds = tabKey.getQualifiedName();
		// The id puts persistentId first and the tab's qualified name last, separated by a
		// value-table entry.
		return value[5] + persistentId + value[2] + reportAndTabNumericIds;
	}

	@Override
	public String getDetail(FragmentChange change) {
		return FragmentKey.super.getDetail(change) + "" + getTitle() + "" + tabKey.tabName + "" + persistentId + "";
	}

	/**
	 * The tab reference is stored as given, without the copy that the copy constructor makes.
	 */
	public static ReportViewFragmentKey create(ReportTab tab, Integer persistentId) {
		ReportViewFragmentKey result = new ReportViewFragmentKey();
		result.tabKey = tab;
		result.persistentId = persistentId;
		return result;
	}

	public ReportViewFragmentKey() {
		super();
	}

	/**
	 * Copy constructor; the tab key is copied with its own copy constructor.
	 * 
	 * @param copyFrom
	 *            an object to copy values from
	 * @param marker
	 *            unused marker argument
	 */
	public ReportViewFragmentKey(ReportViewFragmentKey copyFrom, ArgumentHolder marker) {
		super();
		copyValues(copyFrom);
	}

	@MethodAnnotation
	protected void copyValues(ReportViewFragmentKey copyFrom) {
		// The tab is cloned through ReportTab's copy constructor; persistentId is an immutable
		// Integer, so the copy shares it.
		tabKey = copyFrom.tabKey == null ? null : new ReportTab(copyFrom.tabKey, null);
		persistentId = copyFrom.persistentId;
	}

	/**
	 * Public clone method.
	 * 
	 * @return the copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ReportViewFragmentKey(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean equals(Bean obj) {
		ReportViewFragmentKey other = (ReportViewFragmentKey) obj;
		boolean result = true;

		result = this.tabKey == other.tabKey
				|| this.tabKey != null && other.tabKey != null && this.tabKey.equals((Bean) other.tabKey);
		if (!result)
			return false;
		// After the reference check, the ids are compared with equals, because == alone treats
		// distinct boxed Integers with the same value as different.
		result = this.persistentId == other.persistentId || this.persistentId != null && other.persistentId != null
				&& this.persistentId.equals(other.persistentId);
		if (!result)
			return false;

		result = true;
		return result;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((tabKey == null) ? 0 : tabKey.hashCode());
		result = prime * result + ((persistentId == null) ? 0 : persistentId.hashCode());
		return result;
	}

	/**
	 * Member-wise comparison with another object of this type.
	 *
	 * @param obj
	 *            the object to test
	 * @param filterForNested
	 *            the filter used for nested beans
	 * @return true only if all members are equal
	 */
	@Override
	@MethodAnnotation
	public boolean equals(Bean obj, NullResultPolicy filterForNested) {
		ReportViewFragmentKey other = (ReportViewFragmentKey) obj;
		boolean result = true;

		// This follows the same order as equals(Bean), but the tab goes through
		// BeanUtils3.equalsNested with the caller's policy, while persistentId still uses plain
		// equals.
		result = this.tabKey == other.tabKey
				|| this.tabKey != null && other.tabKey != null && BeanUtils3.equalsNested(this.tabKey, other.tabKey, filterForNested);
		if (!result)
			return false;
		result = this.persistentId == other.persistentId || this.persistentId != null && other.persistentId != null
				&& this.persistentId.equals(other.persistentId);
		if (!result)
			return false;

		result = true;
		return result;
	}

}
