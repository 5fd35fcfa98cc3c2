/*
 * Holds one synced item, kept apart from others by its owner and key, with mutable metadata:
 * label, size, enabled flag, source fingerprint, hash, creation and modification times, and a
 * reading reference. The owner getters forward to the owner, and the ReadingMeta is copied
 * whenever it is stored or handed out. Equality and hashing cover the label, reference, times,
 * hash, key, size and owner, but not the enabled flag or the source. Message and format text comes
 * from a string table decoded once in the static initializer, before any constructor can run.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.DateFormats2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TextUtils;
import com.quarelia.util.res.DataFingerprint;
import java.util.Objects;

/**
 * Ordering looks only at the owner, so two items with one owner compare as zero even when equals
 * says they differ.
 */
public final class SyncItem implements Comparable<SyncItem> {
   private final SyncOwner owner;
   private final String key;
   /**
    * Each mutable field is volatile, so a write by one thread is seen by the next read on another;
    * that holds per field, not for a group of fields set together.
    */
   private volatile String label;
   private volatile Long size;
   private volatile Boolean enabled;
   private volatile DataFingerprint source;
   private volatile String hash;
   private volatile Long created;
   private volatile Long modified;
   private volatile ReadingMeta ref;
   private static String[] decodedTable;
   /**
    * Twelve entries filled by the static initializer; the constructor and describe pick entries
    * from it by index.
    */
   private static final String[] strings;

   SyncItem(SyncOwner owner, String label, ReadingMeta ref, String key, Long size, Boolean enabled, DataFingerprint source, String hash, Long created, Long modified) {
      if (owner == null) {
         // A missing owner is rejected at once, because every owner getter and compareTo
         // dereference it without a check.
         throw new NullPointerException(strings[3]);
      } else {
         this.owner = owner;
         this.label = label;
         // The reference is copied before it is stored, so the caller keeps no handle into this
         // item's state; a null ref throws from the copy call itself.
         this.ref = Objects.requireNonNull(ref.copy(), strings[8]);
         this.key = key;
         this.size = size;
         this.enabled = enabled;
         // The source is stored as given here, while setSource and getSource copy it.
         this.source = source;
         this.hash = hash;
         this.created = created;
         this.modified = modified;
      }
   }

   public String getOwnerId() {
      return this.owner.getId();
   }

   public String getOwnerName() {
      return this.owner.getName();
   }

   public BlockType2 getOwnerType() {
      return this.owner.getType();
   }

   public String getOwnerPath() {
      return this.owner.getPath();
   }

   public String getOwnerLocation() {
      return this.owner.getLocation();
   }

   public FormatSettings getOwnerInfo() {
      return this.owner.getInfo();
   }

   public SyncOwner getOwner() {
      return this.owner;
   }

   public String getKey() {
      return this.key;
   }

   public Long getSize() {
      return this.size;
   }

   public void setSize(Long size) {
      this.size = size;
   }

   public Boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(Boolean enabled) {
      this.enabled = enabled;
   }

   public String getLabel() {
      return this.label;
   }

   /**
    * Label, hash and creation time are written one after another with no lock, so a concurrent
    * reader can see some new values beside some old ones.
    */
   public void update(String label, String hash, Long created) {
      this.label = label;
      this.created = created;
      this.hash = hash;
   }

   public Long getCreated() {
      return this.created;
   }

   public String getHash() {
      return this.hash;
   }

   public void setModified(Long modified) {
      this.modified = modified;
   }

   public Long getModified() {
      return this.modified;
   }

   /**
    * Gives the later of the two timestamps, skipping a null one: created 100 and modified 250 give
    * 250, created null and modified 5 give 5, and both null give null.
    */
   public Long getLatestTime() {
      if (this.created == null) {
         return this.modified == null ? null : this.modified;
      } else {
         return this.modified == null ? this.created : Math.max(this.created, this.modified);
      }
   }

   public DataFingerprint getSource() {
      // Returns a fresh copy, so a change the caller makes to the result does not reach this item.
      return this.source == null ? null : (DataFingerprint) this.source.copy();
   }

   public void setSource(DataFingerprint source) {
      this.source = source == null ? null : (DataFingerprint) source.copy();
   }

   public ReadingMeta getRef() {
      return this.ref.copy();
   }

   public void setRef(ReadingMeta ref) {
      // A null argument fails in the copy call, which keeps the rule that ref is never null, a
      // rule equals and hashCode rely on.
      this.ref = ref.copy();
   }

   @Override
   public int hashCode() {
      String[] table = getDecodedTable();
      int result = 1;
      // The usual 31-multiplier fold over the same fields equals compares, so items that are equal
      // hash the same.
      int scaled = 31 * result;
      int fieldHash = this.label == null ? 0 : this.label.hashCode();
      result = scaled + fieldHash;
      scaled = 31 * result;
      fieldHash = this.created == null ? 0 : this.created.hashCode();
      result = scaled + fieldHash;
      scaled = 31 * result;
      fieldHash = this.modified == null ? 0 : this.modified.hashCode();
      result = scaled + fieldHash;
      scaled = 31 * result;
      fieldHash = this.hash == null ? 0 : this.hash.hashCode();
      result = scaled + fieldHash;
      scaled = 31 * result;
      fieldHash = this.key == null ? 0 : this.key.hashCode();
      result = scaled + fieldHash;
      scaled = 31 * result;
      fieldHash = this.size == null ? 0 : this.size.hashCode();
      result = scaled + fieldHash;
      scaled = 31 * result;
      fieldHash = this.owner == null ? 0 : this.owner.hashCode();
      // The reference is folded in last with no null check, since the constructor and setRef never
      // store null.
      result = 31 * (scaled + fieldHash) + this.ref.hashCode();
      if (table != null) {
         Bean.reset(new String[3]);
      }

      return result;
   }

