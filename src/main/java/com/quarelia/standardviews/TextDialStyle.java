/*
 * A DialStyle that draws its dials as text labels: createDialForClass builds a TextLabelView from
 * the view, model, bounds and this style. The copy members hand straight to DialStyle, because the
 * class adds no fields of its own.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import java.awt.geom.Rectangle2D;

@TypeInfo("textDialStyle")
@TypeLabel("Text dial style")
public class TextDialStyle extends DialStyle {
	
	public TextDialStyle() {}
	
	public TextDialStyle(String label) {
		super(label);
	}

	@Override
	protected ViewNode createDialForClass(Object view, DialModel model, Rectangle2D.Float bounds) {
		return new TextLabelView(view, model, bounds, this);
	}
	
	public TextDialStyle(
		final TextDialStyle source,
		final ArgumentHolder copy) {
		super (source,
			null);
	}
		
	@MethodAnnotation
	protected void copyFields(
		final TextDialStyle source) {
		super.copyFields(source);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TextDialStyle(this, null);
	}
}
