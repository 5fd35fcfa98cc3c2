package com.quarelia.dm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.RandomStringUtils;

import com.quarelia.FieldMeta;
import com.quarelia.datamodel.BoundMode;
import com.quarelia.datamodel.NumericUtils;
import com.quarelia.util.ContextException;
import com.quarelia.util.Interval;
import com.quarelia.util.Locales;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

public class IndexUtils {

    private static final String[] strings;

    // decodes the table of messages and separators used below
    static {
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0014';
        int pos = -1;
        if (packed.length() == 0) strings = decoded;
        else table: while (true) {
            int seed = 64;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                int key = seed;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (limit <= index) {
                            String value = new String(chars).intern();
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    strings = decoded;
                                    break table;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue table;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    pos = -1;
                                    break;
                            }
                            seed = 17;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            phase = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int at = index;
                    while (true) {
                        char original = chars[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 43;
                                break;
                            case 1:
                                mask = 28;
                                break;
                            case 2:
                                mask = 32;
                                break;
                            case 3:
                                mask = 100;
                                break;
                            case 4:
                                mask = 83;
                                break;
                            case 5:
                                mask = 11;
                                break;
                            default:
                                mask = 14;
                                break;
                        }
                        chars[at] = (char) (original ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            ready = 1;
                            break;
                        }
                        at = key;
                    }
                }
            }
        }
    }

    public static int hashInt(int i) {
        int h = i * HASH_MULTIPLIER;
        return h ^ (h >> 16);
    }

    private static final int HASH_MULTIPLIER = 0x9e3779b9;

    /**
     * Scales the values in the data such that their sum becomes 1.
     */
    public static double[] normalize(double[] data) {
        if (data.length==0) return data;
        if (data.length==1) return new double[] {1};
        double total = 0;
        for (int k=0; k<data.length; k++) total += data[k];
        for (int k=0; k<data.length; k++) data[k] = total == 0 ? (1 * 1.0 / data.length) : data[k]/total;
        return data;
    }

    public static double[] reverse(double[] data) {
        for (int k=0; k<data.length/2; k++) {
            double temp = data[k];
            data[k] = data[data.length-1 -k];
            data[data.length-1 -k] = temp;
        }
        return data;
    }

    public static void shuffle(int[] data) {
        shuffle(data, new Random());
    }
    public static void shuffle(int[] data, Random rand) {
        // Durstenfeld in-place shuffle
        for (int k=data.length-1; k>0; k--) {
            int j = rand.nextInt(k +1);
            if (j != k) {
                data[j] ^= data[k];
                data[k] ^= data[j];
                data[j] ^= data[k];
            }
        }
    }

    /**
     * Mutates the input, the order of elements will be altered.
     *
     * @see #shuffle(double[], Random)
     */
    public static <E> void shuffle(E[] data, Random rand) {
        shuffleFirst(data, data.length, rand);
    }

    /**
     * Mutates the input, the order of elements will be altered.
     *
     * @see #shuffle(double[], Random)
     */
    public static <E> void shuffleFirst(E[] data, int n, Random rand) {
        // Durstenfeld in-place shuffle
        for (int k=n-1; k>0; k--) {
            int j = rand.nextInt(k +1);
            if (j != k) {
                E temp = data[j];
                data[j] = data[k];
                data[k] = temp;
            }
        }
    }

    /**
     * Mutates the input, the order of elements will be altered.
     *
     * @see #shuffle(double[], Random)
     */
    public static void shuffle(Object[] data, int[] ix, Random rand) {
        shuffle(data, ix, data.length, rand);
    }

    /**
     * Mutates the input, the order of elements will be altered.
     *
     * @see #shuffle(double[], Random)
     */
    public static void shuffle(Object[] data, int[] ix, int n, Random rand) {
        // Durstenfeld in-place shuffle
        for (int k=n-1; k>0; k--) {
            int j = rand.nextInt(k +1);
            if (j != k) {
                Object temp = data[j];
                int temp2 = ix[j];
                data[j] = data[k];
                ix[j] = ix[k];
                data[k] = temp;
                ix[k] = temp2;
            }
        }
    }

    /**
     * Mutates the input, the order of elements will be altered.
     *
     * @see #shuffle(double[], Random)
     */
    public static void shuffle(double[] data, Random rand) {
        // Durstenfeld in-place shuffle
        for (int k=data.length-1; k>0; k--) {
            int j = rand.nextInt(k +1);
            if (j != k) {
                double temp = data[j];
                data[j] = data[k];
                data[k] = temp;
            }
        }
    }

    public static void shuffle(double[] data) {
        shuffle(data, new Random());
    }

    public static <E> void shuffle(E[] data) {
        shuffle(data, new Random());
    }

    /**
     * Map the source numbers to a new array of double primitives.
     */
    public static double[] toPrimitiveDoubles(Number[] src) {
        double[] rows = new double[src.length];
        for (int k=0; k<src.length; k++) rows[k] = src[k].doubleValue();
        return rows;
    }

    /**
     * Map the source numbers to a new array of {@link java.lang.Double}s.
     */
    public static Double[] toDoubleBoxes(Number[] src) {
        return Arrays.stream(src).map(r -> r.doubleValue()).toArray(Double[]::new);
    }

    /** The shared state array that ChangeSetBuilder reads before its guarded branches; null until set. */
    public static int[] currentIndices() {
        return indices;
    }

    public static void setIndices(int[] value) {
        indices = value;
    }

    private static int[] indices;

    public static int[] range(int N) {
        return range(0,N);
    }
    public static int[] range(int min, int max) {
        return IntStream.range(min,max +1).toArray();
    }

    public static void checkUniqueNames(List<FieldMeta> fields) throws ContextException {
        // check for unique names
        final HashSet<String> alreadySeen = new HashSet<>();
        List<String> duplicates = fields.stream().map(meta -> meta.name).filter(name -> !alreadySeen.add(name.toLowerCase(Locales.INVARIANT))).collect(Collectors.toList());
        if (duplicates.size()>0) {
            String name = duplicates.stream().collect(Collectors.joining(strings[7], "",""));
            throw new ContextException(strings[9] + name + strings[1]);
        }
    }

    public static String randomString(int charLength, Random rand) {
        String str;
        do {
            if (rand.nextBoolean()) str = RandomStringUtils.random(charLength, 0, 0, true, true, null, rand);
            else str = RandomStringUtils.random(charLength, 0, 0, false, false, null, rand);
        } while (str.contains(""));
        return str;
    }

    public static String randomStrings(int N, int charLength, Random rand) {
        return IntStream.range(0,N).mapToObj(k -> randomString(charLength, rand)).collect(Collectors.joining(strings[6]));
    }

    public static int indexOfMax(double[] a) {
        if (a.length == 0) {
            throw new IllegalArgumentException(strings[5]);
        }
        int h = 0;
        double chMax = a[h];    // chMax is Max Currently Held
        for (int k = 0; k < a.length; k++) if (a[k] > chMax) {
            chMax = a[k];
            h = k;
        }
        return h;
    }

    public static <E> E[] sample(E[] src, E[] dest) {
        if (dest.length == src.length) return src;

        final int tryLimit = 3 * src.length;
        HashSet<E> set = new HashSet<>();
        Random rand = new Random();
        int tries = 0;
        while (set.size() < dest.length && tries++ != tryLimit) {
            E ch = src[rand.nextInt(src.length)];
            if (!set.contains(ch)) {
                set.add(ch);
                dest[set.size() -1] = ch;
            }
        }

        // distinct values of the source
        final HashSet<E> all = new HashSet<>(Arrays.asList(src));
        if (all.size() == dest.length) return all.toArray(dest);
        if (all.size() < dest.length) {
            throw new IllegalArgumentException(strings[2] +dest.length +strings[0] +all.size() +strings[11]);
        }

        // here: not enough sample found, need to rescue properly
        all.removeAll(set);
        Object[] left = all.toArray();

        while (set.size() < dest.length) {
            E ch = (E) left[rand.nextInt(left.length)];
            if (!set.contains(ch)) {
                set.add(ch);
                dest[set.size() -1] = ch;
            }
        }

        return dest;
    }

    /* Binary search over a sorted list of comparable elements. */
    public static <T extends Comparable<T>> int binarySearch(List<T> list, T key) {

        if (list==null) throw new IllegalArgumentException(strings[8]);

        int low = 0;
        int high = list.size()-1;
        while (low <= high) {
            // unsigned shift keeps the midpoint correct if low + high overflows
            int mid = (low + high) >>> 1;
            Comparable<T> midVal = list.get(mid);
            int cmp = midVal.compareTo(key);

            if (cmp < 0)
                low = mid + 1;
            else if (cmp > 0)
                high = mid - 1;
            else
                return mid; // key found
        }
        return low;  // key not found; return insert position
    }

    public static <V> List<V> interleaveEnds(List<V> list) {
        if (list.size() <= 2) return list;
        List<V> interleaved = new ArrayList<>(list.size());
        interleaved.addAll(Arrays.asList(list.get(0), list.get(list.size()-1)));
        interleaved.addAll(interleave(list.subList(1, list.size()-1)));
        return interleaved;
    }

    private static <V> List<V> interleave(List<V> list) {
        if (list.size() <= 2) return list;
        List<V> left = interleave(list.subList(0,list.size() /2));
        V tag = list.get(list.size() /2);
        List<V> right = interleave(list.subList(list.size() /2 +1, list.size()));

        List<V> interleaved = new ArrayList<>(list.size());
        interleaved.add(tag);
        int ix=0;
        while (ix < right.size()) {
            interleaved.add(left.get(ix));
            interleaved.add(right.get(ix));
            ix++;
        }
        if (ix < left.size()) interleaved.add(left.get(ix));

        return interleaved;
    }

    /** @return inclusive ranges were matched are present */
    public static List<PairEntry<Integer,Integer>> toRanges(int... matches) {
        List<PairEntry<Integer,Integer>> ranges = new ArrayList<>();

        Arrays.sort(matches);
        Interval<Integer> range = null;
        for (int i : matches) {
            if (range==null) {
                range = new Interval<>(i, i);
                continue;
            }

            if (i == range.second +1) {   // subsequent
                range.setSecond(i);
            } else {
                ranges.add(range);
                range = new Interval<>(i, i);
            }
        }

        if (range != null) ranges.add(range);

        return ranges;
    }

    /** @return inclusive ranges that are not present */
    public static List<PairEntry<Integer,Integer>> complementRanges(int a, int b, List<? extends PairEntry<Integer,Integer>> excludeRanges) {
        if (excludeRanges.size()==0) return Collections.singletonList(new Interval<>(a,b));

        excludeRanges.sort((lhs, rhs) -> lhs.first().compareTo(rhs.first()));

        List<PairEntry<Integer,Integer>> remainingRanges = new ArrayList<>();
        Interval<Integer> range = null;
        for (PairEntry<Integer,Integer> exclude : excludeRanges){
            if (range==null) {
                if (exclude.first() != a) {
                    remainingRanges.add(new Interval<>(a, exclude.first() -1));
                }
            } else {
                range.setSecond(exclude.first() -1);
                remainingRanges.add(range);
            }

            // the rest after this exclude range, up to b, is the next one retained
            if (exclude.second() == b) {
                range = null;
            } else {
                range = new Interval<>(exclude.second() +1, b);
            }
        }
        if (range!=null)
            remainingRanges.add(range);

        return remainingRanges;
    }


    public static List<PairEntry<Integer,Integer>> singleRange(int a, int b) {
        return Collections.singletonList(new Pair3<>(a, b));
    }

    public static double fractionBetween(double v, double lower, double upper, double max) {
        // linear interpolation between lower,upper and upper,max
        v = NumericUtils.snapToRange(v, lower, max, BoundMode.WEAK); // snap v into [lower,max]
        if (v == upper) return 0.5;
        if (v < upper) return 0.5 * linearFraction(v, lower, upper);
        return 0.5 + 0.5 * linearFraction(v, upper, max);
    }

    /** Position of v between lower and upper, as a fraction. */
    public static double linearFraction(double v, double lower, double upper) {
        return (v - lower) / (upper - lower);
    }

    public static double wrapToRange(double v, double min, double max) {
        return wrapToRange(NumericUtils.snapToRange(v, min, max, BoundMode.WEAK), min, max);
    }


    /** @param items the source list; it is not modified
     * */
    public static <ITEM_TYPE> void sampleInto(List<ITEM_TYPE> items, List<ITEM_TYPE> dest, final int sampleSize, Random rand) {

        if (sampleSize > items.size()) {
            throw new IllegalArgumentException(strings[4] + sampleSize + strings[3] + items.size() + strings[10]);
        }
        if (!(items instanceof ArrayList)) items = new ArrayList<>(items);
        int N = items.size();

        dest.clear();

        if (N == 1 && sampleSize == 1) {
            dest.add(items.get(0));
            return;
        }
        if (sampleSize > 2 || sampleSize == 0) {}
        else {
            int ptr = (int) (N * rand.nextDouble());
            if (sampleSize == 1) {
                dest.add(items.get(ptr));
                return;
            } else {
                int ptr2 = (int) ((N - 1) * rand.nextDouble());
                if (ptr2 == ptr) ptr2 = N - 1;
                dest.add(items.get(ptr));
                dest.add(items.get(ptr2));
                return;
            }
        }
        // shuffle code, shuffles and then clips [0,sampleSize-1];
        dest.addAll(items);

        // partial Durstenfeld in-place shuffle
        for (int k=0; k<sampleSize; k++) {
            int j = N-1 - (int)((N-k) * rand.nextDouble());
            ITEM_TYPE temp = dest.get(j);
            dest.set(j, dest.get(k));
            dest.set(k, temp);
        }

        // clip
        if (sampleSize < N) dest.subList(sampleSize, dest.size()).clear();
    }

}
