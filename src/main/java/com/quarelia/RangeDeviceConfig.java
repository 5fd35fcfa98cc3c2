/*
 * Adds a nulls flag and a device type to DeviceConfig, defaulting them to true and RANGE, and
 * extends the parent's equality, hashing and copying with both fields after the parent's own step.
 */
package com.quarelia;

/**
Configuration of devices that source range data
*/
@com.quarelia.bean.TypeInfo(group = "ProjectModel", aliases = { "Devices" }, value = "RangeDeviceConfig")
public class RangeDeviceConfig extends com.quarelia.DeviceConfig {

	// Defaults to true in the constructor, unlike the false that Java gives an unset boolean.
	public boolean nulls;

	// Enum constants are compared by identity, which is exact for enums; null matches only null.
	@com.quarelia.bean.FieldTagThree
	public com.quarelia.DeviceType type;

	public RangeDeviceConfig() {
		super();
		this.nulls = true;
		this.type = com.quarelia.DeviceType.RANGE;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other, final com.quarelia.bean.NullResultPolicy nullIsPoison) {
		// Parent equality runs first, so a DeviceConfig difference ends the check before nulls or
		// type are looked at.
		if (!super.isEqualTo(other, nullIsPoison)) { return false; } 
		final com.quarelia.RangeDeviceConfig bTypedValue1 = ((com.quarelia.RangeDeviceConfig) (other));
		if (this.nulls != bTypedValue1.nulls) { return false; } 
		if (this.type != bTypedValue1.type) { return false; } 
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other) {
		if (!super.isEqualTo(other)) { return false; } 
		final com.quarelia.RangeDeviceConfig bTypedValue1 = ((com.quarelia.RangeDeviceConfig) (other));
		if (this.nulls != bTypedValue1.nulls) { return false; } 
		if (this.type != bTypedValue1.type) { return false; } 
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = ((31 * result) + ((nulls)?1231:1237));
		// Uses the ordinal rather than Enum.hashCode, so the value does not vary between JVM runs
		// but shifts if DeviceType's constants are reordered. With parent hash h and nulls true
		// the result is 31 * (31h + 1231) plus the ordinal, and a null type adds 0, the same as
		// the first constant.
		result = ((31 * result) + ((type== null)?0:type.ordinal()));
		return result;
	}

	public RangeDeviceConfig(final com.quarelia.RangeDeviceConfig copyFrom, final com.quarelia.bean.ArgumentHolder unused) {
		// Parent fields are copied before nulls and type.
		super(copyFrom, null);
		final com.quarelia.RangeDeviceConfig release = this;
		final com.quarelia.RangeDeviceConfig base = copyFrom;
		release.nulls = base.nulls;
		release.type = base.type;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final com.quarelia.RangeDeviceConfig otherInstance) {
		super.copyFieldsFrom(otherInstance);
		final com.quarelia.RangeDeviceConfig dest = this;
		final com.quarelia.RangeDeviceConfig source = otherInstance;
		dest.nulls = source.nulls;
		dest.type = source.type;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new com.quarelia.RangeDeviceConfig(this, null);
	};

}
