package com.quarelia.datamodel;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The options of the language a script block is written in, which name the
 * handler that runs its scripts.
 */
@TypeInfo(group = "DataManagerApi", value = "LanguageOptions")
public abstract class LanguageOptions extends BlockOptions {

	protected LanguageOptions() {
	}

	// Copy constructor; the marker argument only selects this overload
	protected LanguageOptions(LanguageOptions copyFrom, CopyMarker marker) {
	}

	protected void copyFieldsFrom(LanguageOptions copyFrom) {
	}

	/** The handler that runs scripts of this language. */
	public abstract OptionsHandler createLanguage();
}
