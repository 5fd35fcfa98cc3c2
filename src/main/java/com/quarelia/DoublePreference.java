package com.quarelia;

public class DoublePreference extends NodeProperty<Double> {
	public DoublePreference(String name, String label) {
		super(name, label, 3);
	}

	public DoublePreference(String name, String label, Double defaultValue) {
		super(name, label, 3, defaultValue);
	}

	/** The value as the source holds it; null where it holds none. */
	public Double valueFor(PanelSource source) {
		return getValueFrom(source);
	}

	/** The value in force for the source table: its own where it holds one, else the document's, else the default. */
	public Double getEffectiveValue(DataTable2 document, DataTable2 source) {
		final Double own = peek(source, null);
		return own != null ? own : resolve(document, null, getDefault());
	}
}
