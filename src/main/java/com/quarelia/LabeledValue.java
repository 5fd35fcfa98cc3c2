/*
 * Value with a fixed label that toString returns. resolve gives the value to use in its place:
 * here the value itself, while Direction returns the opposite side.
 */
package com.quarelia;

public class LabeledValue {

	private String label;
	private static int[] staticSlots;

	static {

		if (LabeledValue.getStaticSlots() == null) {
			LabeledValue.setStaticSlots(new int[3]);
		}

	}

	protected LabeledValue(String label) {
		super();
		this.label = label;
	}

	public LabeledValue resolve() {
		return this;
	}

	@Override
	public String toString() {
		return label;
	}

	public static void setStaticSlots(int[] staticSlots) {
		LabeledValue.staticSlots = staticSlots;
	}

	public static int[] getStaticSlots() {
		return staticSlots;
	}
}
