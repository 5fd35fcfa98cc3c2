/*
 * Describes how colours are assigned to category values: an assignment method and a palette, two
 * switches, custom palette colours, custom colours for common values, and a legacy colour list
 * read under the element name "colours". loadFromXml wraps the inherited loader. It clears two
 * fields first so it can tell afterwards whether the document supplied them, then marks a missing
 * assignment method as LEGACY and tidies the legacy list. Both comparisons check the enums and
 * booleans by identity or value, and the lists by null, runtime class and then
 * BeanUtils3.getField. hashCode uses enum ordinals and the standard boolean constants. Copies pass
 * each list through ListCopier.
 */
package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Objects;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * How to assign colours to category data.
 */
@TypeInfo(value = "CategoryDataColours", group = "BrandingApi")
public class CategoryDataColours extends ReflectiveBean
{

   /**
    * Method for interpreting the palette settings to assign colours.
    */
   @FieldTagThree
   public ColourAssignmentMethod assignmentMethod;


   /**
    * The palette to choose colours from.
    */
   @FieldTagThree
   public SyncManager colourPalette;


   /**
    * Whether to offset the start position of the palette sequence.
    */
   public boolean offsetPaletteSequenceStartPosition;


   /**
    * Custom colours to choose from.
    */
   @FieldTagThree
   @FieldMarkerF
   public ArrayList<Color> customPaletteColours;


   /**
    * Whether built-in logic should be used to recognise common values.
    */
   public boolean recogniseDefaultCommonValues;


   /**
    * Custom colours for common values.
    */
   @FieldTagThree
   @FieldMarkerF
   public ArrayList<CommonValueOptions> customCommonValues;

   /**
    * Legacy colour list, read from "colours".
    */
   @FieldTagThree
   @FieldMarkerF
   @Alias( "colours" )
   @Deprecated
   public ArrayList<Color> _legacyColours;

   /**
    * A freshly built bean assigns colours sequentially from the palette. XML loaded without an
    * assignment method instead ends up as LEGACY, so the two ways of creating an instance
    * deliberately differ.
    */
   public CategoryDataColours()
   {
      this.assignmentMethod = ColourAssignmentMethod.SEQUENTIALLY_FROM_PALETTE;
      this.colourPalette = SyncManager.OMNISCOPE_2024;
      this.offsetPaletteSequenceStartPosition = false;
      this.customPaletteColours = new ArrayList<>();
      this.recogniseDefaultCommonValues = true;
      this.customCommonValues = new ArrayList<>();
      this._legacyColours = new ArrayList<>();
   }


