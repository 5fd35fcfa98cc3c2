/*
 * A reflective bean holding one int, value. Both equality methods, the hash code and the copy work
 * on that field alone, so two settings with the same value are equal and hash alike.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SyncSimulationApi", value = "Mars")
@ApiMarker
public class MarsSetting extends ReflectiveBean {
	public int value;

	public MarsSetting() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(final Bean obj, final NullResultPolicy filterForNested) {
		// A bean of another class fails this cast, and a null bean fails on the field read.
		final MarsSetting other = (MarsSetting) obj;
		if (this.value != other.value) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(final Bean obj) {
		final MarsSetting other = (MarsSetting) obj;
		if (this.value != other.value) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// For example, value 5 gives 1 * 31 + 5 = 36.
		hash = hash * 31 + this.value;
		return hash;
	}

	/**
	 * The marker argument is not read; only value is copied.
	 */
	public MarsSetting(final MarsSetting other, final ArgumentHolder marker) {
		this.value = other.value;
	}

	@MethodAnnotation
	protected void assignFrom(final MarsSetting o) {
		this.value = o.value;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MarsSetting(this, null);
	}
}
