/*
 * Declares one boolean check of a byte array against a Resource.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

public interface ByteMatcher {
    boolean checkBytes(byte[] b, Resource r);
}
