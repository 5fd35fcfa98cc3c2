/*
 * Holds three nested style settings, for the file list, workflows and reports, and gives them
 * value-style behaviour. The no-argument constructor fills every field with a fresh default
 * instance. The two comparison methods walk the fields in the same order and return false at the
 * first mismatch. hashCode folds the three field hashes together with multiplier 31. The copy
 * constructor and copyFieldsFrom rebuild each non-null field: the file list and workflow style
 * through their copy constructors, and the report style through its copy() method.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Errors;

/**
 * Style settings of the app: file list, workflow and report styles.
 */
@TypeInfo(value = "AppStyle", group = "BrandingApi")
public class AppStyle extends ReflectiveBean
{

   /** Style of the file list. */
   @FieldTagThree
   public BrandingColourScheme fileList;


   /** Style of workflows. */
   @FieldTagThree
   public WorkflowBrandingStyle workflowStyle;


   /** Style of reports. */
   @FieldTagThree
   public ReportStyle reportStyle;


   /**
    * A new instance starts with no null fields, but every comparison, hash and copy below still
    * handles null, because later assignment or copying can leave a field null.
    */
   public AppStyle()
   {
      this.fileList = new BrandingColourScheme();
      this.workflowStyle = new WorkflowBrandingStyle();
      this.reportStyle = new ReportStyle();
   }


   /**
    * Casts other to AppStyle, so any other bean type throws ClassCastException. For each field,
    * the same reference (including both null) counts as a match and skips the deeper check.
    * Exactly one null is a mismatch. Otherwise BeanUtils3.equalsField decides, with the caller's
    * policy passed through unchanged.
    */
   @Override
   @MethodAnnotation
   public boolean equalsNested( com.quarelia.bean.Bean other, NullResultPolicy filterForNested )
   {
      AppStyle vcc = (AppStyle) other;

      //listing 2 of property: fileList
      if ( this.fileList != vcc.fileList )
      {
         //listing 3 of property: fileList
         if ( this.fileList == null || vcc.fileList == null )
         {
            return false;
         }
         else if ( BeanUtils3.equalsField( this.fileList, vcc.fileList, filterForNested ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: workflowStyle
      if ( this.workflowStyle != vcc.workflowStyle )
      {
         //listing 3 of property: workflowStyle
         if ( this.workflowStyle == null || vcc.workflowStyle == null )
         {
            return false;
         }
         else if ( BeanUtils3.equalsField( this.workflowStyle, vcc.workflowStyle, filterForNested ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: reportStyle
      if ( this.reportStyle != vcc.reportStyle )
      {
         //listing 3 of property: reportStyle
         if ( this.reportStyle == null || vcc.reportStyle == null )
         {
            return false;
         }
         else if ( this.reportStyle.getClass() != vcc.reportStyle.getClass() )
         {
            // Only reportStyle also requires the same runtime class, so two report styles of
            // different classes compare unequal before their contents are examined.
            return false;
         }
         else if ( BeanUtils3.equalsField( this.reportStyle, vcc.reportStyle, filterForNested ) == false )
         {
            return false;
         }
      }

      return true;
   }

   /**
    * Same field walk and null rules as equalsNested, but each nested value's own isEqualTo
    * decides, and no null policy is involved.
    */
   @Override
   @MethodAnnotation
   public boolean isEqualTo( com.quarelia.bean.Bean other )
   {
      AppStyle vcc = (AppStyle) other;

      //listing 2 of property: fileList
      if ( this.fileList != vcc.fileList )
      {
         //listing 3 of property: fileList
         if ( this.fileList == null || vcc.fileList == null )
         {
            return false;
         }
         else if ( this.fileList.isEqualTo( vcc.fileList ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: workflowStyle
      if ( this.workflowStyle != vcc.workflowStyle )
      {
         //listing 3 of property: workflowStyle
         if ( this.workflowStyle == null || vcc.workflowStyle == null )
         {
            return false;
         }
         else if ( this.workflowStyle.isEqualTo( vcc.workflowStyle ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: reportStyle
      if ( this.reportStyle != vcc.reportStyle )
      {
         //listing 3 of property: reportStyle
         if ( this.reportStyle == null || vcc.reportStyle == null )
         {
            return false;
         }
         else if ( this.reportStyle.getClass() != vcc.reportStyle.getClass() )
         {
            return false;
         }
         else if ( this.reportStyle.isEqualTo( vcc.reportStyle ) == false )
         {
            return false;
         }
      }

      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode()
   {
      Errors.getCounters();
      final int prime = 31;
      // Null fields contribute 0, so with all three null the result is ((31*1+0)*31+0)*31+0 =
      // 29791; field order matters because each step multiplies the earlier total again.
      int result = prime * 1 + ( this.fileList == null ? 0 : this.fileList.hashCode() );
      result = prime * result + ( this.workflowStyle == null ? 0 : this.workflowStyle.hashCode() );
      result = prime * result + ( this.reportStyle == null ? 0 : this.reportStyle.hashCode() );
      if ( Bean.getRegistryInstance() == null )
      {
         Errors.setCounters( new int[2] );
      }
      return result;
   }

   /**
    * Copies field by field, and a null field in source stays null. source must not be null.
    */
   public AppStyle( AppStyle source, ArgumentHolder _argHolder )
   {
      super();
      int[] counters = Errors.getCounters();

      int dummy[] = counters;

      this.fileList = ( source.fileList == null ) ? null : new BrandingColourScheme( source.fileList, null );
      this.workflowStyle = ( source.workflowStyle == null ) ? null : new WorkflowBrandingStyle( source.workflowStyle, null );
      // reportStyle goes through its own copy() and is cast back, so the result's class is
      // whatever that copy() returns. This matches the runtime-class check in both comparisons.
      this.reportStyle = (ReportStyle ) ( ( source.reportStyle == null ) ? null : source.reportStyle.copy() );

      if ( dummy == null )
      {
         Bean.setDefaults( new String[1] );
      }
   }

   /**
    * Overwrites this instance's three fields with copies built exactly as in the copy constructor.
    * Whatever the fields held before is dropped.
    */
   @MethodAnnotation
   protected void copyFieldsFrom( AppStyle source )
   {
      this.fileList = ( source.fileList == null ) ? null : new BrandingColourScheme( source.fileList, null );
      this.workflowStyle = ( source.workflowStyle == null ) ? null : new WorkflowBrandingStyle( source.workflowStyle, null );
      this.reportStyle = (ReportStyle ) ( ( source.reportStyle == null ) ? null : source.reportStyle.copy() );
   }

   /**
    * Delegates to the copy constructor, so copy and copyFieldsFrom produce the same field values.
    */
   @Override
   @MethodAnnotation
   public com.quarelia.bean.Bean copy()
   {
      return new AppStyle( this, null );
   }

}
