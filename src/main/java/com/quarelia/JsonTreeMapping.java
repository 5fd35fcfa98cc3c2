package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

@TypeInfo("jsontreemapping")
public class JsonTreeMapping extends PivotConfig<Item> {

	public JsonTreeMapping() {
		super();

	}

	public NameFormat defaultNameformat = NameFormat.ALL_NAMES;

	@Override
	@Generated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		JsonTreeMapping other = (JsonTreeMapping) obj;
		if (defaultNameformat != other.defaultNameformat) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		JsonTreeMapping other = (JsonTreeMapping) obj;
		if (defaultNameformat != other.defaultNameformat) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public int hashCode() {
		return super.hashCode() * 31 + (defaultNameformat == null ? 0 : defaultNameformat.ordinal());
	}

	public JsonTreeMapping(JsonTreeMapping copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		defaultNameformat = copyFrom.defaultNameformat;
	}

	@Generated
	protected void copyState(JsonTreeMapping copyFrom) {
		super.copyState(copyFrom);
		defaultNameformat = copyFrom.defaultNameformat;
	}

	@Override
	@Generated
	public Bean copy() {
		return new JsonTreeMapping(this, null);
	}
}
