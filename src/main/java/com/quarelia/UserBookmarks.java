/*
 * Pairs one user's identity key with that user's bookmarks. The legacy embedded identity, read
 * under the element name "identity", survives only during loading: loadFromXml turns it into a
 * CacheKey built from its identity, mechanism identifier and scope path, then clears it. Both
 * comparisons, hashCode and the copies still cover the legacy field alongside userIdentity and
 * bookmarks. Nested values are compared in a fixed order, returning false at the first mismatch.
 * They are copied through their copy constructors, or for the key through copy().
 */
package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * One user's bookmarks, together with the user's identity.
 */
@TypeInfo(value = "UserBookmark", group = "BookmarkApi")
@BeanOptions(serialization = Visibility.EXCLUDE )
public class UserBookmarks extends ReflectiveBean
{

   /** LEGACY ID. */
   @FieldTagThree
   @Deprecated
   @Alias( "identity" )
   public UserIdentity _LEGACY_identity;


   /** Current ID. */
   public CacheKey userIdentity;


   /** All bookmarks. */
   @FieldTagThree
   public Bookmarks bookmarks;


   /**
    * Only bookmarks gets a default. Both identity fields start null until they are loaded or
    * assigned.
    */
   public UserBookmarks()
   {
      this.bookmarks = new Bookmarks();
   }


