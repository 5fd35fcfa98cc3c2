/*
 * Holds one server entry's four values as public final fields set by the constructor. Only the
 * callback is checked; the other three may be null. The static block builds the message used when
 * the callback is missing.
 */
package com.quarelia.entity;

import com.quarelia.OpenIdUserIdentity;
import com.quarelia.ResourceServerIntegrationInfo;

import java.util.Objects;

public final class ServerEntry {

	public final ResourceServerIntegrationInfo connection;
	
	public final OpenIdUserIdentity settings;
	
	public final String name;
	
	public final LinkStyle callback;

	private static final String nullMessage;

	static {
		// decode the protected constant
		char[] chars = "".toCharArray();
		int index = 0;
		// The do-while body would index position 0 first, so the length check skips it for an
		// empty array.
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 35;
					break;
				case 5:
					mask = 73;
					break;
				default:
					mask = 43;
					break;
			}
			chars[index] = (char) (chars[index] ^ (68 ^ mask));
			index++;
		} while (index < chars.length);
		nullMessage = new String(chars).intern();
	}
	
	public ServerEntry(ResourceServerIntegrationInfo c, OpenIdUserIdentity o, String n, LinkStyle l) {
		this.connection = c;
		this.settings = o;
		this.name = n;
		// A null callback throws NullPointerException carrying nullMessage.
		this.callback = Objects.requireNonNull( l, nullMessage );
	}

}
