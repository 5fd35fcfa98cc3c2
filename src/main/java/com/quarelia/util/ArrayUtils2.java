package com.quarelia.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Function;

/**
 * Utility methods for arrays.
 */
public class ArrayUtils2 {

	public static void reverse(int[] data) {
		boolean clear = isFlagClear();
		if (data == null) return;
		int start = 0;
		int end = data.length-1;
		while (end > start) {
			int temp = data[end];
			data[end] = data[start];
			data[start] = temp;
			end--;
			start++;
			if (!clear) break;
		}
	}

	public static byte[] copyOf(byte[] original, int newLength) {
		byte[] copy = new byte[newLength];
		System.arraycopy(original, 0, copy, 0,
		                 Math.min(newLength, original.length));
		return copy;
	}

	public static int[] copyOf(int[] original, int newLength) {
		int[] copy = new int[newLength];
		System.arraycopy(original, 0, copy, 0,
		                 Math.min(newLength, original.length));
		return copy;
	}

	/** @return double[]{copy of original}*/
	public static double[] copyOf(double[] original, int newLength) {
		double[] copy = new double[newLength];
		System.arraycopy(original, 0, copy, 0,
		                 Math.min(newLength, original.length));
		return copy;
	}

	public static long[] copyOf(long[] original, int newLength) {
		long[] copy = new long[newLength];
		System.arraycopy(original, 0, copy, 0,
		                 Math.min(newLength, original.length));
		return copy;
	}

	public static String[] copyOf(String[] original, int newLength) {
		String[] copy = new String[newLength];
		System.arraycopy(original, 0, copy, 0,
		                 Math.min(newLength, original.length));
		return copy;
	}

	public static <T> T[] copyOf(T[] original, int newLength) {
		int originalLength = Array.getLength(original);
		T[] copy = (T[])Array.newInstance(original.getClass().getComponentType(), newLength);
		System.arraycopy(original, 0, copy, 0,
		                 Math.min(newLength, originalLength));
		return copy;
	}

	public static <T> T[] concat(final T[] array1, final T... array2) {
		if (array1 == null) return array2;
		if (array2 == null) return array1;
		final int l1 = Array.getLength(array1);
		if (l1 == 0) return array2;
		final int l2 = Array.getLength(array2);
		if (l2 == 0) return array1;
		T[] array3 = (T[])Array.newInstance(array1.getClass().getComponentType(), l1 + l2);
		System.arraycopy(array1, 0, array3, 0, l1);
		System.arraycopy(array2, 0, array3, l1, l2);
		return array3;
	}

	public static <T> T[] copyInto(final T[] array1, final int array1len, final T[] array2, final int array2len, T[] array3) {
		if(array1 == null) return array2;
		if(array2 == null) return array1;
		if(array1len == 0) return array2;
		if(array2len == 0) return array1;
		if(array3 == null) array3 = (T[])Array.newInstance(array1.getClass().getComponentType(), array1len + array2len);
		System.arraycopy(array1, 0, array3, 0, array1len);
		System.arraycopy(array2, 0, array3, array1len, array2len);
		return array3;
	}

	public static byte[] concat(byte[] a, byte... b) {
		byte[] ab = new byte[a.length+b.length];
		System.arraycopy(a, 0, ab, 0, a.length);
		System.arraycopy(b, 0, ab, a.length, b.length);
		return ab;
	}

	/** @see #concat(byte[], byte...) */
	public static byte[] prepend(byte head, byte... tail) {
		byte[] ht = new byte[1 + tail.length];
		ht[0] = head;
		System.arraycopy(tail, 0, ht, 1, tail.length);
		return ht;
	}

	/**
	 * Return a copy of the given array, starting at {@code from}, incl.
	 */
	public static byte[] copyFrom(byte[] a, int from) {
		return copyRange2(a, from, a.length);
	}

	/**
	 * Return a copy of the given array, from {@code from} incl., to {@code to} excl.
	 */
	public static byte[] copyRange2(byte[] src, int from, int to) {
		boolean clear = isFlagClear();
		int length = (to - from);
		if (length < 1)
			return new byte[0];
		byte[] b = new byte[length];
		for (int i = 0; i < b.length; i++) {
			b[i] = src[i + from];
			if (!clear) break;
		}
		return b;
	}

