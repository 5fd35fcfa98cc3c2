/*
 * Float point tied to its owning segment; duplicate returns whatever that segment's otherEnd gives
 * for this point.
 */
package com.quarelia.standardviews;

public class PointValue extends FloatPoint {
  
  final Segment owner;

  PointValue (Segment owner, float x, float y) {
    super(x, y);
    this.owner = owner;
  }

  public Segment getOwner () {
    return owner;
  }
  
  public PointValue duplicate () {
    return getOwner ().otherEnd (this);
  }
}
