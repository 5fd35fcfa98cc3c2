package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.util.IntSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The weights of a chart's items by bucket (AxisPaneView paints an empty item's pane where its bucket weighs
 * nothing for it): a bucket holds the items of one path of data items, and weighs an item by its rows times the
 * bucket's weight.
 */
public class BucketInfo {

	private final Map<List<BaseDataItem>, BucketInfo> buckets = new HashMap<List<BaseDataItem>, BucketInfo>();

	private double weight = 1;

	/** The bucket that the item falls in: the one of its path of data items, made on first use. */
	public BucketInfo bucketKey(Attribute2 item) {
		final List<BaseDataItem> key = Arrays.asList(item.getItems());
		BucketInfo bucket = buckets.get(key);
		if (bucket == null) {
			bucket = new BucketInfo();
			buckets.put(key, bucket);
		}
		return bucket;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	/** The weighted count of the item's rows in this bucket: 0 where it stands for none. */
	public double weightedScore(Attribute2 item) {
		final IntSet rows = item.getPositions();
		return rows == null ? 0 : rows.size() * weight;
	}
}
