/*
 * Exposes a Swing component and reports, per AppContext2 model, whether this host accepts it.
 */
package com.quarelia.pub;

import javax.swing.JComponent;

public interface ComponentHost {

	JComponent getComponent();

	boolean accepts(AppContext2 surfaceModel);
}
