package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Messages;

@TypeInfo(value = "ProjectForReportFragmentKey", group = "ProjectModel")
@ApiMarker
public class ProjectForReportFragmentKey extends ReflectiveBean implements DeviceFilterListener {

	@Override
	public boolean matches(FragmentChange changeToTest) {

		if(ChangesetHelper.isNoOpUpdate(changeToTest)) return true;
		return DeviceFilterListener.super.matches(changeToTest);
	}

	private static final String displayName;

	static {
		// The message key is stored XOR-masked
		char[] chars = "".toCharArray();
		int[] mask = { 101, 90, 36, 78, 25, 36, 38 };
		int i = 0;
		if (chars.length != 0) do {
			chars[i] = (char) (chars[i] ^ (22 ^ mask[i % 7]));
			i++;
		} while (i < chars.length);
		displayName = new String(chars).intern();
	}

	@Override
	public String getLabel(FragmentChange change) {
		return Messages.getString(displayName);
	}

	public ProjectForReportFragmentKey() {
	}

	public ProjectForReportFragmentKey(ProjectForReportFragmentKey copyFrom, ArgumentHolder marker) {
	}

	@MethodAnnotation
	protected void copyValues(ProjectForReportFragmentKey copyFrom) {
	}

	/**
	 * Public clone method.
	 * 
	 * @return the copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ProjectForReportFragmentKey(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean equals(Bean obj) {
		ProjectForReportFragmentKey other = (ProjectForReportFragmentKey) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1;
	}

	/**
	 * Member-wise comparison with another object of this type; there are no
	 * members, so any such object is equal.
	 *
	 * @param obj
	 *            the object to test
	 * @param filterForNested
	 *            the filter used for nested beans
	 * @return true
	 */
	@Override
	@MethodAnnotation
	public boolean equals(Bean obj, NullResultPolicy filterForNested) {
		ProjectForReportFragmentKey other = (ProjectForReportFragmentKey) obj;
		boolean result = true;

		result = true;
		return result;
	}
}
