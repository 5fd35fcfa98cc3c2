package com.quarelia.dm._legacy;

import com.quarelia.util.Strings;

/**
 * Holds the display name that the composite metadata column shows. The name is a hidden text of this class.
 */
class ServerController {

	static final String DISPLAY_NAME = Strings.decode("");
}
