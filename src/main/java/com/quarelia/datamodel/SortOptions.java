/*
 * Holds an ordered list of sort criteria for a block, starting with a single default criterion.
 * Both comparison methods treat the list as a whole: they require the same list class and hand the
 * two lists to BeanUtils3.getField. Copying goes through ListCopier.copyList, so each copy gets
 * its own list object. hashCode uses the list's own hashCode.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A new instance starts with a list holding exactly one default SortCriteria. The list only
 * becomes empty if a caller removes entries, and the editor annotation lets users add more.
 */
@TypeInfo(group = "DataManagerApi", value = "SortOptions")
public class SortOptions extends BlockOptions
{
  // Configuration
  @ColumnSpec(
    addable = true,
    addLabel = "Add sort criteria",
    editorStyle = ListEditorStyle.SIMPLE,
    label = "Sort criteria",
    requirement=@RestRequirementOptions(requirement = Requirement.OPTIONAL)
  )
  public  ArrayList<SortCriteria>                        criteria;
  
  // Constructor
  public SortOptions()
  {    
    // set default
    this.criteria = new ArrayList<SortCriteria>( Arrays.asList( new SortCriteria() ) );
  }
  
  /* 
   * matchesNested and equalsContent
   */

  @Override
  @MethodAnnotation
  
  public boolean matchesNested(Bean other, NullResultPolicy filterForNested) {
      if (!super.matchesNested(other, filterForNested))
          return false;
      
      SortOptions n = (SortOptions)other;
      // Two lists only reach the getField comparison if both are non-null and of the same runtime
      // class. For example, an empty list compared with null returns false.
      if (this.criteria != n.criteria && (this.criteria == null || n.criteria == null || this.criteria.getClass() != n.criteria.getClass() || !(BeanUtils3.getField(this.criteria, n.criteria, filterForNested))))
          return false;
      return true;
  }

  @Override
  @MethodAnnotation
  
  public boolean equalsContent(Bean other) {
      if (!super.equalsContent(other))
          return false;
      
      SortOptions n = (SortOptions)other;
      // Same rule as matchesNested, except that no NullResultPolicy is passed to getField.
      if (this.criteria != n.criteria && (this.criteria == null || n.criteria == null || this.criteria.getClass() != n.criteria.getClass() || !(BeanUtils3.getField(this.criteria, n.criteria))))
          return false;
      return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode()
  {
      // An ArrayList's hash depends on the order of its elements, so the same criteria in a
      // different order usually give a different hash. A null list contributes 0.
      int hash = super.hashCode() * 31 +
              (this.criteria == null? 0 : this.criteria.hashCode());
      return hash ;
  }
    
  
  /* Copy constructor */
  public SortOptions (SortOptions src,ArgumentHolder argument) {
    // The superclass constructor receives null, and the unused argument is not passed on.
    super(src, null);
    
    // fields including nested
    this.criteria = (src.criteria == null ? null : ListCopier.copyList(src.criteria));
  }

  /** Copies all fields of src into this instance. */
  @MethodAnnotation
  
  protected void copyFields(SortOptions src) {
      // Replaces the list with a fresh copy instead of changing the old one, so anyone still
      // holding the old list no longer sees this instance's criteria.
      super.copyFieldsFrom(src);
      
      // fields including nested
      this.criteria = (src.criteria == null ? null : ListCopier.copyList(src.criteria));
  }

  /** Clone this instance.
   * @return An exact copy of this instance.
   */
  @Override
  @MethodAnnotation
  
  public Bean copy() {
      // Always returns a new SortOptions built by the copy constructor.
      return new SortOptions(this,null);
  }
}
