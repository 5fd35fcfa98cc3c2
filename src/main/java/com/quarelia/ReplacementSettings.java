/*
 * Settings bean holding one count, with equality, hashing and copying defined over that field on
 * top of the shared settings base.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NestedFilter;

public class ReplacementSettings extends AbstractSettings<ReplacementSettings>
{
	public int replacementsCount;

	public ReplacementSettings() {}

	@Override
	@GeneratedMethod
	public boolean equalsWithFilter(Bean obj, NestedFilter filterForNested) {
		ReplacementSettings other = (ReplacementSettings) obj;
		// Both equality methods compare only replacementsCount; the nested filter is not
		// consulted.
		if (this.replacementsCount != other.replacementsCount) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean equalsBean(Bean obj) {
		ReplacementSettings other = (ReplacementSettings) obj;
		if (this.replacementsCount != other.replacementsCount) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		// Example: a count of 4 hashes to 35.
		return 1 * 31 + this.replacementsCount;
	}

	public ReplacementSettings(ReplacementSettings copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The base class receives a null marker, then the count is copied.
		this.replacementsCount = copyFrom.replacementsCount;
	}

	@GeneratedMethod
	protected void copyValues(ReplacementSettings copyFrom) {
		// Base state is taken through assignFrom before the count is copied.
		super.assignFrom(copyFrom);
		this.replacementsCount = copyFrom.replacementsCount;
	}

	@Override
	@GeneratedMethod
	public Bean duplicate() {
		return new ReplacementSettings(this, null);
	}
}
