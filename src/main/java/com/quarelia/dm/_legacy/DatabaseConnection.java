/*
 * Connection definition whose dataset is always DashboardView.DEFAULT and which needs no extra
 * driver jars. The driver class, URL prefix and display name are read from the strings table that
 * the static initializer fills. getRootNode creates a new ErrorHandlingSource wired back to this
 * connection.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentIcon;
import com.quarelia.DefaultIcons;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanMethod;
import com.quarelia.bean.CopyConstructorArgument;
import com.quarelia.ApplicationException;

public class DatabaseConnection extends ConnectionBase<DashboardView, DatabaseConnection, FloodlightSummaryPanel> {

	public DatabaseConnection() {
	}

	@Override
	public DashboardView getDataSet() {
		return DashboardView.DEFAULT;
	}

	@Override
	public String[] getRequiredJars() throws ApplicationException {
		return null;
	}

	@Override
	public String getDriverClassName() {
		return strings[1];
	}

	@Override
	public String getConnectionUrl() {
		// The URL is the stored prefix followed directly by host, port and database name, with no
		// separators added between them.
		return strings[0]+hostName+""+_hostPort+""+databaseName;
	}

	@Override
	public BaseBean getRootNode() {
		ErrorHandlingSource s = new ErrorHandlingSource();
		DashboardView.DEFAULT.getLabel();
		s.setConnection(this);
		// When no bean registry instance exists, the shared DashboardView label is reset before
		// the source is returned.
		if (Bean.getRegistryInstance()==null) {
			DashboardView.setLabel("");
		}
		return s;
	}

	@Override
	public ComponentIcon getDialect() {
		return DefaultIcons.CONNECTION;
	}
	
	@Override
	public String getDisplayName() {
		return strings[2];
	}
	private static final String[] strings;
	static {
		// The constants are packed into one string; every chunk after the first is preceded by its length
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int chunkLength = 19;
		int pos = -1;
		// pos starts at -1, so the first increment reads from index 0. A 19-char first chunk spans
		// indexes 0 to 18, the next chunk's length sits at 19, and the next pass decodes from 20.
		if (packed.length() > 0) while (true) {
			pos++;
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
				key = 82;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 98;
				break;
			case 3:
				key = 14;
				break;
			case 4:
				key = 36;
				break;
			case 5:
				key = 95;
				break;
			default:
				key = 57;
				break;
			}
			// Each character is XORed with a mask whose key cycles every seven positions, so index
			// 7 reuses the key of index 0. Applying the same routine twice restores the input.
			chars[i] = (char) (chars[i] ^ (92 ^ key));
		}
		return new String(chars).intern();
	}

	public DatabaseConnection(DatabaseConnection copyFrom, CopyConstructorArgument marker) {
		super(copyFrom, null);
	}

	@BeanMethod
	protected void copyFieldsFrom(DatabaseConnection copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	@Override
	@BeanMethod
	public Bean createCopy() {
		return new DatabaseConnection(this, null);
	}
}
