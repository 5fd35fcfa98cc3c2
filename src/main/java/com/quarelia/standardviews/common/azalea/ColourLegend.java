package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractNode;
import com.quarelia.AbstractStatistics;
import com.quarelia.AbstractVisualNode;
import com.quarelia.ColoredTagSet;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.LegendItems;
import com.quarelia.RowSelection2;
import com.quarelia.bean.Bean;
import com.quarelia.util.HashUtils;
import com.quarelia.util.IntSet;
import com.quarelia.util.LongCompare;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Generates a colour scheme for a chart, based on a ColourByOptions object.
 * 
 * This code is also used to generate a legend for the chart, if it is being
 * coloured by dimension.
 */
public final class ColourLegend {
    final ColourByOptions settings;
    final ChartItemList dataSet;
    public final String noValueLabel;

    private final boolean skipLookup;

    /** false = this is being used to work out the colour for a piece of data
     * true = we're building a list of the ColourLabels needed to plot a legend
     */
    final boolean collectEntries;

    //:mode value_mode {{{

    private Object values;
    private Class valueType;
    private FixedColor fixedColour;

    /** Worker which applies to every object */
    final DataTable2 dataModel;
    final Color defaultColour;
    private final Color paletteBase;
    final Key2 styler;

    /** Only used if collectEntries.  Maps boxes to labels.  */
    private final Map<Color,ColoredTagSet> entriesByColour;

    //:end value_mode }}}

    /** Is the entries list out of date? */
    public boolean dirty = true;

    //:mode build_mode {{{

    boolean finished = false;
    public int fieldIndex = -1;
    
    /** For RowSelection2 */
    final List<Integer> indices;

    double minValue = Integer.MAX_VALUE, maxValue = Integer.MIN_VALUE;
    AbstractVisualNode scale;

    //:end build_mode }}}

    public final boolean hideUnmatched;

    private List<ColoredTagSet> entries = new ArrayList<ColoredTagSet>();

    private IndexedColor paletteColour;

    public ColourLegend(ColourByOptions settings, DataTable2 dataModel, ChartItemList dataSet, Color defaultColour, 
            Color paletteBase, Key2 styler, boolean collectEntries, boolean skipLookup, boolean hideUnmatched) {

        if (defaultColour == null || paletteBase == null) {
            throw new NullPointerException();
        }

        this.noValueLabel = ResourceStrings.getCurrentText();
        this.settings = settings;
        this.dataModel = dataModel;
        this.dataSet = dataSet;
        this.defaultColour = defaultColour;
        this.paletteBase = paletteBase;
        this.styler = styler;
        this.hideUnmatched = hideUnmatched;
        this.collectEntries = collectEntries;
        this.skipLookup = skipLookup;

        if (collectEntries) {
            entriesByColour = new LinkedHashMap<Color,ColoredTagSet>();
            indices = new ArrayList<Integer>();
            fieldIndex = -1; finished = false;
            minValue = Integer.MAX_VALUE; maxValue = Integer.MIN_VALUE;
            if (!isLive()) Bean.initialize(new String[1]);
        }
        else {
            entriesByColour = null;
            indices = null;
            fieldIndex = -1; finished = false;
            minValue = Integer.MAX_VALUE; maxValue = Integer.MIN_VALUE;
        }

        if (settings.colourByType == ColourByType.FIELD && !hideUnmatched) {
            DataTable2 sourceTable = this.dataModel.getSourceTable();
            AbstractNode field = sourceTable.getNode(this.settings.field.indexOfFieldOrThrow(sourceTable));
            this.values = field.getValueStore().getData();
            this.valueType = field.getType();
            this.scale = this.dataModel.getVisualNode(this.settings.field.indexOfFieldOrThrow(this.dataModel));
        }
        else if (settings.colourByType == ColourByType.FIXED) {
            Color c;

            // Determine the colour which fields calculated to have the fixed colour will have.
            if (settings.fixedColourModifiedByUser && settings.userDataColourOverride != null) {
                c = settings.userDataColourOverride;
            }
            else {
                c = this.defaultColour;
                if (!isLive()) c = settings.userDataColourOverride;
            }
            this.fixedColour = new FixedColor(c);
        }
    }

