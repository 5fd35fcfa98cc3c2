/*
 * Finds earlier occurrences of the bytes at the current window position by keeping, for each
 * recent position, a node in a binary search tree ordered by the bytes that follow it. hashTable
 * holds the newest position for each 2-, 3- or 4-byte hash and serves as the tree root; childTable
 * holds each node's two child links. findMatches reports (length, distance - 1) pairs of rising
 * length while it inserts the current position into the tree, and skip2 only inserts. setLevel
 * must run before setup, which sizes the tables, and init must run after setup; moveNext advances
 * both counters and rebases every stored position once the position counter reaches maxValue.
 */
package com.quarelia.util;

import java.io.IOException;

public class BtMatchFinder extends SlidingWindow {

   /**
    * Find matches where strings start to identically match using
    * Binary Tree matchfinding algorithm.
    */

   static final int hash2Size = 1 << 10; // hash 2 table: low 10 bits of the CRC-based hash
   static final int hash3Size = 1 << 16; // hash 3 table: low 16 bits of the CRC-based hash
   static final int hash4Size = 1 << 16; // main hash table size when not in bt4Mode
   static final int levelMax = 1;

   /**
    * The 3-byte table begins right after the 1024-entry 2-byte table, so in bt4Mode the main hash
    * starts at 1024 + 65536 = 66560.
    */
   static final int hash2Offset = hash2Size;
   static final int zeroValue = 0;
   static final int maxValue = 1073741823; // position at which the window is slid back

   int windowSize = 0; // cyclic buffer size

   int niceLength; // Nice Len
   int bufferPos; // position in the cyclic buffer

   int[] childTable; // Tree: binary, two child links per cyclic buffer position
   int[] hashTable; // hash table made from 2, 3 or 4 letters

   int cutValue = 255; // maximum number of tree nodes visited per search
   int hashMask; // hash table size -1
   int hashSize = 0; // variable _hashSizeSum
   boolean bt4Mode = true; // true: hashes over 2, 3 and 4 bytes

   int matchMode = 0; // bytes hashed directly into the main hash
   int minMatchLen = 4; // mode dependent
   int hashBaseOffset = hash2Size + hash3Size; // start of the main hash in hashTable

   @Override
   public void init() throws IOException {

      super.init();

      // Requires setup to have allocated hashTable; zero marks an empty slot, since any candidate
      // at or below matchMinPos is ignored.
      for (int i = 0; i < hashSize; i++) {
         this.hashTable[i] = zeroValue;
      }

      this.bufferPos = 0;

      this.skip(-1);
   }

   @Override
   public void moveNext() throws IOException {

      // Keeps bufferPos equal to the window position modulo windowSize, which is the node index
      // that childTable uses for that position.
      if (++this.bufferPos >= this.windowSize) {
         this.bufferPos = 0;
      }

      super.moveNext();

      if (this.position == maxValue) {
         this.slideWindow();
      }
   }

   public boolean setup(final int historySize, final int keepSize, final int matchMaxLen, final int levelMax)
      throws CodecException {

      // Leaves headroom below maxValue so positions can grow past the history before the window is
      // rebased.
      if (historySize > maxValue - 256) {
         return false;
      }

      // For example, a matchMaxLen of 273 gives 16 + 136 = 152 tree nodes per search. This
      // overwrites any earlier setCutValue.
      this.cutValue = 16 + (matchMaxLen >> 1);

      {
         // With history 65536, keep 4096, matchMaxLen 273 and levelMax 1, the last argument is
         // 69906 / 2 + 256 = 35209.
         super.setSizes(historySize + keepSize, matchMaxLen + levelMax, (historySize + keepSize + matchMaxLen + levelMax) / 2 + 256);
      }

      this.niceLength = matchMaxLen;

      final int windowSizeNeeded = historySize + 1;

      // Reallocates only when the window size changes, so a repeated setup with the same history
      // keeps the existing tree array.
      for (; ; ) {

         if (this.windowSize == windowSizeNeeded) {
            break;
         }

         this.windowSize = windowSizeNeeded;
         final int newIntSize = windowSizeNeeded * 2;
         StreamUtils.verify(newIntSize * 4);
         this.childTable = new int[newIntSize];

         break;
      }

      // Outside bt4Mode the main hash is the two bytes themselves, 0 to 65535, so 65536 slots are
      // enough and hashMask is not read.
      int hashSizeSum = hash4Size;

      if (this.bt4Mode) {
         // Rounds historySize - 1 up to all ones and halves it, with a floor of 0xFFFF. For 1 <<
         // 20 this gives 0xFFFFF, then 0x7FFFF as the mask, and the table size is 0x80000 + 66560
         // = 590848.
         int u = historySize - 1;
         u |= (u >> 1);
         u |= (u >> 2);
         u |= (u >> 4);
         u |= (u >> 8);
         u >>= 1;
         u |= 0xFFFF;

         if (u > (1 << 24)) {
            u >>= 1;
         }

         this.hashMask = u;
         ++u;
         hashSizeSum = u;
         hashSizeSum += this.hashBaseOffset;
      }

      for (; ; ) {

         if (!(hashSizeSum != this.hashSize)) {
            return true;
         }

         this.hashSize = hashSizeSum;
         StreamUtils.verify(this.hashSize);
         this.hashTable = new int[this.hashSize];

         return true;
      }
   }

