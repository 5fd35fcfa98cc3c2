/*
 * A ShapeRenderer whose paint draws nothing, shared through one static instance.
 */
package com.quarelia;

import java.awt.Graphics;

public class EmptyShapeRenderer extends ShapeRenderer {
   public static final EmptyShapeRenderer INSTANCE = new EmptyShapeRenderer();

   public void paint(Graphics graphics) {
      ;
   }
}
