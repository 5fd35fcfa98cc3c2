/*
 * Declares one boolean query, isActive8, for implementers to answer.
 */
package com.quarelia.pub;

public interface Activatable2 {

    public boolean isActive8();

}
