/*
 * Leaf query condition with no operands of its own: it adds no fields, so copyValuesFrom and the
 * copy constructor both hand off to LeafQueryCondition, and copy returns a new instance built
 * through that constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "DataManagerApi", value = "ExistsQueryCondition", description = "Exists")
public class ExistsQueryCondition extends LeafQueryCondition {
	
	@Override
	QueryExecutor conditionType() {
		return JsonStringWriter.INSTANCE;
	}

	public ExistsQueryCondition() {
		super();
	}
	

    public ExistsQueryCondition(ExistsQueryCondition copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyValuesFrom(ExistsQueryCondition copyFrom) {
		// Only inherited fields exist, so the superclass copy does the whole job.
		super.copyFieldsFrom(copyFrom);
	}


	@Override
	@MethodAnnotation
	public Bean copy() {		
		return new ExistsQueryCondition(this, null);
	}


}
