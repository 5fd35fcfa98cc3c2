/*
 * Connection settings for an Ingres source that add a single string port field to the inherited
 * connection options and report a fixed vendor type. Equality, hashing and copying extend the
 * parent's versions with that one field. Each equality check runs the superclass comparison first,
 * so the port is compared only after the inherited fields already match.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "CommonApi", value = "IngresConnectionOptions", description = "Actian X / Ingres", enabled = false)
public class IngresConnectionOptions extends ConnectionOptions {

	private static final String defaultPort = "";

	@ColumnSpec(label = "Port", requirementOptions = @RestRequirementOptions(hint = "Enter port"))
	public String port;

	public IngresConnectionOptions() {
		super();
		// A new instance starts with port set to the class constant rather than null.
		port = defaultPort;
	}

	@Override
	public DatabaseType getVendorType() {
		return DefaultSourceType.INSTANCE;
	}
	
	@Override
	public String getDriverName() {
		// The driver name returned is the current port value, so it changes whenever port is
		// reassigned.
		return this.port;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		IngresConnectionOptions other = (IngresConnectionOptions) obj;
		if (port != other.port && (port == null || other.port == null || !port.equals(other.port))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		IngresConnectionOptions other = (IngresConnectionOptions) obj;
		if (port != other.port && (port == null || other.port == null || !port.equals(other.port))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With a null port the result is just super.hashCode() * 31.
		return super.hashCode() * 31 + (port == null ? 0 : port.hashCode());
	}

	public IngresConnectionOptions(IngresConnectionOptions from, ArgumentHolder marker) { super(from, null); this.port = from.port; }

	@MethodAnnotation
	protected void copyFieldsFrom(IngresConnectionOptions from) { super.copyConnectionOptions(from); this.port = from.port;
	}
	
	@Override @MethodAnnotation public Bean copy() { return new IngresConnectionOptions(this, null); }
}
