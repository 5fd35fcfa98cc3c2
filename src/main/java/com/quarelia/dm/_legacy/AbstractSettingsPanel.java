package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;
import com.quarelia.Callback4;
import com.quarelia.util.AppException;

public abstract class AbstractSettingsPanel
<D extends AbstractTemplate<D,S,C>,
 S extends SettingsSource<D,S,C>,
 C extends AbstractSettingsPanel<D,S,C>> extends BasePanel {
	
	public AbstractSettingsPanel (Callback4 context) {
		super (context);
	}
	
	public abstract D getDefinition();
	
	public abstract void loadSettings(S settings);
	
	public abstract S getSettings() throws AppException;

}
