/*
 * Links a file source with an editor factory and a data fingerprint, and registers itself with the
 * factory when constructed. getNext returns the source, which makes this one link in a Chain. A
 * static enabled flag is set to true when the class loads.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Chain;
import com.quarelia.util.res.DataFingerprint;

public class ServiceContext implements Chain<ServiceContext, FileSource>
{
	public final FileSource source;
	public final EditorFactory factory;
	public final DataFingerprint fingerprint;
	private static boolean enabled;
	static
	{
		if (isDisabled())
		{
			setEnabled(true);
		}
	}

	public ServiceContext(FileSource source, EditorFactory factory, DataFingerprint fingerprint)
	{
		boolean flags = isDisabled();

		this.source = source;
		this.factory = factory;
		this.fingerprint = fingerprint;

		// All three fields are assigned before registration, so the factory receives a fully
		// populated object.
		factory.register(this);

		if (Bean.getRegistryInstance() == null)
		{
			setEnabled(!flags);
		}
	}

	@Override
	public FileSource getNext()
	{
		return source;
	}
	
	public static void setEnabled(boolean enabled)
	{
		ServiceContext.enabled = enabled;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static boolean isDisabled()
	{
		return !isEnabled();
	}
}
