/*
 * Connection dialog with no fields of its own: createData always returns fresh SimpleSettings, and
 * buildResult configures a new SimpleResult from them. A static flag, set through setGuardEnabled
 * and read through isDisabled, decides whether buildResult also calls Bean.check. The remember key
 * is the label computed in the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ConnectionDialogBase;
import com.quarelia.util.TaskNode;

public class SimpleConnectionDialog extends ConnectionDialogBase<SimpleSettings, SimpleResult>
{
	public SimpleConnectionDialog(com.quarelia.ResponseHandler h)
	{
		super(h);
	}
	@Override
	protected SimpleSettings createData()
	{
		return new SimpleSettings();
	}
	@Override
	protected String getRememberKey()
	{
		return label;
	}
	@Override
	public SimpleResult buildResult(TaskNode task, SimpleSettings data) throws Exception
	{
		// The flag is read before the result is built, and the Bean.check call after configure
		// depends on it.
		boolean disabled = SimpleConnectionDialog.isDisabled();
		final SimpleResult result = new SimpleResult();
		result.configure(data);
		if (disabled) Bean.check(new String[3]);
		return result;
	}
	
	public static void setGuardEnabled(final boolean enabled)
	{
		SimpleConnectionDialog.enabled = enabled;
	}
	public static boolean isGuardEnabled()
	{
		return enabled;
	}
	/**
	 * True exactly when the guard flag is off.
	 */
	public static boolean isDisabled()
	{
		if (!isGuardEnabled()) return true;
		return false;
	}
	
	/**
	 * Starts false, but the static initializer below turns it on during class setup.
	 */
	private static boolean enabled = false;
	private static final String label;
	static
	{
		// Because enabled starts false, this always turns the guard on, so isDisabled returns
		// false until setGuardEnabled(false) is called.
		if (isDisabled()) setGuardEnabled(true);
		// Decodes the encoded label
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do
		{
			int mask;
			switch (i % 7)
			{
				case 0: mask = 11; break;
				case 1: mask = 26; break;
				case 2: mask = 49; break;
				case 3: mask = 6; break;
				case 4: mask = 111; break;
				case 5: mask = 35; break;
				default: mask = 109; break;
			}
			chars[i] = (char) (chars[i] ^ (101 ^ mask));
			i++;
		}
		while (i < chars.length);
		// The interned label is what getRememberKey returns.
		label = new String(chars).intern();
	}
}
