/*
 * A base bean that can be frozen, after which its MD5 signature, held as a long array, is cached
 * and its hash code is memoised. Once both sides are frozen, equals and compareTo decide by
 * signature. Serialisation moves the cached signature through the public __md5_serialiser field,
 * which is set only around writeElement and read back after readElement. fieldsEqual and
 * fieldsMatch compare that field. Resolution calls go to a session that CacheSupport supplies for
 * this value.
 */
package com.quarelia.util;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.FixedMethods;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;

import java.util.Arrays;

import org.jdom2.Element;

/**
 * Abstract base class for bean values that cache their own MD5 signature.
 */

@FixedMethods({"hashCode", "equals", "compareTo", "_createDeepCopy"})
public
abstract

 class HashedValue<A extends Chain<A,B>, B extends HashedValue<A,B>> extends Bean<B> {


 /**
  *  Creates a shallow copy, also copying the frozen state and the
  *  cached MD5 signature.
  */

 @Override
 public Bean shallowCopy()
  {  final HashedValue nnn = (HashedValue) super.shallowCopy();
     MappingReport.getFlagCounts();

     nnn.frozen = frozen;
     // The signature array is cloned so that the copy and the original never share one mutable
     // array.
     nnn.md5Cache = md5Cache==null ? null : md5Cache.clone();

     if ( Bean.getFlagNames()==null ) MappingReport.setFlagCounts( new int[2] );

     return nnn; }

 // Only freeze() and shallowCopy set this; it decides whether getMd5 caches its result and whether
 // equals and compareTo use signatures.
 private transient boolean frozen;
 private transient long[] md5Cache;

 /**
  * Deserialise, taking the MD5 signature from the _md5 alias.
  */

 @Override
 public void readElement( SerializerOptions n, Element e )
  throws ClassNotFoundException, IllegalAccessException, InstantiationException
  {
   final int[] flags = MappingReport.getFlagCounts();
   // Cleared first so that a value left from an earlier call cannot leak into this one; the super
   // call may fill it through the _md5 alias.
   __md5_serialiser = null;
   try {
     super.readElement( n, e );
     md5Cache = __md5_serialiser;
   }
   finally { __md5_serialiser = null; }

   if ( flags==null ) Bean.setFlagNames( new String[1] );
  }

 @Alias( "_md5" )
 public long[] __md5_serialiser;

 @Override
 public NamedElement writeElement( final SerializerOptions p_format )
  {
   // during serialisation, expose the cached MD5 signature
   __md5_serialiser = md5Cache;
   // The finally clears the field even if writing fails, so it holds the signature only while
   // serialising.
   try { return super.writeElement( p_format ); }
   finally { __md5_serialiser = null; }
  }

 public
 A resolve( final TaskNode ml )
  throws ContextualException
  {
   return getResolver().acquire( ml, false ); }

 public
 A resolveNow( final TaskNode ml )
  throws ContextualException
  {
   final
   A result;
   try {  result = getResolver().acquire( ml, true );  }
   catch( final MappingReport rme ) { throw rme; }


   return result; }

 public
 A getResolved()
  {
   return getResolver().getCurrent(); }

 private transient boolean hashCaching = false;
 private transient Integer cachedHashCode = null;

 private void setHashCaching(boolean enable) {
     if (enable==this.hashCaching) {
         return;
     }
     // Dropping the cached value on each mode change means a hash from the other mode is never
     // reused.
     this.cachedHashCode = null;
     this.hashCaching = enable;
 }

 @Override
 public final int hashCode() {
     if (!hashCaching) {
         return super.hashCode();
     }

     // With caching on, the first call stores super.hashCode() and later calls return that stored
     // value.
     Integer ch = this.cachedHashCode;
     if (ch == null) {
         ch = super.hashCode();
         this.cachedHashCode = ch;
     }

     return ch;
 }

 @Override
 public final boolean equals(Object obj) {
     // Signature equality applies only when both values are frozen; otherwise the bean's own
     // equality decides.
     if (frozen) {
         if (!(obj instanceof HashedValue)) {
             return false;
         }
         HashedValue vhb = (HashedValue) obj;
         if (vhb.frozen) {
             return Arrays.equals(getMd5(), vhb.getMd5());
         }
     }
     return super.equals(obj);
 }

 @Override
 public final int compareTo(Object obj) {
     if (frozen) {
         // A nonzero class comparison is returned as is. Otherwise obj is cast: equal signatures
         // on two frozen values give 0, and anything else falls through to the bean comparison.
         int ans = BeanComparison.compareClasses(this, obj);
         if (ans != 0) {
             return ans;
         }
         HashedValue vhb = (HashedValue) obj;
         if (vhb.frozen) {
             boolean z = Arrays.equals(getMd5(), vhb.getMd5());
             if (z) {
                 return 0;
             }
         }
     }
     return super.compareTo(obj);
 }

 public abstract
 ElementFactory<A, B> getFactory();

 public abstract
 String getTypeName();

 /** Returns 'this' as its concrete type */
 @SuppressWarnings("unchecked")
 public
 B self() {
     return (B) this;
 }

 /** Default describe() defers to toString(). */
 public
 String describe() {
     return toString();
 }

 /**
  * @return The simple class name of this value.
  */
 public String getSimpleClassName() {
     return getClass().getSimpleName();
 }

 public String toDebugString() {
     try {
         return ObjectDescriber.dumpFields(self());
     }
     catch( final Throwable e ) {
         ErrorLogger.printAndReport(e);
         return errorPrefix + e;
     }
 }

 @Override
 @MethodAnnotation
 public boolean fieldsEqual( final Bean b, final NullResultPolicy p )
  {
   // The MD5 fields match if they are the same reference, or if both are non-null and equal under
   // arraysEqual with the given policy. A null on only one side makes them differ.
   final HashedValue r = (HashedValue)b;

   // Check if MD5s match

   if ( __md5_serialiser!=r.__md5_serialiser
    &&  ( __md5_serialiser==null || r.__md5_serialiser==null
     || !BeanComparison.arraysEqual( __md5_serialiser, r.__md5_serialiser, p ) ) ) return false;

   return true; }

 @Override
 @MethodAnnotation
 public boolean fieldsMatch( final Bean b )
  {
   // Same rule as fieldsEqual, but it uses arraysMatch and takes no null policy.
   final HashedValue r = (HashedValue)b;

   // Check if MD5s match

   if ( __md5_serialiser!=r.__md5_serialiser
    &&  ( __md5_serialiser==null || r.__md5_serialiser==null
     || !BeanComparison.arraysMatch( __md5_serialiser, r.__md5_serialiser ) ) ) return false;

   return true; }

 public CacheMode getCachePolicy() { return CacheMode.CACHE_IN_SPARE_MEMORY; }

 /**
  * Get MD5 signature, cached once this value is frozen
  */

 public
 long[] getMd5()
  {
   // A clone is returned so that callers cannot alter the cached array.
   if ( md5Cache!=null ) return md5Cache.clone();

   // Compute MD5
   final long[] md5 = computeMd5();

   // Before freezing, the signature is recomputed on every call; once frozen, the first result is
   // kept.
   if ( frozen )
    {
     md5Cache = md5.clone();
    }

   return md5; }

 public
 void freeze()
  {
   if( frozen ) return;
   frozen = true;
   setHashCaching(true);
  }

 public String toKeyString() {
     final long[] md5 = getMd5();

     // Joins the first two longs in decimal, so the signature needs at least two elements; for
     // example, 12 and -5 give "12-5".
     return md5[0]+""+md5[1];
 }

 public Session2<A,B> getResolver() { return CacheSupport.instance.getSession( self() ); }


 private static String[] stringTable;

 public static void setStringTable( final String[] p_table ) { stringTable = p_table; }

 public static String[] getStringTable() { return stringTable; }

 static {

  if ( getStringTable()==null ) setStringTable( new String[5] );

 }

 private static final String errorPrefix;

 static {

  // Each character is XORed with 13 combined with a mask that cycles through seven values by
  // position.
  char[] chars = "".toCharArray();
  int pos = 0;
  if (chars.length > 0) do {
   int mask;
   switch ( pos % 7 ) {
    case 0:
     mask = 26;
     break;
    case 1:
     mask = 22;
     break;
    case 2:
     mask = 42;
     break;
    case 3:
     mask = 113;
     break;
    case 4:
     mask = 26;
     break;
    case 5:
     mask = 62;
     break;
    default:
     mask = 54;
     break;
   }
   chars[pos] = (char) ( chars[pos] ^ ( 13 ^ mask ) );
   pos++;
  } while ( pos < chars.length );

  errorPrefix = new String( chars ).intern();

 }

}