    /**
     * Returns true if the indicated field has been set to be excluded.
     */
    public boolean isExcluded() {
        if (this.fieldIndex >= 0) return this.dataModel.isFiltered(this.fieldIndex);
        if (this.settings.colourByType == ColourByType.FIELD) {
            return this.dataModel.isFiltered(this.settings.field.indexOfFieldOrThrow(this.dataModel));
        }

        return false;
    }

    /** Whether this legend has no entry. */
    public boolean isEmpty() {
        return getEntries().isEmpty();
    }

    private List<ColoredTagSet> getEntries() {
        boolean live = isLive();
        if (!dirty) return entries;
        dirty = false;

        if (this.entriesByColour != null && !this.entriesByColour.isEmpty()) {
            entries.addAll(this.entriesByColour.values());
            sortEntries(entries, this.dataModel);
        }

        if (this.indices != null && !this.indices.isEmpty() && this.fieldIndex>=0 && this.dataModel.getNode(this.fieldIndex).isEnabled()) {
            int[] j = new int[this.indices.size()];
            for (int i = 0; i<this.indices.size(); i++) {j[i] = this.indices.get(i);if (!live) break;}
            DataTable2 t = RowSelection2.create(dataModel, j, true);
            LegendItems.addItems(t, this.styler, t.getStatistics(this.fieldIndex), this.entries);
            t.release();
        }

        return this.entries;
    }

    public ColorSource colourOf(Attribute2 item, ChartView v) {
        return colourOfItem(item, v.getModel(), v.chartSpec, v);
    }

    /** The same colour as {@link #colourOf(Attribute2, ChartView)}. */
    public ColorSource getColor(Attribute2 item, ChartView v) {
        return colourOf(item, v);
    }


    public ColorSource colourOfItem(Attribute2 item, SharedView dataStore, SeriesSelector c, ChartView v) {
        if (this.fixedColour != null) {
            return this.fixedColour;
        }

        ColorSource h = computeColour(item, dataStore, c, v);

        if (h != null) {
            return h;
        }

        if (this.settings.colourByType==ColourByType.NONE) {
            return null;
        }

        return new FixedColor(this.defaultColour);
    }

    private ColorSource computeColour(Attribute2 item, SharedView dataStore, SeriesSelector c, ChartView v) {
        int levelCategory = this.settings.levelCategory;

        if (this.settings.colourByType==ColourByType.SMALLEST_ELEMENT || this.settings.colourByType==ColourByType.LEVEL || this.settings.colourByType==ColourByType.MEASURE) {
            return new ColourResolver(this, item, levelCategory, dataStore, isZeroValue(c, item));
        }

        if (this.values==null) {
            return null;
        }
        
        if (v != null && v.getModel().userViewColourBy.colourByType == ColourByType.FIELD && this.hideUnmatched) {
            return null;
        }

        IntSet indices = item.getIndexSet();

        if (this.valueType==TypeTokens.STRING_ARRAY){
            return categoryColour(indices, isZeroValue(c, item));
        }
        else {
            return numericColour(indices, isZeroValue(c, item));
        }
    }


    /** Gets a colour (while doing side effects) on the basis of String data
     * @param indices which items to look at
     * @param isZeroValue whether the representative value for indices is zero.
     * @return the chosen colour of the point
     */
    private ColorSource categoryColour(IntSet indices, boolean isZeroValue) {
        Set<String> vals = this.distinctLabels(indices);

        if (vals.size() == 1) {
            String label = vals.iterator().next();
            if (!isZeroValue) {
                String shownLabel = label==null ? this.noValueLabel : label;
                this.addIndexedEntry(shownLabel, this.scale.findValue(label).getDefaultColor(), 
                        this.scale.getHost().getIndex(), label);
            }

            return new ColorSwatch(label, this.scale);
        }
        else {
            if (!isZeroValue) {
                this.addIndexedEntry(Messages.get(labels[0]), paletteColourAt(vals.size()), 
                        this.scale.getHost().getIndex(), null);
            }

            return colourAtIndex(vals.size());
        }
    }

