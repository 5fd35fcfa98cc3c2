/*
 * Gathers, during a layout pass, the range of numeric values in each bucket of items, then scores
 * single values against the range of their bucket. layoutChildren recurses through BaseView until
 * prefIndents reaches the item count and then calls accumulate, which feeds each leaf's value into
 * the DoubleRange of its bucket. layoutItem does nothing, so the pass only fills the buckets.
 * weightedScore and weigh read those ranges afterwards, so the pass must run before scoring, or
 * getBucket returns null for every item. Values become doubles through toNumber, and non-numeric
 * values are left out of every range and score 0.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.AxisModelFactory;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.BaseView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ItemSelection;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.Errors;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the range of values per bucket and weighs values against those
 * ranges.
 */
public class WeightedCache<T extends TagWeightOptions> extends BaseView {

    public final T config;

    /** The weight options that the cache weighs by: the same as {@link #config}. */
    public final T source;

    public final ValueCache evaluator;

    /**
     * Keys are Lists, so two items whose chosen data items are equal element by element share one
     * bucket.
     */
    private Map<List<BaseDataItem>, DoubleRange> buckets;

    public WeightedCache(String name, AxisModelFactory factory, SharedView columnModel, DataTable2 table, T config, boolean excludeEmptyCategoryRows) throws Exception {
        super(name, factory, columnModel);
        this.buckets = new HashMap<List<BaseDataItem>, DoubleRange>();
        this.config = config;
        this.source = config;
        evaluator = new ValueCache<>(table, factory.context, columnModel, config, excludeEmptyCategoryRows);
        if (Bean.getRegistryInstance() == null) {
            setCachedInts(new int[5]);
        }
    }

    @Override
    protected boolean accept(Attribute2 item) {
        return true;
    }

    @Override
    protected void layoutChildren(int prefIndents, Attribute2 item, String partialTag) {
        // Below the deepest level the call is passed to BaseView to go on recursing. At that level
        // the item is a leaf and its value is accumulated.
        if (prefIndents < this.items.size()) {
            super.layoutChildren(prefIndents, item, partialTag);
        } else {
            Errors.enforceNoStall();
            accumulate(item);
        }
    }

    @Override
    protected void layoutItem(Attribute2 item, int statusFlag, ItemSelection slot) {
        // do nothing
    }

    private void accumulate(Attribute2 item) {
        double x = toNumber(evaluator.getValue(item));
        // Values that are neither Number nor Date come back as the sentinel and are left out, so
        // they never widen a range.
        if (x == -Double.MAX_VALUE)
            return;
        List<BaseDataItem> bucketKey = bucketKey(item);
        DoubleRange range = buckets.get(bucketKey);
        // The first numeric value of a bucket creates its range, so no bucket is stored without at
        // least one value.
        if (range == null) {
            range = new DoubleRange();
            buckets.put(bucketKey, range);
        }
        range.extend(x);
    }

    /** The range of values of the bucket that the given item falls in (see {@link #getBucket}); null where it has none yet. */
    public DoubleRange lookup(Attribute2 item) {
        return getBucket(item);
    }

    public DoubleRange getBucket(Attribute2 column) {
        List<BaseDataItem> bucketKey = bucketKey(column);
        return buckets.get(bucketKey);
    }

    private List<BaseDataItem> bucketKey(Attribute2 item) {
        int[] c = getCachedInts();
        BaseDataItem[] t;
        List<BaseDataItem> bucketKey = new ArrayList<BaseDataItem>();
        // With normalised options every item gets the same empty key, so all values fall into one
        // shared range.
        if (config.normalised)
            return bucketKey;
        t = item.getItems();
        for (int i = 0; i < t.length; i++) {
            int g = this.items.getType(i);
            // Only positions whose axis type is a selected, unselected or neutral value go into
            // the key; other positions do not split buckets.
            if (g == FlagCodes.selectedValue || g == FlagCodes.unselectedValue || g == FlagCodes.neutralValue) {
                bucketKey.add(t[i]);
            }
            if (c == null) {
                break;
            }
        }
        return bucketKey;
    }

    public double weightedScore(Attribute2 column) {
        Object value = evaluator.getValue(column);
        // A null value scores 0.0 before any bucket lookup.
        if (value == null)
            return 0.0;
        double weighed = toNumber(value);
        return weigh(getBucket(column), weighed);
    }

    public double weigh(DoubleRange range, double weighed) {
        // The sentinel returns 0.0 before range is read, so range may be null only in that case.
        if (weighed == -Double.MAX_VALUE)
            return 0.0;
        // A range whose min equals max gives every value 1.0, and the weight function is then not
        // called.
        if (range.min == range.max)
            return 1.0;
        return config.weightFunction.apply(weighed, range.min, range.max);
    }

    /**
     * A Date becomes its time in milliseconds, so dates and numbers can share one range. Any other
     * value, null included, becomes -Double.MAX_VALUE as the "no number" sentinel.
     */
    private static double toNumber(Object value) {
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        if (value instanceof Date)
            return ((Date) value).getTime();
        return -Double.MAX_VALUE;
    }

    private static int[] cachedInts;

    public static void setCachedInts(int[] cachedInts) {
        WeightedCache.cachedInts = cachedInts;
    }

    public static int[] getCachedInts() {
        return cachedInts;
    }

    static {
        if (getCachedInts() == null) {
            setCachedInts(new int[1]);
        }
    }

}
