/*
 * Bean that holds a view target and a boolean flag in public final fields, set once by the
 * constructor.
 */
package com.quarelia.standardviews;

import com.quarelia.ViewTarget;
import com.quarelia.bean.BeanStub;

public class ViewTargetBean extends BeanStub {

	public final ViewTarget target;
	public final boolean flag;

	public ViewTargetBean(ViewTarget target0, boolean flag0) {
		this.target = target0;
		this.flag = flag0;
	}

}
