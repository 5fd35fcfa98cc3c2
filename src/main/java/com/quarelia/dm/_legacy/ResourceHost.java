package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeAnnotation;
import com.quarelia.datamodel.ConnectionDetails;
import com.quarelia.util.ConfigurationException;

/**
 * Legacy connection details holding an application token.
 * 
 */
@TypeAnnotation
public class ResourceHost extends ConnectionDetails {

	/**
	 * The application token. It must not be empty.
	 */
	public String appToken;
	
	/**
	 * Initializes a new bean with default parameters.
	 */
	public ResourceHost() {
	}
	
	/**
	 * Checks the connection parameters.
	 * @throws ConfigurationException if the connection parameters are incorrect
	 */
	@Override
	public void refreshConnection() throws ConfigurationException {
		super.refreshConnection();
		
		if (appToken == null || appToken.length() == 0) {
			throw new ConfigurationException(appTokenError);
		}
	}

	
	
	
	/**
	 * Returns true if the bean is equivalent to the given bean.
	 */
	@MethodAnnotation
	@Override
	public boolean isEquivalentTo(Bean obj, NullResultPolicy filterForNested) {
		if (!super.isEquivalentTo(obj, filterForNested)) return false;
		ResourceHost o = (ResourceHost)obj;

		// String
		if (appToken != o.appToken) {
			if (appToken == null || o.appToken == null || !appToken.equals(o.appToken)) return false;
		}

		return true;
	}

	/**
	 * Returns true if the bean is equivalent to the given bean.
	 */
	@MethodAnnotation
	@Override
	public boolean isEquivalentTo(Bean obj) {
		if (!super.isEquivalentTo(obj)) return false;
		ResourceHost o = (ResourceHost)obj;

		// String
		if (appToken != o.appToken) {
			if (appToken == null || o.appToken == null || !appToken.equals(o.appToken)) return false;
		}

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
		h = 31 * h + (appToken == null ? 0 : appToken.hashCode());

		return h;
	}

	private static final String appTokenError = decode("");
	
	
	
	/**
     * Creates a copy of the specified bean. Use {@link #createCopy()} instead.
     */
    public ResourceHost(ResourceHost copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		appToken = copyFrom.appToken;
	}
    
    /**
     * Copies all properties from the specified bean.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(ResourceHost copyFrom) {
		super.copyFieldsFrom(copyFrom);
		appToken = copyFrom.appToken;
	}
    
    /**
     * Creates a copy of this bean.
     */
	@MethodAnnotation 
    @Override 
    public Bean createCopy() { 
    	return new ResourceHost(this, null);
    }

	/** Reverses the XOR masking applied to the string constants of this class. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 125;
					break;
				case 4:
					key = 18;
					break;
				case 5:
					key = 36;
					break;
				default:
					key = 88;
					break;
			}
			chars[i] = (char) (chars[i] ^ (71 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
