package com.quarelia;

/**
 * The built-in computer-use tool of a Responses API request (ResponsesApiRequest.addBuiltInTool, InputRequestBody.tools).
 */
public class ComputerUseTool extends com.quarelia.bean.restapi.AbstractEmptyBean {

	public ComputerUseTool() {
	}

	public ComputerUseTool(ComputerUseTool copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new ComputerUseTool(this, null);
	}
}
