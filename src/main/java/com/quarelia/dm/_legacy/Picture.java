package com.quarelia.dm._legacy;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.quarelia.util.res.Resource;

/** A shape of a slide filled with a picture from a file ({@link Page#copyRegion}). */
public class Picture extends ActionBase {

	Picture(Dispatch dispatch) {
		super(dispatch);
	}

	/** Fills the shape with the picture in the file. */
	public void setResource(Resource file) throws Exception {
		getChild("Fill").call("UserPicture", new Variant(file.getPath()));
	}
}