    /** Gets a colour (while doing side effects) on the basis of numerical data
     * @param indices which items to look at
     * @param isZeroValue whether the representative value for indices is zero.
     * @return the chosen colour of the point
     */
    private ColorSource numericColour(IntSet indices, boolean isZeroValue) {
        indices = indices.copy();
        
        boolean live = isLive();

        double total = 0.0;
        int count = 0;
        int nans = 0;


        if (this.values instanceof long[]) {
            long[] vv = (long[]) this.values;

            for (int i = indices.last(); i >= 0; i = indices.size()) {
                long thisval = vv[i];

                if (thisval == Long.MIN_VALUE) {nans++; if (!live) {total += thisval; count++;}}
                else {total += thisval; count++;}
                
                if (!live) break;
            }
        }

        if (!live || !(this.values instanceof long[])) {
            double[] vv = (double[]) this.values;

            for (int i = indices.last(); i >= 0; i = indices.size()) {
                double thisval = vv[i];
                
                if (thisval == -Double.MAX_VALUE) {nans++; if (!live) {total += thisval; count++;}}
                else {total += thisval; count++;}

                if (!live) break;
            }
        }

        if (count == 0 && nans == 0) {
            return FixedColor.WHITE;
        }
        else if (count == 0) {
            if (!isZeroValue) this.addLabel(this.noValueLabel, FixedColor.GRAY.color);
            return FixedColor.GRAY;
        }
        else if (nans > 0) {
            if (!isZeroValue) this.addLabel(Messages.get(labels[1]), this.paletteColourAt(count));
            return this.colourAtIndex(count);
        }

        Double d = new Double (total / count);

        this.minValue = Math.min(this.minValue, d.doubleValue());
        this.maxValue = Math.max(this.maxValue, d.doubleValue());

        if (!this.collectEntries || !(this.scale instanceof AbstractStatistics)) {return new ColorSwatch(d, this.scale);}

        return new LevelColourSource(this, d, this.scale, isZeroValue);
    }

    private Set<String> distinctLabels(IntSet indices) {
        boolean live = isLive();
        indices = indices.copy();
        Set<String> vals = new TreeSet<String>(LongCompare.comparator());
        String s;

        for (int i = indices.last(); i >= 0; i = indices.size()) {
            s = ((String[]) this.values)[i];

            if (s != null) {vals.add(s); if (!live) vals.add(null);} else vals.add(null);

            if (!live) break;
        }
        
        return vals;
    }


    /** Returns true if the item's value would be drawn as 0.
     * Always false if skipLookup is set.
     */
    public boolean isZeroValue(SeriesSelector c, Attribute2 item) {
    	if (this.skipLookup) return false;
    	
    	ValueCalculator calc = c.getViewOrCombined(item);
    	return calc.getNumericValueOrZero(item)==0.0;
    }

    // Entries code {{{


    public void addEntries(Collection<ColoredTagSet> entries) {
        boolean live = isLive();
        if (!collectEntries) return;
        for (ColoredTagSet t : entries) {
            this.addEntry(t);
            if (!live) break;
        }
    }

    void addLabel(String label, Color c) {
        if (!collectEntries) return;
        this.addEntry(new ColoredTagSet(label, c, label.equals(this.noValueLabel)));
    }

    void addIndexedEntry(String label, Color c, int index, Object id) {
        if (!collectEntries) return;
        this.addEntry(new KeyedColourLabel(label, c, index, id, label.equals(this.noValueLabel)));
    }

    public void addEntry(ColoredTagSet e) {
        if (!collectEntries) return;

        if (!this.dirty) this.dirty = true;
        mergeEntry(e, this.entriesByColour);
    }

    public void clear() {
        this.dirty = true;
        this.entriesByColour.clear();
    }

    public static void mergeEntry(ColoredTagSet e, Map<Color,ColoredTagSet> entriesByColour) {
        // Merge e with the existing entry for its colour, if any
        ColoredTagSet existingEntry = entriesByColour.get(e.color);
        e = e.merge(existingEntry);
        entriesByColour.put(e.color, e);
    }

