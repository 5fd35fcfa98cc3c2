/*
 * Follows the same pattern as ChartKind for language detection: a singleton with a private
 * constructor that builds its message key once at class load and creates a LanguageDetectionJob as
 * options and a LanguageDetectionPanel as model.
 */
package com.quarelia.util;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

public class ChartType extends TypeBase<ChartType, LanguageDetectionJob, LanguageDetectionPanel>
    {
    final private static String name;
    static
        {
        final char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do
        	{
        	// Builds the key one char at a time by XORing with 123 combined with a seven-entry key
        	// picked by index modulo 7.
        	chars[i] ^= (123 ^ (i % 7 == 0 ? 14 :
        		i % 7 == 1 ? 106 : 
        		i % 7 == 2 ? 65 : 
        		i % 7 == 3 ? 94 : 
        		i % 7 == 4 ? 8 : 
        		i % 7 == 5 ? 79 : 
        		101));
        	i++;
        	}
        while (i < chars.length);
        name = new String(chars).intern();
        }

    final public static ChartType INSTANCE = new ChartType();

    /** The language detection type, under the name its job asks for. */
    final public static ChartType LANGUAGE_DETECTION = INSTANCE;
    
    private ChartType() {}

	@Override
	public String getName() {
		return Messages.get(name);
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public LanguageDetectionJob createOptions() {
		return new LanguageDetectionJob();
	}

	@Override
	public LanguageDetectionPanel createModel(Callback4 job, DataTable2 table, EditorFactory editors, SortedValueSource source, boolean worldFilterExact) {
		return new LanguageDetectionPanel(job, table, editors, source, worldFilterExact); 
	}
	
    }
