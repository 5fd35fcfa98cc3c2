package com.quarelia;

import java.util.Locale;
import java.util.Optional;

public interface RequestContext {

	/** The locale of the request: the program's default locale (an interface holds no per-request state). */
	Locale locale = Locale.getDefault();

	String getName();

	com.quarelia.bean.restapi.DataType2 getConnection();

	DataFormatOptions getState();

	@Deprecated
	String getLegacyName();

	com.quarelia.queryapi.FieldExtMeta getQueryService();

	Optional<FieldCustomOrder> findCurrent();

}
