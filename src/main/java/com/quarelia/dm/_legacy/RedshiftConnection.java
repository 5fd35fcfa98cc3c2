/*
 * Redshift connection definition with one extra flag, isAmazonRedshift, which picks the
 * DatabaseVariant returned by getDataSet and is handed to the RedshiftSettings root node. The
 * driver class, URL prefix and display name come from the decoded strings table. getRequiredJars
 * fills requiredJars lazily from JarRegistry. The flag is kept in step through the copy
 * constructor, copyFieldsFrom, both isEquivalentTo overloads and hashCode.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentIcon;
import com.quarelia.JarRegistry;
import com.quarelia.ResourceException;
import com.quarelia.DefaultIcons;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanField;
import com.quarelia.bean.BeanMethod;
import com.quarelia.bean.CopyConstructorArgument;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.ApplicationException;
import com.quarelia.util.WrappedException;

public class RedshiftConnection extends ConnectionBase<DatabaseVariant, RedshiftConnection, AccountDetailsPanel> {

	/**
	 * Defaults to false, which getDataSet maps to DatabaseVariant.STANDARD.
	 */
	@BeanField public boolean isAmazonRedshift=false;
	
	public RedshiftConnection() {
		super();
	}

	/**
	 * The password is an int here and goes to the superclass with host, port and username;
	 * databaseName is then set directly.
	 */
	public RedshiftConnection(String hostName, String hostPort, String username, int password, String databaseName) {
		super(hostName, hostPort, username, password);
		this.databaseName = databaseName;
	}

	@Override
	public TableMetadataReader createHelper() {
		return new SlideTimerListener(this);
	}

	@Override
	public String getDisplayName() {
		return strings[0];
	}
	private static final String[] strings;
	static {
		// The constants are packed into one string; every chunk after the first is preceded by its length
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int chunkLength = 10;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			// With a 10-char first chunk at indexes 0 to 9, the next length is read at 10, and the
			// next pass decodes from 11.
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength));
			if ((pos += chunkLength) >= packed.length()) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	/** Reverses the XOR encoding of the string constants. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 4;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 125;
				break;
			case 4:
				key = 4;
				break;
			case 5:
				key = 111;
				break;
			default:
				key = 31;
				break;
			}
			// Each character is XORed with a mask whose key cycles every seven positions, so
			// running the routine twice gives back the input.
			chars[i] = (char) (chars[i] ^ (111 ^ key));
		}
		return new String(chars).intern();
	}

	@Override
	public DatabaseVariant getDataSet() {
		if (isAmazonRedshift) {
			return DatabaseVariant.AMAZON_REDSHIFT;
		} else {
			return DatabaseVariant.STANDARD;
		}
	}
	
	@Override
	public String getDriverClassName() {
		return strings[1];
	}

	@Override
	public String[] getRequiredJars() throws ResourceException, ApplicationException {
		String reason = RedshiftSettings.getStatusMessage();
		// Jars are fetched from JarRegistry only when none are cached. If the list is still null
		// or empty after that, WrappedException is thrown instead of returning an empty array.
		if (requiredJars==null || requiredJars.size()==0) {
			requiredJars = JarRegistry.instance.listJars();
		}
		if (requiredJars==null || requiredJars.size()==0) {
			throw new WrappedException();
		}
		String[] result = requiredJars.toArray(new String[] {});
		if (reason!=null) Bean.checkNames(new String[5]);
		return result;
	}
	
	@Override
	public String getConnectionUrl() {
		// The URL is the prefix, host, port and database name concatenated with no separators.
		return strings[2]+hostName+""+_hostPort+""+databaseName;
	}

	@Override
	public BaseBean getRootNode() {
		RedshiftSettings result = new RedshiftSettings();
		// The node receives its own copy of the boolean, so later changes to this connection's
		// flag do not reach an existing node.
		result.isAmazonRedshift = isAmazonRedshift;
		result.setConnection(this);
		return result;
	}

	@Override
	public ComponentIcon getDialect() {
		return DefaultIcons.CONNECTION;
	}
	
	public RedshiftConnection(RedshiftConnection copyFrom, CopyConstructorArgument marker) {
		super(copyFrom, null);
		isAmazonRedshift = copyFrom.isAmazonRedshift;
	}
	@BeanMethod
	protected void copyFieldsFrom(RedshiftConnection copyFrom) {
		super.copyFieldsFrom(copyFrom);
		isAmazonRedshift = copyFrom.isAmazonRedshift;
	}
	@Override
	@BeanMethod
	public Bean createCopy() {
		return new RedshiftConnection(this,null);
	}
	@Override
	@BeanMethod
	public boolean isEquivalentTo(Bean obj) {
		if (!super.isEquivalentTo(obj)) return false;
		// The cast throws ClassCastException if obj is not a RedshiftConnection.
		RedshiftConnection other = (RedshiftConnection) obj;
		if (isAmazonRedshift!=other.isAmazonRedshift) return false;
		return true;
	}
	@Override
	@BeanMethod
	public boolean isEquivalentTo(Bean obj, NullResultPolicy filterForNested) {
		if (!super.isEquivalentTo(obj, filterForNested)) return false;
		RedshiftConnection other = (RedshiftConnection) obj;
		if (isAmazonRedshift!=other.isAmazonRedshift) return false;
		return true;
	}
	@Override
	@BeanMethod
	public int hashCode() {
		int result = super.hashCode();
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false, so the flag is
		// mixed in the standard way.
		result = 31 * result + (isAmazonRedshift ? 1231 : 1237);
		return result;
	}
	
}
