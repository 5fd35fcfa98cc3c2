/*
 * Converts between Double values and fractional dial positions: the subclass supplies the
 * conversions, the text format and the ticks, and the final helpers wrap the results into
 * DialPosition and DialZone2 objects. Fractions 0 and 1 mark the two ends of the dial, as
 * applyFullDialRange shows. ensureAllValues walks a DialModel's full range, its current, unbrushed
 * and highlight positions, and its zones. For each position that holds only a fraction, it fills
 * in the missing value or text from that fraction.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeLabel;
import com.quarelia.entity.ItemSync;

import java.awt.Color;

@TypeLabel("Dial mapping")
public abstract class DialMapping extends DialMappingBase<DialMapping> {

	public DialMapping() {
		super();
	}
	
	/**
	 * A null value gives a null position, which createZone passes on as a missing endpoint.
	 */
	public final DialPosition createValue(Double object) {
		if (object == null) return null;
		DialPosition r = new DialPosition();
		r.object = object;
		r.fractional = this.valueToFraction(object);
		r.text = this.formatValue(object);
		return r;
	}
	
	/**
	 * Goes through the value, so the stored fraction is recomputed by valueToFraction rather than
	 * copied from the argument.
	 */
	public final DialPosition createValueFromFraction(float fraction) {
		Double object = this.fractionToValue(fraction);
		return this.createValue(object);
	}
	
	public final DialZone2 createZone(Double start, Double end, Color colour, String description, boolean includeStart, boolean includeEnd) {
		DialZone2 r = new DialZone2();
		r.start = this.createValue(start);
		r.end = this.createValue(end);
		r.color = colour;
		r.label = description;
		r.lowerInc = includeStart;
		r.upperInc = includeEnd;
		return r;
	}
	
	/** The dial model that this mapping belongs to. */
	private DialModel owner;

	public void setOwner(DialModel owner) {
		this.owner = owner;
	}

	public final void applyFullDialRange(DialModel dialModel) {
		dialModel.fullDial.start = this.createValue(this.fractionToValue(0));
		dialModel.fullDial.end = this.createValue(this.fractionToValue(1));
	}
	
	public final void ensureAllValues(DialModel dialModel) {
		Bean[] cache = ItemSync.getCache();
		if (dialModel==null) return;

		this.ensureRangeValues(dialModel.fullDial);
		
		this.ensureValue(dialModel.currentPosition);
		this.ensureValue(dialModel.unbrushedPosition);
		this.ensureValue(dialModel.highlightPosition);
		
		for (DialZone2 zone : dialModel.zones) {
			this.ensureZoneValues(zone);
			
			if (cache==null) {
				break;
			}
		}
	}
	
	private final void ensureRangeValues(DialRange range) {
		if (null==range) return;
		this.ensureValue(range.start);
		this.ensureValue(range.end);
	}
	
	private final void ensureZoneValues(DialZone2 zone) {
		if (null==zone) return;
		this.ensureValue(zone.start);
		this.ensureValue(zone.end);
	}

	/**
	 * The value is filled before the text because the text is formatted from the value, which may
	 * itself have just been derived from the fraction.
	 */
	private final void ensureValue(DialPosition position) {
		if (null==position) return;
		if (null==position.object) {
			position.object = this.fractionToValue(position.fractional);
		}
		if (null==position.text) {
			position.text = this.formatValue(position.object);
		}
	}
	

	
	public abstract Double fractionToValue(float fraction);
	
	public abstract float valueToFraction(Double value);
	
	public abstract String formatValue(Double value);
	
	public abstract DialPosition[] createTicks(DialPosition loValue, DialPosition hiValue, int lineSize);

	public DialMapping(DialMapping source, ArgumentHolder argumentHolder) {
		super(source, null);
	}
	
	@MethodAnnotation
	protected void copyFrom(DialMapping source) {
		super.copyFrom(source);
	}

}
