package com.quarelia.standardviews;

import com.quarelia.BooleanOption;
import com.quarelia.DataTable2;
import com.quarelia.ManagedView;
import com.quarelia.OptionRegistry;

public class IconProvider extends ManagedView {
	
		static final OptionRegistry registry;
	    		
		public static final BooleanOption defaultView;	    
		
	    static {
	        String key = decode("", 57);
	        registry = new OptionRegistry();
	        defaultView = IconProvider.registry.addBooleanOption(key, "", Boolean.TRUE);
	    }

	    // Removes the XOR mask from an encoded string
	    private static String decode(String encoded, int key) {
	        final int[] mask = {96, 90, 59, 21, 7, 99, 6};
	        char[] chars = encoded.toCharArray();
	        for (int i = 0; i < chars.length; i++) {
	            chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
	        }
	        return new String(chars).intern();
	    }
	    
	    /** Whether the views of the given table show their legend bar: the option as the table holds it, else its default (on). */
	    public static boolean hasLegendBar(DataTable2 context) {
	        return Boolean.TRUE.equals(defaultView.getValue(context));
	    }

	    public IconProvider(StandardPanel standardPanel) {
			super(standardPanel);
		}
}
