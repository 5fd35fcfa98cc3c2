package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

/** A leaf of a tree that shows a text: an item of a folder that is no location (see {@link ChildNodeFactory}). */
class TextNode extends TreeElement {

	TextNode(String text) {
		super(text);
	}

	TextNode(TextNode copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}

	@Override
	public boolean getAllowsChildren() {
		return false;
	}

	@Override
	public Bean deepCopy() {
		return new TextNode(this, null);
	}
}