   @Override
   public void loadFromXml( SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException
   {
      // Clearing _LEGACY_identity first guarantees that any value present after the inherited load
      // came from this element. After a successful load it is always null again, and userIdentity
      // holds the converted key whenever the legacy form was present.
      try
      {
         // LEGACY: convert an embedded UserIdentity into the current ID
         this._LEGACY_identity = null;
         super.loadFromXml(options,element);
         if (this._LEGACY_identity != null)
         {
            // The key is built from three parts of the legacy identity. A document that carries
            // both forms ends up with this converted key in place of whatever userIdentity the
            // inherited load set.
            this.userIdentity = CacheKey.of(this._LEGACY_identity.identity, this._LEGACY_identity._BASIC_mechanismClassIdentifier, this._LEGACY_identity._BASIC_securityScopePath);
            this._LEGACY_identity = null;
         }
         return;
      }

      catch(ClassNotFoundException e)
      {
         // passThroughException hands back the same exception, so the caller sees the original
         // ClassNotFoundException.
         throw passThroughException(e);
      }
   }

   /**
    * Casts other to UserBookmarks, so another bean type throws ClassCastException. The same
    * reference or both null counts as a match, and one null fails. Otherwise
    * BeanUtils3.equalsField decides with the caller's policy.
    */
   @Override
   @MethodAnnotation
   public boolean equalsNested( com.quarelia.bean.Bean other, NullResultPolicy filterForNested )
   {
      UserBookmarks vcc = (UserBookmarks) other;

      //listing 2 of property: _LEGACY_identity
      if ( this._LEGACY_identity != vcc._LEGACY_identity )
      {
         //listing 3 of property: _LEGACY_identity
         if ( this._LEGACY_identity == null || vcc._LEGACY_identity == null )
         {
            return false;
         }
         else if ( BeanUtils3.equalsField( this._LEGACY_identity, vcc._LEGACY_identity, filterForNested ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: userIdentity
      if ( this.userIdentity != vcc.userIdentity )
      {
         //listing 3 of property: userIdentity
         if ( this.userIdentity == null || vcc.userIdentity == null )
         {
            return false;
         }
         else if ( this.userIdentity.getClass() != vcc.userIdentity.getClass() )
         {
            // Only userIdentity also requires matching runtime classes, so keys of different
            // concrete classes never compare equal.
            return false;
         }
         else if ( BeanUtils3.equalsField( this.userIdentity, vcc.userIdentity, filterForNested ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: bookmarks
      if ( this.bookmarks != vcc.bookmarks )
      {
         //listing 3 of property: bookmarks
         if ( this.bookmarks == null || vcc.bookmarks == null )
         {
            return false;
         }
         else if ( BeanUtils3.equalsField( this.bookmarks, vcc.bookmarks, filterForNested ) == false )
         {
            return false;
         }
      }

      return true;
   }

   /**
    * Same field order and null handling as equalsNested, but each nested value's own isEqualTo
    * decides.
    */
   @Override
   @MethodAnnotation
   public boolean isEqualTo( com.quarelia.bean.Bean other )
   {
      UserBookmarks vcc = (UserBookmarks) other;

      //listing 2 of property: _LEGACY_identity
      if ( this._LEGACY_identity != vcc._LEGACY_identity )
      {
         //listing 3 of property: _LEGACY_identity
         if ( this._LEGACY_identity == null || vcc._LEGACY_identity == null )
         {
            return false;
         }
         else if ( this._LEGACY_identity.isEqualTo( vcc._LEGACY_identity ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: userIdentity
      if ( this.userIdentity != vcc.userIdentity )
      {
         //listing 3 of property: userIdentity
         if ( this.userIdentity == null || vcc.userIdentity == null )
         {
            return false;
         }
         else if ( this.userIdentity.getClass() != vcc.userIdentity.getClass() )
         {
            return false;
         }
         else if ( this.userIdentity.isEqualTo( vcc.userIdentity ) == false )
         {
            return false;
         }
      }

      //listing 2 of property: bookmarks
      if ( this.bookmarks != vcc.bookmarks )
      {
         //listing 3 of property: bookmarks
         if ( this.bookmarks == null || vcc.bookmarks == null )
         {
            return false;
         }
         else if ( this.bookmarks.isEqualTo( vcc.bookmarks ) == false )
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
      final int prime = 31;
      // Null fields contribute 0. For example, a loaded bean has a null legacy identity; with a
      // null key and bookmarks hashing to h, the result is 29791 + h.
      int result = prime * 1 + ( this._LEGACY_identity == null ? 0 : this._LEGACY_identity.hashCode() );
      result = prime * result + ( this.userIdentity == null ? 0 : this.userIdentity.hashCode() );
      result = prime * result + ( this.bookmarks == null ? 0 : this.bookmarks.hashCode() );
      return result;
   }

   /**
    * Each non-null field is rebuilt: the legacy identity and bookmarks through their copy
    * constructors, and the key through copy() cast back to CacheKey. Null fields stay null.
    */
   public UserBookmarks( UserBookmarks source, ArgumentHolder _argHolder )
   {
      super();
      int serializationVersion = ChangeType.current();

      this._LEGACY_identity = ( source._LEGACY_identity == null ) ? null : new UserIdentity( source._LEGACY_identity, null );
      this.userIdentity = (CacheKey ) ( ( source.userIdentity == null ) ? null : source.userIdentity.copy() );
      this.bookmarks = ( source.bookmarks == null ) ? null : new Bookmarks( source.bookmarks, null );

      if ( Bean.getRegistryInstance() == null )
      {
         ChangeType.record( serializationVersion + 1 );
      }
   }

   /**
    * Replaces all three fields of this instance, using the same copying as the copy constructor.
    */
   @MethodAnnotation
   protected void copyFieldsFrom( UserBookmarks source )
   {
      this._LEGACY_identity = ( source._LEGACY_identity == null ) ? null : new UserIdentity( source._LEGACY_identity, null );
      this.userIdentity = (CacheKey ) ( ( source.userIdentity == null ) ? null : source.userIdentity.copy() );
      this.bookmarks = ( source.bookmarks == null ) ? null : new Bookmarks( source.bookmarks, null );
   }

   /**
    * Delegates to the copy constructor.
    */
   @Override
   @MethodAnnotation
   public com.quarelia.bean.Bean copy()
   {
      return new UserBookmarks( this, null );
   }

   /**
    * Returns the argument untouched, so throwing its result rethrows the original exception.
    */
   private static ClassNotFoundException passThroughException(ClassNotFoundException e) {
      return e;
   }

}
