/*
 * Holds a named set of item keys plus an enabled flag, and resolves each key to a node through the
 * StandardView6 registry it was built with. The enabled state can be overridden per ColorTarget
 * through that target's Properties: storeEnabled writes the override and isEnabledIn reads it,
 * falling back to the field when no property is present. The set can be copied into another
 * registry, exported as a JDOM element or through an ObjectWriter, and compared with matches.
 * Property key prefixes, XML attribute names and debug labels come from the static strings table
 * filled at class load.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ObjectWriter;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;

import org.jdom2.Element;

public class ItemSet implements com.quarelia.bean.Matcher2<ItemSet> {
   public final String name;
   /**
    * Item keys as Strings; the LinkedHashSet keeps insertion order, which indexOf reports as
    * positions, and silently drops duplicate keys.
    */
   final LinkedHashSet items;
   public boolean enabled;
   /**
    * Registry used to turn each stored key into its node; a copy made with the second constructor
    * resolves the same keys against its own registry.
    */
   final StandardView6 registry;
   private static final String[] strings;

   public void printDebug(String prefix) {
      PrintStream err = System.err;
      String name = this.name;
      String[] texts = strings;
      err.println(prefix + texts[5] + name);
      PrintStream err2 = System.err;
      int size = this.items.size();
      err2.println(prefix + strings[3] + size);
   }

   public ItemSet(StandardView6 registry, String name) {
      this.registry = registry;
      this.items = new LinkedHashSet();
      this.name = name;
   }

   /**
    * Copies name, items and enabled flag into a fresh set but binds the copy to the given
    * registry, so later lookups use that registry's nodes rather than the source's.
    */
   public ItemSet(StandardView6 registry, ItemSet source) {
      this.registry = registry;
      this.items = new LinkedHashSet();
      this.name = source.name;
      this.items.addAll(source.items);
      this.enabled = source.enabled;
   }

   public void copyEnabledFrom(ItemSet source) {
      this.enabled = source.enabled;
   }

   /**
    * Reads a per-target property whose key is a strings prefix plus the set name; a present value
    * enables the set only when it equals strings[2], while a null target or a missing property
    * falls back to the enabled field.
    */
   public boolean isEnabledIn(ColorTarget target) {
      if(target != null) {
         Properties properties = target.getProperties();
         String name = this.name;
         String[] texts = strings;
         String property = properties.getProperty(texts[6] + name);
         if(property != null) {
            return property.equals(strings[2]);
         }
      }

      return this.enabled;
   }

   /**
    * Stores the flag as "true" or "false" text under strings[7] plus the name; target must be
    * non-null because its properties are fetched unconditionally.
    */
   public void storeEnabled(ColorTarget target, boolean value) {
      Properties properties = target.getProperties();
      String name = this.name;
      properties.setProperty(strings[7] + name, String.valueOf(value));
   }

   /**
    * Stops at the first key whose registry node has no zoom limits and returns false; returns true
    * when all nodes have them, and also for an empty set.
    */
   public boolean allItemsValid() {
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         if(!this.registry.getNode((String)iterator.next()).hasZoomLimits()) {
            return false;
         }
      }

      return true;
   }

   /**
    * Returns the zero-based insertion position of the key whose node is the given entry, compared
    * by identity, or -1 when nothing matches.
    */
   public int indexOf(ViewEntry entry) {
      String[] flags = StandardView6.getInjectedStrings();
      int index = 0;
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         String item = (String)iterator.next();
         if(this.registry.getNode(item) == entry) {
            return index;
         }

         ++index;
         if(flags != null) {
            break;
         }
      }

      return -1;
   }

   /**
    * Runs the zoom-limit check over the items, returning false on the first node without limits
    * and true for an empty set.
    */
   public boolean allItemsSatisfied() {
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         if(!this.registry.getNode((String)iterator.next()).hasZoomLimits()) {
            return false;
         }
      }

      return true;
   }

   /**
    * The element name comes from the caller; the enabled attribute is written only when enabled is
    * true, so a false flag shows up as the attribute's absence.
    */
   public Element toXml(String elementName) {
      Element element = new Element(elementName);
      String[] texts = strings;
      element.setAttribute(texts[4], this.name);
      if(this.enabled) {
         element.setAttribute(texts[0], texts[1]);
      }

      return element;
   }

   /**
    * Writes the name and then the flag, in that order; the item keys are not written.
    */
   void writeTo(ObjectWriter writer) {
      writer.writeString(this.name);
      writer.writeBoolean(this.enabled);
   }

   /**
    * Compares name, then items, then enabled, returning false at the first difference.
    */
   @Override
   public boolean matches(ItemSet other) {
      if(!BeanUtils3.equal(this.name, other.name)) {
         return false;
      } else if(!BeanUtils3.equal((Object)this.items, (Object)other.items)) {
         return false;
      } else {
         return BeanUtils3.equal(Boolean.valueOf(this.enabled), Boolean.valueOf(other.enabled))?true:false;
      }
   }

   static {
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = 16;
      int offset = -1;
      int key = 57;
      boolean lastPart = false;

      // strings are stored in two packed parts; each chunk is XOR-masked with the part's key and a 7-step rotating mask
      if (packed.length() == 0) strings = decoded; else while(true) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;

         do {
            short mask;
            switch(pos % 7) {
            case 0:
               mask = 14;
               break;
            case 1:
               mask = 103;
               break;
            case 2:
               mask = 92;
               break;
            case 3:
               mask = 105;
               break;
            case 4:
               mask = 11;
               break;
            case 5:
               mask = 87;
               break;
            default:
               mask = 110;
            }

            chars[pos] = (char)(chars[pos] ^ (mask ^ key));
            ++pos;
         } while(pos < chars.length);

         decoded[count++] = (new String(chars)).intern();
         offset += chunkLength;
         if(offset < packedLength) {
            chunkLength = packed.charAt(offset);
         } else if(lastPart) {
            strings = decoded;
            break;
         } else {
            packed = "";
            packedLength = packed.length();
            chunkLength = '\n';
            offset = -1;
            key = 90;
            lastPart = true;
         }
      }
   }
}
