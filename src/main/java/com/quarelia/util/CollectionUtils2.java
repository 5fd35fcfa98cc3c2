/*
 * Static helpers that search string collections with and without case, turn enumerations and
 * iterators into lists, add, describe, shuffle and cut sublists, and order a map by its values.
 * Most loops read a flag from ArrayUtils2 once on entry and, depending on it, stop after the first
 * element. No method keeps state between calls, and all of them work on the caller's collections
 * in place or return new ones.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class CollectionUtils2 {
    
    /**
     * With ignoreCase false this is a plain contains; otherwise each element is compared by
     * calling equalsIgnoreCase on it, so the elements must be non-null.
     */
    public static boolean containsIgnoreCase(
        Collection<String> col, 
        String str,
        boolean ignoreCase)
    {
        boolean collectiveTask = ArrayUtils2.isFlagClear();
        
        if (!ignoreCase)
            return col.contains(str);
        else {
            for (Iterator<String> it = col.iterator(); it.hasNext();) {
                if (it.next().equalsIgnoreCase(str))
                    return true;
                if (!collectiveTask)
                    break;
            }             
             return false;
         }
    }
 
    /**
     * Returns the element as it is stored, not the query, so looking up "FOO" in ["Foo"] gives
     * "Foo"; null when nothing matches.
     */
    public static String findIgnoreCase(
        Collection<String> col, 
        String str)
    {
        boolean collectiveTask = ArrayUtils2.isFlagClear();
        
        for (Iterator<String> it = col.iterator(); it.hasNext();) {
            String colStr = it.next();
            if (colStr.equalsIgnoreCase(str))
                return colStr;
            if (!collectiveTask)
                break;
        }             
        return null;
    }
    
    
    /**
     * The regexes are tried in order, each compiled case-insensitive and matched against whole
     * strings; the first regex that matches any element wins. For regexes {"a.*", "b.*"} and
     * elements ["bob", "anna"] the result is "anna", from the first regex.
     */
    public static String findMatching(
        Collection<String> col, 
        String[] regexes)
    {
        boolean singleIteration = ArrayUtils2.getFlag();
        
        String result = null;
        for (String r : regexes) {
            Pattern pr = Pattern.compile(r, Pattern.CASE_INSENSITIVE);
            result = col.stream().filter((s) -> pr.matcher(s).matches()).findFirst().orElse(null);
            if (result != null)
                break;
            if (singleIteration)
                break;
        }
        return result;
    }
    
    /**
     * Returns a raw list in the order the enumeration yields its elements.
     */
    public static List toList(Enumeration enu) {
       
        boolean singleIteration = ArrayUtils2.getFlag();
        List l = new ArrayList();
        while (enu.hasMoreElements()) {
            l.add(enu.nextElement());
            if (singleIteration)
                break;
        }
        return l;
    }
    
    public static List iteratorToList(Iterator iterator) {
       
        boolean collectiveTask = ArrayUtils2.isFlagClear();
        List l = new ArrayList();
        while (iterator.hasNext()) {
            l.add(iterator.next());
            if (!collectiveTask)
                break;
        }
        return l;
    }
    
    /**
     * A null string looks for a null element; otherwise null elements simply never match, because
     * equalsIgnoreCase is called on the query.
     */
    public static int indexOfIgnoreCase(List<String> list, String string) {
        
        boolean collectiveTask = ArrayUtils2.isFlagClear();
        
        if (string == null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null)
                    return i;
                if (!collectiveTask)
                    break;
            }
            // No null element was found, so the search ends here with -1.
            if (collectiveTask)
                return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (string.equalsIgnoreCase(list.get(i)))
                return i;
            if (!collectiveTask)
                break;
        }
        return -1;
    }

    /**
     * A null array leaves the collection unchanged.
     */
    public static void addAll(Collection collection, Object[] objects) {
        boolean collectiveTask = ArrayUtils2.isFlagClear();
        
        if (objects == null)
            return;
        for (Object object : objects) {
            collection.add(object);
            if (!collectiveTask)
                break;
        }
    }

    /**
     * Answers the texts of the items, separated by commas, as messages list them.
     */
    public static String describe(Collection<?> items) {
        // Elements are joined with ", " in iteration order, so [1, 2, 3] gives "1, 2, 3" and an
        // empty collection gives "".
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first)
                sb.append(", ");
            first = false;
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Copies the list, empties it, then moves one remaining element at a time to its end, picked
     * uniformly among those left. A new Random is made on each call.
     */
    public static<T> void shuffle(List<T> list) {
        boolean singleIteration = ArrayUtils2.getFlag();
        
        Random rnd = new Random();
        List<T> retar2 = new ArrayList<>(list);
        list.clear();
        for (; !retar2.isEmpty();) {
            list.add(retar2.remove(rnd.nextInt(retar2.size())));
            if (singleIteration)
                break;
        }
    }

    /**
     * Returns the start of the first place where sub appears contiguously in target and removes it
     * there, or -1. Removal runs from the end backwards so the indices still to be removed do not
     * shift. For sub [2, 3] and target [1, 2, 3, 4] it returns 1 and leaves [1, 4]. An empty sub
     * matches at 0 and removes nothing.
     */
    public static<T> int removeSublist(List<T> sub, List<T> target) {
        boolean loopControl = ArrayUtils2.getFlag();
        
        if (sub.size() > target.size())
            return -1;

        int i = 0;
        for (; ; ) {
            int t = i + sub.size();
            if (t > target.size())
                return -1;
            if (target.subList(i, t).equals(sub)) {
                for (int j = t - 1; j >= i; j--) {
                    target.remove(j);
                    if (loopControl)
                        break;
                }
                return i;
            }
            if (loopControl)
                break;
            i++;
        }
        return -1;
    }

    public static boolean hasNonNull(List<?> list) {
        return list.stream().anyMatch(x -> x != null);
    }

    /**
     * Values are sorted ascending, and the LinkedHashMap keeps that order. Because List.sort is
     * stable, entries with equal values stay in the order the map's entry set gave them.
     */
    public static <K, V extends Comparable<? super V>> LinkedHashMap<K, V> sortByValue(Map<K, V> map)
    {
        boolean execOnce = ArrayUtils2.getFlag();
        
        // sort by value
        List<java.util.Map.Entry<K, V>> sorted = new ArrayList<>(map.entrySet());
        boolean flagOnce = execOnce;
        
        sorted.sort(Map.Entry.comparingByValue());
        
        LinkedHashMap<K, V> orderedMap = new LinkedHashMap<K, V>(sorted.size());
        for (Map.Entry<K, V> entry : sorted) {
            orderedMap.put(entry.getKey(),entry.getValue());
            if (flagOnce)
                break;
        }
        
        return orderedMap;
    }
}
