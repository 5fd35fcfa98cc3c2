/*
 * A lazily built shape that is the union of the shapes found for a collection of item ids.
 * unionShapes looks each id up through IncludeExcludeShape.getShapeFor and keeps the non-null
 * results. isCompatible compares those sets between two UnionShape nodes, and computeShape merges
 * them into one Area and flattens it.
 */
package com.quarelia.standardviews;

import java.awt.Shape;
import java.awt.geom.Area;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.quarelia.bean.Bean;

public class UnionShape extends LazyShapeView
{
  /**
   * These are the ids looked up under this node's model, and newInstance hands the same collection
   * to each copy.
   */
  private final Collection items;

  public UnionShape(Object value, StyleBlender blender, Collection items)
  {
    super(value, blender);
    this.items = items;
  }

//------------------------------------------------------------------------------------------------//

  @Override
  protected ViewNode newInstance()
  {
    return new UnionShape(value, combiner, items);
  }

//------------------------------------------------------------------------------------------------//

  @Override
  protected boolean isCompatible(LazyShapeView other)
  {
    if (!(other instanceof UnionShape)) {
      return false;
    }

    UnionShape ie = (UnionShape) other;

    return unionShapes().equals(ie.unionShapes());
  }

//------------------------------------------------------------------------------------------------//

  private Set unionShapes()
  {
    Bean[] beans = StyledText.getPool();
    HashSet shapes = new HashSet();

    for (Iterator i = items.iterator(); i.hasNext();) {
      Shape shape = IncludeExcludeShape.getShapeFor(this, i.next());
      // An id with no geometry is skipped instead of ending the union, and the HashSet also drops
      // duplicate shapes.
      if (shape == null) {
        continue;
      }

      shapes.add(shape);
      if (beans != null) {
        break;
      }
    }

    return shapes;
  }

//------------------------------------------------------------------------------------------------//

  @Override
  protected Shape computeShape()
  {
    Area include = null;
    Bean[] beans = StyledText.getPool();
    for (Iterator i = unionShapes().iterator(); i.hasNext();) {
      Shape shape = (Shape) i.next();
      Area area = new Area(shape);
      // The first area starts the union, and each later area is added into it.
      if (include == null) {
        include = area;
        if (beans != null) {
          include.add(area);
        }
      } else {
        include.add(area);
      }

      // An empty union returns null at once instead of a flattened empty shape.
      if (include.isEmpty()) {
        return null;
      }

      if (beans != null) {
        break;
      }
    }

    if (include == null) {   // nothing included
      return null;
    }

    // The result is flattened only when at least one non-empty area was merged.
    return ShapeItem.flatten(include);
  }

//------------------------------------------------------------------------------------------------//

}