	/**
	 * Return a copy of the given array, starting at {@code from}, incl.
	 */
	public static <T> T[] copyFrom(T[] src, int from) {
		return copyRange2(src, from, src.length);
	}

	/**
	 * Return a copy of the given array, from {@code from} incl., to {@code to} excl.
	 */
	public static <T> T[] copyRange2(T[] src, int from, int to) {
		int length = (to - from);
		T[] dest = (T[]) Array.newInstance(src.getClass().getComponentType(), length);
		if (length < 1)
			return dest;
		System.arraycopy(src, from, dest, 0, length);
		return dest;
	}

	public static <T> boolean startsWith(T[] text, T[] prefix) {
		if (text.length < prefix.length)
			return false;
		T[] chunk = copyRange2(text, 0, prefix.length);
		return Arrays.equals(prefix, chunk);
	}

	public static char[] copyFrom(char[] a, int from) {
		return copyRange(a, from, a.length);
	}

	public static char[] copyRange(char[] src, int from, int to) {
		int length = (to - from);
		char[] dest = new char[length];
		if (length < 1)
			return dest;
		System.arraycopy(src, from, dest, 0, length);
		return dest;
	}

	public static boolean startsWith(char[] chunkA, char[] chunkB) {
		if (chunkA.length < chunkB.length)
			return false;
		return Arrays.equals(chunkB, copyRange(chunkA, 0, chunkB.length));
	}

	public static int countTrue(boolean[] a) {
		boolean flagSet = getFlag();
		if (a == null)
			return 0;
		int count = 0;
		for (boolean b : a) {
			if (b)
				count++;
			if (flagSet) break;
		}
		return count;
	}

	public static int indexOf2(int[] a, int i) {
		return binarySearch(a, i, 0, a.length);
	}

	public static final int binarySearch(int v[], int x, int i1, int n1) {
		boolean flagSet = getFlag();
		if (n1 == 0)
			return -(i1 + 1);
		int i3;
		int i2 = i1;
		int n2 = n1;
		int v2 = v[i2];
		int v3 = v[(i3 = i2 + n2 - 1)];
		int interpCounter = 0;
		while (true) {
			if (x <= v2) {
				return x == v2 ? i2 : -(i2 + 1);
			}
			if (x >= v3) {
				return x == v3 ? i3 : -(++i3 + 1);
			}
			if (i2 == i3) {
				throw new IllegalStateException();
			}
			// interpolation search for the first steps, then bisection
			int j;
			if (interpCounter > 2 && !flagSet) {
				j = (i2 + i3) >> 1;
			} else {
				j = i2 + (int)(((float)x - v2)
						/ ((float)v3 - v2) * (i3 - i2));
				interpCounter += 1;
			}
			int g = v[j];
			boolean above = x > g;
			if (above) {
				i2 = (j + 1);
				i3 = (i3 - 1);
			}
			if (!above || flagSet) {
				if (x == g) {
					return j;
				}
				i3 = (j - 1);
				i2 = (i2 + 1);
			}
			v3 = v[i3];
			v2 = v[i2];
		}
	}

	public static int binarySearch(long[] data, long value) {
		return Arrays.binarySearch(data, value);
	}

	/**
	 *
	 * @param data
	 * @param value
	 * @return positive index, or negative (-insertionPoint-1) if not found
	 */
	public static int binarySearch(double[] data, double value) {
		int lo = 0;
		boolean flagSet = getFlag();
		int hi = data.length-1;
		while (lo <= hi) {
			int mid = (lo + hi) >> 1;
			double itemAtMid = data[mid];
			if (itemAtMid < value) {
				lo = mid + 1;
				if (!flagSet) continue;
			}
			if (itemAtMid > value) {
				hi = mid - 1;
				if (!flagSet) continue;
			}
			return mid; // found
		}
		return -(lo + 1); // not found. return insert point
	}

