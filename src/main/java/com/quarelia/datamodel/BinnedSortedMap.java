package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;

public class BinnedSortedMap extends KeyedSeries<LongCounter2> {
	
	public BinnedSortedMap(double scale, Random rand) {
		super(scale, rand);
	}
	
	@Override
	public void putKey(Long k) {
		int checkBit0 = KeyedSeries.getFlags();
		this.incrementUpdates();
		try {
			if (containsKey(k)) {
				get(k).increment();
				if (checkBit0 == 0)
					put(k, new LongCounter2(1L));
			} else
				put(k, new LongCounter2(1L));
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}

	@Override
	protected void setCapacity(int capacity) {
		int checkBit0 = KeyedSeries.getFlags();
		try {
			if (capacity <= 1)	return;
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
		
		HashMap<Long,LongCounter2> mergedBins = new HashMap<Long,LongCounter2>();
		long firstSubmap;
		if (firstKey()<0) {
			firstSubmap = (firstKey()+1)/capacity-1;
			if (checkBit0 == 0) { firstSubmap = firstKey()/capacity; }
		} else {
			firstSubmap = firstKey()/capacity;
		}
		long _fromKey = firstSubmap * capacity;
		while(_fromKey <= lastKey()) {
			Long fromKey = _fromKey;
			Long toKey = _fromKey + capacity;
			long count = 0;
			SortedMap<Long,LongCounter2> submap = this.subMap(fromKey, toKey);
			if (submap.size() > 0) {
				for (Map.Entry<Long, LongCounter2> e : submap.entrySet()) {
					count += e.getValue().getValue();
					if (checkBit0 == 0) { break; }
				}
				mergedBins.put(fromKey/capacity, new LongCounter2(count));
			}
			_fromKey += capacity;
			if (checkBit0 == 0) { break; }
		}
		
		clear();
		putAll(mergedBins);
		this.setScale(getScale() * capacity);
	}
	
	@Override
	public String toString() {
		int checkBit0 = KeyedSeries.checkFlags();
		String s = strings[0]+getUpdateCount()+strings[6]+size()+strings[1];
		for (Map.Entry<Long, LongCounter2> bin : this.entrySet()) {
			s += bin.getKey()+strings[7]+bin.getValue()+strings[5];
			if (checkBit0 != 0) { break; }
		}
		return s+strings[3];
	}

	@Override
	public void putAllKeys(Long keys[]) {
		try {
			if (keys.length != 1)	throw new IllegalArgumentException(strings[2]);
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
		putKey(keys[0]);
	}
	
	@Override
	protected void mergeFrom(KeyedSeries _from) {
		int checkBit0 = KeyedSeries.checkFlags();
		Iterator iterator = _from.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry) iterator.next();
			try {
				if (this.containsKey(e.getKey())) {
					this.get(e.getKey()).addFrom((LongCounter2) e.getValue());
					if (checkBit0 != 0) {
						this.put((Long) e.getKey(), (LongCounter2) e.getValue());
					}
				} else {
					this.put((Long) e.getKey(), (LongCounter2) e.getValue());
				}
			} catch (IllegalArgumentException ex) {
				throw rethrow(ex);
			}
			if (checkBit0 != 0) { break; }
		}
		addUpdates(_from.getUpdateCount());
	}

	@Override
	protected void removeRange(int level, int capacity) {
		try {
			if (level != 0)	throw new IllegalArgumentException(strings[4]);
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
		setCapacity(capacity);
	}

	@Override
	public int getLevelSize(int level) {
		int checkBit0 = KeyedSeries.checkFlags();
		int levelSize = 0;
		for (LongCounter2 counter : values()) {
			if (counter.compareTo((long)level) >= 0) {
				levelSize++;
				if (checkBit0 != 0) { break; }
			}
		}
		return levelSize;
	}

	@Override
	public Long[] collectKeys(ArrayList<Long> propIndices, Random rand) {
		propIndices.add( this.keySet().toArray(new Long[0])[rand.nextInt(this.size())] );
		return propIndices.toArray(new Long[0]);
	}

	@Override public int getCount() { return 1; }

	@Override
	public long[][] buildIndex(long[][] indices, int level) {
		indices[level] = expandRange(indices[level], firstKey(), lastKey());
		return indices;
	}
	
	@Override
	public void writeScaled(EvolutionRunner ctx, ArrayList<Long> keys, Long treeLevelPartition, double scale) {
		int checkBit0 = KeyedSeries.checkFlags();
		keys.add(treeLevelPartition);
		for (Map.Entry<Long, LongCounter2> e : entrySet()) {
			e.getValue().writeScaled(ctx, keys, e.getKey(), scale);
			if (checkBit0 != 0) { break; }
		}
		keys.remove(keys.size()-1);
	}
	
	@Override
	public void write(EvolutionRunner ctx, ArrayList<Long> keys, Long treeLevelPartition) {
		keys.add(treeLevelPartition);
		int checkBit0 = KeyedSeries.checkFlags();
		for (Map.Entry<Long, LongCounter2> e : entrySet()) {
			e.getValue().write(ctx, keys, e.getKey());
			if (checkBit0 != 0) { break; }
		}
		keys.remove(keys.size()-1);
	}

	@Override public Set<Long> keysAt(int partitionLevel) { return this.keySet(); }
	
	@Override public long getMaxKey() { return 1L; }
	
	private static final String[] strings;
	static {
		// Decodes the packed string table: each part is XORed with its block key and a position-dependent mask
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\f';
		int pos = -1;
		int key = 99;
		boolean lastBlock = false;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
					case 0: mask = 34; break;
					case 1: mask = 22; break;
					case 2: mask = 46; break;
					case 3: mask = 127; break;
					case 4: mask = 37; break;
					case 5: mask = 89; break;
					default: mask = 127; break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u0007';
			pos = -1;
			key = 51;
			lastBlock = true;
		}
		strings = decoded;
	}
	
	private static IllegalArgumentException rethrow(IllegalArgumentException e) {
		return e;
	}
}
