package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The style of the views of a report: their background and text colours, whether they have a border, and
 * the space around their content. The defaults follow those of Appearance (white, with a border).
 */
@TypeInfo(group = "BrandingApi", value = "ViewStyle2")
public class ViewStyle2 extends ReflectiveBean {

	@ColumnSpec(label = "Background colour")
	@FieldTagThree
	public Color viewBgColour;

	@ColumnSpec(label = "Text colour")
	@FieldTagThree
	public Color viewFgColour;

	@ColumnSpec(label = "Show border")
	public boolean showBorder;

	@ColumnSpec(label = "Padding (pixels)")
	public int viewPadding;

	public ViewStyle2() {
		this.viewBgColour = Color.WHITE;
		this.viewFgColour = Color.BLACK;
		this.showBorder = true;
		this.viewPadding = 0;
	}

	public ViewStyle2(final ViewStyle2 original, final ArgumentHolder argumentHolder) {
		this.viewBgColour = original.viewBgColour;
		this.viewFgColour = original.viewFgColour;
		this.showBorder = original.showBorder;
		this.viewPadding = original.viewPadding;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = 31 * result + (viewBgColour == null ? 0 : viewBgColour.hashCode());
		result = 31 * result + (viewFgColour == null ? 0 : viewFgColour.hashCode());
		result = 31 * result + (showBorder ? 1231 : 1237);
		result = 31 * result + viewPadding;
		return result;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ViewStyle2(this, null);
	}
}
