package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.ConnectionDetails;
import com.quarelia.util.ConfigurationException;
import com.quarelia.util.MissingSettingException;

/**
 * Connection details for MongoDB.
 * 
 */
@TypeInfo("MongoDBConnectionDetails")
public class MongoConnectionDetails extends ConnectionDetails {

    /**
     * Maximum number of connections in the connection pool.
     */
    public static final int MAX_POOL_SIZE = 100;

    /**
     * IP port number used by a MongoDB server if none is specified otherwise.
     */
    public static final int DEFAULT_PORT = 27017;
    
    /**
     * Host name of the storage server.
     */
    public String hostName;
    
    /**
     * IP port on which the storage server is listening.
     */
    public int port = DEFAULT_PORT;
    
    /**
     * Name of the MongoDB database to use.
     */
    public String databaseName;
    
    /**
     * Name of the MongoDB database to use for authentication.
     */
    public String authenticationDatabaseName;
    
    /**
     * Whether SSL should be enabled for the MongoDB server.
     */
    @FieldAnnotation
    public boolean sslEnabled = false;
    
    /**
     * If set, anonymous connections to the database will be attempted.
     * In this case, the username and password are not checked.
     */    
    public boolean anonymousUser = true;
    
    /**
     * Initializes a new bean with default parameters.
     */
    public MongoConnectionDetails() {
    }
    
    /**
     * Checks the connection parameters.
     * @throws ConfigurationException if the connection parameters are incorrect
     */
    @Override
    public void refreshConnection() throws ConfigurationException {
    	if (!anonymousUser && (username == null || username.length() == 0)) {
			throwMissingUsername();
		}
        if (!anonymousUser && (password == null || password.length() == 0)) {
            throwMissingPassword();
		}
    	if (databaseName == null || databaseName.isEmpty()) {
    		throw new MissingSettingException(databaseNameError);
    	}
    }



	/**
	 * Returns true if the bean is equivalent to the given bean.
	 */
	@MethodAnnotation
	@Override
	public boolean isEquivalentTo(Bean obj, NullResultPolicy filterForNested) {
		if (!super.isEquivalentTo(obj, filterForNested)) return false;
		MongoConnectionDetails o = (MongoConnectionDetails)obj;

		// String
		if (hostName != o.hostName) {
			if (hostName == null || o.hostName == null || !hostName.equals(o.hostName)) return false;
		}

		// int
		if (port != o.port) return false;

		// String
		if (databaseName != o.databaseName) {
			if (databaseName == null || o.databaseName == null || !databaseName.equals(o.databaseName)) return false;
		}

		// String
		if (authenticationDatabaseName != o.authenticationDatabaseName) {
			if (authenticationDatabaseName == null || o.authenticationDatabaseName == null || !authenticationDatabaseName.equals(o.authenticationDatabaseName)) return false;
		}

		// boolean
		if (sslEnabled != o.sslEnabled) return false;

		// boolean
		if (anonymousUser != o.anonymousUser) return false;

		return true;
	}

	/**
	 * Returns true if the bean is equivalent to the given bean.
	 */
	@MethodAnnotation
	@Override
	public boolean isEquivalentTo(Bean obj) {
		if (!super.isEquivalentTo(obj)) return false;
		MongoConnectionDetails o = (MongoConnectionDetails)obj;

		// String
		if (hostName != o.hostName) {
			if (hostName == null || o.hostName == null || !hostName.equals(o.hostName)) return false;
		}

		// int
		if (port != o.port) return false;

		// String
		if (databaseName != o.databaseName) {
			if (databaseName == null || o.databaseName == null || !databaseName.equals(o.databaseName)) return false;
		}

		// String
		if (authenticationDatabaseName != o.authenticationDatabaseName) {
			if (authenticationDatabaseName == null || o.authenticationDatabaseName == null || !authenticationDatabaseName.equals(o.authenticationDatabaseName)) return false;
		}

		// boolean
		if (sslEnabled != o.sslEnabled) return false;

		// boolean
		if (anonymousUser != o.anonymousUser) return false;

		return true;
	}

	/**
	 * Returns a hash code based on this bean's fields.
	 */
	@MethodAnnotation
	@Override
	public int hashCode() {
		int h = super.hashCode();

		// String
		h = 31 * h + (hostName == null ? 0 : hostName.hashCode());

		// int
		h = 31 * h + (port);

		// String
		h = 31 * h + (databaseName == null ? 0 : databaseName.hashCode());

		// String
		h = 31 * h + (authenticationDatabaseName == null ? 0 : authenticationDatabaseName.hashCode());

		// boolean
		h = 31 * h + (sslEnabled ? 1231 : 1237);

		// boolean
		h = 31 * h + (anonymousUser ? 1231 : 1237);

		return h;
	}

	private static final String databaseNameError = decode("");
	
	
	
	/**
     * Creates a copy of the specified bean. Use {@link #createCopy()} instead.
     */
    public MongoConnectionDetails(MongoConnectionDetails copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		hostName = copyFrom.hostName;
		port = copyFrom.port;
		databaseName = copyFrom.databaseName;
		authenticationDatabaseName = copyFrom.authenticationDatabaseName;
		sslEnabled = copyFrom.sslEnabled;
		anonymousUser = copyFrom.anonymousUser;
	}
    
    /**
     * Copies all properties from the specified bean.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(MongoConnectionDetails copyFrom) {
		super.copyFieldsFrom(copyFrom);
		hostName = copyFrom.hostName;
		port = copyFrom.port;
		databaseName = copyFrom.databaseName;
		authenticationDatabaseName = copyFrom.authenticationDatabaseName;
		sslEnabled = copyFrom.sslEnabled;
		anonymousUser = copyFrom.anonymousUser;
	}
    
    /**
     * Creates a copy of this bean.
     */
	@MethodAnnotation 
    @Override 
    public Bean createCopy() { 
    	return new MongoConnectionDetails(this, null);
    }

	/** Reverses the XOR masking applied to the string constants of this class. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 125;
					break;
				case 4:
					key = 83;
					break;
				case 5:
					key = 50;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ (103 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
