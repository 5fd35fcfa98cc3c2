/*
 * A bean that holds one string name and one string value. It supports field-by-field equality and
 * a matching hash. It copies in two ways: the copy constructor, which copy() uses to build a new
 * instance, and copyFields, which overwrites an existing one.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class NameValuePair extends Bean<NameValuePair> {

   @Override
   @MethodAnnotation public boolean isEqualTo( Bean argObject, NullResultPolicy filterForNested ) {
          final NameValuePair cloneObject = (NameValuePair) argObject;
          
          if ( name != cloneObject.name && ( name == null || cloneObject.name == null || !name.equals( cloneObject.name ) ) ) { return false; }
          if ( value != cloneObject.value && ( value == null || cloneObject.value == null || !value.equals( cloneObject.value ) ) ) { return false; }
          return true;
       
   }

   
   @Override
   @MethodAnnotation public boolean isEqualTo( Bean argObject ) {
      final NameValuePair cloneObject = (NameValuePair) argObject;
      
      if ( name != cloneObject.name && ( name == null || cloneObject.name == null || !name.equals( cloneObject.name ) ) ) { return false; }
      if ( value != cloneObject.value && ( value == null || cloneObject.value == null || !value.equals( cloneObject.value ) ) ) { return false; }
      return true;
   
   }
   
   @Override
   @MethodAnnotation public int hashCode() {
      // Starts at 1 and folds in each field as result*31 + hash, with null counted as 0. With both
      // fields null this gives (1*31+0)*31+0 = 961.
      int result = 1;
      result = result*31 + (( name == null ) ? 0 : name.hashCode());
      result = result*31 + (( value == null ) ? 0 : value.hashCode());
      return result;
   
   }

   
   /**
    * nullArg is never read, and copy() passes null for it. Both strings are shared by reference.
    */
   public NameValuePair( NameValuePair argObject, ArgumentHolder nullArg ) {
   
      this.name = argObject.name;
      this.value = argObject.value;
   
   }
   
   
   @MethodAnnotation protected void copyFields( NameValuePair argObject ) {
   
      this.name = argObject.name;
      this.value = argObject.value;
   
   }
   
   
   @Override
   @MethodAnnotation public Bean<NameValuePair> copy() { return new NameValuePair( this, null ); }

  public String name;

  public String value;

  public NameValuePair() {
  }
}
