/*
 * Rewrites each incoming resource to carry one key built once when the class loads, delegating the
 * rewrite to Resource.withKey.
 */
package com.quarelia.entity;

import com.quarelia.util.res.Resource;

/** A resource filter that applies a fixed key to each resource. */
class KeyTransformer implements ResourceFilter {
    	private final static String resourceKey = lookupStrings();

    	/**
    	 * Builds the key by XORing each character with 17 combined with a keycode chosen by its
    	 * index modulo 7, then interns the result; it runs once, from the field initializer.
    	 */
    	private static String lookupStrings() {
        final char[] encryptedArray = "".toCharArray();
        int i = 0;
        if (encryptedArray.length > 0) do {
            int keycode;
            switch (i % 7) {
                case 0:
                    keycode = 1;
                    break;
                case 1:
                    keycode = 92;
                    break;
                case 2:
                    keycode = 103;
                    break;
                case 3:
                    keycode = 85;
                    break;
                case 4:
                    keycode = 15;
                    break;
                case 5:
                    keycode = 30;
                    break;
                default:
                    keycode = 50;
                    break;
            }
            encryptedArray[i] ^= 17 ^ keycode;
            i++;
        } while (i < encryptedArray.length);
        return new String(encryptedArray).intern();
    }
    	
	
	/**
	 * Every call passes the same shared key; the returned resource is whatever withKey produces.
	 */
	@Override
	public Resource apply(Resource in) {
		return in.withKey(resourceKey);
	}
}
