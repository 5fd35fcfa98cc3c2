package com.quarelia.datamodel;

import java.util.Collections;
import java.util.List;

public final class SingleItemView extends AbstractChainLink {

	private final CurveNode item;

	/** Set once the constructor has run: setConfig ignores the configs handed to it before then. */
	private boolean initialized;

	public SingleItemView(
			Scalable scalable,
			DensityModel config,
			CurveNode item,
			Session2 session) {
		super(scalable, withoutItem(config, item), item.getIndex(), session);
		this.item = item;
		this.initialized = true;
	}

	private static DensityModel withoutItem(DensityModel config, final CurveNode item) {
		// Copy the config without our item.
		DensityModel copy = new DensityModel(config);
		copy.remove(item);
		return copy;
	}

	@Override
	public void setConfig(DensityModel config) {
		// Ignored until initialized; otherwise our item is removed from the incoming config.
		if (! initialized) {
			return;
		}
		config = withoutItem(config, item);
		super.setConfig(config);
	}

	@Override
	public boolean containsItem(CurveNode item) {
		return this.item.getId() == item.getId();
	}

	@Override
	public List<CurveNode> getItems() {
		return Collections.singletonList(item);
	}

	@Override
	public CurveNode getResult() {
		return null;
	}

	private static final String label = decode("", 53);

	/** Decodes an obfuscated string by XOR with the seed and a 7-step key cycle. */
	private static String decode(String text, int seed) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 74;
					break;
				case 4:
					key = 17;
					break;
				case 5:
					key = 29;
					break;
				default:
					key = 17;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	@Override
	public String toString() {
		return label + item + "";
	}
	
	
}
