/*
 * Describes a Vectorwise connection on top of ConnectionBase. The isVectorwise flag chooses the
 * data set type reported by getDataSet. The driver class, database type and URL prefix come from
 * the static texts table, and the URL is completed with host, symbolic port and database name.
 * Database names are loaded lazily as in other connection types. Equivalence, hashing and copying
 * add isVectorwise to the superclass behaviour.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ProviderDefaults;
import com.quarelia.ComponentMatcher;
import com.quarelia.SqlQueryRenderer;
import com.quarelia.VectorwiseDialect;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.SettingsException;
import com.quarelia.util.WrappedException;

public class VectorwiseConfig extends ConnectionBase<VectorwiseType,VectorwiseConfig,ConnectionDetailsPanel> {
	/**
	 * if set, then the Vectorwise dialect is used
	 * This flag defaults to false. 
	 */
	public boolean isVectorwise;

	public VectorwiseConfig() {
		isVectorwise = false;
	}

	/**
	 * Besides setting fields, this constructor fills the ItemHolder items with a two-slot empty
	 * Bean array when the Bean shared state is null.
	 */
	public VectorwiseConfig(String hostname, String port, String username, int timeout, String databaseName) {
		super(hostname, port, username, timeout);
		isVectorwise = false;
		this.databaseName = databaseName;
		if (Bean.getSharedState() == null)
			ItemHolder.setItems(new Bean[2]);
	}

	@Override
	public VectorwiseType getDataSet() {
		// A false flag, the default, gives STANDARD.
		if (isVectorwise) {
			return VectorwiseType.VECTORWISE;
		} else {
			return VectorwiseType.STANDARD;
		}
	}

	/**
	 * Index 0 is the URL prefix, 1 the driver class and 2 the database type.
	 */
	private static final String texts[];
	// decodes the string table: each segment is XOR-masked, the char after a segment gives the next segment's length
	static {
		String ar[]=new String[3];
		int i=0;
		String s="";
		int length="".length();
		int c=14;
		int j=-1;
		if (length > 0) while(true)
		{
			j++;
			char ac[]=s.substring(j,j+c).toCharArray();
			int i1=0;
			do
				ac[i1]=(char)(ac[i1]^(36^(i1%7==0?106:i1%7==1?13:i1%7==2?118:i1%7==3?70:i1%7==4?25:i1%7==5?124:126)));
			while(++i1<ac.length);
			ar[i++]=(new String(ac).intern());
			if((j+=c)>=length)
				break;
			c=s.charAt(j);
		}
		texts=ar;
	}

	/**
	 * @return the available database names
	 */
	@Override
	public String[] listDatabases() throws ComponentMatcher, SettingsException {
		// The shared items are read before the names are loaded, and they decide later whether the
		// shared names are reset.
		Bean sharedBeans[] = ItemHolder.getItems();
		// Names are loaded only when the cache is null or empty. If the load still finds none, a
		// WrappedException is thrown instead of returning an empty array.
		if(databaseNames==null || databaseNames.size()==0)
			databaseNames = ProviderDefaults.INSTANCE.load();
		if(databaseNames==null || databaseNames.size()==0)
			throw new WrappedException();
		String sa[] = databaseNames.toArray(new String[0]);
		// Only when no shared items exist are the shared names replaced with a three-slot array.
		if(sharedBeans==null)
			Bean.setSharedNames(new String[3]);
		return sa;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#getDriverClassName()
	 */
	@Override
	public String getDriverClassName() {
		return texts[1];
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#getConnectionUrl()
	 */
	@Override
	public String getConnectionUrl() {
		// No separator or suffix is added, so the port and database name follow the host directly.
		return texts[0] + hostName + "" +_symbolicPort + "" +databaseName;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#getRootNode()
	 */
	@Override
	public BaseBean getRootNode() {
		// A new holder is created on each call, bound to this connection.
		ItemHolder vs = new ItemHolder();
		vs.setConnection( this );
		return vs;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#getQueryRenderer()
	 */
	@Override
	public SqlQueryRenderer getQueryRenderer() {
		// Returns the Vectorwise dialect renderer even when isVectorwise is false.
		return VectorwiseDialect.DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#getDatabaseType()
	 */
	@Override
	public String getDatabaseType() {
		return texts[2];
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj, NestedFilter filterForNested) {
		if (!super.isEquivalentTo(obj, filterForNested))
			return false;
		// The cast is safe to reach only because the superclass check passed first.
		VectorwiseConfig other = (VectorwiseConfig) obj;
		return isVectorwise == other.isVectorwise;
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj) {
		if (!super.isEquivalentTo(obj))
			return false;
		VectorwiseConfig other = (VectorwiseConfig) obj;
		return isVectorwise == other.isVectorwise;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Uses the same 1231/1237 boolean values as Boolean.hashCode.
		return super.hashCode() * 31 + (isVectorwise ? 1231 : 1237);
	}

	/**
	 * The marker is not forwarded; the superclass receives null.
	 */
	public VectorwiseConfig(VectorwiseConfig copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		isVectorwise = copyFrom.isVectorwise;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(VectorwiseConfig copyFrom) {
		// The superclass fields are copied first, then the flag.
		super.copyFieldsFrom(copyFrom);
		isVectorwise = copyFrom.isVectorwise;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new VectorwiseConfig(this, null);
	}

}
