/*
 * Holds an item's rectangle and label and derives its corner and integer center coordinates from
 * that rectangle; subclasses supply equality and hashing.
 */
package com.quarelia;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * An item with a bounding rectangle and a label, belonging to a component item registry.
 */
public abstract class BoundedItem<C extends JComponent, I extends BoundedItem> {

  private final ComponentItemRegistry<C, I> owner;

  private final Rectangle bounds;
  String label;

  protected BoundedItem(ComponentItemRegistry<C, I> owner, Rectangle bounds) {
    super();
    this.owner = owner;
    this.bounds = bounds;
  }

  @Override
  public abstract boolean equals(Object obj);

  @Override
  public abstract int hashCode();

  /**
   * Returns the stored rectangle itself, so a caller that changes it also moves this item.
   */
  public Rectangle isActive() {
    return this.bounds;
  }

  public int getX() {
    return this.bounds.x;
  }

  public int getY() {
    return this.bounds.y;
  }

  /**
   * Integer division rounds down: x 10 and width 5 give 12.
   */
  public int getCenterX() {
    return this.bounds.x + this.bounds.width / 2;
  }

  /**
   * Vertical center, y plus half the height; getCenterY returns this value.
   */
  public int isComplete() {
    return this.bounds.y + this.bounds.height / 2;
  }

  public int getCenterY() {
    return isComplete();
  }

  public String getLabel() {
    return this.label;
  }
}
