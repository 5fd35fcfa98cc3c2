package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;

/** The bean of a standard view that StandardViewBase registers under its packed bean name. */
public class ViewBean extends Bean {

	public ViewBean() {
	}
}
