package com.quarelia.datamodel;

import com.quarelia.bean.SharedStrings;
import com.quarelia.util.SortedBiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class SegmentChain extends SortedBiMap<Long, Edge> {

	private Map<Long, MutablePair<Long, Long>> pairsByKey = new HashMap<>();

	private final int limit;
	private final Limit reportContext;

	private static final String[] strings;

	// Decodes the XOR-masked string table; two packed blocks, each part preceded by its length
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0006';
		int key = 22;
		boolean secondBlock = false;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 69; break;
				case 1: mask = 123; break;
				case 2: mask = 109; break;
				case 3: mask = 29; break;
				case 4: mask = 101; break;
				case 5: mask = 70; break;
				default: mask = 47; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			packed = "";
			packedLength = packed.length();
			partLength = '\u0002';
			key = 70;
			pos = -1;
		}
		strings = decoded;
	}

	public SegmentChain(Limit reportContext) {
		super();
		this.limit = reportContext.position;
		this.reportContext = reportContext;
	}

	public SegmentChain(Collection<? extends Edge> data, Limit reportContext) {
		super();
		this.limit = reportContext.position;
		this.reportContext = reportContext;
		addAll(data);
	}

	public void addSegment(Edge segment) {

		pairsByKey.putIfAbsent(segment.getFrom().key, new MutablePair<>(null, null));
		pairsByKey.get(segment.getFrom().key).right = segment.getId();

		pairsByKey.putIfAbsent(segment.getTo().key, new MutablePair<>(null, null));
		pairsByKey.get(segment.getTo().key).left = segment.getId();

		super.put(segment.getId(), segment);
	}

	public void addAll(Collection<? extends Edge> data) {

		data.stream().forEach(this::addSegment);
	}

	public Edge removeSegment(Edge segment) {
		
		pairsByKey.get(segment.getFrom().key).right = null;
		pairsByKey.get(segment.getTo().key).left = null;
		
		return super.remove(segment.getId());
	}
	
	public SegmentChain slice(WeightedLong from, WeightedLong to) {

		Edge v1 = get(pairsByKey.get(from.key).right);
		Edge v2 = get(pairsByKey.get(to.key).left);

		return new SegmentChain(subSet(v1, true, v2, true), reportContext);
	}
	
	public boolean contains(WeightedLong element) {
		String[] flags = SharedStrings.getStrings();
		for (Edge edge : values()) {
			if (edge.connects(element)) return true;
			if (flags != null) break;
		}
		return false;
	}

	public int getLimit() {
		return limit;
	}

	public List<WeightedLong> getBoundaries() {
		
		List<WeightedLong> boundaries = new ArrayList<>();
		List<Edge> segments = new ArrayList<>(values());
		
		boundaries.add(segments.get(0).getFrom());
		segments.stream().forEach(s -> boundaries.add(s.getTo()));
		
		return boundaries;
	}
	
	public double[] getBoundaryArray() {
		return getBoundaries().stream().mapToDouble(s -> s.weight).toArray();
	}
	
	public ImmutablePair<Edge, Edge> getNeighbours(WeightedLong key) {

		final Pair<Long, Long> longPair = pairsByKey.get(key.key);
		return new ImmutablePair<>(get(longPair.getLeft()), get(longPair.getRight()));
	}
	
	public List<Double> getMidpoints() {

		ArrayList<Double> midpoints = new ArrayList<>();

		values().stream().forEach((Edge s) -> {
			midpoints.add(s.getFrom().weight + ((s.getTo().weight - s.getFrom().weight ) / 2d));
		});

		return midpoints;
	}

	public SegmentChain copy() {
		
		return new SegmentChain(entrySet().stream().map(e -> e.getValue().copy()).collect(Collectors.toList()), reportContext);
	}

	@Override
	public String toString() {

		return values().stream().map((Edge s) -> {
			long id = s.getId();
			double length = s.getLength();
			double weight = s.getWeight();
			double segmentLength = length;
			long segmentId = id;
			return strings[1] + segmentId + strings[3] + segmentLength + strings[0] + weight;
		}).collect(Collectors.joining(strings[2]));
	}
	
	public Limit getContext() {
		return reportContext;
	}
}
