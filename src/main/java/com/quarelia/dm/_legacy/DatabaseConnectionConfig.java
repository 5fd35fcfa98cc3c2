/*
 * Describes a server database connection on top of ConnectionBase. The driver class name, database
 * type and the fixed parts of the connection URL come from the static texts table. The URL also
 * takes the bean's host, port and database fields. The database name list is loaded on first use
 * and then kept in databaseNames. getRootNode and createHelper return new objects bound to this
 * connection, and copy goes through the copy constructor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentMatcher;
import com.quarelia.ProviderDefaults;
import com.quarelia.SqlQueryRenderer;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.SettingsException;
import com.quarelia.util.WrappedException;

public class DatabaseConnectionConfig extends ConnectionBase<ProviderType,DatabaseConnectionConfig,ProviderEditor> {

	public DatabaseConnectionConfig() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.AbstractDataSource#getDataSet()
	 */
	@Override
	public ProviderType getDataSet() {
		// The data set is fixed: the result is SERVER whatever the connection's state.
		return ProviderType.SERVER;
	}

	/**
	 * Filled once by the static block. Index 0 is the driver class, 2 and 1 are the URL prefix and
	 * suffix, and 3 is the database type.
	 */
	private static final String texts[];

	// decodes two string tables (masks 100 and 10): each segment is XOR-masked, the char after a segment gives the next segment's length
	static {
		String ar[]=new String[4];
		int i=0;
		String s="";
		int length="".length();
		// c is the length of the first segment and k selects the mask. Both tables write into the
		// same ar, so its 4 slots must cover the segments of both.
		int c=21;
		int k=100;
		int j=-1;
		if (length > 0) while(true)
		{
			j++;
			char ac[]=s.substring(j,j+c).toCharArray();
			int i1=0;
			do
				ac[i1]=(char)(ac[i1]^(k^(i1%7==0?59:i1%7==1?92:i1%7==2?115:i1%7==3?88:i1%7==4?80:i1%7==5?52:90)));
			while(++i1<ac.length);
			ar[i++]=(new String(ac).intern());
			// After the first table runs out, the loop restarts on the second table with k=10 and
			// a first length of 13. When the second table runs out, k is no longer 100, so the
			// loop breaks.
			if((j+=c)<length)
			{
				c=s.charAt(j);
			}
			else if(k==100)
			{
				s="";
				length="".length();
				c=13;
				j=-1;
				k=10;
			}
			else
				break;
		}
		texts=ar;
	}


	/**
	 * @return the available database names
	 */
	@Override
	public String[] listDatabases() throws ComponentMatcher, SettingsException {
		// The ports are read only to decide whether the shared names are reset at the end.
		int ai[] = ProviderSettings.getDefaultPorts();
		// Names are loaded only when the cached list is null or empty, so later calls reuse the
		// list.
		if(databaseNames==null || databaseNames.size()==0)
			databaseNames = ProviderDefaults.INSTANCE.load();
		// If the load also yields nothing, the call fails and never returns an empty array.
		if(databaseNames==null || databaseNames.size()==0)
			throw new WrappedException();
		String sa[] = databaseNames.toArray(new String[0]);
		if(ai!=null)
			Bean.setSharedNames(new String[2]);
		return sa;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#getDriverClassName()
	 */
	@Override
	public String getDriverClassName() {
		return texts[0];
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#getConnectionUrl()
	 */
	@Override
	public String getConnectionUrl() {
		// The parts are joined as they are, with no separator added between host, port and
		// database name. Any separators must already sit in the fields or the texts entries.
		String url = texts[2] + hostName + "" + _hostPort + "" + databaseName + texts[1];
		return url;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#getRootNode()
	 */
	@Override
	public BaseBean getRootNode() {
		// A new settings node is built on each call and linked back to this connection.
		ProviderSettings sqlServerSettings = new ProviderSettings();
		sqlServerSettings.setConnection( this );
		return sqlServerSettings;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#getQueryRenderer()
	 */
	@Override
	public SqlQueryRenderer getQueryRenderer() {
		return SqlQueryRenderer.INSTANCE;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#createHelper()
	 */
	@Override
	public TableMetadataReader createHelper() {
		return new NameFilter(this);
	}

	/* (non-Javadoc)
	 * @see com.quarelia.dm._legacy.ConnectionBase#getDatabaseType()
	 */
	@Override
	public String getDatabaseType() {
		return texts[3];
	}

	/**
	 * The marker argument is not passed on; the superclass copy constructor always receives null.
	 */
	public DatabaseConnectionConfig(DatabaseConnectionConfig copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DatabaseConnectionConfig copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DatabaseConnectionConfig(this, null);
	}

}
