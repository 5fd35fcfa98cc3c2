/*
 * Abstract bean that turns a subclass's refresh step and a nullable last-connect time into a
 * connection status. getConnectionStatus first calls refreshConnection, then builds a DatedTitle
 * whose state, message and date depend on how the refresh went and on mobile_lastConnectTime. The
 * message keys come from a static string table built once when the class loads. Equality, hashing
 * and copying cover only the last-connect time.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanField;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeMarker;
import com.quarelia.util.ValidationException;
import com.quarelia.util.Messages;

@TypeMarker
public abstract class ConnectionStatusProvider extends Bean<ConnectionStatusProvider> {
	@BeanField public Long mobile_lastConnectTime;
	private static String[] sharedStrings;
	private static final String[] STRINGS;

	// Decodes the packed string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		String[] shared = new String[2];
		char chunkLength = '\r';
		int position = -1;
		// Installs a fresh two-slot array as the shared strings before any chunk is read.
		setSharedStrings(shared);
		// Builds the table chunk by chunk: each chunk's characters are XORed with a key that
		// repeats every seven positions and then interned, and the character just after a chunk
		// gives the next chunk's length.
		if (packedLength != 0) while (true) {
			// Stepping one forward skips the length character read at the end of the previous
			// chunk; on the first pass it moves from -1 to 0, where the first chunk starts.
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 7) {
					case 0:
						key = 100;
						break;
					case 1:
						key = 86;
						break;
					case 2:
						key = 13;
						break;
					case 3:
						key = 94;
						break;
					case 4:
						key = 88;
						break;
					case 5:
						key = 44;
						break;
					default:
						key = 114;
						break;
				}
				chars[j] = (char) (chars[j] ^ (5 ^ key));
			}
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}

	public ConnectionStatusProvider() {
		mobile_lastConnectTime = null;
	}
	
		public abstract void refreshConnection() throws ValidationException;

		public DatedTitle getConnectionStatus() {
			// A ValidationException from the refresh yields UNCONFIGURED with the exception's
			// message and no date, and the last-connect time is not consulted.
			try {
				refreshConnection();
			} catch (ValidationException e) {
				return new DatedTitle(ConnectionState.UNCONFIGURED, e.getMessage(),null);
			}

			// After a successful refresh, a null time yields NOT_CONNECTED with no date; any other
			// time yields CONNECTED and carries that time.
			if (mobile_lastConnectTime == null)
				return new DatedTitle(ConnectionState.NOT_CONNECTED, Messages.get(STRINGS[0]),null);

			return new DatedTitle(ConnectionState.CONNECTED, Messages.get(STRINGS[1]), mobile_lastConnectTime);
		}

	@MethodAnnotation
	@Override
	public boolean equalsFiltered(Bean obja, NullResultPolicy filterForNested) {
		final ConnectionStatusProvider other = (ConnectionStatusProvider) obja;
		// The times match if they are the same reference, which includes both being null, or if
		// both are non-null and equals holds; the filter policy is not used.
		if (this.mobile_lastConnectTime != other.mobile_lastConnectTime && (this.mobile_lastConnectTime == null || other.mobile_lastConnectTime == null || !this.mobile_lastConnectTime.equals(other.mobile_lastConnectTime)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsDeep(Bean obja) {
		final ConnectionStatusProvider other = (ConnectionStatusProvider) obja;
		if (this.mobile_lastConnectTime != other.mobile_lastConnectTime && (this.mobile_lastConnectTime == null || other.mobile_lastConnectTime == null || !this.mobile_lastConnectTime.equals(other.mobile_lastConnectTime)))
			return false;
		return true;
	}

	
	@MethodAnnotation
	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.mobile_lastConnectTime == null ? 0 : this.mobile_lastConnectTime.hashCode());
		return hash;
	}

			public ConnectionStatusProvider(ConnectionStatusProvider other, ArgumentHolder argh) {
				super();
				this.mobile_lastConnectTime = other.mobile_lastConnectTime;
			}
	
			@MethodAnnotation
			protected void copyFieldsFrom(ConnectionStatusProvider other) {
				this.mobile_lastConnectTime = other.mobile_lastConnectTime;
			}

	public static void setSharedStrings(String[] strings) {
		ConnectionStatusProvider.sharedStrings = strings;
	}

	public static String[] getSharedStrings() {
		return sharedStrings;
	}
}
