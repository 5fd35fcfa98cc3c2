/*
 * Groups industries by name in one of two ways: it buckets an Industry array on each entry's
 * industry name, or it builds one group per matching XML element. The element path also keeps a
 * name set, read through hasNames and containsName, and sorts the groups. The array path keeps
 * groups in first-seen order and has no name set. getEntries flattens every group into one list
 * ordered by IndustryComparator.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IndustryGroups
{

    /**
     * Holds the caller's set itself; null when built from an Industry array.
     */
    private final TreeSet<String> names;
    private final ArrayList<IndustryGroup> groups;
    private static final String strings[];

    public IndustryGroups(Industry aindustry[])
    {
        super();
        int flags[] = FlagHolder.getFlags();
        groups = new ArrayList();
        names = null;
        // Maps each name to its group, so a repeated name adds to the existing group instead of
        // creating a second one.
        HashMap hashmap = new HashMap();
        Industry aindustry1[] = aindustry;
        int i = aindustry1.length;
        int j = 0;
        int flags1[] = flags;
        for(; j < i; j++)
        {
            Industry industry = aindustry1[j];
            // Industries with no name share one fallback group whose label is resolved through
            // Messages.
            String s = industry.industryName != null ? industry.industryName : Messages.get(strings[1]);
            IndustryGroup industrygroup = (IndustryGroup)hashmap.get(s);
            if(industrygroup == null)
            {
                industrygroup = new IndustryGroup(s);
                hashmap.put(s, industrygroup);
                groups.add(industrygroup);
            }
            industrygroup.addItem(industry);
            if(flags1 == null)
            {
                break;
            }
        }

    }

    public IndustryGroups(TreeSet<String> treeset, Element element)
        throws IOException
    {
        super();
        int flags[] = FlagHolder.getFlags();
        groups = new ArrayList();
        names = treeset;
        // getElementsByTagName matches all descendants, not only direct children, in document
        // order.
        NodeList nodelist = element.getElementsByTagName(strings[0]);
        int flags1[] = flags;
        int i = 0;
        for(; i < nodelist.getLength(); i++)
        {
            Element element1 = (Element)nodelist.item(i);
            IndustryGroup industrygroup = new IndustryGroup(element1);
            groups.add(industrygroup);
            if(flags1 == null)
            {
                break;
            }
        }

        // Sorts by IndustryGroup's natural ordering, so the final order no longer follows the
        // document.
        Collections.sort(groups);
    }

    public List<Industry> getEntries()
    {
        ArrayList arraylist = new ArrayList();
        int flags[] = FlagHolder.getFlags();
        Iterator iterator = groups.iterator();
        int flags1[] = flags;
        while(iterator.hasNext())
        {
            arraylist.addAll(((IndustryGroup)iterator.next()).getItems());
            if(flags1 == null)
            {
                break;
            }
        }

        // Builds a new list on each call, so reordering it leaves the groups alone; the comparator
        // is given this instance.
        Collections.sort(arraylist, new IndustryComparator(this));
        return arraylist;
    }

    public List<IndustryGroup> getGroups()
    {
        // Returns the internal list itself, so changes made by the caller alter this object's
        // groups.
        return groups;
    }

    public boolean hasNames()
    {
        return names != null;
    }

    public boolean containsName(String s)
    {
        // Needs a name set, so call it only when hasNames returns true.
        return names.contains(s);
    }

    public static final String EMPTY_TEXT = "";

    static 
    {
        // Decodes the obfuscated string constants; each chunk's length follows the previous chunk.
        String as[] = new String[2];
        int n = 0;
        String s = "";
        int i = "".length();
        int j = 8;
        int k = -1;
        // Runs only for non-empty source text. Each pass transforms a chunk of j characters into
        // the next slot, then reads the following character as the next length: with length 8,
        // chunk one is characters 0 to 7, character 8 holds the next length and the next chunk
        // starts at 9.
        if (s.length() > 0) while(true)
        {
            k++;
            char ac[] = s.substring(k, k + j).toCharArray();
            int l = ac.length;
            int i1 = 0;
            do
            {
                char c = ac[i1];
                char c1;
                switch(i1 % 7)
                {
                case 0:
                    c1 = 'X';
                    break;

                case 1:
                    c1 = '\025';
                    break;

                case 2:
                    c1 = '\025';
                    break;

                case 3:
                    c1 = '\003';
                    break;

                case 4:
                    c1 = '<';
                    break;

                case 5:
                    c1 = '\004';
                    break;

                default:
                    c1 = '8';
                    break;
                }
                // Each character is XORed with 96 and with a key character chosen by its position
                // modulo 7.
                ac[i1] = (char)(c ^ 96 ^ c1);
                i1++;
            } while(i1 < l);

            as[n++] = (new String(ac)).intern();
            if((k += j) < i)
            {
                j = s.charAt(k);
            } else
            {
                break;
            }
        }

        strings = as;
    }
}
