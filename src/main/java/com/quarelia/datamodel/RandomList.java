/*
 * Extends ArrayList with random selection of either a single element or a given number of distinct
 * elements, returned in list order. Each list owns a Random, seeded when a seed is given, and
 * overloads accept a caller's Random instead. A static flag shared by all lists decides whether
 * uniqueStream also calls Bean.execute.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class RandomList<E> extends ArrayList<E>  {

    private final Random random;

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\r';
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            decoded[index++] = decode(packed.substring(pos, pos + chunkLength));
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a constant combined with one of seven keys picked by its
        // index modulo 7, and the result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 114;
                    break;
                case 4:
                    key = 26;
                    break;
                case 5:
                    key = 108;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (6 ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public RandomList() {
        // A null seed means an unseeded Random, so draws differ between runs.
        this((Long) null);
    }
    
    public RandomList(Long seed) {
        random = seed == null ? new Random() : new Random(seed);
    }
    
    public E getRandomElement() {
        return this.pickRandom(random);
    }

    public E pickRandom(Random random) {
    	// Fails on an empty list, because nextInt needs a positive bound.
    	if (this.isEmpty()) throw new IllegalArgumentException(STRINGS[0]);
    	return this.get(random.nextInt(this.size()));
    }

    public List<E> pickUnique(int quantity) {
        return this.pickUniqueList(quantity, random);
    }
    
    public List<E> pickUniqueList(int quantity, Random random) {
    	return this.uniqueStream(quantity, random).collect(Collectors.toList());
    }
    
    public Stream<E> uniqueStream(int quantity, Random random) {
        boolean _flag = getFlag();
        // Asking for more than size fails; asking for exactly size still ends, as every index is
        // eventually drawn.
        if (quantity > this.size()) throw new IllegalArgumentException(STRINGS[1] + quantity + "" + this.size());

        // Draws indices lazily when the stream is consumed, drops repeats, keeps the first
        // quantity and sorts them; e.g. size 5, quantity 3 and draws 4, 1, 4, 0 give indices 0, 1,
        // 4.
        Stream<E> result = random.ints(0, this.size())
                .distinct()
                .limit(quantity)
                .sorted()
                .mapToObj(i -> this.get(i));

        if (!_flag) {
            com.quarelia.bean.Bean.execute(new String[1]);
        } 

        return result;
    }

    /**
     * Starts true; while it is false, every uniqueStream call also runs Bean.execute.
     */
    private static boolean flag = true;

    public static void setFlag(boolean flag) {
        RandomList.flag = flag;
    }

    public static boolean getFlag() {
        return RandomList.flag;
    }

    public static boolean isFlagOff() {
        return !RandomList.getFlag();
    }
}
