package com.quarelia.datamodel;

import com.quarelia.DatabaseType;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGlue;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group = "DataManagerApi", value = "SparqlConnectionOptions", description = "SparQL", enabled = false)
public class SparqlConnectionOptions extends DatabaseVendorConnectionOptions
{

	@ColumnSpec(label = "Endpoint URL")
	public String endpointURL;

	@Override
	public DatabaseType getVendorType()
	{
		return DataManagerDatabaseType.SPARQL;
	}

	// @BeanGlueGenerationBegin - WARNING: Do not edit this line or the lines up to @BeanGlueGenerationEnd
	@Override
	@BeanGlue
	public boolean equalsFiltered(Bean __ot, NullResultPolicy __nonNullFilter)
	{
		if (!super.equalsFiltered(__ot, __nonNullFilter)) return false;
		SparqlConnectionOptions __o = (SparqlConnectionOptions) __ot;
		if (endpointURL != __o.endpointURL && (endpointURL == null
				|| __o.endpointURL == null || !endpointURL.equals(__o.endpointURL))) return false;
		return true;
	}

	@Override
	@BeanGlue
	public boolean equalsDeep(Bean __ot)
	{
		if (!super.equalsDeep(__ot)) return false;
		SparqlConnectionOptions __o = (SparqlConnectionOptions) __ot;
		if (endpointURL != __o.endpointURL && (endpointURL == null
				|| __o.endpointURL == null || !endpointURL.equals(__o.endpointURL))) return false;
		return true;
	}

	@Override
	@BeanGlue
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + (endpointURL == null ? 0 : endpointURL.hashCode());
		return result;
	}

	public SparqlConnectionOptions()
	{
	}

	/* Copy constructor */
	public SparqlConnectionOptions(SparqlConnectionOptions __o, ArgumentHolder __cloneInstructions)
	{
		super(__o, null);
		this.endpointURL = __o.endpointURL;
	}

	/* Creation of copy */
	@Override
	@BeanGlue
	public Bean createCopy()
	{
		return new SparqlConnectionOptions(this, null);
	}

	/* Copying assignment */
	@BeanGlue
	protected void copyFieldsFrom(SparqlConnectionOptions __o)
	{
		super.copyFieldsFrom(__o);
		this.endpointURL = __o.endpointURL;
	}
	// @BeanGlueGenerationEnd

}
