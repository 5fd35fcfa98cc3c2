package com.quarelia.dm._legacy;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * A shape on a slide driven through COM automation ({@link Page#addPicture}, {@link Page#copyRegion}): its name,
 * the id the exporter tags it with, and its fill and outline.
 */
public abstract class ActionBase extends AutomationBase {

	/** The value Office automation takes for true. */
	static final int MSO_TRUE = -1;

	ActionBase(Dispatch dispatch) {
		super(dispatch);
	}

	public void setName(String name) throws Exception {
		putProperty("Name", new Variant(name));
	}

	/** Tags the shape with the id the exporter gives it. */
	public void setShapeId(int shapeId) throws Exception {
		getChild("Tags").call("Add", new Variant("ShapeId"), new Variant(String.valueOf(shapeId)));
	}

	public void setFillVisible(boolean visible) throws Exception {
		getChild("Fill").putProperty("Visible", new Variant(visible ? MSO_TRUE : 0));
	}

	public void setLineVisible(boolean visible) throws Exception {
		getChild("Line").putProperty("Visible", new Variant(visible ? MSO_TRUE : 0));
	}

	/** The fill colour, as an RGB value. */
	public void setFillColor(int rgb) throws Exception {
		getChild("Fill").getChild("ForeColor").putProperty("RGB", new Variant(rgb));
	}
}
