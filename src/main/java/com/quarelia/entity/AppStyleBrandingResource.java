package com.quarelia.entity;

import com.quarelia.AppStyle;
import com.quarelia.ArrayPreference;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * AppStyle branding resource
 */
@TypeInfo(
   value="AppStyleBrandingResource"
  ,group="WelcomeApp"
)
public class AppStyleBrandingResource extends AbstractBrandingResource
{
/**
* New AppStyleBrandingResource default constructor, initialising the required
* objects in the class. 
*/
public AppStyleBrandingResource() { this( (BrandingResourceLocation)null, (AppStyle)null ); 
}

   /**
    * location goes to the superclass and appStyle is stored as given, possibly null. The
    * no-argument constructor casts its two nulls to select this overload. The copy constructor
    * also takes two reference arguments, so an uncast call would be ambiguous.
    */
   public AppStyleBrandingResource(BrandingResourceLocation location, AppStyle appStyle) {
      super(location);
      this.appStyle = appStyle;
   }

   /**
    * Test this bean for equality with the supplied bean, including its nested list or bean
    * fields using the supplied filter for the fields of lists and beans  
    * 
    * @param [in] obj the bean to test for equality with this bean
    * @param [in] filterForNested filter for the fields of nested lists or beans
    * @return true if the two beans are equal
    */
   @Override
   @MethodAnnotation
   public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
   {      
      // Test the superclass for equality first
      if ( !super.equalsNested(obj, filterForNested) ) {
         // The superclass result short-circuits, so appStyle is compared only when the inherited
         // fields already match.
         return false;
      }
      // obj must be an AppStyleBrandingResource, or this cast throws ClassCastException.
      final AppStyleBrandingResource other = (AppStyleBrandingResource)obj;
      if ( this.appStyle != other.appStyle && (this.appStyle == null || other.appStyle == null || !BeanUtils3.deepEquals(this.appStyle, other.appStyle, filterForNested)) ) {
         return false;
      }

      return true;
   }
   
   /**
    * Test this bean for equality with the supplied bean 
    * 
    * @param [in] obj the bean to test for equality with this bean
    * @return true if the two beans are equal
    */
   @Override
   @MethodAnnotation
   public boolean equalsContent(Bean obj)
   {
      if ( !super.equalsContent(obj) ) {
         return false;
      }
      final AppStyleBrandingResource other = (AppStyleBrandingResource)obj;
      if ( this.appStyle != other.appStyle && (this.appStyle == null || other.appStyle == null || !this.appStyle.equalsContent(other.appStyle)) ) {
         return false;
      }

      return true;
   }
   
   /**
    * Generate a hash code for this Object
    * 
    * @return hash code
    */
   @Override
   @MethodAnnotation
   public int hashCode()
   {
      // Seeding with the superclass hash makes inherited fields part of the result. Example: a
      // super hash of 2 with a null appStyle gives 2*31+0 = 62.
      int hash = super.hashCode();
      hash = hash * 31 + (this.appStyle == null ? 0 : this.appStyle.hashCode());
      return hash;
   }
   
   /**
    * Copy constructor. Creates a new object, copying values from an existing
   * object. In particular, any nested arrays or beans are deep-copied, so use this method 
   * with due care if the nested object is large in order to avoid performance overhead. 
   */
   public AppStyleBrandingResource(AppStyleBrandingResource copyFrom, ArgumentHolder marker /*DO NOT USE*/ ) {
      // Chain to the superclass copy constructor
      super(copyFrom, null /*DO NOT USE*/ );
      final Bean[] defaults = ArrayPreference.getStaticBeans();
      // appStyle is rebuilt through its own copy constructor, so the copy does not share it with
      // copyFrom. A null appStyle stays null.
      this.appStyle = copyFrom.appStyle == null ? null : new AppStyle( copyFrom.appStyle, null /*DO NOT USE*/ ); if (defaults != null) Bean.acceptStrings(new String[5]);
   }

   /**
    * Assign this object with values from an existing
   * object. In particular, any nested arrays or beans are deep-copied, so use this method 
   * with due care if the nested object is large in order to avoid performance overhead. 
   * 
   * All fields are guaranteed to be assigned from the copyFrom object unless an exception is thrown. 
   * 
   * @param [in] copyFrom instance to perform copy from
  */
   @MethodAnnotation
   protected void copyStateFrom(AppStyleBrandingResource copyFrom)
   {
      // Chain to the superclass assignFrom() method first
      super.assignFrom(copyFrom);
      // Inherited fields are assigned first, then appStyle is replaced with a fresh copy, or null.
      this.appStyle = copyFrom.appStyle == null ? null : new AppStyle( copyFrom.appStyle, null /*DO NOT USE*/ );
   }

   /**
    * Creates a copy of this object.
    * 
    * @return  A copy of this object.
    */
   @Override
   @MethodAnnotation
   public Bean copy()
   {
      return new AppStyleBrandingResource( this, null /*DO NOT USE*/ );
   }

   /**
    * The AppStyle expected to be used for this branding resource
    */
   public AppStyle appStyle;

} // End class
