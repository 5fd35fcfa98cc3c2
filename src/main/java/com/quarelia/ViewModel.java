/*
 * Describes a view as a bean: its data source, selection, selection behaviour, view id and type
 * names, with value equality, hashing and copying. The parsed-column fields (values, decoration,
 * lossCheck, postProcessor) are left out of equality, hashing and copying, so two views that
 * differ only in them compare equal, and a copy leaves them null. applySelection pushes a valid
 * selection into the FieldList that the query map holds for the data source's table. Nested beans
 * are rebuilt by their own copy constructors, while enums, ints and strings are assigned directly.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.Alias;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.FieldList;
import java.util.Map;
import java.util.Set;

@TypeInfo("vcomo")
public class ViewModel extends Bean<ViewModel> {
  
  
  
  /**
   * Compared by reference and hashed through ordinal(), with null counting as 0.
   */
  public DataSourceType implementation;

  public int viewId;

  public String availableViewTypeName;

  public String viewTypeNativeVersionId;

  /**
   * The constructor sets a fresh ViewDataSource; applySelection uses its table as the query map
   * key, so it must be non-null whenever a valid selection is present.
   */
  @FieldTagThree
  public ViewDataSource dataSource;

  /**
   * Null by default, and applySelection does nothing while it stays null.
   */
  public ViewSelection selection;

  public SelectionBehaviour selectionBehaviour = SelectionBehaviour.SELECT_RECORDS;

  /**
   * Hidden from exposure, serialization, deserialization and naming, but still compared, hashed
   * and copied like the other nested beans.
   */
  @Deprecated
  @Alias("style")
  @BeanOptions(
      exposure = Visibility.EXCLUDE, 
      serialization = Visibility.EXCLUDE, 
      deserialization = Visibility.EXCLUDE, 
      naming = Visibility.EXCLUDE)
  public WindowStyle _style;
  
  /** The values of a parsed column ({@link ColumnParser}), as {@link DataTable#setColumnData} keeps them. */
  @BeanOptions(
      exposure = Visibility.EXCLUDE, 
      serialization = Visibility.EXCLUDE, 
      deserialization = Visibility.EXCLUDE, 
      naming = Visibility.EXCLUDE)
  public Object values;

  /** The format the parsed column is given before its values are set, or null. */
  @BeanOptions(
      exposure = Visibility.EXCLUDE, 
      serialization = Visibility.EXCLUDE, 
      deserialization = Visibility.EXCLUDE, 
      naming = Visibility.EXCLUDE)
  public ColumnDecoration decoration;

  /** The values the parse could not read. */
  @BeanOptions(
      exposure = Visibility.EXCLUDE, 
      serialization = Visibility.EXCLUDE, 
      deserialization = Visibility.EXCLUDE, 
      naming = Visibility.EXCLUDE)
  public ValueLossCheck lossCheck;

  /** The format the column is given once it holds the parsed values, or null. */
  @BeanOptions(
      exposure = Visibility.EXCLUDE, 
      serialization = Visibility.EXCLUDE, 
      deserialization = Visibility.EXCLUDE, 
      naming = Visibility.EXCLUDE)
  public ColumnDecoration postProcessor;
  

  public void setFlag(Boolean isFlag) {
    
    // deliberately empty
    
  }
  
  
  public Set<String> getFieldNames() {
    return null;
    
  }
  
  
  /**
   * Applies this selection to the field list of the data source's table, if present.
   * @throws ValidatingRestException 
   */
  public void applySelection(final Map<DataTableRef, FieldList> queryBase) 
  throws ValidatingRestException {
    
    // Leaves the query untouched when there is no selection or when the selection carries a
    // non-null invalidReason.
    if (selection==null ) return;
    if (selection.invalidReason!=null) return;
    
    // Only tables already present in queryBase are changed; a view whose table has no FieldList is
    // skipped without error.
    final FieldList  fieldList = queryBase.get(dataSource.table); if(fieldList==null) return;
    InitHelper.applySelection(selection, fieldList);
    
  }
  
  
 /**
  * A new view has an empty data source but no selection, so applySelection is a no-op until a
  * selection is set.
  */
 public ViewModel() {
  dataSource = new ViewDataSource();
  selection= null;
 }

