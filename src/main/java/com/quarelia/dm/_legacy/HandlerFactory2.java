package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ChangeSet;
import com.quarelia.util.FormatSettings;

/**
 * What the panel of a routing request ({@link RequestSettings#createHandler}) is made for: its owner (the
 * Callback4 of the panel) with the data the request runs on and their format settings. The
 * {@link HandlerFactory} of this package is another thing (the spreadsheet loader resolver of FileTypes).
 */
public interface HandlerFactory2 extends Callback4 {

	ChangeSet getData();

	FormatSettings getSettings();
}
