/*
 * Extends DeviceConfig with a list of query references and layers its own step onto each parent
 * step. Equality, hashing, the copy constructor and copyFieldsFrom all run the DeviceConfig part
 * first and then handle items. The list is compared by runtime class and BeanUtils3.getField, and
 * copied through ListCopier.copy with null kept as null.
 */
package com.quarelia;

import java.util.ArrayList;

/**
Configuration of devices supported by query lang.
*/
@com.quarelia.bean.TypeInfo(group = "ProjectModel", aliases = { "Devices" }, value = "QueriesDeviceConfig")
public class QueriesDeviceConfig extends com.quarelia.DeviceConfig {

	@com.quarelia.bean.FieldMarkerF
	public ArrayList<QueryRef> items;

	public QueriesDeviceConfig() {
		super();
		this.items = null;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other, final com.quarelia.bean.NullResultPolicy nullIsPoison) {
		// Parent fields are checked first, so a DeviceConfig mismatch returns false before items
		// is read.
		if (!super.isEqualTo(other, nullIsPoison)) { return false; } 
		final com.quarelia.QueriesDeviceConfig bTypedValue1 = ((com.quarelia.QueriesDeviceConfig) (other));
		// Lists of different runtime classes never match, whatever their contents.
		if (this.items != bTypedValue1.items) { if ((this.items == null) || (bTypedValue1.items == null)) { return false; } if (this.items.getClass() != bTypedValue1.items.getClass()) { return false; } if (!com.quarelia.bean.BeanUtils3.getField(this.items, bTypedValue1.items, nullIsPoison)) { return false; } }
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other) {
		if (!super.isEqualTo(other)) { return false; } 
		final com.quarelia.QueriesDeviceConfig bTypedValue1 = ((com.quarelia.QueriesDeviceConfig) (other));
		if (this.items != bTypedValue1.items) { if ((this.items == null) || (bTypedValue1.items == null)) { return false; } if (this.items.getClass() != bTypedValue1.items.getClass()) { return false; } if (!com.quarelia.bean.BeanUtils3.getField(this.items, bTypedValue1.items)) { return false; } }
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		// Seeding with the parent hash keeps hashing in step with the parent-first equality; with
		// items null the result is just 31 times the parent hash.
		int result = super.hashCode();
		result = ((31 * result) + ((items == null)?0:items.hashCode()));
		return result;
	}

	public QueriesDeviceConfig(final com.quarelia.QueriesDeviceConfig copyFrom, final com.quarelia.bean.ArgumentHolder unused) {
		// Parent fields are copied before items, the same order copyFieldsFrom uses below.
		super(copyFrom, null);
		final com.quarelia.QueriesDeviceConfig release = this;
		final com.quarelia.QueriesDeviceConfig base = copyFrom;
		release.items = ((base.items == null)?null:com.quarelia.bean.ListCopier.copy(base.items));
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final com.quarelia.QueriesDeviceConfig otherInstance) {
		super.copyFieldsFrom(otherInstance);
		final com.quarelia.QueriesDeviceConfig dest = this;
		final com.quarelia.QueriesDeviceConfig source = otherInstance;
		dest.items = ((source.items == null)?null:com.quarelia.bean.ListCopier.copy(source.items));
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new com.quarelia.QueriesDeviceConfig(this, null);
	};

}
