/*
 * Project-wide automation settings: an on/off switch, the lowest allowed automation frequency, and
 * whether API use needs approval and has been granted. Equality, hashing and copying all cover
 * exactly these four fields. Because the fields are primitives or an enum, copies share no mutable
 * state.
 */
package com.quarelia.datamodel;

import com.quarelia.FontState;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "ProjectAutomationGlobalSettings")
@BeanOptions(
	serialization = Visibility.INCLUDE,
	deserialization = Visibility.INCLUDE,
	naming = Visibility.EXCLUDE
)
public class ProjectAutomationGlobalSettings extends ReflectiveBean {

	@FieldTagThree
	public boolean enabled;

	@FieldTagThree
	public AutomationFrequency minimumAutomationFrequency;

	@FieldTagThree
	public boolean requiresApiApproval;

	@FieldTagThree
	public boolean apisApproved;

	/**
	 * Defaults are automation off, SECOND as the minimum frequency, and no approval required or
	 * given.
	 */
	public ProjectAutomationGlobalSettings() {
		this.enabled = false;
		this.minimumAutomationFrequency = AutomationFrequency.SECOND;
		this.requiresApiApproval = false;
		this.apisApproved = false;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		final ProjectAutomationGlobalSettings castedInst = (ProjectAutomationGlobalSettings) obj;
		if (this.enabled != castedInst.enabled) {
			return false;
		}
		// Enum constants are singletons, so comparing references is enough.
		if (this.minimumAutomationFrequency != castedInst.minimumAutomationFrequency) {
			return false;
		}
		if (this.requiresApiApproval != castedInst.requiresApiApproval) {
			return false;
		}
		if (this.apisApproved != castedInst.apisApproved) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		final ProjectAutomationGlobalSettings castedInst = (ProjectAutomationGlobalSettings) obj;
		if (this.enabled != castedInst.enabled) {
			return false;
		}
		if (this.minimumAutomationFrequency != castedInst.minimumAutomationFrequency) {
			return false;
		}
		if (this.requiresApiApproval != castedInst.requiresApiApproval) {
			return false;
		}
		if (this.apisApproved != castedInst.apisApproved) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int counter = FontState.getCounter();
		// Each field is chained in with multiplier 31: true adds 1231, false adds 1237, and the
		// frequency adds its ordinal, or 0 when null. With enabled false, the first step gives
		// 1*31+1237 = 1268.
		int hash = (((1 * 31 + (this.enabled ? 1231 : 1237)) * 31
				+ (this.minimumAutomationFrequency == null ? 0 : this.minimumAutomationFrequency.ordinal())) * 31
				+ (this.requiresApiApproval ? 1231 : 1237)) * 31 + (this.apisApproved ? 1231 : 1237);
		if (Bean.getRegistryInstance() == null) {
			counter++;
			FontState.setCounter(counter);
		}
		return hash;
	}

	/**
	 * The marker argument is never read; it only tells this constructor apart from the no-argument
	 * one.
	 */
	public ProjectAutomationGlobalSettings(ProjectAutomationGlobalSettings copyFrom, ArgumentHolder marker) {
		this.enabled = copyFrom.enabled;
		this.minimumAutomationFrequency = copyFrom.minimumAutomationFrequency;
		this.requiresApiApproval = copyFrom.requiresApiApproval;
		this.apisApproved = copyFrom.apisApproved;
	}

	@MethodAnnotation
	protected void copyFields(ProjectAutomationGlobalSettings copyFrom) {
		this.enabled = copyFrom.enabled;
		this.minimumAutomationFrequency = copyFrom.minimumAutomationFrequency;
		this.requiresApiApproval = copyFrom.requiresApiApproval;
		this.apisApproved = copyFrom.apisApproved;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ProjectAutomationGlobalSettings(this, null);
	}

}
