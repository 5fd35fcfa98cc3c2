package com.quarelia;

import java.awt.Font;

/**
 * A label whose look the label styles set ({@link LabelStyles}).
 */
public interface LabelBase {

	Font getFont();

	void setFont(Font font);
}
