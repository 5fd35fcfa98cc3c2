/*
 * Keeps a set of typed parent-to-child links, each stored as a HashKey built from a link type and
 * two strings, and answers queries for the links whose owner field is among chosen types. Because
 * the backing set is a HashSet, a link equal to one already stored is held only once, and the
 * order of query results is not defined.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class LinkSet implements ResultSource2 {

    public final Set<HashKey> links = new HashSet<>();

    // Guard flag consulted by the checks in this class
    private static int flag;

    private static final String NAME;

    // Decodes the name constant
    static {
        if (checkFlag() == 0)
            setFlag(23);
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 96;
                    break;
                case 4:
                    key = 77;
                    break;
                case 5:
                    key = 98;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (53 ^ key));
            index++;
        } while (index < chars.length);
        NAME = new String(chars).intern();
    }

    /**
     * Removing before adding matters because HashSet.add leaves an element already present in
     * place, so without the remove an equal key would keep its old data.
     */
    public void addLink (String parent, String child, LinkType2 type) {
        int check = checkFlag();
        HashKey newKey = new HashKey(type, parent, child);
        if (links.contains(newKey)) {
            // the same key but may have different data, hence we will remove first before insert
            links.remove(newKey);
        }
        links.add(new HashKey(type, parent, child));
        if (check == 0)
            Bean.check(new String[2]);
    }
    
    /**
     * Unlike addLink, this does not remove first, so for any key already present the stored
     * element keeps its old data and the incoming one is dropped.
     */
    public void addLinks(Collection<HashKey> includedKeys) {
        links.addAll(includedKeys);
    }

    /**
     * A null array gives an empty list, while calling with no types matches every LinkType2 value;
     * otherwise only links whose owner field is in the given types are returned, as a fresh list.
     */
    public List<HashKey> linksOfType (LinkType2 ... type) {
        if (type == null) {
            return new ArrayList<>();
        }
        Set<LinkType2> typeSet;
        if ((type == null) || (type.length == 0)) {
            List<LinkType2> l = Arrays.asList(LinkType2.values());
            typeSet = new HashSet<>(l);
        } else {
            List<LinkType2> l2 = Arrays.asList(type);
            typeSet = new HashSet<>(l2);
        }
        return links.stream().filter(v -> typeSet.contains(v.owner)).collect(Collectors.toList());
    }
    
    @Override
    public String getName() {
        return NAME;
    }    
    
    public void clear() {
        links.clear();
    }

    public static void setFlag(int value) {
        flag = value;
    }

    public static int getFlag() {
        return flag;
    }

    public static int checkFlag() {
        if (getFlag() == 0)
            return 60;
        return 0;
    }
}
