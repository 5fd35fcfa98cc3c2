/*
 * Bean holding a device reference, a global flag and a variable device state, with equality,
 * hashing and copying methods over those three fields. Both equality methods treat two null
 * fields, or the same object, as equal and a single null as unequal. equalsWithFilter hands nested
 * beans to a helper along with the null-result policy, while equalsContent calls each nested
 * bean's own equalsContent. Copying builds new ref and state objects through their copy
 * constructors, so a copy never holds its source's nested instances.
 */
package com.quarelia;

@com.quarelia.bean.TypeInfo(value = "TabVariableConfig")
public class TabVariableConfig extends com.quarelia.bean.Bean<TabVariableConfig> {

	@com.quarelia.bean.FieldTagThree
	@com.quarelia.bean.Alias(value = "variableRef")
	public DeviceReference ref;
	
	@com.quarelia.bean.FieldTagThree
	public boolean global = false;
	
	/**
	 * Unlike ref and global, this field carries no field tag annotation.
	 */
	public VariableDeviceState state;

	// {%BEANGENERATOR-BELOW%}
	public TabVariableConfig() { }
	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean equalsWithFilter(final com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for a bean of another type, and a null obj fails with
		// NullPointerException at the first field access.
		final TabVariableConfig cca = (TabVariableConfig) obj;
		if ((this.ref != cca.ref)) {
			if ((this.ref == null)) {
				return false;
			}
			if ((cca.ref == null)) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.beansEqual(this.ref, cca.ref, filterForNested)) {
				return false;
			}
		}
		if ((this.global != cca.global)) {
			return false;
		}
		if ((this.state != cca.state)) {
			if ((this.state == null)) {
				return false;
			}
			if ((cca.state == null)) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.beansEqual(this.state, cca.state, filterForNested)) {
				return false;
			}
		}
		return true;
	}
	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean equalsContent(final com.quarelia.bean.Bean obj) {
		final TabVariableConfig cca = (TabVariableConfig) obj;
		if ((this.ref != cca.ref)) {
			if ((this.ref == null)) {
				return false;
			}
			if ((cca.ref == null)) {
				return false;
			}
			if (!this.ref.equalsContent(cca.ref)) {
				return false;
			}
		}
		if ((this.global != cca.global)) {
			return false;
		}
		if ((this.state != cca.state)) {
			if ((this.state == null)) {
				return false;
			}
			if ((cca.state == null)) {
				return false;
			}
			if (!this.state.equalsContent(cca.state)) {
				return false;
			}
		}
		return true;
	}
	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int hash = 1;
		hash = ((hash * 31) + ((this.ref == null)?0 :this.ref.hashCode()));
		// 1231 and 1237 match what Boolean.hashCode gives for true and false.
		hash = ((hash * 31) + (this.global?1231 :1237));
		hash = ((hash * 31) + ((this.state == null)?0 :this.state.hashCode()));
		return hash;
	}
	/**
	 * The marker argument is never read; copy passes null.
	 */
	public TabVariableConfig(final TabVariableConfig copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		ref = ((copyFrom.ref == null)?null:new DeviceReference(copyFrom.ref, null));
		global = copyFrom.global;
		state = ((copyFrom.state == null)?null:new VariableDeviceState(copyFrom.state, null));
	}
	@com.quarelia.bean.MethodAnnotation
	protected void copyFrom(final TabVariableConfig copyFrom) {
		this.ref = ((copyFrom.ref == null)?null:new DeviceReference(copyFrom.ref, null));
		this.global = copyFrom.global;
		this.state = ((copyFrom.state == null)?null:new VariableDeviceState(copyFrom.state, null));
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new TabVariableConfig(this, null);
	}

	// {%BEANGENERATOR-ABOVE%}
}
