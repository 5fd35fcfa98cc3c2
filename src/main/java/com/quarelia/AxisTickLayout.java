/*
 * Derives tick geometry for an angled axis from the painter's arc size, angle and y offset. It
 * places edges around a centre, takes the span between them, and stacks segment and tick positions
 * upward from zero; setPosition later rescales only the edges for a new position.
 */
package com.quarelia;

/*
 *     segmentStart = offset + arcSize
 *
 *     segmentMid   = segmentStart + sinAngle * arcSize
 *
 *     segmentEnd   = segmentMid + scale
 *
 *     tickStart    = segmentEnd + sinAngle * arcSize
 *
 *     tickEnd      = tickStart + arcSize
 */
class AxisTickLayout {

	float centre;

	float startEdge;

	float endEdge;

	float minEdge;

	float offset;

	float segmentStart;

	float segmentMid;

	float segmentEnd;

	float tickStart;

	float tickEnd;

	float span;

	float scale;

	// Position the edges were last computed for
	private float position;

	final TabPainter axis;

	/**
	 * Example: position 10, not outlined, cos 0.6, sin 0.8, arc 5 and yOffset 2 give startEdge 7,
	 * endEdge 5, span 2 and scale 2.667, then segment points 5, 9 and 11.667 and a tick from
	 * 15.667 to 20.667.
	 */
	AxisTickLayout(final TabPainter tabPainter, final float position) {
		this.axis = tabPainter;
		this.position = position;
		this.centre = position;
		if (this.axis.outlined == true) this.centre += 0.5f;
		this.startEdge = this.centre - this.axis.cosAngle * this.axis.arcSize;
		this.minEdge = this.axis.yOffset;
		this.endEdge = this.minEdge + this.axis.cosAngle * this.axis.arcSize;
		this.span = this.startEdge - this.endEdge;
		this.scale = this.span * this.axis.sinAngle / this.axis.cosAngle;
		this.offset = 0;
		this.segmentStart = this.offset + this.axis.arcSize;
		this.segmentMid = this.segmentStart + this.axis.sinAngle * this.axis.arcSize;
		this.segmentEnd = this.segmentMid + this.scale;
		this.tickStart = this.segmentEnd + this.axis.sinAngle * this.axis.arcSize;
		this.tickEnd = this.tickStart + this.axis.arcSize;
	}

	final void setPosition(final float newPosition) {
		// Arc extents scale by the ratio of the new to the old distance from yOffset, so moving
		// from 10 to 18 with yOffset 2 gives 16 / 8 = 2; span, the scale field and the segment and
		// tick fields are left unchanged.
		final float oldShifted = this.position - this.axis.yOffset;
		final float newShifted = newPosition - this.axis.yOffset;
		final float scale = newShifted / oldShifted;
		this.position = newPosition;
		this.centre = this.position + 0.5f;
		this.startEdge = this.centre - this.axis.cosAngle * this.axis.arcSize * scale;
		this.endEdge = this.minEdge + this.axis.cosAngle * this.axis.arcSize * scale;
	}
}
