/*
 * Gathers weighted contributions per distinct value. accumulate reads the sample's value at the
 * encoder's index, skips null, and adds the sample's scale at its row index in two places: a
 * per-value vector held in slots, and the shared state vector. All vectors come from source. state
 * is a flagged entry made in the constructor, and slot vectors are made on first use. dispose
 * unregisters state and each slot vector, then detaches this view from the encoder.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * @param <ENCODER>
 *            The encoder that values are to be accumulated around.
 */
public abstract class AbstractAccumulator<ENCODER extends AbstractSeriesModel, RESULT extends WeightedValue2>
{
	public static final int MAX_DEPTH = 5;

	protected static final double SIMILARITY_THRESHOLD = 0.05;
	protected final ENCODER encoder;
	protected final BoundedIndex<?> source;
	protected final DoubleVector state;
	protected final ShapeRecord<DoubleVector> slots = new ShapeRecord<DoubleVector>();
	protected final BinWeights options;

	private static String[] names;

	static
	{
		if (getNames() == null)
		{
			setNames(new String[2]);
		}
	}

	public AbstractAccumulator(ENCODER encoder, BoundedIndex<?> source, BinWeights options)
	{
		String[] current = getNames();
		this.encoder = encoder;
		this.source = source;
		this.options = options;
		state = this.source.newFlaggedEntry();
		if (current == null)
		{
			Bean.setNames(new String[5]);
		}
	}

	public int getSize()
	{
		return encoder.index;
	}

	public abstract WeightedValue2 createResult();

	public DoubleVector copyState()
	{
		return state.clone();
	}

	public void accumulate(DataPoint sample)
	{
		Integer value = sample.values[encoder.index];
		if (value == null)
			return;

		addWeighted(value, sample.index, sample.scale);
	}

	/**
	 * On the first use of a value, a new vector from source is stored. Later calls for that value
	 * then get the same vector.
	 */
	protected final DoubleVector getOrCreateSlot(int value)
	{
		DoubleVector result;
		if ((result = slots.get(value)) == null)
		{
			slots.put(value, result = this.source.newEntry());
		}
		return result;
	}

	protected DoubleVector addWeighted(int value, int rowIndex, double scale)
	{
		DoubleVector result = getOrCreateSlot(value);
		this.addTo(result, rowIndex, scale);
		return result;
	}

	/**
	 * Each addition lands in both the slot and state, so state holds, at each index, the sum of
	 * everything added through here.
	 */
	protected void addTo(DoubleVector passedIn, int i, double result)
	{
		passedIn.addAt(i, result);
		state.addAt(i, result);
	}

	public void dispose()
	{
		this.source.unregister(state);
		slots.forEachEntry(slot -> {
			this.source.unregister(slot.value);
		});
		this.encoder.removeView(this);
	}

	protected static boolean isSimilar(DoubleVector left, DoubleVector right)
	{
		return overlap(left, right) > SIMILARITY_THRESHOLD;
	}

	/**
	 * Divides the smaller total by the sum of both. Totals 2 and 8 give 2 / 10 = 0.2, which is
	 * above 0.05, so isSimilar is true. Two zero totals give NaN, which compares false.
	 */
	protected static double overlap(DoubleVector left, DoubleVector right)
	{
		double leftTotal = left.getTotal();
		double rightTotal = right.getTotal();
		return Math.min(leftTotal, rightTotal) / (leftTotal + rightTotal);
	}

	@Override
	public String toString()
	{
		return slots.toString();
	}

	public static void setNames(String[] names)
	{
		AbstractAccumulator.names = names;
	}

	public static String[] getNames()
	{
		return names;
	}
}
