/*
 * Groups the style bindings for an area geometry, which are fill colour and opacity, line width,
 * line colour and line opacity, together with label and tooltip options, as seven nested bean
 * fields. Construction fills every field with a new default instance. The copy constructor and
 * copyFieldsFrom rebuild each non-null nested field through that type's own copy constructor, so
 * the copy holds new nested objects rather than the source's references. Equality walks the fields
 * in declaration order, either through BeanUtils3.isEqualNested with a policy or through each
 * field's isEqualTo. hashCode folds the same seven fields in the same order.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(name = "CustomViewInternalApi",
          value = "AreaGeometryOptions")
public class AreaGeometryOptions extends ReflectiveBean
{
  /**
   * colour and lineColour get separate ColourBindingOptions instances, and opacity and lineOpacity
   * get separate OpacityBindingOptions instances, rather than one shared object each.
   */
  public AreaGeometryOptions()
  {
    colour = new ColourBindingOptions();
    opacity = new OpacityBindingOptions();
    lineWidth = new SizeBindingOptions();
    lineColour = new ColourBindingOptions();
    lineOpacity = new OpacityBindingOptions();
    label = new GeometryLabelOptions();
    tooltip = new GeometryTooltipOptions();
  }
  /**
   * obj must be a non-null AreaGeometryOptions: the cast rejects other types, and a null obj fails
   * on the first field read.
   */
  @Override @MethodAnnotation
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    final AreaGeometryOptions other = (AreaGeometryOptions)obj;
    {
      // Identical references pass, a null on exactly one side fails, and otherwise the nested
      // comparison decides with filterForNested handed down to it.
      if (colour != other.colour && (colour == null || other.colour == null || !BeanUtils3.isEqualNested(colour, other.colour, filterForNested))) {
         return false;
      }
      if (opacity != other.opacity && (opacity == null || other.opacity == null || !BeanUtils3.isEqualNested(opacity, other.opacity, filterForNested))) {
         return false;
      }
      if (lineWidth != other.lineWidth && (lineWidth == null || other.lineWidth == null || !BeanUtils3.isEqualNested(lineWidth, other.lineWidth, filterForNested))) {
         return false;
      }
      if (lineColour != other.lineColour && (lineColour == null || other.lineColour == null || !BeanUtils3.isEqualNested(lineColour, other.lineColour, filterForNested))) {
         return false;
      }
      if (lineOpacity != other.lineOpacity && (lineOpacity == null || other.lineOpacity == null || !BeanUtils3.isEqualNested(lineOpacity, other.lineOpacity, filterForNested))) {
         return false;
      }
      if (label != other.label && (label == null || other.label == null || !BeanUtils3.isEqualNested(label, other.label, filterForNested))) {
         return false;
      }
      if (tooltip != other.tooltip && (tooltip == null || other.tooltip == null || !BeanUtils3.isEqualNested(tooltip, other.tooltip, filterForNested))) {
         return false;
      }
    }
    // Reached only when all seven fields have passed; the first mismatch returns false without
    // checking later fields.
    return true;
  }
  @Override @MethodAnnotation
  public Bean copy()
  {
    return new AreaGeometryOptions(this, null);
  }

  /**
   * Uses the same field order and null rules as isEqualToNested, but compares each pair by the
   * field's own isEqualTo, with no policy involved.
   */
  @Override @MethodAnnotation
  public boolean isEqualTo(Bean obj)
  {
    final AreaGeometryOptions other = (AreaGeometryOptions)obj;
    {
      if (colour != other.colour && (colour == null || other.colour == null || !colour.isEqualTo((Bean)other.colour))) {
         return false;
      }
      if (opacity != other.opacity && (opacity == null || other.opacity == null || !opacity.isEqualTo((Bean)other.opacity))) {
         return false;
      }
      if (lineWidth != other.lineWidth && (lineWidth == null || other.lineWidth == null || !lineWidth.isEqualTo((Bean)other.lineWidth))) {
         return false;
      }
      if (lineColour != other.lineColour && (lineColour == null || other.lineColour == null || !lineColour.isEqualTo((Bean)other.lineColour))) {
         return false;
      }
      if (lineOpacity != other.lineOpacity && (lineOpacity == null || other.lineOpacity == null || !lineOpacity.isEqualTo((Bean)other.lineOpacity))) {
         return false;
      }
      if (label != other.label && (label == null || other.label == null || !label.isEqualTo((Bean)other.label))) {
         return false;
      }
      if (tooltip != other.tooltip && (tooltip == null || other.tooltip == null || !tooltip.isEqualTo((Bean)other.tooltip))) {
         return false;
      }
    }
    return true;
  }

  @Override @MethodAnnotation
  public int hashCode()
  {
    // Multiplier-31 fold over the seven fields, in the order they are compared; a null field
    // contributes 0, so a null colour leaves the value at 31 after the first step.
    int hashCode = 1;
    hashCode = 31 * hashCode + (colour != null ? colour.hashCode() : 0);
    hashCode = 31 * hashCode + (opacity != null ? opacity.hashCode() : 0);
    hashCode = 31 * hashCode + (lineWidth != null ? lineWidth.hashCode() : 0);
    hashCode = 31 * hashCode + (lineColour != null ? lineColour.hashCode() : 0);
    hashCode = 31 * hashCode + (lineOpacity != null ? lineOpacity.hashCode() : 0);
    hashCode = 31 * hashCode + (label != null ? label.hashCode() : 0);
    hashCode = 31 * hashCode + (tooltip != null ? tooltip.hashCode() : 0);
    return hashCode;
  }
  /**
   * marker is not read. A null source field stays null, and a non-null one is rebuilt with new
   * through its type's copy constructor, which passes null as that constructor's marker.
   */
  public AreaGeometryOptions(final AreaGeometryOptions copyFrom, CopyMarker marker)
  {
    this.colour = copyFrom.colour == null ? null : new ColourBindingOptions(copyFrom.colour, null);
    this.opacity = copyFrom.opacity == null ? null : new OpacityBindingOptions(copyFrom.opacity, null);
    this.lineWidth = copyFrom.lineWidth == null ? null : new SizeBindingOptions(copyFrom.lineWidth, null);
    this.lineColour = copyFrom.lineColour == null ? null : new ColourBindingOptions(copyFrom.lineColour, null);
    this.lineOpacity = copyFrom.lineOpacity == null ? null : new OpacityBindingOptions(copyFrom.lineOpacity, null);
    this.label = copyFrom.label == null ? null : new GeometryLabelOptions(copyFrom.label, null);
    this.tooltip = copyFrom.tooltip == null ? null : new GeometryTooltipOptions(copyFrom.tooltip, null);
  }

  /**
   * Performs the same assignments as the copy constructor, but on an existing instance: all seven
   * fields are overwritten, so a null source field nulls out a previously set target field.
   */
  @MethodAnnotation
  protected void copyFieldsFrom(final AreaGeometryOptions copyFrom)
  {
    this.colour = copyFrom.colour == null ? null : new ColourBindingOptions(copyFrom.colour, null);
    this.opacity = copyFrom.opacity == null ? null : new OpacityBindingOptions(copyFrom.opacity, null);
    this.lineWidth = copyFrom.lineWidth == null ? null : new SizeBindingOptions(copyFrom.lineWidth, null);
    this.lineColour = copyFrom.lineColour == null ? null : new ColourBindingOptions(copyFrom.lineColour, null);
    this.lineOpacity = copyFrom.lineOpacity == null ? null : new OpacityBindingOptions(copyFrom.lineOpacity, null);
    this.label = copyFrom.label == null ? null : new GeometryLabelOptions(copyFrom.label, null);
    this.tooltip = copyFrom.tooltip == null ? null : new GeometryTooltipOptions(copyFrom.tooltip, null);
  }

  @FieldTagThree
  public ColourBindingOptions colour;

  @FieldTagThree
  public OpacityBindingOptions opacity;

  @FieldTagThree
  public SizeBindingOptions lineWidth;

  @FieldTagThree
  public ColourBindingOptions lineColour;

  @FieldTagThree
  public OpacityBindingOptions lineOpacity;

  @FieldTagThree
  public GeometryLabelOptions label;

  @FieldTagThree
  public GeometryTooltipOptions tooltip;
}
