package com.quarelia.datamodel;

import com.quarelia.ConnectionStatusProvider;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanField;
import com.quarelia.bean.BeanGlue;
import com.quarelia.bean.Marker;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.MissingValueException;
import com.quarelia.util.ValidationException;

@TypeInfo("connectiondetails")
@Marker
public class ConnectionDetails extends ConnectionStatusProvider
{
	@Alias(value = "userName")
	public String username;
	@BeanField
	public String password;

	private static Bean[] entries;
	private static final String[] decodedStrings;

	// Decodes the encoded string table into decodedStrings
	static
	{
		final String[] decoded = new String[2];
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		char partLength = '\u0017';
		int index = -1;
		setEntries((Bean[]) null);
		if (encoded.length() > 0) while (true)
		{
			index++;
			final char[] chars = encoded.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
					case 0:
						mask = 90;
						break;
					case 1:
						mask = 15;
						break;
					case 2:
						mask = 11;
						break;
					case 3:
						mask = 29;
						break;
					case 4:
						mask = 8;
						break;
					case 5:
						mask = 19;
						break;
					default:
						mask = 97;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (20 ^ mask));
				pos++;
			}
			while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += partLength) < encodedLength)
			{
				partLength = encoded.charAt(index);
				continue;
			}
			break;
		}
		decodedStrings = decoded;
	}

	public ConnectionDetails()
	{
	}

	public ConnectionDetails(final String username, final String password)
	{
		this.username = username;
		this.password = password;
	}

	@Override
	public void refreshConnection() throws ValidationException
	{
		try
		{
			if (isUsernameRequired() && (username == null || username.length() == 0))
			{
				throwMissingUsername();
			}
			if (isPasswordRequired() && (password == null || password.length() == 0))
			{
				throwMissingPassword();
			}

		}
		catch (final ValidationException e)
		{
			throw rethrow(e);
		}
	}

	protected void throwMissingUsername() throws MissingValueException
	{
		throw new MissingValueException(ConnectionDetails.decodedStrings[0]);
	}

	protected void throwMissingPassword() throws MissingValueException
	{
		throw new MissingValueException(ConnectionDetails.decodedStrings[1]);
	}

	protected boolean isUsernameRequired()
	{
		return true;
	}

	public boolean isPasswordRequired()
	{
		return true;
	}

	// @BeanGlueGenerationBegin - WARNING: Do not edit this line or the lines up to @BeanGlueGenerationEnd
	@Override
	@BeanGlue
	public boolean equalsFiltered(Bean __ot, NullResultPolicy __nonNullFilter)
	{
		if (!super.equalsFiltered(__ot, __nonNullFilter)) return false;
		ConnectionDetails __o = (ConnectionDetails) __ot;
		if (username != __o.username && (username == null
				|| __o.username == null || !username.equals(__o.username))) return false;
		if (password != __o.password && (password == null
				|| __o.password == null || !password.equals(__o.password))) return false;
		return true;
	}

	@Override
	@BeanGlue
	public boolean equalsDeep(Bean __ot)
	{
		if (!super.equalsDeep(__ot)) return false;
		ConnectionDetails __o = (ConnectionDetails) __ot;
		if (username != __o.username && (username == null
				|| __o.username == null || !username.equals(__o.username))) return false;
		if (password != __o.password && (password == null
				|| __o.password == null || !password.equals(__o.password))) return false;
		return true;
	}

	@Override
	@BeanGlue
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + (username == null ? 0 : username.hashCode());
		result = 31 * result + (password == null ? 0 : password.hashCode());
		return result;
	}

	/* Copy constructor */
	public ConnectionDetails(ConnectionDetails __o, ArgumentHolder __cloneInstructions)
	{
		super(__o, null);
		this.username = __o.username;
		this.password = __o.password;
	}

	/* Creation of copy */
	@Override
	@BeanGlue
	public Bean createCopy()
	{
		return new ConnectionDetails(this, null);
	}

	/* Copying assignment */
	@BeanGlue
	protected void copyFieldsFrom(ConnectionDetails __o)
	{
		super.copyFieldsFrom(__o);
		this.username = __o.username;
		this.password = __o.password;
	}
	// @BeanGlueGenerationEnd

	public static void setEntries(Bean[] entries)
	{
		ConnectionDetails.entries = entries;
	}

	public static Bean[] getEntries()
	{
		return entries;
	}

	private static ValidationException rethrow(ValidationException x)
	{
		return x;
	}
}
