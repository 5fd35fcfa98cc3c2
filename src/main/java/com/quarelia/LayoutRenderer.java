package com.quarelia;

import java.util.Map;

/** Lays out the text of a {@link TextLabel2} in its own way (the label flows it itself when none is set). */
public interface LayoutRenderer {

	WrappedText layout(TextFlowLayout flow, String text, Map attributes);
}
