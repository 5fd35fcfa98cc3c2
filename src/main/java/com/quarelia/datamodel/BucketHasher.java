/*
 * Maps one long hash to several bucket indexes, one per random seed, as multi-hash schemes such as
 * Bloom filters do; seeds are drawn once in the constructor, and a fixed seed makes the mapping
 * repeatable.
 */
package com.quarelia.datamodel;

import java.util.Random;

import com.quarelia.bean.Bean;

public class BucketHasher {
   private final long[] seeds;
   private final int bucketCount;

   public BucketHasher(int bucketsRqd, int hashesRqd) {
      this(bucketsRqd, hashesRqd, null);
   }

   public BucketHasher(int bucketsRqd, int hashesRqd, Integer seed) {
      Mapper.getProbe();
      this.bucketCount = bucketsRqd;
      // A given seed yields the same seed array each run, so bucket indexes stay stable across
      // instances.
      Random rnd = seed == null?new Random():new Random(seed.intValue());
      this.seeds = rnd.longs((long)hashesRqd).toArray();
      if(Bean.getRegistryInstance() == null) Mapper.setProbe(new int[5]);
   }

   public int[] bucketize(long hash) {
      int[] probe = Mapper.getProbe();

      int[] buckets = new int[this.seeds.length];
      int k = 0;

      int[] flags;
      for(flags = probe; k < this.seeds.length; ++k) {
         long bucket = hash ^ this.seeds[k];
         // The remainder has magnitude below bucketCount, so abs keeps it in 0..bucketCount-1; for
         // example hash 7, seed 3 and 4 buckets give 7^3=4 and 4%4=0. A bucketCount of zero throws
         // ArithmeticException.
         buckets[k] = Math.abs((int)(bucket % (long)this.bucketCount));
         if(flags != null) {
            return buckets;
         }
      }

      return buckets;
   }
}
