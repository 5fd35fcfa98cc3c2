/*
 * Bean wrapping a single boolean that defaults to true, with equality, hashing and copying based
 * on that flag alone. Loading the class runs Bootstrap.INSTANCE.init() once.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SyncSimulationApi", value = "Ass")
@ApiMarker
public class SimulationAssumption extends ReflectiveBean {
	public boolean value = true;

	public SimulationAssumption() {
	}

	public SimulationAssumption(final boolean value) {
		this.value = true;
		this.value = value;
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(final Bean obj, final NullResultPolicy filterForNested) {
		final SimulationAssumption other = (SimulationAssumption) obj;
		if (this.value != other.value) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(final Bean obj) {
		final SimulationAssumption other = (SimulationAssumption) obj;
		if (this.value != other.value) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses, so true hashes to 31 + 1231 = 1262
		// and false to 1268.
		hash = hash * 31 + (this.value ? 1231 : 1237);
		return hash;
	}

	public SimulationAssumption(final SimulationAssumption other, final ArgumentHolder marker) {
		// Copying a primitive needs no deep-copy step.
		this.value = other.value;
	}

	@MethodAnnotation
	protected void assignFrom(final SimulationAssumption o) {
		this.value = o.value;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SimulationAssumption(this, null);
	}

	static {
		// Runs once at class initialisation, for example on first construction, before any
		// instance exists.
		Bootstrap.INSTANCE.init();
	}
}
