/*
 * Holds the display settings for one choice value: the value itself, a colour, a shape, an
 * optional custom shape file and an editing flag. The two equality methods and hashCode cover the
 * same five fields. copy() goes through the copy constructor, which passes value through
 * ListCopier.copyObject and customShapeFile through FileReference2's own copy constructor.
 */
package com.quarelia;

import java.awt.Color;
import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "ValueOptions"
)
public class ValueOptions extends ReflectiveBean {
  @FieldTagThree()
  @RestFieldOptions({String.class, Number.class, Date.class})
  public Object value;
  public Color colour;
  public ShapeType2 shape;
  public FileReference2 customShapeFile;
  public boolean isEditingChoice;
  /**
   * value and customShapeFile are left at null, the same as colour and shape, so a fresh instance
   * has every reference field null.
   */
  public ValueOptions() {
    super();
    colour = null;
    shape = null;
    isEditingChoice = false;
  }

  @MethodAnnotation()
  @Override
  public boolean equalsNested(final Bean obj, final NullResultPolicy filterForNested) {
    // obj must be a ValueOptions or this cast throws; the first field that differs returns false.
    ValueOptions second = (ValueOptions) obj;
    // Values of different runtime classes are unequal even when BeanUtils3 might treat them as
    // equal, so an Integer and a Long holding 5 do not match.
    if (!(((this.value == second.value) || ((this.value!=null) && (second.value!=null) && ((this.value.getClass() == second.value.getClass()) && (BeanUtils3.equalsNested(this.value, second.value, filterForNested))))))) {
      return false;
    }
    if (!(((this.colour == second.colour) || ((this.colour!=null) && (second.colour!=null) && ((this.colour.getClass() == second.colour.getClass()) && (this.colour.equals(second.colour))))))) {
      return false;
    }
    if (!(this.shape == second.shape)) {
      return false;
    }
    // The shape file is compared through BeanUtils3.equalsNested with the same filter, whereas
    // equalsContent calls the file's own equalsContent directly.
    if (!(((this.customShapeFile == second.customShapeFile) || ((this.customShapeFile!=null) && (second.customShapeFile!=null) && (BeanUtils3.equalsNested(this.customShapeFile, second.customShapeFile, filterForNested)))))) {
      return false;
    }
    if (!(this.isEditingChoice == second.isEditingChoice)) {
      return false;
    }
    return true;
  }

  @MethodAnnotation()
  @Override
  public boolean equalsContent(final Bean obj) {
    ValueOptions second = (ValueOptions) obj;
    if (!(((this.value == second.value) || ((this.value!=null) && (second.value!=null) && ((this.value.getClass() == second.value.getClass()) && (BeanUtils3.equalsContent(this.value, second.value))))))) {
      return false;
    }
    if (!(((this.colour == second.colour) || ((this.colour!=null) && (second.colour!=null) && ((this.colour.getClass() == second.colour.getClass()) && (this.colour.equals(second.colour))))))) {
      return false;
    }
    if (!(this.shape == second.shape)) {
      return false;
    }
    if (!(((this.customShapeFile == second.customShapeFile) || ((this.customShapeFile!=null) && (second.customShapeFile!=null) && (this.customShapeFile.equalsContent(second.customShapeFile)))))) {
      return false;
    }
    if (!(this.isEditingChoice == second.isEditingChoice)) {
      return false;
    }
    return true;
  }

  @MethodAnnotation()
  @Override
  public int hashCode() {
    int result = 1;
    // Example for a fresh instance: 1 → 31 → 961 → 29791 → 923521 for the four null references,
    // then 923521*31+1237 = 28630388 for isEditingChoice false.
    result = ((result* 31)+ ((this.value == null)? 0 :this.value.hashCode()));
    result = ((result* 31)+ ((this.colour == null)? 0 :this.colour.hashCode()));
    result = ((result* 31)+ ((this.shape == null)? 0 :this.shape.ordinal()));
    result = ((result* 31)+ ((this.customShapeFile == null)? 0 :this.customShapeFile.hashCode()));
    result = ((result* 31)+ (this.isEditingChoice? 1231 : 1237));
    return result;
  }

  public ValueOptions(final ValueOptions copyFrom, final ArgumentHolder marker) {
    super();
    value = ((copyFrom.value == null)?null:ListCopier.<Object>copyObject(Object.class, copyFrom.value));
    // java.awt.Color is immutable, so the copy shares the source's colour object.
    colour = copyFrom.colour;
    shape = copyFrom.shape;
    // Passes null as the marker argument, as copy() does for this class.
    customShapeFile = ((copyFrom.customShapeFile == null)?null:new FileReference2(copyFrom.customShapeFile, null));
    isEditingChoice = copyFrom.isEditingChoice;
  }

  @MethodAnnotation()
  protected void copyFields(final ValueOptions copyFrom) {
    value = ((copyFrom.value == null)?null:ListCopier.<Object>copyObject(Object.class, copyFrom.value));
    colour = copyFrom.colour;
    shape = copyFrom.shape;
    customShapeFile = ((copyFrom.customShapeFile == null)?null:new FileReference2(copyFrom.customShapeFile, null));
    isEditingChoice = copyFrom.isEditingChoice;
  }

  @MethodAnnotation()
  @Override
  public Bean copy() {
    return new ValueOptions(this, null);
  }

}
