/*
 * Lets a type report its bounding rectangle through a single getter.
 */
package com.quarelia;

import java.awt.Rectangle;

public interface Boundable {

  public Rectangle getBounds();

}
