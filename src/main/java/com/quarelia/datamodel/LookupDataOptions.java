/*
 * Holds the settings for a lookup data block: the internal name of the chosen lookup dataset,
 * filled at construction from LookupDatasetType. Both equality checks compare that name by string
 * value after the superclass check. The copy constructor and copyFields take the name over as the
 * same String reference, which is enough since String is immutable.
 */
package com.quarelia.datamodel;

import com.quarelia.FilterFlags;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListLayout;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "LookupDataOptions")
public class LookupDataOptions extends BlockOptions {

	public LookupDataOptions() {
		// The starting name comes from the shared LookupDatasetType instance.
		this.lookupDatasetInternalName = LookupDatasetType.INSTANCE.resolveLookupName();
	}

	@RestColumnSpec(type = FieldType2.CHOICE, key = "lookupdata", widget = WidgetType.INLINED, layout = ListLayout.MULTICOLUMN, multiSelect = true, required = true)
	public String lookupDatasetInternalName;

	@MethodAnnotation
	@Override
	public boolean matchesNested(final Bean aOther, final NullResultPolicy filterForNested) {
		if (!super.matchesNested(aOther, filterForNested)) {
			return false;
		}
		final LookupDataOptions other = (LookupDataOptions) aOther;
		// Equal references, including two nulls, match, and one null fails; otherwise
		// String.equals decides, so two distinct strings with the same characters still match.
		if (this.lookupDatasetInternalName != other.lookupDatasetInternalName && (this.lookupDatasetInternalName == null || other.lookupDatasetInternalName == null || !this.lookupDatasetInternalName.equals(
				other.lookupDatasetInternalName))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsContent(final Bean aOther) {
		if (!super.equalsContent(aOther)) {
			return false;
		}
		final LookupDataOptions other = (LookupDataOptions) aOther;
		// Same null-aware string check as matchesNested; no policy is needed because the field is
		// a plain String, not a bean.
		if (this.lookupDatasetInternalName != other.lookupDatasetInternalName && (this.lookupDatasetInternalName == null || other.lookupDatasetInternalName == null || !this.lookupDatasetInternalName.equals(
				other.lookupDatasetInternalName))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		String[] flags = FilterFlags.getFlags();
		int result = super.hashCode();
		// The name's hash is folded in with multiplier 31; a null name adds 0, so the result is
		// then the superclass hash times 31.
		result = result * 31 + (this.lookupDatasetInternalName == null ? 0 : this.lookupDatasetInternalName.hashCode());
		if (flags == null) {
			Bean.setFlags(new String[2]);
		}
		return result;
	}

	public LookupDataOptions(final LookupDataOptions copyFrom, final ArgumentHolder aMarker) {
		super(copyFrom, null);
		this.lookupDatasetInternalName = copyFrom.lookupDatasetInternalName;
	}

	@MethodAnnotation
	protected void copyFields(final LookupDataOptions copyFrom) {
		super.copyFields(copyFrom);
		// Runs after the superclass fields are copied, so a partially filled object never keeps a
		// stale name.
		this.lookupDatasetInternalName = copyFrom.lookupDatasetInternalName;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new LookupDataOptions(this, null);
	}
}
