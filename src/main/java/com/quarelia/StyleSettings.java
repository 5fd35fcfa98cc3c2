package com.quarelia;

import java.util.Map;

/**
 * The text layout that the labels of one row share (BaseTile.buildRow hands it to each label's style): each label's
 * text is flowed by it. This one flows the text as the label would itself; {@link TextCache} also keeps what it
 * laid out.
 */
public class StyleSettings implements LayoutRenderer {

	@Override
	public WrappedText layout(TextFlowLayout flow, String text, Map attributes) {
		return flow.layoutText(text, attributes);
	}
}
