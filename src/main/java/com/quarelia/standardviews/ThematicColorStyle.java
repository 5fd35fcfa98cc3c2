/*
 * Colours a set of rows by a value derived from the related rows in another table. CachedResolver
 * turns the row set into a BitSet of related rows, and lookupValue reduces that BitSet to a count
 * or an aggregate and caches it per BitSet. When a numeric scale exists, store calls widen its
 * range and load normalises the value onto a three-colour gradient taken from the table's
 * settings. Without a scale, load maps the value through the layer node's colour binding. store
 * must see the rows before load for the scale to cover them, and clear resets both the cache and
 * the scale.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractNode;
import com.quarelia.CachedResolver;
import com.quarelia.ComponentFactory2;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.GradientSettings;
import com.quarelia.SettingRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.ColorStyle;
import com.quarelia.util.Alignment;
import com.quarelia.util.ColorRamp;
import com.quarelia.util.IntSet;
import com.quarelia.util.Theme;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class ThematicColorStyle extends ColorStyle {
    /**
     * Maps a row set to a BitSet of related rows; its right table is aggregated over, and its
     * target table supplies the node binding used for colours.
     */
    private final CachedResolver bitSetSource;
    /**
     * Keyed by BitSet content, so row sets that resolve to the same related rows share one
     * computed value; emptied by clear.
     */
    private final Map<BitSet, Object> cache;
    private final AbstractAttribute aggregator;
    private final String layerName;
    /**
     * Null means no numeric range is kept and load uses the node's colour binding instead.
     */
    private final RangeTracker2 scale;
    private static final String errorPrefix;

    // Decodes the XOR-encoded error prefix.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (chars.length > 0) do {
            int slot = index % 7;
            chars[index] = (char) (chars[index] ^ (102 ^ (slot == 0 ? 3 : (slot == 1 ? 118 : (slot == 2 ? 66 : (slot == 3 ? 124 : (slot == 4 ? 46 : (slot == 5 ? 91 : 6))))))));
            ++index;
        } while (index < length);
        errorPrefix = new String(chars).intern();
    }

    /**
     * The CachedResolver receives the tables and fields in swapped order, secondTable and
     * secondField first. createScale runs last because it reads layerName and aggregator.
     */
    public ThematicColorStyle(DataTable2 firstTable, DataTable2 secondTable, String firstField, String secondField, String layerName, String aggregatorName, boolean forceScale, Color color) {
        super(color);
        int[] seedValues = SeedHolder.getSeedValues();
        this.bitSetSource = new CachedResolver(secondTable, firstTable, secondField, firstField);
        this.layerName = layerName;
        this.aggregator = SettingRegistry.findByName(aggregatorName);
        this.cache = new HashMap<BitSet, Object>();
        this.scale = this.createScale(forceScale);
        if (seedValues == null) {
            Bean.setStringTable(new String[2]);
        }
    }

    private DataTable2 getModel() {
        return this.bitSetSource.getRight();
    }

    private DataTable2 getSecondaryModel() {
        return this.bitSetSource.getTarget();
    }

    /**
     * Picks a tracker from the aggregator's result type. With no layer the values are row counts,
     * so an integer tracker is used, and a missing node gives null. If forceScale is false and the
     * aggregator keeps the column's type, the values are treated as categories and null is
     * returned. Long, integer and double results get their own trackers, NO_RANGE_TYPE gives null,
     * and any other type throws.
     */
    private RangeTracker2 createScale(boolean forceScale) {
        if (this.layerName == null) {
            return new IntegerRangeTracker();
        }
        AbstractNode abstractNode = this.getModel().findNode(this.layerName);
        if (abstractNode == null) {
            return null;
        }
        Class<?> sourceType = abstractNode.getType();
        Class<?> resultType = this.aggregator.resolveClass(sourceType);
        if (!forceScale && sourceType.equals(resultType)) {
            return null;
        }
        if (resultType.equals(TypeTokens.LONG_TYPE)) {
            return new LongInterpolator();
        }
        if (resultType.equals(TypeTokens.INTEGER_TYPE)) {
            return new IntegerRangeTracker();
        }
        if (resultType.equals(TypeTokens.DOUBLE_TYPE)) {
            return new DoubleRangeFraction();
        }
        if (resultType.equals(TypeTokens.NO_RANGE_TYPE)) {
            return null;
        }
        throw new IllegalStateException(errorPrefix + sourceType);
    }

    @Override
    public Color load(IntSet intSet) {
        int[] seedValues = SeedHolder.getSeedValues();
        Object value = this.lookupValue(intSet);
        if (this.scale != null) {
            if (value != null) {
                float f = this.scale.normalize((Comparable) value);
                Theme theme = this.createGradient();
                ThemeColor shade = theme.getShade(f);
                if (seedValues != null) {
                    return shade.getDefaultColor();
                }
            }
            return Alignment.DEFAULT.getDefaultColor();
        }
        if (this.layerName == null || this.aggregator == null) {
            return null;
        }
        AbstractNode abstractNode = this.getSecondaryModel().findNode(this.layerName);
        if (abstractNode == null) {
            return null;
        }
        return abstractNode.getOrCreateBinding().findValue(value).getDefaultColor();
    }

    @Override
    public void store(IntSet intSet) {
        super.store(intSet);
        if (this.scale == null) {
            return;
        }
        Object value = this.lookupValue(intSet);
        if (value instanceof Comparable) {
            this.scale.update((Comparable) value);
        }
    }

    /**
     * Returns the cached value for an equal BitSet, including a cached null. Otherwise, with no
     * layer, the candidate value is the number of set bits, e.g. bits {2, 5, 9} give 3. An empty
     * set gives null, and in the remaining case the aggregator runs over the model column of the
     * layer node. A missing node returns null without caching it.
     */
    private Object lookupValue(IntSet intSet) {
        int[] seedValues = SeedHolder.getSeedValues();
        BitSet bitSet = this.bitSetSource.resolve(intSet);
        if (this.cache.containsKey(bitSet)) {
            return this.cache.get(bitSet);
        }
        int cardinality = bitSet.cardinality();
        Object value;
        computed: {
            if (this.layerName == null) {
                value = cardinality;
                if (seedValues != null) {
                    break computed;
                }
            }
            if (cardinality == 0) {
                value = null;
                if (seedValues != null) {
                    break computed;
                }
            }
            DataTable2 dataTable = this.getModel();
            AbstractNode abstractNode = dataTable.findNode(this.layerName);
            if (abstractNode == null) {
                return null;
            }
            value = this.aggregator.computeFromArgs(dataTable, CachedResolver.wrapBits(bitSet), abstractNode.getIndex());
        }
        this.cache.put(bitSet, value);
        return value;
    }

    /**
     * Built from the model table's start, middle and end gradient colours on every call, so
     * changed settings apply on the next load.
     */
    private Theme createGradient() {
        DataTable2 dataTable = this.getModel();
        GradientSettings gradientSettings = ComponentFactory2.getGradientSettings(dataTable);
        return new ColorRamp(gradientSettings.gradStartColour, gradientSettings.gradMidColour, gradientSettings.gradEndColour);
    }

    @Override
    public void clear() {
        super.clear();
        this.cache.clear();
        if (this.scale != null) {
            this.scale.reset();
        }
    }
}