   @Override
   public boolean equals(Object obj) {
      boolean result;
      if (this == obj) {
         result = true;
      } else {
         if (obj == null) {
            return false;
         }

         // An exact class match is needed, though the class is final, so no subclass can ever be
         // equal.
         if (this.getClass() != obj.getClass()) {
            return false;
         }

         SyncItem other = (SyncItem)obj;
         if (this.label == null) {
            if (other.label != null) {
               return false;
            }
         } else if (!this.label.equals(other.label)) {
            return false;
         }

         // Compared directly because ref is never null, unlike the nullable fields checked below.
         if (!this.ref.equals(other.ref)) {
            return false;
         }

         if (this.created == null) {
            if (other.created != null) {
               return false;
            }
         } else if (!this.created.equals(other.created)) {
            return false;
         }

         if (this.modified == null) {
            if (other.modified != null) {
               return false;
            }
         } else if (!this.modified.equals(other.modified)) {
            return false;
         }

         if (this.hash == null) {
            if (other.hash != null) {
               return false;
            }
         } else if (!this.hash.equals(other.hash)) {
            return false;
         }

         if (this.key == null) {
            if (other.key != null) {
               return false;
            }
         } else if (!this.key.equals(other.key)) {
            return false;
         }

         if (this.size == null) {
            if (other.size != null) {
               return false;
            }
         } else if (!this.size.equals(other.size)) {
            return false;
         }

         if (this.owner == null) {
            if (other.owner != null) {
               return false;
            }
         } else if (!this.owner.equals(other.owner)) {
            return false;
         }

         result = true;
      }

      return result;
   }

   @Override
   public int compareTo(SyncItem other) {
      return this.owner.compareTo(other.getOwner());
   }

   public String describe() {
      // A missing time is shown with a fixed table entry, while a present one is formatted as a
      // date.
      String created = this.getCreated() == null ? strings[4] : DateFormats2.formatDate(this.getCreated().longValue());
      String modified = this.getModified() == null ? strings[1] : DateFormats2.formatDate(this.getModified().longValue());
      // Path and hash go through TextUtils.encode, whereas the owner id, name, type and location
      // are put in as they are.
      return strings[7] + this.getOwnerId() + strings[5] + this.getOwnerName() + strings[6] + this.getOwnerType() + strings[9] + this.getOwnerLocation() + strings[2] + TextUtils.encode(this.owner.getPath()) + strings[0] + TextUtils.encode(this.getHash()) + strings[10] + created + strings[11] + modified + "";
   }

   /**
    * Takes every mutable field from the other item, but not owner or key, which are final, so the
    * two items keep their own identity.
    */
   void copyFrom(SyncItem other) {
      this.label = other.label;
      this.size = other.size;
      this.enabled = other.enabled;
      this.source = BeanUtils3.copyValue(other.source);
      this.hash = other.hash;
      this.created = other.created;
      this.modified = other.modified;
      this.ref = BeanUtils3.copyValue(other.ref);
   }

   public SyncItem copy() {
      // Goes through the getters, so the new item gets fresh copies of the reference and the
      // source.
      return new SyncItem(this.owner, this.getLabel(), this.getRef(), this.getKey(), this.getSize(), this.isEnabled(), this.getSource(), this.getHash(), this.getCreated(), this.getModified());
   }

   public static void setDecodedTable(String[] table) {
      decodedTable = table;
   }

   public static String[] getDecodedTable() {
      return decodedTable;
   }

   static {
      // Twelve slots, one for each decoded chunk across both packed blocks.
      String[] table = new String[12];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0014';
      int pos = -1;
      setDecodedTable((String[])null);

      // Two packed blocks of length-prefixed chunks; each char is XORed with the block mask and a 7-step salt
      int mask = 24;
      // Each turn cuts one chunk of chunkLength chars, and the char after the chunk gives the next
      // chunk's length.
      if (packedLength != 0) while (true) {
         ++pos;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            int salt;
            // The salt cycles over seven values by position in the chunk, so index 8 uses the same
            // salt as index 1.
            switch (index % 7) {
               case 0:
                  salt = 82;
                  break;
               case 1:
                  salt = 3;
                  break;
               case 2:
                  salt = 30;
                  break;
               case 3:
                  salt = 117;
                  break;
               case 4:
                  salt = 97;
                  break;
               case 5:
                  salt = 62;
                  break;
               default:
                  salt = 24;
                  break;
            }
            chars[index] = (char)(chars[index] ^ (mask ^ salt));
            ++index;
         } while (index < chars.length);

         table[count++] = new String(chars).intern();
         if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
         } else if (mask == 24) {
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0016';
            pos = -1;
            mask = 42;
         } else {
            break;
         }
      }

      // Published only once decoding has finished, so no code ever reads a half-filled table.
      strings = table;
   }
}
