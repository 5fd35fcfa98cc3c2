package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags2;
import com.quarelia.util.ErrorReporter2;

import java.awt.Component;

/**
 * Optional extension whose implementation is loaded by class name when it is available;
 * otherwise this no-op default is used.
 * Instances are obtained through the field {@link ExtensionLoader#instance}.
 */
public class ExtensionLoader
{
	private static final String className = identify("");

	public static final ExtensionLoader instance = createInstance();
	/** Constructor for sub-classes. */
	protected ExtensionLoader()
	{
	}

	private static ExtensionLoader createInstance()
	{
		ExtensionLoader result = null;
		if (FeatureFlags2.isAutoUpdate() && AccessRule.isPermitted()) {
			try {
				@SuppressWarnings("unchecked")
				Class<ExtensionLoader> cls = (Class<ExtensionLoader>) Class.forName(className);
				result = cls.newInstance();
			}
			catch (ClassNotFoundException e) {
				// expected
			}
			catch (NoClassDefFoundError e) {
				// expected
			}
			catch (final Throwable e) {
				if (e instanceof ThreadDeath)
					throw (ThreadDeath) e;
				ErrorReporter2.report(e);
			}
		}
		if (result == null)
			result = new ExtensionLoader();
		return result;
	}

	/**
	 * @return false in this default implementation.
	 */
	public boolean isSupported(final Component comp, final boolean featureCode)
	{
		return false;
	}

	/** Decodes a stored string. */
	private static String identify(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (117 ^ keyAt(i)));
		return new String(chars).intern();
	}

	private static int keyAt(int i)
	{
		switch (i % 7) {
		case 0:
			return 68;
		case 1:
			return 61;
		case 2:
			return 77;
		case 3:
			return 99;
		case 4:
			return 35;
		case 5:
			return 104;
		default:
			return 2;
		}
	}
}
