/*
 * Response bean for an execution call that adds no fields to AiApiResponse, so it inherits that
 * class's equality and constant hash, and its copy paths chain to the parent.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="AiApi", value="AiApiExecutionResponse")
public class ExecutionResponse extends AiApiResponse {
	  

	public ExecutionResponse() {
	}

	public ExecutionResponse(ExecutionResponse copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ExecutionResponse copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	/**
	 * Create a deep copy of this bean.
	 * 
	 * @return a deep copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Builds an ExecutionResponse rather than the parent type, so the copy keeps its runtime
		// class.
		return new ExecutionResponse(this, null);
	}

}