   public int findMatches(final int[] distances) throws IOException {

      final int lim;

      for (; ; ) {

         // lim caps comparisons at niceLength or at the bytes left. With fewer than minMatchLen
         // left, the hashes, which read up to four bytes, are skipped and the position only
         // advances.
         if (this.position + this.niceLength <= this.end) {
            lim = this.niceLength;

            break;
         }

         lim = this.end - this.position;

         if (lim < this.minMatchLen) {
            this.moveNext();

            return 0;
         }

         break;
      }

      int offset = 0;
      // Candidates at or below matchMinPos are older than the cyclic buffer and have no valid tree
      // node.
      final int matchMinPos = (this.position > this.windowSize) ? (this.position - this.windowSize) : 0,
         offs = this.start + this.position;

      int maxLen = 1;
      int delta2 = 0, delta3 = 0, hashValue;

      if (this.bt4Mode) {

         // The 2- and 3-byte hashes are the low bits of one running value, and the main hash folds
         // in the fourth byte and is masked to the table size.
         int temp = CRC32[this.buffer[offs] & 0xFF] ^ (this.buffer[offs + 1] & 0xFF);
         delta2 = temp & (hash2Size - 1);
         temp = temp ^ ((this.buffer[offs + 2] & 0xFF) << 8);
         delta3 = temp & (hash3Size - 1);
         hashValue = (temp ^ (CRC32[this.buffer[offs + 3] & 0xFF] << 5)) & this.hashMask;
      } else {
         hashValue = (this.buffer[offs] & 0xFF) ^ ((this.buffer[offs + 1] & 0xFF) << 8);
      }

      int curMatch = this.hashTable[this.hashBaseOffset + hashValue];

      if (this.bt4Mode) {

         int curMatch2 = this.hashTable[delta2];
         final int curMatch3 = this.hashTable[hash2Offset + delta3];
         this.hashTable[delta2] = this.position;
         this.hashTable[hash2Offset + delta3] = this.position;

         // Pairs are stored as (length, distance - 1). A candidate at 90 seen from position 100 is
         // written as 2, 9.
         if ((curMatch2 > matchMinPos) && (this.buffer[this.start + curMatch2] == this.buffer[offs])) {
            maxLen = 2;
            distances[offset++] = 2;
            distances[offset++] = this.position - curMatch2 - 1;
         }

         if ((curMatch3 > matchMinPos) && (this.buffer[this.start + curMatch3] == this.buffer[offs])) {

            // When both short hashes point at the same position, the length-3 pair overwrites the
            // length-2 pair instead of adding a second pair for one distance.
            if (curMatch3 == curMatch2) {
               offset -= 2;
            }

            maxLen = 3;
            distances[offset++] = 3;
            distances[offset++] = this.position - curMatch3 - 1;
            curMatch2 = curMatch3;
         }

         // The tree walk reaches this same candidate and reports it with its full length, so the
         // short pair is removed and maxLen reset to let that report through.
         if ((offset != 0) && (curMatch2 == curMatch)) {
            offset -= 2;
            maxLen = 1;
         }
      }

      this.hashTable[this.hashBaseOffset + hashValue] = this.position;
      int ptr0 = (this.bufferPos << 1) + 1;
      int ptr1 = (this.bufferPos << 1);
      int len0 = this.matchMode;
      int len1 = len0;

      // The two-byte main hash is exact, so a valid candidate already matches matchMode bytes. If
      // the next byte differs, the tree walk will not report it, so the length-2 pair is added
      // here.
      if (!((this.matchMode == 0) || (curMatch <= matchMinPos) || (
         this.buffer[this.start + curMatch + this.matchMode] == this.buffer[offs + this.matchMode]))) {
         maxLen = this.matchMode;
         distances[offset++] = maxLen;
         distances[offset++] = this.position - curMatch - 1;
      }

      // ptr1 is the open link for the next node smaller than the current bytes, and ptr0 the one
      // for the next larger node. len1 and len0 are the prefixes already known to match on each
      // side, so comparison starts at their minimum.
      for (int count = this.cutValue; ; ) {

         if (!((curMatch <= matchMinPos) || (count-- == 0))) {

            final int delta = this.position - curMatch;
            // Maps a distance back to its cyclic node. For example, bufferPos 3, delta 5 and
            // windowSize 10 give node 8, so its links are at 16 and 17.
            final int cyclicPos = ((delta <= this.bufferPos) ? (this.bufferPos - delta) : (this.bufferPos - delta + this.windowSize)) << 1;

            final int pby1 = this.start + curMatch;
            int len = Math.min(len0, len1);

            if (this.buffer[pby1 + len] == this.buffer[offs + len]) {

               while (++len != lim) {

                  if (this.buffer[pby1 + len] != this.buffer[offs + len]) {
                     break;
                  }
               }

               if (maxLen < len) {
                  maxLen = len;
                  distances[offset++] = maxLen;
                  distances[offset++] = delta - 1;

                  // A match as long as lim cannot be told apart from the new node, so the new node
                  // takes over its children and the older node leaves the tree.
                  if (len == lim) {
                     this.childTable[ptr1] = this.childTable[cyclicPos];
                     this.childTable[ptr0] = this.childTable[cyclicPos + 1];
                     break;
                  }
               }
            }

            // The candidate sorts below the current bytes, so it hangs on the smaller side and the
            // walk follows its larger child, and the reverse in the else branch.
            if ((this.buffer[pby1 + len] & 0xFF) < (this.buffer[offs + len] & 0xFF)) {

               this.childTable[ptr1] = curMatch;
               ptr1 = cyclicPos + 1;
               curMatch = this.childTable[ptr1];
               len1 = len;
            } else {

               this.childTable[ptr0] = curMatch;
               ptr0 = cyclicPos;
               curMatch = this.childTable[ptr0];
               len0 = len;
            }
         } else {
            // Closes both open links when candidates run out or cutValue nodes have been visited.
            this.childTable[ptr1] = this.childTable[ptr0] = 0;

            break;
         }
      }

      this.moveNext();

      return offset;
   }

