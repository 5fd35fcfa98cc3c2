package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NestedFilter;

public abstract class SettingBase<T extends OpenableResource> extends Bean {

    public SettingBase() {}

    public abstract boolean accepts(OpenableResource resource);

    public abstract Boolean evaluate(T resource);

    public abstract boolean check(T resource);

    protected abstract boolean sameState(SettingBase<?> other);

    public final boolean isSameKind(SettingBase<?> other){
    	if (other == null) {
			return false;
		}
    	if (other.getClass()!=this.getClass()) {
			return false;
		}
    	return sameState(other);
    }

    @Override
    @Generated
    public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
        SettingBase<?> other = (SettingBase<?>) obj;
        return true;
    }

    @Override
    @Generated
    public boolean equalsBean(Bean obj) {
        SettingBase<?> other = (SettingBase<?>) obj;
        return true;
    }

    @Override
    @Generated
    public int hashCode() {
        return 1;
    }

    public SettingBase(SettingBase<?> copyFrom, CopyMarker marker) {}

    @Generated
    protected void copyState(SettingBase<?> copyFrom) {}
}