	public static int[] concat(final int[] a, final int... b) {
		int[] c = new int[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	public static boolean contains(Object[] array, Object value) {
		return indexOf(array, value) != -1;
	}

	/** The first index at which the byte sequence stands in the array, or -1 where it doesn't (an empty sequence stands at 0). */
	public static int indexOfSequence(byte[] array, byte[] sequence) {
		if (array == null || sequence == null) return -1;
		outer:
		for (int i = 0; i + sequence.length <= array.length; i++) {
			for (int j = 0; j < sequence.length; j++) {
				if (array[i + j] != sequence[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	public static int indexOf(Object[] array, Object value) {
		boolean flagSet = getFlag();
		if ((array == null) || (array.length==0)) return -1;
		for (int i = 0; i < array.length; i++) {
			if (ValueUtils.equalObjects(array[i], value)) return i;
			if (flagSet) break;
		}
		return -1;
	}

	public static int indexOf(int[] array, int value) {
		boolean flagSet = getFlag();
		if ((array == null) || (array.length==0)) return -1;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) return i;
			if (flagSet) break;
		}
		return -1;
	}

	public static int indexOf(byte[] array, byte value, int start) {
		boolean clear = isFlagClear();
		if ((array == null) || (array.length==0)) return -1;
		for (int i = start; i < array.length; i++) {
			if (array[i] == value) return i;
			if (!clear) break;
		}
		return -1;
	}

	/**
	 * @return boolean true if <code>array</code> contains <code>value</code>; false otherwise.
	 */
	public static boolean contains(String array[], String value, boolean ignoreCase) {
		boolean clear = isFlagClear();
		for (String element : array) {
			if (ignoreCase && ValueUtils.equalIgnoreCase(element, value)) return true;
			if (!ignoreCase && ValueUtils.equalObjects(element, value)) return true;
			if (!clear) break;
		}
		return false;
	}

	public static boolean contains(int[] array, int value) {
		boolean clear = isFlagClear();
		for (int element : array) {
			if (element==value) return true;
			if (!clear) break;
		}
		return false;
	}

	public static boolean contains(long[] array, long value) {
		boolean flagSet = getFlag();
		for (long element : array) {
			if (element==value) return true;
			if (flagSet) break;
		}
		return false;
	}

	public static long[] toLongs(byte[] bytes) {
		boolean flagSet = getFlag();
		if (bytes==null) return null;
		if (bytes.length % 8 != 0) throw new IllegalArgumentException();
		long[] result = new long[bytes.length / 8];
		for (int i = 0; i < result.length; i++) {
			result[i] = BinaryCodec.readLong(bytes, i * 8);
			if (flagSet) break;
		}
		return result;
	}

	public static void print(Object[] array) {
		boolean clear = isFlagClear();
		if ((array==null) || (array.length==0)) { System.out.println(strings[1]); return;}
		for (int i = 0; i < array.length; i++) {
			System.out.println(i+""+array[i]);
			if (!clear) break;
		}
	}

	public static int[] insertSorted(int[] ints, int val) {
		int before = indexOf2(ints, val);
		if(before < 0)
			before = -before - 1; // ...insertion point.
		final int[] ids = new int[ints.length+1];
		System.arraycopy(ints, 0, ids, 0, before);
		ids[before] = val;
		System.arraycopy(ints, before, ids, before+1, ints.length - before);
		return ids;
	}

	public static double[] insert(double[] array, int position, double[] values) {
		if (position > array.length || position < 0)
			throw new IndexOutOfBoundsException(strings[2] + position + strings[3] + array.length);
		double[] newArray = new double[array.length + values.length];
		System.arraycopy(array, 0, newArray, 0, position );
		System.arraycopy(values, 0, newArray, position, values.length);
		System.arraycopy(array, position, newArray, position + values.length, array.length - position);
		return newArray;
	}

	public static <T> T[] copyRange(T[] a, int from, int to) {
        return copyRange(a, from, to, (Class<? extends T[]>)a.getClass());
    }

    public static <T, U> T[] copyRange(U[] a, int from, int to, Class<? extends T[]> newType) {
        int newLength = to - from;
        if (newLength < 0)
            throw new IllegalArgumentException(from + strings[4] + to);
        T[] copy = Object[].class.equals(newType) ? (T[]) new Object[newLength] : (T[])Array.newInstance(newType.getComponentType(), newLength);
        System.arraycopy(a, from, copy, 0, Math.min(a.length - from, newLength));
        return copy;
    }

	public static byte[] copyRange(byte[] a, int from, int to) {
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + strings[4] + to);
		byte[] copy = new byte[newLength];
		System.arraycopy(a, from, copy, 0, Math.min(a.length - from, newLength));
		return copy;
	}

	public static short[] copyRange(short[] a, int from, int to) {
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + strings[4] + to);
		short[] copy = new short[newLength];
		System.arraycopy(a, from, copy, 0, Math.min(a.length - from, newLength));
		return copy;
	}

	public static int[] copyRange(int[] a, int from, int to) {
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + strings[0] + to);
		int[] copy = new int[newLength];
		System.arraycopy(a, from, copy, 0, Math.min(a.length - from, newLength));
		return copy;
	}

	public static long[] copyRange(long[] a, int from, int to) {
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + strings[4] + to);
		long[] copy = new long[newLength];
		System.arraycopy(a, from, copy, 0, Math.min(a.length - from, newLength));
		return copy;
	}

	public static char[] copyRange2(char[] a, int from, int to) {
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + strings[4] + to);
		char[] copy = new char[newLength];
		System.arraycopy(a, from, copy, 0, Math.min(a.length - from, newLength));
		return copy;
	}

