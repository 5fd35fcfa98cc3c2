/*
 * Pairs a project id with a project name as a bean that can be shown as a list item, compared,
 * hashed and copied. The label joins both fields, while getName returns only the name. The
 * remaining display getters return null, or -1 for the sort order.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.awt.Color;

import javax.swing.Icon;

public class ProjectInfo extends Bean<ProjectInfo> implements DisplayItem {

   @Override
   @MethodAnnotation public boolean isEqualTo( Bean argObject, NullResultPolicy filterForNested ) {
          final ProjectInfo cloneObject = (ProjectInfo) argObject;
          
          if ( this.projectId != cloneObject.projectId && ( this.projectId == null || cloneObject.projectId == null || !this.projectId.equals( cloneObject.projectId ) ) ) { return false; }
          if ( this.projectName != cloneObject.projectName && ( this.projectName == null || cloneObject.projectName == null || !this.projectName.equals( cloneObject.projectName ) ) ) { return false; }
          return true;
       
   }

   
   @Override
   @MethodAnnotation public boolean isEqualTo( Bean argObject ) {
      final ProjectInfo cloneObject = (ProjectInfo) argObject;
      
      if ( this.projectId != cloneObject.projectId && ( this.projectId == null || cloneObject.projectId == null || !this.projectId.equals( cloneObject.projectId ) ) ) { return false; }
      if ( this.projectName != cloneObject.projectName && ( this.projectName == null || cloneObject.projectName == null || !this.projectName.equals( cloneObject.projectName ) ) ) { return false; }
      return true;
   
   }
   
   @Override
   @MethodAnnotation public int hashCode() {
      BeanTracker.mark();
      // Folds in the id and then the name as result*31 + hash, with null counted as 0. With both
      // fields null the result is 961.
      int result = 1;
      result = result*31 + (( this.projectId == null ) ? 0 : this.projectId.hashCode());
      result = result*31 + (( this.projectName == null ) ? 0 : this.projectName.hashCode());
      if ( Bean.currentRegistry() == null ) {
         BeanTracker.register( new Bean[4] );
      }
      return result;
   
   }

   
   /**
    * nullArg is ignored, and copy() passes null for it. Both strings are shared.
    */
   public ProjectInfo( ProjectInfo argObject, ArgumentHolder nullArg ) {
   
      this.projectId = argObject.projectId;
      this.projectName = argObject.projectName;
   
   }
   
   
   @MethodAnnotation protected void copyFields( ProjectInfo argObject ) {
   
      this.projectId = argObject.projectId;
      this.projectName = argObject.projectName;
   
   }
   
   
   @Override
   @MethodAnnotation public Bean<ProjectInfo> copy() { return new ProjectInfo( this, null ); }

  public String projectId;

  public String projectName;

  public ProjectInfo() {
  }

  /**
   * Both arguments are stored exactly as given, nulls included.
   */
  public ProjectInfo(String id, String name) {
    this.projectId = id;
    this.projectName = name;
  }

@Override
public String getTooltip() {
	return null;
}

@Override
public String getName() {
    return this.projectName;
}

  @Override
  public String getLabel() {
    // String concatenation writes a null field as "null", so id "P7" with a null name gives
    // "P7:null".
    return this.projectId + ":" + this.projectName;
  }

@Override
public Icon getIcon() {
	return null;
}

@Override
public Color getForeground() {
	return null;
}

@Override
public Color getBackground() {
	return null;
}

@Override
public int getSortOrder() {
	return -1;
}

@Override
public String getSubtitle() {
	return null;
}

}
