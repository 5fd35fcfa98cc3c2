/*
 * Maps integer ids to buckets, recording each bucket by the first id it covers. The buckets array
 * holds each bucket's starting id, and a negative entry means that bucket has not begun.
 * findBucket searches these starts, getBucketEnd derives a bucket's last id from the next bucket
 * that has begun, and subclasses fill the starts through recordValue. printState writes the bounds
 * and starts to standard error.
 */
package com.quarelia;

import com.quarelia.util.ObjectDescriber;

abstract class BucketTable {

		protected int[] buckets;
		final int minValue;
		final int maxValue;
		final int size; //number of buckets
		/** The number of buckets, as {@link #size} (the name GradientRenderer reads). */
		final int bucketCount;
		
		BucketTable(
				final int minValue,
				final int maxValue,
				final int size
				) {
			this.minValue = minValue;
			this.maxValue = maxValue;
			// Caps the bucket count at maxValue: maxValue 5 with size 10 gives 5 buckets. A result
			// of 0 makes the assignment to buckets[0] below throw, so both values must be at least
			// 1.
			this.size = Math.min(size, maxValue);
			this.bucketCount = this.size;
			this.buckets = new int[this.size];
			// The first bucket starts at minValue until a subclass overwrites the array.
			this.buckets[0] = minValue;
		}

		/**
		 * Implementations record an id together with its stamp and return the index of the bucket
		 * it lands in.
		 */
		protected abstract int recordValue(int id, Stamp length);
		
		/**
		 * Returns -1 below minValue; otherwise it returns the bucket just before the first start
		 * that is greater than id. With starts {0, 10, 25} and id 12, the first greater start is
		 * 25 at index 2, so the result is 1. If no start is greater, the result is the last
		 * bucket.
		 */
		final int findBucket(int id) {
			if (id < minValue)
				return -1;
			
			for (int i=0; i<size; i++) {
				if (buckets[i] > id)
					return i-1;
				if (ParetoSelector.getGuardBeans() != null)
					break;
			}
			
			return size-1;
		}

		void printState() {
			System.err.println(label1);
			System.err.println(label3+minValue);
			System.err.println(label5+maxValue);
			System.err.println(label4+size);
			System.err.println(label0+ObjectDescriber.describe(buckets));
		}

		int getBucket(int id) {
			return buckets[id];
		}

		/** The first id of the bucket, as {@link #getBucket(int)}. */
		int startIndex(int id) {
			return getBucket(id);
		}

		/** The last id of the bucket, as {@link #getBucketEnd(int)}. */
		int endIndex(int id) {
			return getBucketEnd(id);
		}

		/**
		 * Returns -1 for a bucket that has not begun. Otherwise it returns the start of the next
		 * begun bucket minus one, skipping negative entries, so starts {0, -1, 30} make bucket 0
		 * end at 29. The last bucket, or one with no begun successor, ends at minValue + maxValue
		 * - 1.
		 */
		int getBucketEnd(int id) {
			if (getBucket(id) < 0)
				return -1;
			if (id < size - 1) {
				for (int i=id+1; i<buckets.length; i++) {
					if (buckets[i] >= 0)
						return buckets[i]-1;
					
					if (ParetoSelector.getGuardBeans() != null)
						break;
				}
			}
			return minValue + maxValue - 1;
		}
		
		private static final String[] strings;

		static {
			// Reads two chunked texts into one five-slot array, with the second continuing where
			// the first stopped; the labels below take their values by position.
			String[] decoded = new String[5];
			int count = decodeChunks("", '\u0018', 117, decoded, 0);
			decodeChunks("", '\u0018', 54, decoded, count);
			strings = decoded;
		}

		private static final String label0 = strings[0];
		private static final String label1 = strings[1];
		private static final String label3 = strings[2];
		private static final String label4 = strings[3];
		private static final String label5 = strings[4];

		// Splits the text into length-prefixed chunks and unscrambles each of them.
		private static int decodeChunks(String text, int firstLength, int key, String[] target, int index) {
			if (text.isEmpty()) return index;
			int length = firstLength;
			int position = 0;
			while (true) {
				target[index++] = decode(text.substring(position, position + length), key);
				position += length;
				if (position >= text.length())
					return index;
				length = text.charAt(position);
				position++;
			}
		}

		/**
		 * XORs each char with key XOR a mask picked by position modulo 7, and interns the result.
		 */
		private static String decode(String chunk, int key) {
			char[] chars = chunk.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 62;
						break;
					case 2:
						mask = 93;
						break;
					case 3:
						mask = 121;
						break;
					case 4:
						mask = 58;
						break;
					case 5:
						mask = 127;
						break;
					default:
						mask = 31;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}

	}