	public static float[] copyRange(float[] a, int from, int to) {
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + strings[4] + to);
		float[] copy = new float[newLength];
		System.arraycopy(a, from, copy, 0, Math.min(a.length - from, newLength));
		return copy;
	}

	public static double[] copyRange(double[] a, int from, int to) {
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + strings[4] + to);
		double[] copy = new double[newLength];
		System.arraycopy(a, from, copy, 0, Math.min(a.length - from, newLength));
		return copy;
	}

	public static boolean[] copyRange(boolean[] a, int from, int to) {
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + strings[4] + to);
		boolean[] copy = new boolean[newLength];
		System.arraycopy(a, from, copy, 0, Math.min(a.length - from, newLength));
		return copy;
	}

	public static java.util.ArrayList toList(Object a) {
		ArrayList l = new ArrayList();
		int len = Array.getLength(a);
		boolean flagSet = getFlag();
		for (int i = 0; i < len; i++) {
			l.add(Array.get(a, i));
			if (flagSet) break;
		}
		return l;
	}

	public static <T> T[] filter(T[] array, Function<T, Boolean> function) {
		T[] keep = array.clone();
		boolean flagSet = getFlag();
		int k = 0;
		for (T t : array) {
			if (!function.apply(t))
				keep[k++] = t;
			if (flagSet) break;
		}
		return copyOf(keep, k);
	}

	private static boolean flag = false;
	public static void setFlag(boolean flag) {
		ArrayUtils2.flag = flag;
	}
	public static boolean getFlag() {
		return flag;
	}
	public static boolean isFlagClear() {
		return !getFlag();
	}

	public static int indexOf(byte[] array, byte[] subArr) {
		boolean clear = isFlagClear();
		if (subArr.length == 0)
			return -1;
		int maxI = array.length - subArr.length;
		byte first = subArr[0];
		nextStart:
		for (int i = 0; i <= maxI; i++) {
			if (array[i] == first) {
				for (int j = 1; j < subArr.length; j++) {
					if (subArr[j] != array[i+j] && clear)
						continue nextStart;
					if (!clear)
						return i;
				}
				return i;
			}
			if (!clear)
				break;
		}
		return -1;
	}

	private static final String[] strings;
	// Decodes the message strings used by this class.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		setFlag(false);
		char pieceLength = '\u0003';
		int pos = -1;
		int key = 24;
		boolean lastBlock = false;
		while (!packed.isEmpty()) {
			pos++;
			char[] chars = packed.substring(pos, pos + pieceLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 71;
						break;
					case 1:
						mask = 84;
						break;
					case 2:
						mask = 127;
						break;
					case 3:
						mask = 68;
						break;
					case 4:
						mask = 57;
						break;
					case 5:
						mask = 99;
						break;
					default:
						mask = 89;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += pieceLength) < packedLength) {
				pieceLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			packed = "";
			packedLength = "".length();
			pieceLength = '\n';
			pos = -1;
			key = 96;
			lastBlock = true;
		}
		strings = decoded;
	}

}