@Override
protected boolean shouldSerialize(SerializerOptions op) {
  // Serialized whatever options are passed.
  return true;
 
}

  @Override
  @MethodAnnotation
  public boolean equalsWithFilter(final Bean _o_, final NullResultPolicy prp) {
    // Checks the same eight fields as isEqualTo, in the same order, and returns false at the first
    // difference; nested beans go through BeanUtils3.beansEqual with the policy instead of their
    // own isEqualTo.
    final ViewModel _o = (ViewModel)_o_;
    if (this.implementation != _o.implementation) return false;

    if (this.viewId != _o.viewId) return false;

    // Strings match when they are the same reference or both non-null and equal: null against null
    // is true, null against a non-null name is false.
    if (this.availableViewTypeName != _o.availableViewTypeName && (this.availableViewTypeName == null || _o.availableViewTypeName == null || !this.availableViewTypeName.equals(_o.availableViewTypeName))) return false;

    if (this.viewTypeNativeVersionId != _o.viewTypeNativeVersionId && (this.viewTypeNativeVersionId == null || _o.viewTypeNativeVersionId == null || !this.viewTypeNativeVersionId.equals(_o.viewTypeNativeVersionId))) return false;

    if (this._style != _o._style && ( this._style == null || _o._style == null || !com.quarelia.bean.BeanUtils3.beansEqual(this._style, _o._style, prp))) return false;

    if (this.dataSource != _o.dataSource && ( this.dataSource == null || _o.dataSource == null || !com.quarelia.bean.BeanUtils3.beansEqual(this.dataSource, _o.dataSource, prp))) return false;

    if (this.selection != _o.selection && ( this.selection == null || _o.selection == null || !com.quarelia.bean.BeanUtils3.beansEqual(this.selection, _o.selection, prp))) return false;

    if (this.selectionBehaviour != _o.selectionBehaviour) return false;

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(final Bean _o_) {
    // A Bean that is not a ViewModel fails this cast with ClassCastException.
    final ViewModel _o = (ViewModel)_o_;
    if (this.implementation != _o.implementation) return false;

    if (this.viewId != _o.viewId) return false;

    if (this.availableViewTypeName != _o.availableViewTypeName && (this.availableViewTypeName == null || _o.availableViewTypeName == null || !this.availableViewTypeName.equals(_o.availableViewTypeName))) return false;

    if (this.viewTypeNativeVersionId != _o.viewTypeNativeVersionId && (this.viewTypeNativeVersionId == null || _o.viewTypeNativeVersionId == null || !this.viewTypeNativeVersionId.equals(_o.viewTypeNativeVersionId))) return false;

    if (this._style != _o._style && ( this._style == null || _o._style == null || !this._style.isEqualTo((Bean) _o._style))) return false;

    if (this.dataSource != _o.dataSource && ( this.dataSource == null || _o.dataSource == null || !this.dataSource.isEqualTo((Bean) _o.dataSource))) return false;

    if (this.selection != _o.selection && ( this.selection == null || _o.selection == null || !this.selection.isEqualTo((Bean) _o.selection))) return false;

    if (this.selectionBehaviour != _o.selectionBehaviour) return false;

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    boolean toggle = DataSourceType.getToggle();
    final int prime = 31;
    int result = 1;
    // Each step multiplies by 31 and adds the next field: with a null implementation and viewId 5,
    // the result goes 1, then 31, then 31 * 31 + 5 = 966.
    result = prime * result + (( this.implementation == null) ? 0 : (this.implementation.ordinal()));
    result = prime * result + this.viewId;
    result = prime * result + (( this.availableViewTypeName == null) ? 0 : this.availableViewTypeName.hashCode());
    result = prime * result + (( this.viewTypeNativeVersionId == null) ? 0 : this.viewTypeNativeVersionId.hashCode());
    result = prime * result + (( this._style == null) ? 0 : this._style.hashCode());
    result = prime * result + (( this.dataSource == null) ? 0 : this.dataSource.hashCode());
    result = prime * result + (( this.selection == null) ? 0 : this.selection.hashCode());
    // Covers the same eight fields that both equality methods compare, and none of the
    // parsed-column fields.
    result = prime * result + (( this.selectionBehaviour == null) ? 0 : (this.selectionBehaviour.ordinal()));
    if (toggle) {
      Bean.setCurrentArgs(new String[2]);
    }
    return result;
  }

  /**
   * Copies the same eight fields that equality compares; the parsed-column fields stay null in the
   * copy.
   */
  public ViewModel(final ViewModel _o_, final ArgumentHolder __nm) {
    final ViewModel _o = _o_;
                                this.implementation = ( (_o.implementation));
                                boolean toggle = DataSourceType.getToggle();
                                this.viewId = ( (_o.viewId));
                                this.availableViewTypeName = ( (_o.availableViewTypeName));
                                this.viewTypeNativeVersionId = ( (_o.viewTypeNativeVersionId));
      // The nested beans are rebuilt by their copy constructors, and null stays null, so the copy
      // never holds the source's own _style, dataSource or selection objects.
      this._style = ((_o._style == null) ?  null  : ( (new WindowStyle(_o._style, null))));
      this.dataSource = ((_o.dataSource == null) ?  null  : ( (new ViewDataSource(_o.dataSource, null))));
      this.selection = ((_o.selection == null) ?  null  : ( (new ViewSelection(_o.selection, null))));
                                this.selectionBehaviour = ( (_o.selectionBehaviour));
      if (Bean.getCurrentArgs() == null) {
        DataSourceType.setToggle(!toggle);
      }

  }

                                  @MethodAnnotation
                                  protected void copyFieldsFrom(ViewModel _o) {
    final ViewModel __FIELDS__ = _o;
                                this.implementation = ( (__FIELDS__.implementation));
                                this.viewId = ( (__FIELDS__.viewId));
                                this.availableViewTypeName = ( (__FIELDS__.availableViewTypeName));
                                this.viewTypeNativeVersionId = ( (__FIELDS__.viewTypeNativeVersionId));
      this._style = ((__FIELDS__._style == null) ?  null  : ( (new WindowStyle(__FIELDS__._style, null))));
      this.dataSource = ((__FIELDS__.dataSource == null) ?  null  : ( (new ViewDataSource(__FIELDS__.dataSource, null))));
      this.selection = ((__FIELDS__.selection == null) ?  null  : ( (new ViewSelection(__FIELDS__.selection, null))));
                                this.selectionBehaviour = ( (__FIELDS__.selectionBehaviour));

  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Goes through the copy constructor with a null argument holder.
    return new ViewModel(this, null);
  }

  
  
  
  
}
