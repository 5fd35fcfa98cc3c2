package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

public interface ValueSource2 {

	public String getName();

	public void setValue(Context2 value);
	
	public void attach(WorkspacePanel view);

	public void applyValue(Context2 value);
}