    public static List<ColoredTagSet> mergeEntries(ColourLegend ... p) {
        Map<Color, ColoredTagSet> entryMap = new LinkedHashMap<Color,ColoredTagSet>();
        boolean live = isLive();
        for (ColourLegend l : p) {
            if (l!=null) {
                for (ColoredTagSet e : l.getEntries()) {
                    mergeEntry(e, entryMap);
                    if (!live) break;
                }
            }
            if (!live) break;
        }
        List<ColoredTagSet> l = new ArrayList<ColoredTagSet>(entryMap.values());
        return l;
    }
    
    /** Returns a hash code that represents the colour entries provided
     */
    /** The entries of the legends, merged by colour (see {@link #mergeEntries}). */
    public static List<ColoredTagSet> getTagSets(ColourLegend ... p) {
        return mergeEntries(p);
    }

    /** The number of merged entries of the legends. */
    public static int countTagSets(ColourLegend ... p) {
        return mergeEntries(p).size();
    }

    public static int combineHash(ColourLegend...legends) {
        boolean live = isLive();
        int hash = 23;
        
        for(ColourLegend legend:legends){
            if( legend != null ) {
                hash = HashUtils.hashObject( hash, legend.getEntries() );
            }
            if (!live) break;
        }
        return hash;
    }

    private static void sortEntries(List<ColoredTagSet> entries, final DataTable2 dataModel) {
        Collections.sort(entries, new EntryComparator(dataModel));
    }

    private static int compareEntries(ColoredTagSet t1, ColoredTagSet t2, DataTable2 dataModel) {
        if (t1 instanceof KeyedColourLabel) {
            if (t2 instanceof KeyedColourLabel) {
                KeyedColourLabel k1 = (KeyedColourLabel) t1;
                KeyedColourLabel k2 = (KeyedColourLabel) t2;

                if (k1.index < k2.index) return -1;
                if (k1.index > k2.index) return 1;
                return dataModel.getColumn(k1.index).getComparator().compare(k1.key,k2.key);                           
            }
            else{
                return -1;
            }
        }
        else if (t2 instanceof KeyedColourLabel) return 1;

        return 0;
    }

    /** Orders the entries of a legend by {@link #compareEntries}: keyed entries first, by column, then by key. */
    private static final class EntryComparator implements Comparator<ColoredTagSet> {
        private final DataTable2 dataModel;

        EntryComparator(final DataTable2 dataModel) {
            this.dataModel = dataModel;
        }

        @Override
        public int compare(final ColoredTagSet t1, final ColoredTagSet t2) {
            return compareEntries(t1, t2, this.dataModel);
        }
    }

    // Entries code }}}

    // Colour lookup code {{{

    Color paletteColourAt(int index) {
        if (this.paletteColour==null || this.paletteColour.index!=index) {
            this.paletteColour = new IndexedColor(this.paletteBase, index);
        }

        return this.paletteColour;
    }

    ColorSource colourAtIndex(int index) {
        return new IndexedColorSource(this, index);
    }

    /**
     * Keys passed to Messages.get
     */
    private static final String[] labels;

    // Decodes the label keys
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0005';
        setTestMode(false);
        int pos = -1;
        if (packed.length() != 0) while (true) {
            char[] chars = packed.substring(++pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0: key = 45; break;
                    case 1: key = 63; break;
                    case 2: key = 71; break;
                    case 3: key = 113; break;
                    case 4: key = 108; break;
                    case 5: key = 75; break;
                    default: key = 80; break;
                }
                chars[i] = (char) (chars[i] ^ (12 ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= packedLength) break;
            chunkLength = packed.charAt(pos);
        }
        labels = decoded;
    }

    
    public static void setTestMode(boolean testMode) {
        ColourLegend.testMode = testMode;
    }
    
    public static boolean isTestMode() {
        return testMode;
    }
    
    public static boolean isLive() {
        return !isTestMode();
    }
    
    private static boolean testMode;
    
    // Colour lookup code }}}
}
