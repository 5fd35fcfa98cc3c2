package com.quarelia.standardviews;

import com.quarelia.AllOption;
import com.quarelia.BaseDataItem;
import com.quarelia.standardviews.common.azalea.AxisModelFactory;
import com.quarelia.standardviews.common.azalea.AxisSide;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.BarViewMeasures;
import com.quarelia.standardviews.common.azalea.BaseView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ItemSelection;
import com.quarelia.standardviews.common.azalea.ScaleCustomRange;
import com.quarelia.standardviews.common.azalea.SeriesSelector;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Calculates value peaks and ranges. */
public class ScaleRangeTracker extends BaseView {

	private final BreakdownBarsView viewContext;
	public final SeriesSelector dataSource;
	private final boolean allMeasures;
	private final boolean rangeMode;
	private final boolean trackExtremes;
	private final List<Set<Integer>> measureSets;

	private double peak;
	private double[] peakPerSlot;

	/** Map for storing the max & min of each measure. */
	private final Map<CacheKey2, NumericRange2> cacheMap = new HashMap<CacheKey2, NumericRange2>();
	private final Set<Integer> allMeasureSet;

	/** Map for storing the value of each measure attribute, as tracked on executing. */
	private final Map<Attribute2, Double> valueMap = new HashMap<Attribute2, Double>();

	private final int firstSlot;
	private final int secondSlot;
	private Attribute2 currentKey;
	private double sumAll;
	private double sumPositive;
	private double sumNegative;
	private double runningSum;
	private Double maxValue = null;
	private Double minValue = null;

	static final boolean debug3 = false;

	private static final String[] messages;

