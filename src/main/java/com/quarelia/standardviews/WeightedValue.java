/*
 * Pairs a value with a weight and a Measure2 descriptor key, and orders instances by the
 * descriptor's value. Instances built with a value start at weight 1.0, and the weight can be
 * added to or replaced, with NaN rejected. compareTo sorts ascending by descriptor value and, on
 * ties, descending by the raw value, so both instances need a non-null key before sorting.
 */
package com.quarelia.standardviews;

public class WeightedValue implements Comparable, DescriptorSource {
   protected double value;
   protected double weight;
   protected Measure2 key;
   private static final String[] strings;
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\r';
      int offset = -1;

      // each chunk is XOR-masked with a fixed key and a 7-step rotating mask
      if (packed.length() == 0) strings = decoded; else while(true) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;

         do {
            short mask;
            switch(pos % 7) {
            case 0:
               mask = 125;
               break;
            case 1:
               mask = 98;
               break;
            case 2:
               mask = 94;
               break;
            case 3:
               mask = 110;
               break;
            case 4:
               mask = 58;
               break;
            case 5:
               mask = 16;
               break;
            default:
               mask = 40;
            }

            chars[pos] = (char)(chars[pos] ^ (mask ^ 95));
            ++pos;
         } while(pos < chars.length);

         decoded[count++] = (new String(chars)).intern();
         offset += chunkLength;
         if(offset >= packedLength) {
            strings = decoded;
            break;
         }

         chunkLength = packed.charAt(offset);
      }
   }

   /**
    * Leaves value, weight and key at their defaults of 0.0, 0.0 and null, unlike the public
    * constructors, which start the weight at 1.0.
    */
   protected WeightedValue() {
   }

   public WeightedValue(double value, Measure2 key) {
      this.value = value;
      this.key = key;
      this.weight = 1.0D;
   }

   /**
    * Creates a value with a null key; setKey must supply a key before instances are compared.
    */
   public WeightedValue(double value) {
      this(value, (Measure2)null);
   }

   @Override
   public String toString() {
      // Joins value and weight with no separator, so 2.5 and 1.0 give "2.51.0".
      return this.value + "" + this.weight + "";
   }

   public double getWeight() {
      return this.weight;
   }

   public double getValue() {
      return this.value;
   }

   @Override
   public Measure2 getDescriptor() {
      return this.key;
   }

   /**
    * A null key is accepted and stored; the only effect is a printed message.
    */
   public void setKey(Measure2 key) {
      if(key == null) {
         System.out.println(strings[1]);
      }

      this.key = key;
   }

   /**
    * NaN is rejected because adding it would leave the weight NaN from then on; negative and
    * infinite amounts are accepted.
    */
   public void addWeight(double amount) {
      if(Double.isNaN(amount)) {
         throw new IllegalArgumentException(strings[0]);
      } else {
         this.weight += amount;
      }
   }

   public void setWeight(double weight) {
      if(Double.isNaN(weight)) {
         throw new IllegalArgumentException(strings[2]);
      } else {
         this.weight = weight;
      }
   }

   public boolean isLocked() {
      return false;
   }

   public boolean isHidden() {
      return false;
   }

   @Override
   public int compareTo(Object other) {
      WeightedValue that = (WeightedValue)other;
      double sortValue = this.getDescriptor().getValue();
      double otherSortValue = that.getDescriptor().getValue();
      if(sortValue < otherSortValue) {
         return -1;
      } else if(sortValue > otherSortValue) {
         return 1;
      } else if(this.value > that.value) {
         return -1;
      } else {
         return this.value < that.value?1:0;
      }
   }
}
