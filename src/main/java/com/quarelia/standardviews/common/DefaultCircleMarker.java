/*
 * Approximates a circle marker by handing fifteen points and a star factor of 0.5 to
 * RegularPolygonShape.
 */
package com.quarelia.standardviews.common;

public class DefaultCircleMarker extends RegularPolygonShape {

  private static final int DEFAULT_POINTS = 15;
  private static final float DEFAULT_STAR_FACTOR = 0.5f;

  public DefaultCircleMarker() {
    super(DEFAULT_POINTS, DEFAULT_STAR_FACTOR);
  }

}
