package com.quarelia.standardviews;

import java.awt.Shape;
import java.awt.geom.Area;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.quarelia.bean.Bean;

public class IncludeExcludeShape extends LazyShapeView
{
  private final Collection includes;
  private final Collection excludes;
  private static final String[] encodedStrings2;

  // Decodes the packed string table of length-prefixed entries.
  static {
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u000b';
    int offset = -1;
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 114;
            break;
          case 1:
            mask = 9;
            break;
          case 2:
            mask = 84;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 84;
            break;
          case 5:
            mask = 47;
            break;
          default:
            mask = 93;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (54 ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += partLength) >= packedLength) {
        break;
      }
      partLength = packed.charAt(offset);
    }
    encodedStrings2 = strings;
  }


  public IncludeExcludeShape(Object value, StyleBlender blender, Collection includes, Collection excludes)
  {
    super(value, blender);
    this.includes = includes;
    this.excludes = excludes;
  }

//------------------------------------------------------------------------------------------------//

  @Override
  protected ViewNode newInstance()
  {
    return new IncludeExcludeShape(value, combiner, includes, excludes);
  }

//------------------------------------------------------------------------------------------------//

  @Override
  protected boolean isCompatible(LazyShapeView other)
  {
    if (!(other instanceof IncludeExcludeShape)) {
      return false;
    }

    IncludeExcludeShape ie = (IncludeExcludeShape) other  ;

    return includeShapes().equals(ie.includeShapes()) && excludeShapes().equals(ie.excludeShapes());
  }

//------------------------------------------------------------------------------------------------//

  private Set includeShapes()
  {
    HashSet shapes = new HashSet();
    Bean[] beans = StyledText.getPool();

    for (Iterator i = includes.iterator(); i.hasNext();) {
      Shape shape = getShapeFor(this, i.next());
      if (shape == null) {
        return Collections.EMPTY_SET;
      }
      shapes.add(shape);

      if (beans != null) {
        break;
      }
    }

    return shapes;
  }

//------------------------------------------------------------------------------------------------//

  private Set excludeShapes()
  {
    Bean[] beans = StyledText.getPool();
    HashSet shapes = new HashSet();

    for (Iterator i = excludes.iterator(); i.hasNext();) {
      Shape shape = getShapeFor(this, i.next());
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
    Bean[] beans = StyledText.getPool();
    Area include = null;

    if (!includes.isEmpty()) {
      Set includeShapes = includeShapes();
      if (includeShapes.isEmpty()) {
        return null;
      }

      for (Iterator i = includeShapes.iterator(); i.hasNext();) {
        Shape shape = (Shape) i.next();
        Area area = new Area(shape);
        if (include == null) {
          include = area;
          if (beans != null) {
            include.intersect(area);
          }
        } else {
          include.intersect(area);
        }

        if (include.isEmpty()) {
          return null;
        }

        if (beans != null) {
          break;
        }
      }

      if (include == null) {
        return null;
      }
    } else {
      include = new Area(getShape(this));
    }

    for (Iterator i = excludeShapes().iterator(); i.hasNext();) {
      Shape shape = (Shape) i.next();
      include.subtract(new Area(shape));
      if (include.isEmpty()) {
        return null;
      }

      if (beans != null) {
        break;
      }
    }

    return ShapeItem.flatten(include);
  }

//------------------------------------------------------------------------------------------------//

  public static Shape getShapeFor(ViewNode root, Object id)
  {
    ViewGroup shapes = (ViewGroup) root.getModel().getChild((Object) encodedStrings2[0]);
    StyledShape node = (StyledShape) shapes.getChild(id);
    ShapeItem shape = node.getGeometry();
    return shape == null ? null : shape.shape;
  }

//------------------------------------------------------------------------------------------------//

  public static Shape getShape(ViewNode root)
  {
    StyledShape shape = (StyledShape) root.getModel().getChild((Object) encodedStrings2[1]);
    ShapeItem item = shape.getGeometry();

    return item == null ? null : item.shape;
  }

//------------------------------------------------------------------------------------------------//
}
