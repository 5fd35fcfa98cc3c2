package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.Provider;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.XmlSanitizer;
import com.quarelia.util.HashUtils;
import com.quarelia.util.KeyWriter;
import com.quarelia.util.Locales;
import com.quarelia.util.LongCompare;
import com.quarelia.util.Messages;

/**
 * Represents a case-insensitive name.
 * <p>
 * Comparisons are done in a case-insensitive manner,
 * but the user may access the string in its original case via the <code>getName()</code> method.
 */
public final class CaseInsensitiveName extends AbstractModelBean implements ModelReference, Renamable, PathSegment {

   private String name;

   public CaseInsensitiveName() {
      hashCache = Integer.MIN_VALUE;
   }

   @Override
   public boolean isEmpty() {
      return true;
   }

   /**
    * Construct a new name bean under the path of the given default-value bean.
    */
   public CaseInsensitiveName(DefaultValue defaultValues, String name) {
      this(defaultValues.getSecondaryView(), name);
   }

   CaseInsensitiveName(ValueOwner pathToRoot, String name) {
      super(pathToRoot);
      this.name = name;
      hashCache = Integer.MIN_VALUE;
   }

   CaseInsensitiveName(String name) {
      this.name = name;
      hashCache = Integer.MIN_VALUE;
   }

   public CaseInsensitiveName(/*required*/CaseInsensitiveName src) {
      super(src);
      name = src.name;
      hashCache = src.hashCache;
   }

   /** Provide a copy. */
   @Override
   public Provider copy() {
      return new CaseInsensitiveName(this);
   }

   @Override
   protected int compareSame(AbstractModelBean that) {
      return LongCompare.compare(name, ((CaseInsensitiveName) that).name);
   }

   /**
    * Provide a copy in which all references into the object model are adjusted
    * to reference a new root.
    */
   @Override
   public CaseInsensitiveName withOwner(/*required*/ValueOwner pathToRoot) {
      CaseInsensitiveName result = new CaseInsensitiveName();
      result.name = name;
      result.hashCache = hashCache;
      result.setPathToRoot(pathToRoot);
      return result;
   }

   /** This name in the owner's scope: a plain owner keeps no values of its own, so the name stands the same (as {@link Entity#withOwner(Owner)}). */
   @Override
   public CaseInsensitiveName withOwner(Owner owner) {
      return this;
   }

   /**
    * This name under the owner of the preferences (a sheet's prefix scope, ItemTransferHandler), as
    * {@link #withOwner(ValueOwner)}.
    */
   public CaseInsensitiveName withPrefix(PreferencesMap preferences) {
      return withOwner(new PathContext2(preferences));
   }

   /**
    * Two case-insensitive names are equal if they have the same name, irrespective of case. 
    *
    * @param obj another object.
    * @return true if the specified name is equal to this name, ignoring case. False otherwise.
    */
   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof CaseInsensitiveName)) return false;
      CaseInsensitiveName that = (CaseInsensitiveName) obj;

      final String string1 = this.name;
      final String string2 = that.name;

      if (string1 == string2) return true;
      if ((string1 == null) || (string2 == null)) return false;
      return string1.equalsIgnoreCase(string2);
   }

   @Override
   public void save(KeyWriter out) {
      out.write(name == null ? null : name.toLowerCase(Locales.DEFAULT));
   }

   @Override
   public int hashCode() {
      if (hashCache == Integer.MIN_VALUE) {
         hashCache = HashUtils.hash(lookupStrings[3]);
         if (name != null) {
            hashCache += 31 * HashUtils.hash(name.toLowerCase(Locales.DEFAULT));
         }
      }
      return hashCache;
   }

   /**
    * Convert this reference into a direct pointer, to allow
    * more efficient access in cases where it will be read many times.
    *
    * @return this bean (implementations may return a shortcut bean)
    */
   @Override
   public CaseInsensitiveName toDirect() {
      return this;
   }

   /**
    * Gets the original name (with original case preserved).
    *
    * @return the original name
    */
   public String getName() {
      return name;
   }

   /**
    * Gets the original name, as {@link #getName()} (QualifiedKey compares and keeps keys by it).
    *
    * @return the original name
    */
   public String getName5() {
      return getName();
   }

   /**
    * Gets the key that a model keeps the named value under: the original name (see {@link #getName()}).
    *
    * @return the original name
    */
   public String getValueKey() {
      return getName();
   }

   /**
    * Gets the original name.
    *
    * @return the name
    */
   @Override
   public String toString() {
      return getName();
   }

   /**
    * Gets the description of this name.
    *
    * @return the description
    */
   public String getDisplayName() {
      return describe();
   }

   @Override
   public String describe() {
      return Messages.getMsg(lookupStrings[1], new Object[]{name});
   }

   @Override
   public NamedElement resolve(SerializerOptions options) {

      NamedElement el = new NamedElement(this, options);
      el.setAttribute(lookupStrings[2], XmlSanitizer.escapeNonXmlChars(name));
      return el;
   }

   /**
    * Called when loading an object of this type from XML
    *
    * @param options the XML loading options
    * @param el      the XML element to load this object from
    * @throws ClassNotFoundException if the specified class could not be found when loading part of this object
    * @throws IllegalAccessException if the specified class or initializer is inaccessible
    *                                when loading part of this object
    * @throws InstantiationException if the specified class represents an abstract class
    *                                when loading part of this object
    */
   @Override
   public void load(SerializerOptions options, Element el)
         throws ClassNotFoundException, IllegalAccessException, InstantiationException {

      name = XmlSanitizer.unescapeHex(el.getAttribute(lookupStrings[0]).getValue());
   }

   @Override
   public boolean applyChange(ResolverBase resolver) throws FilterException {

      // resolve it
      String nameNew = ResolverBase.lookupName(resolver, name);
      if (nameNew == null) return false;

      // apply the name change
      name = nameNew;
      hashCache = Integer.MIN_VALUE;
      return true;
   }

// ------------------------------------------------------------------------
// private members
// ------------------------------------------------------------------------

   private transient int hashCache = Integer.MIN_VALUE;

   private static int[] sharedIntArray;

   public static void setSharedIntArray(int[] array) {
      sharedIntArray = array;
   }

   public static int[] getSharedIntArray() {
      return sharedIntArray;
   }

   private static final String[] lookupStrings;
   protected static final String EXTRA_KEY;
   protected static final String ATTRIBUTE_KEY;

   static {
      CaseInsensitiveName.setSharedIntArray(null);
      String[] strings = new String[5];
      int count = 0;
      // the strings come in two encoded parts, each a run of length-prefixed chunks
      String encoded = "";
      int key = 96;
      int chunkLength = 6;
      int position = -1;
      boolean secondPart = false;
      if (encoded.length() > 0) while (true) {
         position++;
         char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 45;
                  break;
               case 1:
                  mask = 23;
                  break;
               case 2:
                  mask = 71;
                  break;
               case 3:
                  mask = 31;
                  break;
               case 4:
                  mask = 14;
                  break;
               case 5:
                  mask = 115;
                  break;
               default:
                  mask = 93;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < encoded.length()) {
            chunkLength = encoded.charAt(position);
         } else if (!secondPart) {
            encoded = "";
            key = 104;
            chunkLength = 22;
            position = -1;
            secondPart = true;
         } else {
            break;
         }
      }
      lookupStrings = strings;
      ATTRIBUTE_KEY = lookupStrings[0];
      EXTRA_KEY = lookupStrings[4];
   }

}
