package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Throttle;

@TypeInfo(value="ViewType", group="EditViewApi") @ApiNameAnnotation("Entity data for a View in the Edit View API. Retrieved via GET, stored via PUT. Currently only defines whether a view is native or embedded, and if native, the persistence identifier.") @ComponentTypeAnnotation
public class ViewTypeEntity extends ReflectiveBean {

	public ViewTypeEntity() {
	}
	
	/**
Null means this is an embedded custom view (typically editable). 
Non-null means it's a native Omniscope view bundled with the installer (non-editable;
this is the persistence ID such as "Bar" for the "Bar/line" view.
*/

	@ApiNameAnnotation("Null means this is an embedded custom view (typically editable). \nNon-null means it's a native Omniscope view bundled with the installer (non-editable; \nthis is the persistence ID such as \"Bar\" for the \"Bar/line\" view.")
	public String nativePersistenceId;
	
	/** Return true if this bean and the given bean are equal, passing the given filter to nested bean comparisons. */
	
	@Override
		@MethodAnnotation
		public boolean isEqualTo(Bean obj, final NullResultPolicy filterForNested) {
		ViewTypeEntity other = (ViewTypeEntity) obj;
		if (this.nativePersistenceId != other.nativePersistenceId && (this.nativePersistenceId == null || other.nativePersistenceId == null || !this.nativePersistenceId.equals(other.nativePersistenceId))) {
			return false;
		}
		return true;
		}
	
	/** Return true if this bean and the given bean are equal. */
	
	@Override
		@MethodAnnotation
		public boolean isEqualTo(Bean obj) {
		ViewTypeEntity other = (ViewTypeEntity) obj;
		if (this.nativePersistenceId != other.nativePersistenceId && (this.nativePersistenceId == null || other.nativePersistenceId == null || !this.nativePersistenceId.equals(other.nativePersistenceId))) {
			return false;
		}
		return true;
		}
	
	/** Return a hash code for this bean. */
	
	@Override
		@MethodAnnotation
		public int hashCode() {
		final int[] flags = Throttle.getBuffer();
		int hash = 1;
		hash = hash * 31 + (this.nativePersistenceId == null ? 0 : this.nativePersistenceId.hashCode());
		if (flags != null) {
			Bean.initNames(new String[3]);
		}
		return hash;
		}
	
    public ViewTypeEntity(ViewTypeEntity copyFrom, final ArgumentHolder marker) {
	this.nativePersistenceId = copyFrom.nativePersistenceId;
	if (Bean.getRegistryInstance() == null) {
	    Throttle.setBuffer(new int[1]);
	}
    }
	
    /** Copy fields from the given bean to this bean. */
	
    @MethodAnnotation
    protected void copyFields(ViewTypeEntity copyFrom) {
	this.nativePersistenceId = copyFrom.nativePersistenceId;
    }
	
    /** Return a copy of this bean. */
	
    @Override
	@MethodAnnotation
        public Bean copy() {
	return new ViewTypeEntity(this, null);
    }
}
