/*
 * Contract for a named source that accepts DataTable2 values through setValue or applyValue and
 * can be attached to a WorkspacePanel.
 */
package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

public interface ValueSource2 {

	public String getName();

	public void setValue(DataTable2 value);
	
	public void attach(WorkspacePanel view);

	public void applyValue(DataTable2 value);
}