   /**
    * After a successful load, assignmentMethod and _legacyColours are never null. If the inherited
    * loader throws, the method exits with both left null, because they were cleared before the
    * call.
    */
   @Override
   public void loadFromXml( SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException
   {
      String token = ColourAssignmentMethod.getToken();
      // Cleared so that a null value after the inherited load means the document had no assignment
      // method. Without this, the constructor default would hide the absence.
      this.assignmentMethod = null;
      try
      {
         // Cleared for the same reason: a non-null list afterwards can only have come from the
         // document's legacy "colours" data.
         this._legacyColours = null;
         super.loadFromXml(options,element);
         if (this.assignmentMethod == null)
         {
            // For example, a document carrying only a "colours" list loads with method LEGACY
            // rather than SEQUENTIALLY_FROM_PALETTE.
            this.assignmentMethod = ColourAssignmentMethod.LEGACY;
         }
      }

      catch(ClassNotFoundException e)
      {
         // passThroughException returns its argument, so the original exception object is rethrown
         // unchanged. Other declared exceptions propagate directly without passing through this
         // catch.
         throw passThroughException(e);
      }
      // LEGACY: colours have been read
      if (this._legacyColours != null)
      {
         // For example, a read list [red, null, blue] becomes [red, blue], so later code never
         // meets a null colour.
         this._legacyColours.removeIf(Objects::isNull); // drop null entries
         if (token != null)
         {
            // The list read from the document is kept only on this path, that is, when it was
            // present and getToken() gave a non-null value.
            return;
         }
      }
      // Reached when no legacy list was read or the token was null. Either way the field becomes
      // an empty list, so it is non-null after loading.
      this._legacyColours = new ArrayList<>();
   }

   /**
    * Cast first, so a bean of another type throws ClassCastException. The enums and booleans are
    * checked with != and return early. Enum constants are singletons, so identity is the right
    * test for them. Each list follows the same ladder: same reference or both null matches, one
    * null fails, differing list classes fail, and otherwise BeanUtils3.getField decides with the
    * caller's policy.
    */
   @Override
   @MethodAnnotation
   public boolean equalsNested( com.quarelia.bean.Bean other, NullResultPolicy filterForNested )
   {
      CategoryDataColours vcc = (CategoryDataColours) other;

      //listing 2 of property: assignmentMethod
      if ( this.assignmentMethod != vcc.assignmentMethod )
      {
         return false;
      }

      //listing 2 of property: colourPalette
      if ( this.colourPalette != vcc.colourPalette )
      {
         return false;
      }

      //listing 2 of property: offsetPaletteSequenceStartPosition
      if ( this.offsetPaletteSequenceStartPosition != vcc.offsetPaletteSequenceStartPosition )
      {
         return false;
      }

      //listing 2 of property: customPaletteColours
      if ( this.customPaletteColours != vcc.customPaletteColours )
      {
         //listing 3 of property: customPaletteColours
         if ( this.customPaletteColours == null || vcc.customPaletteColours == null )
         {
            return false;
         }
         else if ( this.customPaletteColours.getClass() != vcc.customPaletteColours.getClass() )
         {
            return false;
         }
         else if ( BeanUtils3.getField( this.customPaletteColours, vcc.customPaletteColours, filterForNested ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: recogniseDefaultCommonValues
      if ( this.recogniseDefaultCommonValues != vcc.recogniseDefaultCommonValues )
      {
         return false;
      }

      //listing 2 of property: customCommonValues
      if ( this.customCommonValues != vcc.customCommonValues )
      {
         //listing 3 of property: customCommonValues
         if ( this.customCommonValues == null || vcc.customCommonValues == null )
         {
            return false;
         }
         else if ( this.customCommonValues.getClass() != vcc.customCommonValues.getClass() )
         {
            return false;
         }
         else if ( BeanUtils3.getField( this.customCommonValues, vcc.customCommonValues, filterForNested ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: _legacyColours
      if ( this._legacyColours != vcc._legacyColours )
      {
         //listing 3 of property: _legacyColours
         if ( this._legacyColours == null || vcc._legacyColours == null )
         {
            return false;
         }
         else if ( this._legacyColours.getClass() != vcc._legacyColours.getClass() )
         {
            return false;
         }
         else if ( BeanUtils3.getField( this._legacyColours, vcc._legacyColours, filterForNested ) == false )
         {
            return false;
         }
      }

      return true;
   }

   /**
    * Same order and rules as equalsNested, but the list check calls the two-argument
    * BeanUtils3.getField with no null policy.
    */
   @Override
   @MethodAnnotation
   public boolean isEqualTo( com.quarelia.bean.Bean other )
   {
      CategoryDataColours vcc = (CategoryDataColours) other;

      //listing 2 of property: assignmentMethod
      if ( this.assignmentMethod != vcc.assignmentMethod )
      {
         return false;
      }

      //listing 2 of property: colourPalette
      if ( this.colourPalette != vcc.colourPalette )
      {
         return false;
      }

      //listing 2 of property: offsetPaletteSequenceStartPosition
      if ( this.offsetPaletteSequenceStartPosition != vcc.offsetPaletteSequenceStartPosition )
      {
         return false;
      }

      //listing 2 of property: customPaletteColours
      if ( this.customPaletteColours != vcc.customPaletteColours )
      {
         //listing 3 of property: customPaletteColours
         if ( this.customPaletteColours == null || vcc.customPaletteColours == null )
         {
            return false;
         }
         else if ( this.customPaletteColours.getClass() != vcc.customPaletteColours.getClass() )
         {
            return false;
         }
         else if ( BeanUtils3.getField( this.customPaletteColours, vcc.customPaletteColours ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: recogniseDefaultCommonValues
      if ( this.recogniseDefaultCommonValues != vcc.recogniseDefaultCommonValues )
      {
         return false;
      }

      //listing 2 of property: customCommonValues
      if ( this.customCommonValues != vcc.customCommonValues )
      {
         //listing 3 of property: customCommonValues
         if ( this.customCommonValues == null || vcc.customCommonValues == null )
         {
            return false;
         }
         else if ( this.customCommonValues.getClass() != vcc.customCommonValues.getClass() )
         {
            return false;
         }
         else if ( BeanUtils3.getField( this.customCommonValues, vcc.customCommonValues ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: _legacyColours
      if ( this._legacyColours != vcc._legacyColours )
      {
         //listing 3 of property: _legacyColours
         if ( this._legacyColours == null || vcc._legacyColours == null )
         {
            return false;
         }
         else if ( this._legacyColours.getClass() != vcc._legacyColours.getClass() )
         {
            return false;
         }
         else if ( BeanUtils3.getField( this._legacyColours, vcc._legacyColours ) == false )
         {
            return false;
         }
      }

      return true;
   }

   /**
    * Enums contribute ordinal() rather than hashCode(), so the hash does not depend on object
    * identity, but it does shift if the enum constants are reordered. 1231 and 1237 are the values
    * Boolean.hashCode uses for true and false. The list hashes come from ArrayList.hashCode, which
    * depends on element order.
    */
   @Override
   @MethodAnnotation
   public int hashCode()
   {
      final int prime = 31;
      int result = prime * 1 + ( this.assignmentMethod == null ? 0 : this.assignmentMethod.ordinal() );
      result = prime * result + ( this.colourPalette == null ? 0 : this.colourPalette.ordinal() );
      result = prime * result + ( this.offsetPaletteSequenceStartPosition ? 1231 : 1237 );
      result = prime * result + ( this.customPaletteColours == null ? 0 : this.customPaletteColours.hashCode() );
      result = prime * result + ( this.recogniseDefaultCommonValues ? 1231 : 1237 );
      result = prime * result + ( this.customCommonValues == null ? 0 : this.customCommonValues.hashCode() );
      result = prime * result + ( this._legacyColours == null ? 0 : this._legacyColours.hashCode() );
      return result;
   }

   /**
    * Enums and booleans are assigned directly. Each non-null list is passed through
    * ListCopier.copy, and a null list stays null. source must not be null.
    */
   public CategoryDataColours( CategoryDataColours source, ArgumentHolder _argHolder )
   {
      this.assignmentMethod = source.assignmentMethod;
      this.colourPalette = source.colourPalette;
      this.offsetPaletteSequenceStartPosition = source.offsetPaletteSequenceStartPosition;
      this.customPaletteColours = ( source.customPaletteColours == null ) ? null : ListCopier.copy( source.customPaletteColours );
      this.recogniseDefaultCommonValues = source.recogniseDefaultCommonValues;
      this.customCommonValues = ( source.customCommonValues == null ) ? null : ListCopier.copy( source.customCommonValues );
      this._legacyColours = ( source._legacyColours == null ) ? null : ListCopier.copy( source._legacyColours );
   }

   /**
    * Applies the same field-by-field copy as the copy constructor, but onto this existing
    * instance, replacing all seven fields.
    */
   @MethodAnnotation
   protected void copyFieldsFrom( CategoryDataColours source )
   {
      this.assignmentMethod = source.assignmentMethod;
      this.colourPalette = source.colourPalette;
      this.offsetPaletteSequenceStartPosition = source.offsetPaletteSequenceStartPosition;
      this.customPaletteColours = ( source.customPaletteColours == null ) ? null : ListCopier.copy( source.customPaletteColours );
      this.recogniseDefaultCommonValues = source.recogniseDefaultCommonValues;
      this.customCommonValues = ( source.customCommonValues == null ) ? null : ListCopier.copy( source.customCommonValues );
      this._legacyColours = ( source._legacyColours == null ) ? null : ListCopier.copy( source._legacyColours );
   }

   /**
    * Builds the result with the copy constructor, so the list fields get ListCopier results rather
    * than the original list references.
    */
   @Override
   @MethodAnnotation
   public com.quarelia.bean.Bean copy()
   {
      return new CategoryDataColours( this, null );
   }

   /**
    * Returns its argument unchanged, so the throw at the call site rethrows the original
    * exception.
    */
   private static ClassNotFoundException passThroughException(ClassNotFoundException e) {
      return e;
   }

}
