/*
 * Holds the frozen flag shared by device states, reads it from XML with a false default, and
 * supplies the equality, hashing and copying that subclasses extend. The flag is a nullable
 * Boolean, so each comparison checks reference identity first, then null on either side, then
 * value.
 */
package com.quarelia;

import org.jdom2.Element;

@com.quarelia.bean.TypeInfo(group = "ProjectModel", aliases = { "Devices" }, value = "DeviceState")
@com.quarelia.bean.TypeReference(ChoicesDeviceState.class)
public abstract class DeviceState extends com.quarelia.bean.restapi.ReflectiveBean {

	// Starts false, and loadFromXml turns a missing value into false, so null appears only when
	// code assigns it directly or copies it from another instance.
	public Boolean isFrozen;

	public DeviceState() {
		super();
		this.isFrozen = false;
	}

	@Override
	public void loadFromXml(final com.quarelia.bean.SerializerOptions options, final Element e)
	  throws ClassNotFoundException, IllegalAccessException, InstantiationException {
	try {
	    // a value missing from the XML falls back to false
	    this.isFrozen = null;
	    super.loadFromXml(options,e);
	    if (this.isFrozen==null) this.isFrozen=false;
	} 
	catch(final ClassNotFoundException ex) {
		// Rethrows the same exception unchanged, so callers see the ClassNotFoundException from
		// the parent loader; the other declared exceptions pass through without being caught.
		throw passThroughNotFound(ex);
	}
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other, final com.quarelia.bean.NullResultPolicy nullIsPoison) {
		final com.quarelia.DeviceState bTypedValue1 = ((com.quarelia.DeviceState) (other));
		// The same Boolean object or both null counts as equal at once; one null side alone is a
		// mismatch, and otherwise the values decide.
		if (this.isFrozen != bTypedValue1.isFrozen) { if ((this.isFrozen == null) || (bTypedValue1.isFrozen == null)) { return false; } if (!this.isFrozen.equals(bTypedValue1.isFrozen)) { return false; } }
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other) {
		final com.quarelia.DeviceState bTypedValue1 = ((com.quarelia.DeviceState) (other));
		if (this.isFrozen != bTypedValue1.isFrozen) { if ((this.isFrozen == null) || (bTypedValue1.isFrozen == null)) { return false; } if (!this.isFrozen.equals(bTypedValue1.isFrozen)) { return false; } }
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int result = 1;
		// Boolean.hashCode gives 1231 for true and 1237 for false, so the result is 31 + 1231 =
		// 1262, 31 + 1237 = 1268, or 31 when the flag is null.
		result = ((31 * result) + ((isFrozen == null)?0:isFrozen.hashCode()));
		return result;
	}

	public DeviceState(final com.quarelia.DeviceState copyFrom, final com.quarelia.bean.ArgumentHolder unused) {
		final com.quarelia.DeviceState release = this;
		final com.quarelia.DeviceState base = copyFrom;
		// Boolean is immutable, so sharing the reference with copyFrom is enough.
		release.isFrozen = base.isFrozen;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final com.quarelia.DeviceState otherInstance) {
		final com.quarelia.DeviceState dest = this;
		final com.quarelia.DeviceState source = otherInstance;
		dest.isFrozen = source.isFrozen;
	}

	private static ClassNotFoundException passThroughNotFound(final ClassNotFoundException ex) {
		return ex;
	}

}
