/*
 * Adapts a `CurveNode` to `DoubleFunction2` by evaluating it at each x.
 */
package com.quarelia.datamodel;

class CurveFunction implements DoubleFunction2 {
	
	final CurveNode o;
	
	CurveFunction(CurveNode o) {
		super();
		this.o = o;
	}

	@Override
	public double apply(double x) {
		return o.evaluate(x);
	}
	
}
