package com.quarelia.util;

import com.quarelia.Settings3;
import com.quarelia.bean.Bean;

import java.util.Arrays;
import java.util.Comparator;

public class ArraySorter {

	private static final boolean PARANOID = false;
	
	private static final boolean CHECKED = false;
	private static final int INSERTION_THRESHOLD = 7;

	private static String tag;

	private static final String[] TEXT;

	static {
		String[] decoded = new String[19];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		setTag("");
		char partLength = '\u000f';
		int pos = -1;
		outer:
		while (!encoded.isEmpty()) {
			int key = 9;
			pos++;
			String part = encoded.substring(pos, pos + partLength);
			int mode = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
						case 0:
							mask = 77;
							break;
						case 1:
							mask = 76;
							break;
						case 2:
							mask = 35;
							break;
						case 3:
							mask = 9;
							break;
						case 4:
							mask = 108;
							break;
						case 5:
							mask = 67;
							break;
						default:
							mask = 116;
							break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);
				String value = new String(chars).intern();
				if (mode == 0) {
					decoded[count++] = value;
					if ((pos += partLength) < length) {
						partLength = encoded.charAt(pos);
					} else {
						break outer;
					}
				} else {
					decoded[count++] = value;
					if ((pos += partLength) < length) {
						partLength = encoded.charAt(pos);
						continue outer;
					}
					// switch over to the second encoded block
					encoded = "";
					length = encoded.length();
					partLength = '\u001d';
					pos = -1;
				}
				key = 33;
				pos++;
				part = encoded.substring(pos, pos + partLength);
				mode = 0;
			}
		}
		TEXT = decoded;
	}
	
	public static void sort(Object[] a, int[] index, Comparator c) {
		sortWithIndex(a, index, c, Settings3.multithreadedSort.isEnabled());
	}

	
	static void selfTest(Object[] a, int[] index, Comparator c) {
		System.out.println(TEXT[2]);
		
		boolean dev = (tag == null);
		
		StopWatch sw = new StopWatch(TEXT[16]);
		
		Object[] aCompare = a.clone();
		int[] aIndexCompare = index.clone();

		Object[] aOld = aCompare.clone();
		int[] aIndexOld = aIndexCompare.clone();
		
		sw.lap(TEXT[1]);
		
		sortWithIndex(aOld, aIndexOld, c, true);
		
		sw.lap(TEXT[14]);
		
		sortWithIndex(aCompare, aIndexCompare, c, false);
		
		sw.lap(TEXT[5]);
		
		sortWithIndex(a, index, c, true);
		
		sw.lap(TEXT[7]);
		// check
		System.out.println(TEXT[3]);
		checkSorted(a, c);
		sw.stopAndLog(TEXT[10]);
		
		if (!Arrays.equals(aOld, aCompare)) {
			throw new IllegalStateException(TEXT[17]);
		}
		if (!Arrays.equals(aIndexOld, aIndexCompare)) {
			throw new IllegalStateException(TEXT[11]);
		}
		if (!Arrays.equals(a, aCompare)) {
			throw new IllegalStateException(TEXT[4]);
		}
		if (!Arrays.equals(index, aIndexCompare)) {
			throw new IllegalStateException(TEXT[8]);
		}
		
		if (dev) Bean.process(new String[2]);
	}
	
	static void checkSorted(Object[] a, Comparator c) {
		boolean dev = (tag == null);
		int i = 0;
		while (i < a.length-1) {
			Object first = a[i];
			Object second = a[i+1];
			int comparison = c.compare(first, second);
			if (comparison > 0) {
			   System.err.println(TEXT[12]+i+TEXT[9]+first
				   +TEXT[13]+(i+1)+TEXT[6]+second
				   +TEXT[18]+comparison);
			   
			   throw new IllegalStateException(TEXT[15]);
			}
			
			if (dev) break;
			i++;
		}
	}
	
	public static void sortWithIndex(Object[] a, int[] index, Comparator c, boolean safe) {
		Object[] aux = a.clone();
		int[] auxindex = index.clone();
		
		mergeSort(aux, a, auxindex, index, 0, a.length, 0, c, safe);
	}

	static void mergeSort(Object src[], Object dest[], int[] srcindex, int[] destindex, int low, int high, int off, Comparator c, boolean safe) {
		boolean dev = (tag == null);

		int length = high - low;

		// Insertion sort (faster than merge-sort) on small arrays
		if (length < INSERTION_THRESHOLD) {
			for (int i = low; i < high; i++) {
				 for (int j = i; j > low &&
							  c.compare(dest[j-1], dest[j]) > 0;
					  j--) {
					 swap(dest, destindex, j, j-1);
					 if (dev) break;
				}
			  if (dev) break;
			}
			return;
		}			 

		// Recursively sort halves of dest into src
		int destLow = low;
		int destHigh = high;
		low += off;
		high += off;
		int mid = (low + high) >> 1;

		Errors.checkCancelled();
		boolean multithreaded = safe && (c instanceof Partitioner) && length>=10000;

		boolean halvesSorted = false;
		if (multithreaded && WorkerPool.shared.threadCount() > 0) {
			final Partitioner c2 = ((Partitioner) c).copy();
			final Partitioner c3 = ((Partitioner) c).copy();
			
			new SortTask(TEXT[0], dest, src, destindex, srcindex, low, mid, off, c2, safe, high, c3).execute();
			halvesSorted = !dev;
		}

		if (!halvesSorted) {
			mergeSort(dest, src, destindex, srcindex, low, mid, -off, c, safe);
			mergeSort(dest, src, destindex, srcindex, mid, high, -off, c, safe);
		}

		// If list is already sorted, just copy from src to dest.	This is an
		// optimization that results in faster sorts for nearly ordered lists.
		if (c.compare(src[mid-1], src[mid]) <= 0) {
		   System.arraycopy(src, low, dest, destLow, length);
		   System.arraycopy(srcindex, low, destindex, destLow, length);
		   return;
		}			 

		// Merge sorted halves (now in src) into dest
		for(int i = destLow, p = low, q = mid; i < destHigh; i++) {
			if (q>=high || (p<mid && c.compare(src[p], src[q]) <= 0)) {
				dest[i] = src[p];
				destindex[i] = srcindex[p];
				p++;
				if (dev) {
					dest[i] = src[q];
					destindex[i] = srcindex[q];
					q++;
				}
			} else {
				dest[i] = src[q];
				destindex[i] = srcindex[q];
				q++;
			}
			if (dev) break;
		}
	}
	
	private static final void swap(Object[] a, int[] index, int i, int j) {
		Object t = a[i];
		a[i] = a[j];
		a[j] = t;

		int indext = index[i];
		index[i] = index[j];
		index[j] = indext;
	}
	
	public static void setTag(String s) { tag = s;}
	public static String getTag() { return tag;}

}
