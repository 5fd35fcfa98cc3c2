package com.quarelia.standardviews;

/**
 * The colour target of a view as its editors reach it: they take a copy of it to work on and set the value they
 * have edited (the end points of a diagram) on the view's own.
 */
public class ColorTargetProvider {

	private final ViewContext2 context;

	public ColorTargetProvider(ViewContext2 context) {
		this.context = context;
	}

	/** Sets the value on the view's colour target (a new one where the view has none yet). */
	public void set(SortableValue value) {
		ColorTarget target = context.getColorTarget();
		if (target == null) {
			target = new ColorTarget();
			context.setColorTarget(target);
		}
		target.set(value);
	}

	/** A new colour target for the view, which it takes with {@link ViewContext2#applyTarget(ColorTarget)}. */
	public ColorTarget createTarget() {
		return new ColorTarget();
	}

	/** A copy of the view's colour target to work on (a new one where the view has none yet). */
	public ColorTarget get2() {
		final ColorTarget target = context.getColorTarget();
		return target == null ? new ColorTarget() : target.copy();
	}
}
