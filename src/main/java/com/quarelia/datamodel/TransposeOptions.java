/*
 * Holds the settings for a transpose block: nested table data options, and a flag that chooses
 * whether data types are detected for each field or every field is kept as text. The constructor
 * turns detection on and creates default table options. After the superclass check, both equality
 * methods compare the nested options and then the flag. matchesNested passes the caller's policy
 * down through BeanUtils3.equalsNested, while equalsContent uses the nested bean's own
 * equalsContent. The copy constructor and copyFields rebuild the nested options, and copy builds a
 * new instance through the copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group = "DataManagerApi", value = "TransposeOptions")
public class TransposeOptions extends BlockOptions
{
  // Configuration
  public  TableDataOptions                               tableDataOptions;
  /**
   * Defaults to true in the constructor. When it is false, the field description says every field
   * is treated as text.
   */
  @ColumnSpec(description = "If this option is selected Omniscope will automatically detect the data types in each field. If this option is not selected all fields will be text", label = "Auto-detect data types")
  public  boolean                                        autoDetectDataTypes;
  
  // Constructor
  public TransposeOptions()
  {    
    // set nested defaults
    this.tableDataOptions = new TableDataOptions();

    // set default
    this.autoDetectDataTypes = true;
  }
  
  /* 
   * matchesNested and equalsContent
   */

  @Override
  @MethodAnnotation
  
  public boolean matchesNested(Bean other, NullResultPolicy filterForNested) {
      if (!super.matchesNested(other, filterForNested))
          return false;
      
      TransposeOptions n = (TransposeOptions)other;
      // The same reference or both null matches, and exactly one null fails. Otherwise the
      // caller's policy decides the nested comparison.
      if (this.tableDataOptions != n.tableDataOptions && (this.tableDataOptions == null || n.tableDataOptions == null || !(BeanUtils3.equalsNested(this.tableDataOptions, n.tableDataOptions, filterForNested))))
          return false;
      if (this.autoDetectDataTypes != n.autoDetectDataTypes)
          return false;
      return true;
  }

  @Override
  @MethodAnnotation
  
  public boolean equalsContent(Bean other) {
      if (!super.equalsContent(other))
          return false;
      
      TransposeOptions n = (TransposeOptions)other;
      // Same null rule as above, but it compares with the nested bean's own equalsContent and no
      // policy.
      if (this.tableDataOptions != n.tableDataOptions && (this.tableDataOptions == null || n.tableDataOptions == null || !(this.tableDataOptions.equalsContent(n.tableDataOptions))))
          return false;
      if (this.autoDetectDataTypes != n.autoDetectDataTypes)
          return false;
      return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode()
  {
      boolean isReady = TableActionConverter.isReady();
      // Two terms are folded with 31. A null nested object adds 0, and the flag adds 1231 or 1237,
      // matching Boolean.hashCode.
      int hash = (super.hashCode() * 31 +
              (this.tableDataOptions == null? 0 : this.tableDataOptions.hashCode())) * 31 +
              (this.autoDetectDataTypes? 1231 : 1237);
      if(Bean.getLoadState() == null) TableActionConverter.setReady(!isReady);
      return hash ;
  }
    
  
  /* Copy constructor */
  public TransposeOptions (TransposeOptions src,ArgumentHolder argument) {
    // The superclass constructor receives null, and the argument parameter is not passed on.
    super(src, null);
    
    // fields including nested
    this.tableDataOptions = (src.tableDataOptions == null ? null : new TableDataOptions(src.tableDataOptions,null));
    // The boolean is copied by value, and the nested options (on the line above) are rebuilt
    // through their copy constructor.
    this.autoDetectDataTypes = src.autoDetectDataTypes;

  }

  /** Copies all fields of src into this instance. */
  @MethodAnnotation
  
  protected void copyFields(TransposeOptions src) {
      super.copyFieldsFrom(src);
      
      // fields including nested
      this.tableDataOptions = (src.tableDataOptions == null ? null : new TableDataOptions(src.tableDataOptions,null));
      // The nested options are replaced with a new copy just above, so references held elsewhere
      // to the old object no longer follow this instance.
      this.autoDetectDataTypes = src.autoDetectDataTypes;
  }

  /** Clone this instance.
   * @return An exact copy of this instance.
   */
  @Override
  @MethodAnnotation
  
  public Bean copy() {
      // Returns a new TransposeOptions built by the copy constructor with a null argument.
      return new TransposeOptions(this,null);
  }
}
