/*
 * Adds a server type, account type, address, port and SSL flag to ConnectionDetails.
 * refreshConnection checks the address and port before handing over to the superclass, and it
 * reports failures with texts from the static messages table. Equivalence, hashing, the copy
 * constructor and assignFrom each cover the same five fields after the superclass part. A new
 * field has to be added to all of them to keep copies equivalent.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.InvalidSettingsException;
import com.quarelia.SettingsException;

public class ServerAccountConfig extends com.quarelia.datamodel.ConnectionDetails {

	/**
	 * server type
	 * This field defaults to CUSTOM.
	 */
	public ServerType server;

	/**
	 * account type
	 * This field defaults to null.
	 */
	public String accountType;

	/**
	 * server address
	 * This field defaults to null.
	 */
	public String serverURL;

	/**
	 * server port
	 * This field defaults to -1.
	 */
	public int serverPort;

	/**
	 * if set, then use SSL when connecting to server
	 * This flag defaults to false.
	 */
	public boolean useSSL;

	public ServerAccountConfig() {
		super();
		server = ServerType.CUSTOM;
		accountType = null;
		serverURL = null;
		serverPort = -1;
		useSSL = false;
	}

	/**
	 * The implicit superclass no-arg constructor runs first. The server type is always CUSTOM
	 * here, whatever the other arguments are.
	 */
	public ServerAccountConfig(String accountType, String serverURL, int serverPort, boolean useSSL) {
		this.server = ServerType.CUSTOM;
		this.accountType = accountType;
		this.serverURL = serverURL;
		this.serverPort = serverPort;
		this.useSSL = useSSL;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.datamodel.ConnectionDetails#refreshConnection()
	 */
	@Override
	public void refreshConnection() throws SettingsException {
		// An empty address is rejected the same way as a null one, and it is checked before the
		// port.
		if ((serverURL == null) || (serverURL.length() == 0))
			throw new InvalidSettingsException(messages[0]);
		// Valid ports are 0 to 65535 inclusive. The default of -1 fails, so a port must be set
		// before a refresh; 70000 fails because it is above 0xFFFF.
		if (serverPort < 0 || serverPort > 0xFFFF)
			throw new InvalidSettingsException(messages[1]);
		// The superclass refresh runs only after both checks pass.
		super.refreshConnection();
	}

	/**
	 * Index 0 holds the address error and index 1 the port error.
	 */
	private static final String messages[];

	// decodes the string table: each segment is XOR-masked, the char after a segment gives the next segment's length
	static {
		String ar[]=new String[2];
		int i=0;
		String s="";
		int length="".length();
		int c=39;
		int j=-1;
		if (s.length() > 0) while(true)
		{
			j++;
			char ac[]=s.substring(j,j+c).toCharArray();
			int i1=0;
			do
				ac[i1]=(char)(ac[i1]^(47^(i1%7==0?117:i1%7==1?104:i1%7==2?116:i1%7==3?81:i1%7==4?93:i1%7==5?30:91)));
			while(++i1<ac.length);
			ar[i++]=(new String(ac).intern());
			// There is only one table, so the loop ends as soon as the segments run out.
			if((j+=c)>=length)
				break;
			c=s.charAt(j);
		}
		messages=ar;
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean o, NestedFilter filterForNested) {
		// o is cast only after the superclass check succeeds. The strings match when both are null
		// or equal, and a single null makes them differ. The enum is compared by identity.
		return !super.isEquivalentTo(o, filterForNested) ? false :
			server == ((ServerAccountConfig)o).server
			&& (accountType == ((ServerAccountConfig)o).accountType ||  accountType != null && ((ServerAccountConfig)o).accountType != null && accountType.equals(((ServerAccountConfig)o).accountType))
			&& (serverURL == ((ServerAccountConfig)o).serverURL ||  serverURL != null && ((ServerAccountConfig)o).serverURL != null && serverURL.equals(((ServerAccountConfig)o).serverURL))
			&& serverPort == ((ServerAccountConfig)o).serverPort
			&& useSSL == ((ServerAccountConfig)o).useSSL;
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean o) {
		// Same field comparison as the filtered overload, but the superclass check runs without a
		// nested filter.
		return !super.isEquivalentTo(o) ? false :
			server == ((ServerAccountConfig)o).server
			&& (accountType == ((ServerAccountConfig)o).accountType ||  accountType != null && ((ServerAccountConfig)o).accountType != null && accountType.equals(((ServerAccountConfig)o).accountType))
			&& (serverURL == ((ServerAccountConfig)o).serverURL ||  serverURL != null && ((ServerAccountConfig)o).serverURL != null && serverURL.equals(((ServerAccountConfig)o).serverURL))
			&& serverPort == ((ServerAccountConfig)o).serverPort
			&& useSSL == ((ServerAccountConfig)o).useSSL;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		// The enum adds its ordinal, or 0 when null. The boolean adds 1231 or 1237, the same
		// values Boolean.hashCode uses.
		hash = hash * 31 + (server == null ? 0 : server.ordinal());
		hash = hash * 31 + (accountType == null ? 0 : accountType.hashCode());
		hash = hash * 31 + (serverURL == null ? 0 : serverURL.hashCode());
		hash = hash * 31 + serverPort;
		hash = hash * 31 + (useSSL ? 1231 : 1237);
		return hash;
	}

	/**
	 * The marker is ignored; the superclass receives null, and then the five fields are copied.
	 */
	public ServerAccountConfig(ServerAccountConfig copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		server = copyFrom.server;
		accountType = copyFrom.accountType;
		serverURL = copyFrom.serverURL;
		serverPort = copyFrom.serverPort;
		useSSL = copyFrom.useSSL;
	}

	/**
	 * Copies the same fields as the copy constructor, but onto an existing instance.
	 */
	@MethodAnnotation
	protected void assignFrom(ServerAccountConfig copyFrom) {
		super.assignFrom(copyFrom);
		server = copyFrom.server;
		accountType = copyFrom.accountType;
		serverURL = copyFrom.serverURL;
		serverPort = copyFrom.serverPort;
		useSSL = copyFrom.useSSL;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ServerAccountConfig(this, null);
	}

}
