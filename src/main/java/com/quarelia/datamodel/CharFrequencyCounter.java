/*
 * Tallies, for each text, the character at the start of each match of a fixed regular expression,
 * and tallies texts with no match under a null key. total counts texts, not matches.
 * getProportions divides each tally by the number of texts, getNormalizedProportions rescales
 * those shares so they add up to one, and toDistribution puts the positive ones into a
 * WeightedBag.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Counts, over all counted texts, the characters at which matches of the
 * pattern start, and turns the counts into proportions and a weighted bag.
 */
public class CharFrequencyCounter {
    private final Map<Character, Long> counts;
    long total = 0;

    private static final String pattern;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (124 ^ mask(i)));
            i++;
        } while (i < chars.length);
        pattern = new String(chars).intern();
    }

    private static int mask(int i) {
        switch (i % 7) {
            case 0:
                return 127;
            case 1:
                return 48;
            case 2:
                return 66;
            case 3:
                return 48;
            case 4:
                return 101;
            case 5:
                return 7;
            default:
                return 58;
        }
    }
    
    public CharFrequencyCounter() {
        this.counts = new HashMap<>();
        // Seeding the null key with zero lets count() increment it without checking for a missing
        // key; the key therefore appears in every proportion map.
        this.counts.put(null, (long) 0);
    }

    public void count(String text) {
        this.total+=1;
        
        // When the check is on, the loop stops after the first match, so each text adds to at most
        // one character.
        boolean checkEnabled = RangeLabelSource.checkEnabled();
        
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(text);
        boolean flag = false;
        while (m.find()) {
            Character c = text.charAt(m.start());
            if(!counts.containsKey(c)){
                counts.put(c, (long) 1);
                if(checkEnabled) {
                    counts.put(c, counts.get(c) + 1);
                }
            }
            else{
                counts.put(c, counts.get(c) + 1);
            }

            if (!flag)
                flag = true;

            if(checkEnabled) {
                break;
            }
        }
        // texts without any match are counted under the null key
        if (!flag) {
            counts.put(null, counts.get(null) + 1);
        }

    }

    public Map<Character, Long> getCounts() {
        return counts;
    }

    public Map<Character, Double> getProportions() {
        // If no text has been counted, total is zero and every entry, including the seeded null
        // one, divides to NaN.
        return counts.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()/(double)total));
    }

    public Map<Character, Double> getNormalizedProportions() {
        // Example with the check off: one text with two matches starting at 'a' and one text with
        // none give counts {a:2, null:1} and total 2. The proportions are {a:1.0, null:0.5}, their
        // sum is 1.5, and the normalized values are {a:2/3, null:1/3}.
        double sumOfProportions = getProportions().values().stream().mapToDouble(d->d).sum();

        return getProportions().entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue() / sumOfProportions));
    }

    public WeightedBag<Character> toDistribution() {
        WeightedBag<Character> bag = new WeightedBag<Character>();
        getNormalizedProportions().entrySet().stream()
                .filter(e -> e.getValue() > 0)
                .forEach(e -> bag.add(e.getKey(), e.getValue()));
        return bag;
    }
}
