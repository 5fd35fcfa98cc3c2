/*
 * Records, for one item identified by persistentId, which kinds of view state have changed:
 * booleans for data source, selection, panning and style options, plus lists of option keys and
 * layers. equalsNested and equalsContent compare the same seven fields in declaration order and
 * stop at the first difference, and hashCode mixes those fields in that order. The copy
 * constructor, copyFields and copy() assign every field from a source, and they pass the two lists
 * through ListCopier.copy instead of sharing the source references.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(group = "ProjectModel",
 value = "ViewHistoryChanges"
)
public class ViewHistoryChanges extends ReflectiveBean {
  @FieldTagThree()
  public Integer persistentId;
  public boolean dataSource;
  public boolean selection;
  public boolean paning;
  @FieldTagThree()
  @FieldMarkerF
  public ArrayList<String> optionKeys;
  @FieldTagThree()
  @FieldMarkerF
  public ArrayList<String> layers;
  public boolean styleOptions;
  /**
   * Only the two lists are initialised; persistentId stays null and the four flags stay false.
   */
  public ViewHistoryChanges() {
    super();
    optionKeys = new ArrayList<String>();
    layers = new ArrayList<String>();
  }
  @MethodAnnotation()
  @Override
  public boolean equalsNested(final Bean obj, final NullResultPolicy filterForNested) {
    // obj must be a ViewHistoryChanges or this cast throws ClassCastException.
    ViewHistoryChanges second = (ViewHistoryChanges) obj;
    // persistentId is compared with equals rather than ==, so two separately boxed Integers with
    // the same value, such as 1000, still match; two nulls also match.
    if (!(((this.persistentId == second.persistentId) || ((this.persistentId!=null) && (second.persistentId!=null) && (this.persistentId.equals(second.persistentId)))))) {
      return false;
    }
    if (!(this.dataSource == second.dataSource)) {
      return false;
    }
    if (!(this.selection == second.selection)) {
      return false;
    }
    if (!(this.paning == second.paning)) {
      return false;
    }
    // The lists must be non-null, of the same runtime class and accepted by BeanUtils3.getField
    // under filterForNested, unless both fields hold the same reference.
    if (!(((this.optionKeys == second.optionKeys) || ((this.optionKeys!=null) && (second.optionKeys!=null) && ((this.optionKeys.getClass() == second.optionKeys.getClass()) && (((BeanUtils3.getField(this.optionKeys, second.optionKeys, filterForNested)||((this.optionKeys == null)&&(second.optionKeys == null) ))))))))) {
      return false;
    }
    if (!(((this.layers == second.layers) || ((this.layers!=null) && (second.layers!=null) && ((this.layers.getClass() == second.layers.getClass()) && (((BeanUtils3.getField(this.layers, second.layers, filterForNested)||((this.layers == null)&&(second.layers == null) ))))))))) {
      return false;
    }
    if (!(this.styleOptions == second.styleOptions)) {
      return false;
    }
    return true;
  }

  @MethodAnnotation()
  @Override
  public boolean equalsContent(final Bean obj) {
    // Same checks as equalsNested, except that the lists use the two-argument BeanUtils3.getField
    // with no filter.
    ViewHistoryChanges second = (ViewHistoryChanges) obj;
    if (!(((this.persistentId == second.persistentId) || ((this.persistentId!=null) && (second.persistentId!=null) && (this.persistentId.equals(second.persistentId)))))) {
      return false;
    }
    if (!(this.dataSource == second.dataSource)) {
      return false;
    }
    if (!(this.selection == second.selection)) {
      return false;
    }
    if (!(this.paning == second.paning)) {
      return false;
    }
    if (!(((this.optionKeys == second.optionKeys) || ((this.optionKeys!=null) && (second.optionKeys!=null) && ((this.optionKeys.getClass() == second.optionKeys.getClass()) && (((BeanUtils3.getField(this.optionKeys, second.optionKeys)||((this.optionKeys == null)&&(second.optionKeys == null) ))))))))) {
      return false;
    }
    if (!(((this.layers == second.layers) || ((this.layers!=null) && (second.layers!=null) && ((this.layers.getClass() == second.layers.getClass()) && (((BeanUtils3.getField(this.layers, second.layers)||((this.layers == null)&&(second.layers == null) ))))))))) {
      return false;
    }
    if (!(this.styleOptions == second.styleOptions)) {
      return false;
    }
    return true;
  }

  @MethodAnnotation()
  @Override
  public int hashCode() {
    int result = 1;
    // For a fresh instance the running value goes 1 → 31 → 2198 → 69375 → 2151862 over
    // persistentId and the three false flags; each empty list then contributes its hash of 1, and
    // later steps wrap past the int range.
    result = ((result* 31)+ ((this.persistentId == null)? 0 :this.persistentId.hashCode()));
    result = ((result* 31)+ (this.dataSource? 1231 : 1237));
    result = ((result* 31)+ (this.selection? 1231 : 1237));
    result = ((result* 31)+ (this.paning? 1231 : 1237));
    result = ((result* 31)+ ((this.optionKeys == null)? 0 :this.optionKeys.hashCode()));
    result = ((result* 31)+ ((this.layers == null)? 0 :this.layers.hashCode()));
    result = ((result* 31)+ (this.styleOptions? 1231 : 1237));
    return result;
  }

  /**
   * persistentId shares the source's Integer, which is immutable; the lists are rebuilt through
   * ListCopier.copy, and a null list stays null.
   */
  public ViewHistoryChanges(final ViewHistoryChanges copyFrom, final ArgumentHolder marker) {
    super();
    persistentId = copyFrom.persistentId;
    dataSource = copyFrom.dataSource;
    selection = copyFrom.selection;
    paning = copyFrom.paning;
    optionKeys = ((copyFrom.optionKeys == null)?null:ListCopier.<ArrayList<String> , String> copy(copyFrom.optionKeys));
    layers = ((copyFrom.layers == null)?null:ListCopier.<ArrayList<String> , String> copy(copyFrom.layers));
    styleOptions = copyFrom.styleOptions;
  }

  @MethodAnnotation()
  protected void copyFields(final ViewHistoryChanges copyFrom) {
    persistentId = copyFrom.persistentId;
    dataSource = copyFrom.dataSource;
    selection = copyFrom.selection;
    paning = copyFrom.paning;
    optionKeys = ((copyFrom.optionKeys == null)?null:ListCopier.<ArrayList<String> , String> copy(copyFrom.optionKeys));
    layers = ((copyFrom.layers == null)?null:ListCopier.<ArrayList<String> , String> copy(copyFrom.layers));
    styleOptions = copyFrom.styleOptions;
  }

  @MethodAnnotation()
  @Override
  public Bean copy() {
    // Passes null as the marker, the same way ValueOptions.copy does.
    return new ViewHistoryChanges(this, null);
  }

}
