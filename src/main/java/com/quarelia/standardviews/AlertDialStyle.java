/*
 * Dial style that renders every dial as a LabelShape bound to this style; it adds no fields of its
 * own, so construction, copying and assignment all defer to DialStyle.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;

import java.awt.geom.Rectangle2D;

@TypeInfo("alertDialStyle")
@TypeLabel("Alert dial style")
public class AlertDialStyle extends DialStyle {
	
	public AlertDialStyle() {
	}
	
	public AlertDialStyle(String name) {
		super(name);
	}

	@Override
	protected ViewNode createDialForClass(Object key, DialModel model, Rectangle2D.Float bounds) {
		// The key, model and bounds go to the shape unchanged, with this style as its style.
		return new LabelShape(key, model, bounds, this);
	}

	public AlertDialStyle(AlertDialStyle copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void assignFrom(AlertDialStyle copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AlertDialStyle(this, null);
	}

}
