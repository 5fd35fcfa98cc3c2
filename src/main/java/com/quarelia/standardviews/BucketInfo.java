package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.standardviews.common.azalea.Attribute2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The weights of a chart's items by bucket (AxisPaneView paints an empty item's pane where its bucket weighs
 * nothing for it): a bucket holds the items of one path of data items, and weighs as much as the counts of the item
 * panes that the chart has laid out in it.
 */
public class BucketInfo {

	private final Map<List<BaseDataItem>, BucketInfo> buckets = new HashMap<List<BaseDataItem>, BucketInfo>();

	/** The counts of the item panes laid out in the bucket (see {@link #addWeight(double)}); 0 until one is. */
	private double weight;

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

	/** Adds the count of an item pane that the chart lays out in the bucket (AxisPaneView, as it is made). */
	public void addWeight(double count) {
		weight += count;
	}

	/** What the bucket weighs for the item that falls in it: the counts of the item panes laid out in it. */
	public double weightedScore(Attribute2 item) {
		return weight;
	}
}
