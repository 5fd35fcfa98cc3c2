/*
 * Declares one method through which an implementer hands out a java.awt Shape.
 */
package com.quarelia;

import java.awt.Shape;

public interface ShapeProvider {

  Shape getShape();
}
