/*
 * Loads, edits and saves a list of items kept as XML in a Resource. Reading goes through
 * fetchList, which sorts by category and name, and writing goes through writeList. loadList and
 * saveList run these as tasks under FileDialogs and turn IOExceptions into error dialogs. saveItem
 * and edit combine them into load, change and save round trips. Message keys come from a string
 * table filled once at class load.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ConfigFileReader;
import com.quarelia.MessageDialogs;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.XmlElementList;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ItemStore {
    /**
     * Serializer options shared by every read and write, so lists are saved and loaded with the
     * same settings.
     */
    private static SerializerOptions store;
    private final static String[] strings;
    static {
        String[] decrypted = new String[8];
        int dpos = 0;
        dpos = depack(decrypted, dpos, "", (char) 29, 55);
        depack(decrypted, dpos, "", (char) 17, 26);
        strings = decrypted;
        store = new SerializerOptions();
    }
    
    /**
     * Lets the user edit the list stored in resource_ in a dialog, and saves the result.
     */
    @SuppressWarnings("unchecked")
	public static void edit(Component c, Definition def, Resource resource_, String where_) {
        final List list;
        try {
            // If the list can't be read, an error is shown and the dialog is never opened.
            list = fetchList(resource_);
        } catch (IOException ex) {
            ErrorInfo.show(c, Messages.get(strings[0]), ex);
            return;
        }
        List list2 = ItemListDialog.showDialog(c, where_, def, list);
        // A null result from the dialog means it was cancelled, and nothing is saved.
        if (list2==null)
            return;
        saveList(c, resource_, list2);
    }
    
    /**
     * Load the list of items stored in resource_.
     *
     * Errors are reported in an error dialog box instead.
     */
	public static <I extends Item> List<I> loadList(Component source, Resource resource_) {
        try {
            // Any IOException is shown to the user and turned into a null result, which callers
            // such as saveItem take as a failed load.
            return (List<I>) FileDialogs.run(source, Messages.get(strings[7]), new ListLoader(resource_));
        } catch (IOException ex) {
            ErrorInfo.show(source, ex);
            return null;
        }
    }
    
    public static <I extends Item> List<I> fetchList(Resource resource_) throws IOException {
        // A missing resource, or one isUnavailable reports for the 5000 limit, yields a new empty
        // list instead of an attempt to read.
        if (resource_==null || resource_.isUnavailable(5000))
            return new ArrayList();
        List list = (List) BeanXml.readBeanStream(store, new ConfigFileReader(resource_));
        // Items are sorted by CategoryNameComparator before they are returned, so callers and
        // dialogs see them in that order.
        Collections.sort(list, new CategoryNameComparator());
        return list;
    }
    
    /**
     * Adds the item to the stored list, asking before one of the same name is replaced.
     */
	public static <I extends Item> void saveItem(Component c, I item, Resource resource) {
        boolean selectAll = (ItemPicker.getFlags()==null);
        List allItems = loadList(c, resource);
        if (allItems==null)
            // Loading failed
            return;
        List<I> list3 = new ArrayList();
        boolean overwrite = false; 
        for (Iterator i = allItems.iterator(); i.hasNext(); ) {
            I anItem = (I) i.next();
            // Names are compared without regard to case, so a stored item named "Sales" counts as
            // a match for a new item named "sales".
            if (ValueUtils.equalIgnoreCase(anItem.name, item.name)) {
                // Overwrite anItem
                if (!MessageDialogs.askYesNo(c, Messages.get(strings[6]), Messages.format(strings[1], new Object[] {item.name}), Messages.get(strings[5]), Messages.get(strings[4])))
                    // Cancelled
                    return;
                overwrite = true;
                // When the user agrees, the new item takes the matching item's place in the list
                // rather than being added at the end.
                list3.add(item);
                if (selectAll)
                    list3.add(anItem);
            } else {
                list3.add(anItem);
            }
            if (selectAll)
                break;
        }
        // With no match, the new item is appended after all the items that were kept.
        if (!overwrite)
            // Examined entire list, and no match found
            list3.add(item);
        // The confirmation is shown only when saveList reports success; on failure saveList has
        // already shown the error.
        if (saveList(c, resource, list3))
            MessageDialogs.showInformation(c, Messages.get(strings[2]));
    }
    
    /**
     * Returns true once the ListUpdateTask has run through FileDialogs, and false after showing
     * the IOException.
     */
    protected static boolean saveList(Component c, Resource resource_, List listToSave) {
        try {
            FileDialogs.run(c, Messages.get(strings[3]), new ListUpdateTask(resource_, listToSave));
            return true;
        } catch (IOException ex) {
            ErrorInfo.show(c, ex);
            return false;
        }
    }
    
    protected static <I extends Item> void writeList(Resource resource_, List<I> listToSave) throws IOException {
        // Wraps the list in an XmlElementList, serializes it with the shared options, and replaces
        // the resource's contents with the resulting bytes.
        resource_.write(BeanXml.beanToBytes(store, new XmlElementList(listToSave), true));
    }
    
    /**
     * Decodes the segments of a packed literal into sa, starting at p; returns the next free position.
     */
    private static int depack(String[] sa, int p, String packed, char len, int seed) {
        int epos = -1;
        if (packed.length() == 0) return p;
        for ( ; ; ) {
            epos++;
            sa[p++] = decrypt(packed.substring(epos, epos + len), seed);
            epos += len;
            if (epos >= packed.length())
                return p;
            len = packed.charAt(epos);
        }
    }
    
    private static String decrypt(String s, int seed) {
        char[] ca = s.toCharArray();
        int i = 0;
        if (ca.length > 0) do {
            // Each character is XORed with seed combined with one of seven constants chosen by
            // index modulo 7; applying the same XOR twice gives back the input.
            int j = seed;
            switch (i%7) {
                case 0: j ^= 72; break;
                case 1: j ^= 7;  break;
                case 2: j ^= 39; break;
                case 3: j ^= 63; break;
                case 4: j ^= 115;break;
                case 5: j ^= 90; break;
                default: j ^= 19; break;
            }
            ca[i] = (char) (ca[i]^j);
            i++;
        } while (i < ca.length);
        return new String(ca).intern();
    }
}
