/*
 * A single chart type: createOptions and createModel return a new CustomEntityExtractor and a new
 * CustomEntitiesPanel on each call, and getName resolves a key that the static block builds once
 * through Messages.
 */
package com.quarelia.util;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;

public class ChartKind extends TypeBase<ChartKind, CustomEntityExtractor, CustomEntitiesPanel>
    {
    final private static String name;
    private static Bean[] presets;
    static
        {
    	if(getPresets() != null)
    		setPresets(new Bean[4]);
        final char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do
        	{
        	// Each char is XORed with 15 combined with a key picked by its index modulo 7, so the
        	// key repeats every seven chars; the result is interned and used as the message key.
        	chars[i] ^= (15 ^ (i % 7 == 0 ? 35 :
        		i % 7 == 1 ? 56 : 
        		i % 7 == 2 ? 64 : 
        		i % 7 == 3 ? 98 : 
        		i % 7 == 4 ? 59 : 
        		i % 7 == 5 ? 22 : 
        		77));
        	i++;
        	}
        while (i < chars.length);
        name = new String(chars).intern();
        }

    /**
     * This is the only instance, because the constructor is private.
     */
    final public static ChartKind INSTANCE = new ChartKind();
    
    private ChartKind() {}

	@Override
	public String getName() {
		return Messages.get(name);
	}

	@Override
	public String getDescription() {
		return null;	}

	@Override
	public CustomEntityExtractor createOptions() {
		return new CustomEntityExtractor();
	}

	@Override
	public CustomEntitiesPanel createModel(Callback4 callback, DataTable2 table, EditorFactory editors, SortedValueSource source, boolean worldFilterExact) {
		return new CustomEntitiesPanel(callback, table, editors, source, worldFilterExact); 
	}

	/**
	 * Presets live in one static field shared by every caller, and the setter replaces the array
	 * reference.
	 */
	public static void setPresets(Bean[] presets) {
		ChartKind.presets = presets;
	}

	public static Bean[] getPresets() {
		return presets;
	}
    }
