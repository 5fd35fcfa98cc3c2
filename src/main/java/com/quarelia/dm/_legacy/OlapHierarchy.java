/*
 * Snapshots an olap4j hierarchy together with its owning dimension as five strings. The hierarchy
 * can then sit in a path and be compared, hashed and copied apart from the olap4j metadata. The
 * dimension's unique name is the single path element that getNames returns. Equality, hashing and
 * both copy routes all cover the same five fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.PathItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import org.olap4j.OlapException;
import org.olap4j.metadata.Dimension;
import org.olap4j.metadata.Hierarchy;

@Marker
public class OlapHierarchy extends Bean implements PathItem {

   public String dimensionName;
   public String dimensionUniqueName;
   public String dimensionType;
   public String uniqueName;
   public String name;

   public OlapHierarchy() {
   }

   /**
    * The dimension type is stored through toString, so later comparisons use its text form. Any
    * OlapException from the olap4j metadata calls passes to the caller.
    */
   public OlapHierarchy(Dimension dimension, Hierarchy hierarchy) throws OlapException {
      this.dimensionName = dimension.getName();
      this.dimensionUniqueName = dimension.getUniqueName();
      this.dimensionType = dimension.getDimensionType().toString();
      this.uniqueName = hierarchy.getUniqueName();
      this.name = hierarchy.getName();
   }

   @Override
   public String toString() {
      return this.name;
   }

	@Override
	public String[] getNames() {
		// The array always has one element, which is null when dimensionUniqueName is unset.
		// Unlike OlapCube.getNames, nulls are not filtered out here.
		return new String[]{this.dimensionUniqueName};
	}


   
   @Override
   @MethodAnnotation public boolean isEqualTo( Bean argObject, NullResultPolicy filterForNested ) {
          final OlapHierarchy cloneObject = (OlapHierarchy) argObject;
          
          if ( this.dimensionName != cloneObject.dimensionName && ( this.dimensionName == null || cloneObject.dimensionName == null || !this.dimensionName.equals( cloneObject.dimensionName ) ) ) { return false; }
          if ( this.dimensionUniqueName != cloneObject.dimensionUniqueName && ( this.dimensionUniqueName == null || cloneObject.dimensionUniqueName == null || !this.dimensionUniqueName.equals( cloneObject.dimensionUniqueName ) ) ) { return false; }
          if ( this.dimensionType != cloneObject.dimensionType && ( this.dimensionType == null || cloneObject.dimensionType == null || !this.dimensionType.equals( cloneObject.dimensionType ) ) ) { return false; }
          if ( this.uniqueName != cloneObject.uniqueName && ( this.uniqueName == null || cloneObject.uniqueName == null || !this.uniqueName.equals( cloneObject.uniqueName ) ) ) { return false; }
          if ( this.name != cloneObject.name && ( this.name == null || cloneObject.name == null || !this.name.equals( cloneObject.name ) ) ) { return false; }
          return true;
       
   }

   
   @Override
   @MethodAnnotation public boolean isEqualTo( Bean argObject ) {
      final OlapHierarchy cloneObject = (OlapHierarchy) argObject;
      
      if ( this.dimensionName != cloneObject.dimensionName && ( this.dimensionName == null || cloneObject.dimensionName == null || !this.dimensionName.equals( cloneObject.dimensionName ) ) ) { return false; }
      if ( this.dimensionUniqueName != cloneObject.dimensionUniqueName && ( this.dimensionUniqueName == null || cloneObject.dimensionUniqueName == null || !this.dimensionUniqueName.equals( cloneObject.dimensionUniqueName ) ) ) { return false; }
      if ( this.dimensionType != cloneObject.dimensionType && ( this.dimensionType == null || cloneObject.dimensionType == null || !this.dimensionType.equals( cloneObject.dimensionType ) ) ) { return false; }
      if ( this.uniqueName != cloneObject.uniqueName && ( this.uniqueName == null || cloneObject.uniqueName == null || !this.uniqueName.equals( cloneObject.uniqueName ) ) ) { return false; }
      if ( this.name != cloneObject.name && ( this.name == null || cloneObject.name == null || !this.name.equals( cloneObject.name ) ) ) { return false; }
      return true;
   
   }
   
   @Override
   @MethodAnnotation public int hashCode() {
   // Folds in each field as result*31 + hash, with null counted as 0. With all five fields null
   // this gives 31^5 = 28629151, which still fits in an int.
   int result = 1;
   result = result*31 + (( this.dimensionName == null ) ? 0 : this.dimensionName.hashCode());
   result = result*31 + (( this.dimensionUniqueName == null ) ? 0 : this.dimensionUniqueName.hashCode());
   result = result*31 + (( this.dimensionType == null ) ? 0 : this.dimensionType.hashCode());
   result = result*31 + (( this.uniqueName == null ) ? 0 : this.uniqueName.hashCode());
   result = result*31 + (( this.name == null ) ? 0 : this.name.hashCode());
   return result;
   
   }
   
   
   /**
    * Copies the five string references. nullArg is ignored, and copy() passes null for it.
    */
   public OlapHierarchy( OlapHierarchy argObject, ArgumentHolder nullArg ) {
      this.dimensionName = argObject.dimensionName;
      this.dimensionUniqueName = argObject.dimensionUniqueName;
      this.dimensionType = argObject.dimensionType;
      this.uniqueName = argObject.uniqueName;
      this.name = argObject.name;
   
   }
   
   
   /**
    * Assigns the same five fields as the copy constructor, but onto an existing instance.
    */
   @MethodAnnotation protected void copyFields( OlapHierarchy argObject ) {
      this.dimensionName = argObject.dimensionName;
      this.dimensionUniqueName = argObject.dimensionUniqueName;
      this.dimensionType = argObject.dimensionType;
      this.uniqueName = argObject.uniqueName;
      this.name = argObject.name;
   
	}
   
   
   @Override
   @MethodAnnotation public Bean copy() { return new OlapHierarchy( this, null ); }

}
