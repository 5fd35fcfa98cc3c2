/*
 * Abstract base for a settings panel bound to a template type and a query type: a subclass
 * supplies the definition, loads a query into its controls and builds one back from them.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;
import com.quarelia.Callback4;
import com.quarelia.util.AppException;
import com.quarelia.util.ValidationException;

public abstract class AbstractSettingsPanel
<D extends AbstractTemplate<D,S,C>,
 S extends AbstractQuery<D,S,C>,
 C extends AbstractSettingsPanel<D,S,C>> extends BasePanel {
	
	public AbstractSettingsPanel (Callback4 context) {
		super (context);
	}
	
	public abstract D getDefinition();
	
	public abstract void loadSettings(S settings);
	
	public abstract S getSettings() throws AppException, ValidationException;

}
