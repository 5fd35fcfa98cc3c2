/*
 * Connection options that add a single port, defaulting to 27839, to the inherited connection
 * settings, with equality, hashing and copying each extended to cover that port.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="CommonApi", value="AvalancheConnectionOptions", description="Actian Avalanche", enabled=false)
public class AvalancheConnectionOptions extends ConnectionOptions {
	
	@ColumnSpec(label="Port", requirement = @RestRequirementOptions(hint="Enter port"))
	public int port;


	@Override
	public DatabaseType getVendorType() {
		return NoneSourceType.INSTANCE;
	}

	/**
	 * The driver name is the port rendered as decimal text, so the default port gives "27839".
	 */
	@Override
	public String getDriverName() {
		return Integer.toString(port);
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		if (super.equalsFiltered(obj, filterForNested) == false)
			return false;
		// Only reached after the parent comparison passes; the cast throws ClassCastException if
		// obj is another type.
		AvalancheConnectionOptions other = (AvalancheConnectionOptions)obj;
		if (this.port != other.port)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		if (super.equalsDeep(obj) == false)
			return false;
		AvalancheConnectionOptions other = (AvalancheConnectionOptions)obj;
		if (this.port != other.port)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// Adds the port to the parent hash; a parent hash of 2 with port 27839 gives 2*31+27839 =
		// 27901.
		result = (result * 31) + this.port;
		return result;
	}

	public AvalancheConnectionOptions() {
		this.port = 27839;
	}

	public AvalancheConnectionOptions(final AvalancheConnectionOptions copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.port = copyFrom.port;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final AvalancheConnectionOptions copyFrom) {
		// Parent state is copied through copyConnectionOptions before the port is taken over.
		super.copyConnectionOptions(copyFrom);
		this.port = copyFrom.port;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AvalancheConnectionOptions(this, null);
	}
}
