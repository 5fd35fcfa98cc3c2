/*
 * Wraps a licence token read from machine storage. The key id and expiry are read from the token
 * through MachineId. A licence is valid when a stored licence exists for its key id and its expiry
 * is either perpetual or still ahead. loadLicense fetches that stored licence and accepts it only
 * when its encoded id field decodes to the same key id. fromStorage builds an instance, trying the
 * debug source first when that source is enabled.
 */
package com.quarelia;

import com.quarelia.pub.MachineId;

import java.util.Date;

@KeepSignature("java.lang.String(byte[])")
public class LicenseInfo
{
	private String token;
	
	private static final String[] lookupNames;

	// Decodes the packed string table
	static
	{
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = 'A';
		int[] masks = {56, 71, 56, 45, 83, 75, 94};
		int pos = -1;
		if (packedLength > 0) while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do
			{
				chars[j] = (char) (chars[j] ^ (21 ^ masks[j % 7]));
			}
			while (++j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) >= packedLength)
			{
				break;
			}
			segmentLength = packed.charAt(pos);
		}
		lookupNames = decoded;
	}
	
	private LicenseInfo(String token)
	{
		this.token = token;
	}

	/** The token of the licence, as the installation keeps it. */
	public String getToken()
	{
		return this.token;
	}

	public long getExpiryTime()
	{
		return MachineId.getExpiry(this.token);
	}

	public boolean isValid()
	{
		try
		{
			// A missing stored licence, or any exception while loading it, makes the licence
			// invalid; an exception is reported first.
			if (LicenseStore.load(getKeyId()) == null)
			{
				return false;
			}
		}
		catch (Exception e)
		{
			com.quarelia.util.ErrorReporter3.reportError(e);
			return false;
		}

		if (isPerpetual())
		{
			return true;
		}

		long expiry = getExpiryTime();

		// if it expires tomorrow it's still valid
		return new Date().getTime() < expiry;
	}

	public boolean isPerpetual()
	{
		// An expiry of Long.MIN_VALUE from MachineId.getExpiry marks a licence that never expires.
		return getExpiryTime() == Long.MIN_VALUE;
	}

	public int getKeyId()
	{
		return MachineId.getKeyId(this.token);
	}

	public com.quarelia.util.BinaryWritable loadLicense() throws CodedException
	{
		int keyId = getKeyId();
		com.quarelia.util.BinaryWritable c = null;
		try 
		{
			c = LicenseStore.load(keyId);
			if (c == null)
			{
				// The CodedException is thrown inside the try, so the catch below reports it and
				// the method returns null.
				throw new CodedException(lookupNames[0] + keyId, 0x57);
			}

			// The stored record holds its key id in encoded form. Decoding it and parsing it as an
			// integer must give this token's key id, or the result is null.
			String encodedId = c.getValue(lookupNames[2]);
			String decodedId = new String(com.quarelia.util.CipherUtils.decodeText(encodedId, com.quarelia.util.CipherUtils.altCodec));
			Integer keyIdi = new Integer(decodedId);
			if (keyIdi.intValue() == keyId)
			{
				return c;
			}
			else
			{
				if (DebugFlags3.isEnabled()) System.err.println(lookupNames[1]);
				return null;
			}			
		} 
		catch (Exception e) 
		{
			com.quarelia.util.ErrorReporter3.reportError(e);
			if (DebugFlags3.isEnabled()) 
			{
				e.printStackTrace();
			}
			return null;
		}
	}

	/** What the licence in use lets the user do (see {@link LicenceManager#getCurrentFeatures()}). */
	public static LicenceFeatures current()
	{
		return LicenceManager.getCurrentFeatures();
	}
	
	public static LicenseInfo fromStorage()
	{
		try
		{
			String token = null;
			// In debug mode, a token from the debug source is used if one is found. With none
			// found, strict mode returns null, and otherwise the normal token is read.
			if (DebugSource.enabled)
			{
				token = MachineId.readToken(true);
				if (token != null)
				{
					return new LicenseInfo(token);
				}
				else if (DebugSource.isStrict())
				{
					return null;
				}
			}
			token = MachineId.readToken(false);
			if (token == null)
			{
				return null;
			}
			return new LicenseInfo(token);
		}
		catch (Throwable thrown)
		{
			// ThreadDeath is rethrown so the thread can still stop. Any other throwable is
			// reported and gives null.
			if (thrown instanceof ThreadDeath)
			{
				throw (ThreadDeath)thrown;
			}
			com.quarelia.util.ErrorReporter3.reportError(thrown);
			return null;
		}
	}	
}
