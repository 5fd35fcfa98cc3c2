/*
 * Creates an EmptyDataSource service from TaskSettings. newModel supplies fresh default settings,
 * applyState ignores them, and createService passes them to ServiceFactory.create; the label is
 * built once in a static initializer and localized each time it is requested.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActionTarget3;
import com.quarelia.ResponseHandler;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

public class EmptyDataSourceTarget extends ActionTarget3<TaskSettings, EmptyDataSource>{

	public EmptyDataSourceTarget(ResponseHandler handler) {
		super(handler);
	}

	@Override
	protected String getLabel() {
		return localize(label); 
	}
	
	@Override
	protected void applyState(TaskSettings settings) {
		// Do nothing.
	}
	
	@Override
	public EmptyDataSource createService(TaskNode node, TaskSettings settings) throws Exception {
		// Construction is delegated entirely to ServiceFactory, and the task node is not used.
		EmptyDataSource eds = ServiceFactory.create(settings);
		return eds;
	}

	@Override
	public TaskSettings newModel() throws ValidationException {
		return new TaskSettings();
	}
	
	private static final String label;
	// decodes the label by XORing each character with a position-dependent key
	static{
		final char[] chars = "".toCharArray();
		int y = 0;
		if (chars.length > 0) do {
			chars[y]=(char)(chars[y]^(79^(y%7==0?0x0B:y%7==1?0x06:y%7==2?0x01:y%7==3?0x11:y%7==4?0x10:y%7==5?0x55:0x26)));
			y++;
		} while (y<chars.length);
		label = new String(chars).intern();
	}
}
