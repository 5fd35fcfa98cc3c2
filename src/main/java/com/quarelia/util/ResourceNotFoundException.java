package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;

/**
 * FileNotFoundException whose message is a fixed prefix followed by the resource path, with the
 * resource kept in a field for callers.
 */
public final class ResourceNotFoundException extends FileNotFoundException implements Marker {
    public final Resource resource;
    private static final String messagePrefix;

    static {
    	// The prefix is built once at class load by XORing each character of a literal with 18 and
    	// a mask chosen by index mod 7, and the result is interned.
    	int i = 0;
    	char chars[] = "".toCharArray();
    	
    	int length = chars.length;
    	
    	if (chars.length > 0) do {
    		chars[i] = (char) (chars[i] ^ (
    				18 ^ (   
    						(
    								i % 7 == 1 ? 78 : 
    									(i % 7 < 1 ? 113 : 
    										(i % 7 == 2 ? 95 : 
    											(i % 7 == 3 ? 98 : 
    												(i % 7 == 4 ? 61 : 
    													(i % 7 == 5 ? 75 :  124)))))))));
    		
    	} while (length > (i += 1));
    	messagePrefix = (new String(chars)).intern();
    }
    
    public ResourceNotFoundException (final Resource resource) {
        // The resource must not be null, because getPath is called on it before the field is set.
        super(messagePrefix + resource.getPath());
        this.resource = resource; }
    
}