   /**
    * Inserts num positions without reporting matches. The count is tested after each position, so
    * at least one position is always processed.
    */
   public void skip2(int num) throws IOException {

      positions:
      do {

         final int lim;

         for (; ; ) {

            if (this.position + this.niceLength <= this.end) {
               lim = this.niceLength;

               break;
            }

            lim = this.end - this.position;

            if (lim < this.minMatchLen) {
               this.moveNext();

               // Continuing to the labelled loop still runs the num test, so a position that is
               // too close to the end counts toward num.
               continue positions;
            }

            break;
         }

         final int matchMinPos = (this.position > this.windowSize)
            ? (this.position - this.windowSize) : 0,
            offset = this.start + this.position;

         int hashValue;

         if (this.bt4Mode) {

            int temp = CRC32[this.buffer[offset] & 0xFF] ^ (this.buffer[offset + 1] & 0xFF);
            int delta2 = temp & (hash2Size - 1);
            this.hashTable[delta2] = this.position;
            temp = temp ^ ((this.buffer[offset + 2] & 0xFF) << 8);
            int delta3 = temp & (hash3Size - 1);
            this.hashTable[hash2Offset + delta3] = this.position;
            hashValue = (temp ^ (CRC32[this.buffer[offset + 3] & 0xFF] << 5)) & this.hashMask;
         } else {
            hashValue = (this.buffer[offset] & 0xFF) ^ ((this.buffer[offset + 1] & 0xFF) << 8);
         }

         int curMatch = this.hashTable[this.hashBaseOffset + hashValue];
         this.hashTable[this.hashBaseOffset + hashValue] = this.position;

         int ptr0 = (this.bufferPos << 1) + 1;
         int ptr1 = (this.bufferPos << 1);
         int len0 = this.matchMode;
         int len1 = len0;

         for (int count = this.cutValue; ; ) {

            if (!((curMatch <= matchMinPos) || (count-- == 0))) {

               final int delta = this.position - curMatch;
               final int cyclicPos = ((delta <= this.bufferPos) ? (this.bufferPos - delta) : (this.bufferPos - delta + this.windowSize)) << 1;

               final int pby1 = this.start + curMatch;
               int len = Math.min(len0, len1);

               if (this.buffer[pby1 + len] == this.buffer[offset + len]) {

                  while (++len != lim) {

                     if (this.buffer[pby1 + len] != this.buffer[offset + len]) {
                        break;
                     }
                  }

                  if (len == lim) {
                     this.childTable[ptr1] = this.childTable[cyclicPos];
                     this.childTable[ptr0] = this.childTable[cyclicPos + 1];

                     break;
                  }
               }

               if ((this.buffer[pby1 + len] & 0xFF) < (this.buffer[offset + len] & 0xFF)) {

                  this.childTable[ptr1] = curMatch;
                  ptr1 = cyclicPos + 1;
                  curMatch = this.childTable[ptr1];
                  len1 = len;
               } else {

                  this.childTable[ptr0] = curMatch;
                  ptr0 = cyclicPos;
                  curMatch = this.childTable[ptr0];
                  len0 = len;
               }
            } else {
               this.childTable[ptr1] = this.childTable[ptr0] = 0;

               break;
            }
         }

         this.moveNext();
      } while (--num != 0);
   }

