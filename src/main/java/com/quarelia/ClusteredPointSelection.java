/*
 * Holds five lists of selection shapes on top of ViewSelectionMetaBase: included points,
 * rectangles and radial areas, plus excluded points and rectangles. The no-argument constructor
 * starts all five as empty lists, while the copy constructor and copyFields keep a source's null
 * list as null. matches and matchesNested check the lists in one fixed order and stop at the first
 * that differs, handing element comparison to BeanUtils3.getField. hashCode combines the same five
 * lists, and copy() returns a new instance built by the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import java.util.ArrayList;

@TypeInfo(value = "ReportDataClusteredPointSelection", group = "CustomViewInternalApi")
public class ClusteredPointSelection extends ViewSelectionMetaBase {

  @FieldTagThree
  @FieldMarkerF
  public ArrayList<PointSelection> points;
  @FieldTagThree
  @FieldMarkerF
  public ArrayList<RectangleSelection> rectangles;
  @FieldTagThree
  @FieldMarkerF
  public ArrayList<RadialSelection> radials;
  @FieldTagThree
  @FieldMarkerF
  public ArrayList<PointSelection> pointExclusions;
  @FieldTagThree
  @FieldMarkerF
  public ArrayList<RectangleSelection> rectangleExclusions;

  public ClusteredPointSelection () {
    super();
    // Every list starts empty rather than null, so shapes can be added to a new selection without
    // a null check.
    this.points = new ArrayList<>();
    this.rectangles = new ArrayList<>();
    this.radials = new ArrayList<>();
    this.pointExclusions = new ArrayList<>();
    this.rectangleExclusions = new ArrayList<>();
  }

  @Override
  @MethodAnnotation
  public boolean matchesNested (Bean obj, NullResultPolicy filterForNested) {
    // Any other Bean type fails here with ClassCastException.
    ClusteredPointSelection an = (ClusteredPointSelection) obj;
    // The same rule applies to each list. The same reference, including both null, passes. A null
    // on one side fails, and so do different runtime list classes. Otherwise BeanUtils3.getField
    // decides, with filterForNested passed along. An empty list compared with a null list is
    // therefore a mismatch.
    if (this.points != an.points
        && (this.points == null || an.points == null || this.points.getClass() != an.points
            .getClass() || !BeanUtils3.getField(this.points, an.points, filterForNested))) {
      return false;
    }
    if (this.rectangles != an.rectangles && (this.rectangles == null || an.rectangles == null
        || this.rectangles.getClass() != an.rectangles.getClass() || !BeanUtils3.getField(this.rectangles,
        an.rectangles, filterForNested))) {
      return false;
    }
    if (this.radials != an.radials && (this.radials == null || an.radials == null
        || this.radials.getClass() != an.radials.getClass() || !BeanUtils3.getField(this.radials, an.radials,
        filterForNested))) {
      return false;
    }
    if (this.pointExclusions != an.pointExclusions && (this.pointExclusions == null
        || an.pointExclusions == null
        || this.pointExclusions.getClass() != an.pointExclusions.getClass() || !BeanUtils3.getField(
        this.pointExclusions, an.pointExclusions, filterForNested))) {
      return false;
    }
    if (this.rectangleExclusions != an.rectangleExclusions && (this.rectangleExclusions == null
        || an.rectangleExclusions == null
        || this.rectangleExclusions.getClass() != an.rectangleExclusions.getClass() || !BeanUtils3
        .getField(this.rectangleExclusions, an.rectangleExclusions, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean matches (Bean obj) {
    ClusteredPointSelection an = (ClusteredPointSelection) obj;
    // Uses the same per-list rule as matchesNested, but calls the two-argument BeanUtils3.getField
    // with no filter.
    if (this.points != an.points
        && (this.points == null || an.points == null || this.points.getClass() != an.points
            .getClass() || !BeanUtils3.getField(this.points, an.points))) {
      return false;
    }
    if (this.rectangles != an.rectangles && (this.rectangles == null || an.rectangles == null
        || this.rectangles.getClass() != an.rectangles.getClass() || !BeanUtils3.getField(this.rectangles,
        an.rectangles))) {
      return false;
    }
    if (this.radials != an.radials && (this.radials == null || an.radials == null
        || this.radials.getClass() != an.radials.getClass() || !BeanUtils3.getField(this.radials, an.radials))) {
      return false;
    }
    if (this.pointExclusions != an.pointExclusions && (this.pointExclusions == null
        || an.pointExclusions == null
        || this.pointExclusions.getClass() != an.pointExclusions.getClass() || !BeanUtils3.getField(
        this.pointExclusions, an.pointExclusions))) {
      return false;
    }
    if (this.rectangleExclusions != an.rectangleExclusions && (this.rectangleExclusions == null
        || an.rectangleExclusions == null
        || this.rectangleExclusions.getClass() != an.rectangleExclusions.getClass() || !BeanUtils3
        .getField(this.rectangleExclusions, an.rectangleExclusions))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode () {
    int hash = 1;
    // ArrayList.hashCode depends on element order, so the same shapes listed in a different order
    // usually hash differently. A null list adds 0 while an empty list adds 1, in line with
    // matches treating null and empty as different.
    hash = hash * 31 + (points == null ? 0 : points.hashCode());
    hash = hash * 31 + (rectangles == null ? 0 : rectangles.hashCode());
    hash = hash * 31 + (radials == null ? 0 : radials.hashCode());
    hash = hash * 31 + (pointExclusions == null ? 0 : pointExclusions.hashCode());
    hash = hash * 31 + (rectangleExclusions == null ? 0 : rectangleExclusions.hashCode());
    return hash;
  }

  public ClusteredPointSelection (ClusteredPointSelection copyFrom, ArgumentHolder marker) {
    // The parent part is built by ViewSelectionMetaBase's two-argument constructor before any list
    // is filled.
    super(copyFrom, null);
    // Each non-null list goes through ListCopier.copyList. A null source list stays null instead
    // of becoming the empty list that the no-argument constructor would give.
    this.points = copyFrom.points == null ? null : ListCopier.copyList(copyFrom.points);
    this.rectangles = copyFrom.rectangles == null ? null : ListCopier.copyList(copyFrom.rectangles);
    this.radials = copyFrom.radials == null ? null : ListCopier.copyList(copyFrom.radials);
    this.pointExclusions = copyFrom.pointExclusions == null ? null : ListCopier
        .copyList(copyFrom.pointExclusions);
    this.rectangleExclusions = copyFrom.rectangleExclusions == null ? null : ListCopier
        .copyList(copyFrom.rectangleExclusions);

  }

  @MethodAnnotation
  protected void copyFields (ClusteredPointSelection copyFrom) {
    // Overwrites an existing instance in place. Parent fields are copied first through
    // copyFieldsFrom, and then every list is replaced using the same null-preserving rule as the
    // copy constructor.
    super.copyFieldsFrom(copyFrom);
    this.points = copyFrom.points == null ? null : ListCopier.copyList(copyFrom.points);
    this.rectangles = copyFrom.rectangles == null ? null : ListCopier.copyList(copyFrom.rectangles);
    this.radials = copyFrom.radials == null ? null : ListCopier.copyList(copyFrom.radials);
    this.pointExclusions = copyFrom.pointExclusions == null ? null : ListCopier
        .copyList(copyFrom.pointExclusions);
    this.rectangleExclusions = copyFrom.rectangleExclusions == null ? null : ListCopier
        .copyList(copyFrom.rectangleExclusions);

  }

  @Override
  @MethodAnnotation
  public Bean copy () {
    // Builds the copy through the copy constructor, so copy() and copyFields share the same list
    // handling.
    return new ClusteredPointSelection(this, null);
  }

}
