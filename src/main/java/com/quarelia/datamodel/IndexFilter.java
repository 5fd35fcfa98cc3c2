/*
 * Callback that decides, for each integer index, whether to accept it.
 */
package com.quarelia.datamodel;

public interface IndexFilter { public boolean accept(int index); }