	// Decodes the message table.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0003';
		int pos = -1;
		int mask = 110;
		boolean lastBlock = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
						key = 26;
						break;
					case 1:
						key = 26;
						break;
					case 2:
						key = 16;
						break;
					case 3:
						key = 111;
						break;
					case 4:
						key = 50;
						break;
					case 5:
						key = 53;
						break;
					default:
						key = 14;
						break;
				}
				chars[j] = (char) (chars[j] ^ (mask ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			packed = "";
			packedLength = "".length();
			partLength = '\u0002';
			pos = -1;
			mask = 101;
		}
		messages = decoded;
	}

	public double getPeak() {
		return peak;
	}

	public double getPeakAt(int i) {
		return peakPerSlot[i];
	}

	public double maxPeakOf(Set<Integer> indices) {
		double v = 0;
		for (int i : indices) {
			v = Math.max(v, getPeakAt(i));
		}
		return v;
	}

	public double getValue(Attribute2 key) {
		Double value = valueMap.get(key);
		if (value != null) {
			return value;
		}
		return dataSource.getViewOrFirst(key).totalOf(key);
	}

	public ScaleRangeTracker(
			BreakdownBarsView context, AxisModelFactory amf, SeriesSelector dataSource,
			boolean byMeasureSet, boolean allMeasures, boolean rangeMode,
			List<List<Integer>> measureSetIds, boolean trackExtremes, int measureCount) {
		super(messages[4], amf, context.getLayout());
		this.viewContext = context;
		this.dataSource = dataSource;
		this.allMeasures = allMeasures;
		this.rangeMode = rangeMode;
		this.trackExtremes = trackExtremes;
		this.measureSets = new ArrayList<Set<Integer>>();
		for (List<Integer> s : measureSetIds) {
			this.measureSets.add(new HashSet<Integer>(s));
		}
		this.firstSlot = this.items.firstIndexOfType(FlagCodes.extraValueC);
		this.secondSlot = this.items.firstIndexOfType(FlagCodes.extraValueD);
		this.peak = 0.0;
		this.peakPerSlot = new double[measureCount];
		this.allMeasureSet = new HashSet<Integer>(BarViewMeasures.range(measureCount));
	}

	@Override
	protected void doExecute() throws WrappedException {
		super.doExecute();
	}

	public Attribute2 normalizeMeasure(Attribute2 m) {
		int slot = slotFor(m);
		return (slot < 0 ? m : m.withSlot(slot));
	}

	@Override
	protected void layoutChildren(int slot, Attribute2 key, String itemOrSeries) {

		int stackSlot = slotFor(key);
		int baseSlot = altSlotFor(key);
		int maxSlot = slotCount(key);
		boolean hasMarkers = !viewContext.isLine(key) ||
				viewContext.getLayout().isIncludeZeroForced((Boolean) null);

		if (slot == stackSlot) {
			minValue = hasMarkers ? 0d : null;
			maxValue = hasMarkers ? 0d : null;
			sumAll = 0d;
			sumNegative = 0d;
			sumPositive = 0d;
			currentKey = key;
		}
		if (slot == baseSlot) {
			runningSum = 0d;
		}

		if ((slot == maxSlot) && (currentKey != null || stackSlot == -1)) {

			double value = dataSource.getViewOrFirst(key).getNumericValue(key);
			Double zero = null;
			if (hasMarkers) {
				if (value == -Double.MAX_VALUE) {
					value = 0d;
				}
				zero = 0d;
			}

			if (currentKey != null) {
				boolean isMulti =
						viewContext.hasMarkers(key) &&
								(viewContext.showsStacks(key)
										? key.getStackItem() instanceof AllOption
										: key.getMarkerItem() instanceof AllOption);
				if (!isMulti && (value != -Double.MAX_VALUE)) {
					accumulate(key, value);
				}
			} else {
				runningSum = 0d;
				if (value != -Double.MAX_VALUE) {
					if (value >= 0) {
						storeRange(key, zero, value, sumAll);
					} else {
						storeRange(key, value, zero, sumAll);
					}
				}
			}

			if (value != -Double.MAX_VALUE) {
				runningSum = runningSum + value;
			}
			if (currentKey == null) {
				recordValue(key);
			}
		}

		super.layoutChildren(slot, key, itemOrSeries);

		if (slot == baseSlot) {
			if (currentKey != null) {
				recordValue(key);
			}
		}

		if (slot == stackSlot) {
			storeRange(currentKey, minValue, maxValue, sumAll);
			currentKey = null;
		}
	}

	private void recordValue(Attribute2 key) {
		valueMap.put(key, runningSum);

		peak = Math.max(peak, Math.abs(runningSum));
		int valueSlot = key.getMeasureIndex();
		if (!viewContext.getLayout().hasMultipleMeasures()) {
			valueSlot = 0;
		}
		if (valueSlot >= 0) {
			peakPerSlot[valueSlot] = Math.max(peakPerSlot[valueSlot], Math.abs(runningSum));
		}
	}

	private void accumulate(Attribute2 key, double v) {
		if (maxValue == null) {
			maxValue = v;
		}
		if (minValue == null) {
			minValue = v;
		}

		sumAll += v;
		if (v < 0) {
			sumNegative += v;
		} else {
			sumPositive += v;
		}

		if (trackExtremes) {
			if (sumPositive > 0) {
				maxValue = Math.max(maxValue, sumPositive);
			}
			if (sumNegative < 0) {
				minValue = Math.min(minValue, sumNegative);
			}
		} else {
			if (sumAll > 0) {
				maxValue = Math.max(maxValue, sumAll);
			}
			if (sumAll < 0) {
				minValue = Math.min(minValue, sumAll);
			}
		}
	}

	@Override
	protected void layoutItem(Attribute2 key, int i, ItemSelection ri) {
	}

	@Override
	protected boolean accept(Attribute2 key) {
		return true;
	}

	/**
	 * Store caches for measures and for measure sets. The same values will go into different
	 * storage.
	 * 
	 * @param itemsValue
	 *            the summed value recorded for the key
	 */
	private void storeRange(Attribute2 key, Double lowerValue, Double upperValue, double itemsValue) {

		// gather into flat map
		valueMap.put(key, itemsValue);

		// gather into per-slot map
		lookupCacheFor(key, true).updateRange(lowerValue, upperValue);
		lookupCacheOf(key, true).updateRange(lowerValue, upperValue);

		// optionally gather into the scaling pair
		ScalingPair m = findRange(key, true);
		if (m != null) {
			m.setValues(lowerValue, upperValue);
		}
	}

	/** Get the range pair for the given key, normalizing the key first. */
	public ScalingPair getRange(Attribute2 key) {
		return findRange(normalizeMeasure(key), false);
	}

	private ScalingPair findRange(Attribute2 key, boolean buildKeys) {

		if (rangeMode) {
			return buildPairRange(key, buildKeys);
		}
		if (!viewContext.getLayout().hasMultipleScales()) {
			return null;
		}

		if (!viewContext.getLayout().isLevelCategoryActive()) {
			return null;
		}

		return buildRange(buildKeys, key.getMeasureIndex(), key);
	}

	public ScalingPair getRangeAt(int i, Attribute2 key) {
		return buildRange(false, i, key);
	}

	private ScalingPair buildRange(boolean buildKeys, int measureId, Attribute2 key) {
		CacheKey2 baseKey = cacheKeyOf(key);
		CacheKey2 setKey = new CacheKey2(baseKey.attribute, findMeasureSet(measureId));
		NumericRange2 r1 = lookupCache(baseKey, buildKeys);
		NumericRange2 r2 = lookupCache(setKey, buildKeys);
		return new ScalingPair(r1, r2);
	}

	/**
	 * Make 2 ranges: first for the stripped key, second for the key itself.
	 */
	private ScalingPair buildPairRange(Attribute2 key, boolean buildKeys) {
		NumericRange2 r1 = lookupCache(new CacheKey2(key, allMeasureSet), buildKeys);
		NumericRange2 r2 = lookupCache(new CacheKey2(stripRedundant(key), allMeasureSet), buildKeys);
		return new ScalingPair(r2, r1);
	}

	public NumericRange2 getCache(Attribute2 key) {
		return lookupCacheOf(key, false);
	}

	private NumericRange2 lookupCacheFor(Attribute2 key, boolean buildKeys) {
		return lookupCache(new CacheKey2(key.getBase(), allMeasureSet), buildKeys);
	}

	private NumericRange2 lookupCacheOf(Attribute2 key, boolean buildKeys) {
		return lookupCache(cacheKeyOf(key), buildKeys);
	}

	private NumericRange2 lookupCache(CacheKey2 key, boolean buildKeys) {
		NumericRange2 c = cacheMap.get(key);
		if (buildKeys && (c == null)) {
			c = new NumericRange2(key);
			if (!viewContext.getLayout().isHundredPercentBars()) {
				// if axis has custom scale, The custom values are used as the
				// initial min/max
				SharedView context = viewContext.getLayout();
				for (int measureId : key.getMeasureIds()) {
					AxisSide axisSide = context.getAxisSide(context.measures.measures.get(measureId));
					ScaleCustomRange cr = context.layout.scalesCustomRangesMap.get(axisSide);
					if (cr != null) {
						c.updateMax(cr.maximumValue);
						c.updateMin(cr.minimumValue);
					}
				}
			}
			cacheMap.put(key, c);
		}
		return c;
	}

	private CacheKey2 cacheKeyOf(Attribute2 key) {
		Attribute2 k = stripRedundant(key);

		if (allMeasures) {
			return new CacheKey2(k, allMeasureSet);
		}

		Attribute2 basicKey = k.getBase();
		int measureId = k.getMeasureIndex();
		if (measureId >= 0) {
			Set<Integer> measureSet = findMeasureSet(measureId);
			return new CacheKey2(basicKey, measureSet);
		} else {
			return new CacheKey2(basicKey, allMeasureSet);
		}
	}

	private Set<Integer> findMeasureSet(int measureId) {
		if (measureId < 0) {
			measureId = 0;
		}

		for (Set<Integer> set : measureSets) {
			if (set.contains(measureId)) {
				return set;
			}
		}
		throw new IllegalStateException(messages[1] + measureId + messages[3] +
				measureSets);
	}

	/**
	 * Strip the items in off or extra slots, leaving the original item.
	 */
	public Attribute2 stripRedundant(Attribute2 key) {
		boolean copied = false;
		BaseDataItem[] dd = key.getItems();
		for (int i = 0; i < dd.length; i++) {
			int association = this.items.getIndex(dd[i]);
			if (!(association >= 0)) {
				ErrorReporter2 errorReporter = new ErrorReporter2(messages[2]);
				errorReporter.add(dd[i].context.getOwner().getDescription());
				for (int j = 0; j < this.items.size(); j++) {
					errorReporter.add((Object) (messages[0] + j));
					errorReporter.add(this.items.describeItem(j));
				}
				errorReporter.report();
				continue;
			}
			int slot = this.items.getType(association);
			if ((slot == FlagCodes.offValue) || (slot == FlagCodes.extraValueC)
					|| (slot == FlagCodes.extraValueD)) {
				if (!copied) {
					dd = key.copyItems();
					copied = true;
				}
				dd[i] = null;
			}
		}

		return (!copied ? key : key.withItems(dd));
	}

	private int slotFor(Attribute2 key) {
		if (viewContext.hasMarkers(key)) {
			return firstSlot;
		} else if (viewContext.showsStacks(key)) {
			return secondSlot;
		} else {
			return -1;
		}
	}

	private int altSlotFor(Attribute2 key) {
		if (viewContext.showsStacks(key)) {
			return secondSlot;
		}
		return firstSlot;
	}

	private int slotCount(Attribute2 key) {
		int mch = this.items.size();
		if (!viewContext.showsStacks(key) && (mch > 0)) {
			if (this.items.getType(mch - 1) == FlagCodes.extraValueD) {
				return mch - 1;
			}
		}
		return mch;
	}
}