   /**
    * Rebases the first startIndex entries. With subValue 50, an entry of 40 becomes 0 (empty) and
    * an entry of 70 becomes 20.
    */
   void normalize(final int[] items, final int startIndex, final int subValue) {

      final int offset = startIndex;

      for (int i = 0; i < offset; i++) {

         final int value = items[i];

         if (value <= subValue) {
            items[i] = zeroValue;
         } else {
            items[i] = value - subValue;
         }
      }
   }

   void slideWindow() {

      // Everything older than the last windowSize positions is dropped, and the remaining
      // positions are shifted down by the same amount as the base.
      final int subValue = this.position - this.windowSize;
      this.normalize(this.childTable, this.windowSize * 2, subValue);
      this.normalize(this.hashTable, this.hashSize, subValue);
      this.skip(subValue);
   }

   /**
    * setup reads bt4Mode and hashBaseOffset, so a level change takes effect only through a later
    * setup.
    */
   public void setLevel(final int level) {

      this.bt4Mode = (level > 2);

      if (this.bt4Mode) {
         this.matchMode = 0;
         this.minMatchLen = 4;
         this.hashBaseOffset = hash2Size + hash3Size;
      } else {
         this.matchMode = 2;
         this.minMatchLen = 3;
         this.hashBaseOffset = 0;
      }
   }

   /**
    * setup resets cutValue from matchMaxLen, so this must come after setup to take effect.
    */
   public void setCutValue(final int cutValue) {
      this.cutValue = cutValue;
   }

   private static final int[] CRC32;

   static {

      // The standard reflected CRC-32 byte table for polynomial 0xEDB88320, used here only to
      // spread the hash bits.
      CRC32 = new int[256];

      final int kPoly = 0xEDB88320;

      for (int i = 0; i < 256; i++) {

         int r = i;

         for (int j = 0; j < 8; j++) {

            if ((r & 1) != 0) {
               r = (r >>> 1) ^ kPoly;
            } else {
               r >>>= 1;
            }
         }

         CRC32[i] = r;
      }
   }
}
