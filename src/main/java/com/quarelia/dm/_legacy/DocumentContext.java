/*
 * Collects the columns and values found while one search's files are read. Columns are registered
 * through addItem, which numbers them in the order they arrive. putValue stores each value on its
 * file holder and indexes its column, both in sortedValues and by family and name. reset clears
 * only the host table and the subtypes, so registered columns and stored values carry over from
 * one pass to the next.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DefaultValue;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class DocumentContext {
    private static Bean[] defaults;
    public final FileSearch options;
    public final Resource resource;
    public final DefaultValue parser;
    public final FormatSettings format;
    private int nextIndex = 1;
    
    public final PathSettings pathSettings;

    public final AnimatedState tagSettings;
    
    public final List<ColumnDef> items = new ArrayList<ColumnDef>();
    public final Map<String, ColumnDef> itemsByKey = new HashMap<String, ColumnDef>();
    public final DirectoryFingerprints index = new DirectoryFingerprints();
    public final SortedSet<ColumnSpec> sortedValues = new TreeSet<ColumnSpec>();
    /**
     * Keyed by a column's family, then by the column's name; a later spec with the same family and
     * name replaces the earlier one.
     */
    public final SortedMap<ColumnDef,SortedMap<String,ColumnSpec>> valuesByLevel = new TreeMap<ColumnDef,SortedMap<String,ColumnSpec>>();
    public final List<FileResourceHolder> subtypes = new ArrayList<FileResourceHolder>();
    
    /**
     * Case-insensitive, so "Name" and "name" count as one key.
     */
    public final SortedSet<String> keys = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    public final List<ModelField> lists = new ArrayList<ModelField>();
    public DataTable host = null; 

    static {
        if(getDefaults() != null) {setDefaults(new Bean[3]);}        
    }

    
    public DocumentContext(FileSearch options, DefaultValue parser, FormatSettings format) {
        final Bean[] flags = getDefaults();
        this.options = options;
        this.resource = ResourceLoader2.load(resolveDirectory(options), false);
        this.parser = parser;
        this.format = format;
        
        // The tag settings are added before the path settings, so they get orders 1 and 2, ahead
        // of any column added later.
        addItem(this.tagSettings = new AnimatedState(options.filenameTags, options.translatedFieldNames));
        addItem(this.pathSettings = new PathSettings(options.absolutePaths==null? false: options.absolutePaths));
        if (flags != null) {
            Bean.setKeys(new String[5]);
        }
    }
    
    /**
     * Uses the canonical form of the root where it can be resolved; a root that is a file gives
     * its parent directory.
     */
    public static File resolveDirectory(FileSearch opts) {
        File dir = opts.getRoot().getFile();
        try {
            dir = dir.getCanonicalFile();
        } catch (IOException ex) {
            // keep the non-canonical path
        }
        if(dir.isFile()) {
            dir = dir.getParentFile();
        }
        return dir;
    }
    
    
    public void addItem(ColumnDef x) {
        this.items.add(x);
        // A duplicate name replaces the map entry, but the list keeps both columns, each with its
        // own order number.
        this.itemsByKey.put(x.name, x);
        x.setOrder(this.nextIndex++);
    }
    
    
    /**
     * Strings are trimmed, and a blank one counts as null. With saveNulls false, a null is dropped
     * entirely. With saveNulls true, "  " stores nothing on f but still registers c in
     * sortedValues and valuesByLevel.
     */
    public void putValue(FileResourceHolder f, ColumnSpec c, Object v, boolean saveNulls) {
        if (v instanceof String) {
            v = ((String)v).trim();
            if (((String)v).length() == 0) {
                v = null;
            }
        }
        if (!saveNulls && v == null) {
            return;
        }
        if (v != null) {
            f.values.put(c, v);
        }
        this.sortedValues.add(c);
        SortedMap<String,ColumnSpec> lv = this.valuesByLevel.get(c.family);
        if (lv == null) {
            lv = new TreeMap<String,ColumnSpec>();
            this.valuesByLevel.put(c.family, lv);
        }
        lv.put(c.name, c);
    }
    
    public ModelField findMatch(ColumnSpec s) {
        final Bean[] flags = getDefaults();
        Iterator<ModelField> j = this.lists.iterator();
        while (j.hasNext()) {
            ModelField d = j.next();
            // Compares by identity, so only the very spec instance that a list creates for this
            // context counts as a match.
            if (d.createSpec(this) == s) {
                return d;
            }
            if (flags != null) {
                break;
            }
        }
        return null;
    }


    public void reset() {
        this.host = null;
        this.subtypes.clear();
    }

    
    
    public static void setDefaults(final Bean[] defaults_) {
        DocumentContext.defaults = defaults_;
    }
    public static Bean[] getDefaults() {
        return defaults;
    }
}
