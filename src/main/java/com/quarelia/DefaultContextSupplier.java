/*
 * Singleton supplier that returns the parameter registry held by ParamHolder. createConfigured
 * also copies the registry's scheduler parameters into its params field. A static int array sits
 * alongside it and is set to a one-element array when the class loads.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class DefaultContextSupplier implements ContextSupplier
{
	
	public static DefaultContextSupplier INSTANCE;
	
	private static int[] values;

	static
	{
		int[] initial = new int[1];
		INSTANCE = new DefaultContextSupplier();
		setValues(initial);
	}
	
	private DefaultContextSupplier ()
	{
	}
	
	@Override
	public ParamRegistry get()
	{
		return ParamHolder.INSTANCE.getParameters();
	}

	public ParamRegistry createConfigured ()
	{
		ParamRegistry result = get();
		
		int[] values= getValues();
		// Writes into the registry returned by get() before returning that same object.
		result.params = result.getSchedulerParams();
		if (values == null)
		{
			Bean.setOptions(new String[2]);
		}
		return result;
	}

	@Override
	public ObjectFieldVisitor createContext ()
	{
		return null;
	}

	public static void setValues(int[] values) {
		DefaultContextSupplier.values = values;
	}

	public static int[] getValues() {
		return values;
	}
}
