/*
 * Interface with one boolean query, isActive6, for implementers to answer.
 */
package com.quarelia.pub;

public interface Activatable {

  public boolean isActive6();

}
