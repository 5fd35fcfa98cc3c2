package com.quarelia.dm._legacy;

import com.jacob.com.Dispatch;

/** A shape added to a slide ({@link Page#addPicture}). */
public class Shape extends ActionBase {

	Shape(Dispatch dispatch) {
		super(dispatch);
	}
}
