/*
 * Scaler that returns every value unchanged, used as a lazily created single instance. It also
 * holds a static, settable names array.
 */
package com.quarelia;

public final
class IdentityScaler implements Scaler
{
	public static IdentityScaler getInstance ()
	{
		// The instance is created on first request and reused afterwards.
		if (_instance == null)
		{
			_instance=new IdentityScaler();
		}
		
		return _instance;
	}
	
	
	@Override public float scale (final float v)
	{
		return v;
	}

	
	public static void setNames (final String[] names)
	{
		IdentityScaler.names=names;
	}
	

	public static String[] getNames ()
	{
		return names;
	}

	
	private IdentityScaler ()
	{
		// NOP
	}
	
	
	private static IdentityScaler _instance=null;

	private static String[] names=null;
}
