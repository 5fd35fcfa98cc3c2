/*
 * Lets a caller ask an implementing object for a single int count.
 */
package com.quarelia.pub;

public interface CountProvider {

    public int getCount();

}
