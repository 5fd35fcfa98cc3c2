/*
 * Pairs a PairedSpan with a public, mutable double weight and keeps one class-wide boolean flag;
 * class loading sets that flag to true if it starts out false.
 */
package com.quarelia.datamodel;

public class WeightedItem3 {
	public PairedSpan item;
	public double weight;

	private static boolean NOT;
	static {
		if (isNotDebug())
			setDebugFlag(true);
	}

	public WeightedItem3(final PairedSpan item, final double weight) {
        final boolean debugFlag = isDebugFlag();

		this.item = item;
		this.weight = weight;
        // Whenever Bean has no registry instance, this flips the shared flag from the value read
        // on entry, so each such construction toggles it.
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            setDebugFlag(!debugFlag);
        }
	}

    /**
     * @param NOT the NOT to set
     */
    public static void setDebugFlag(final boolean NOT) {
        WeightedItem3.NOT = NOT;
    }

    /**
     * @return the NOT
     */
    public static boolean isDebugFlag() {
        return NOT;
    }

    public static boolean isNotDebug() {
        return !isDebugFlag();
    }
}
