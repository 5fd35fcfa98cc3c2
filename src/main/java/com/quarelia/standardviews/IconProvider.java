package com.quarelia.standardviews;

import com.quarelia.BooleanOption;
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
	    
	    public IconProvider(StandardPanel standardPanel) {
			super(standardPanel);
		}
}
