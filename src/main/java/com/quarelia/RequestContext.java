package com.quarelia;

import java.util.Optional;

public interface RequestContext {

	String getName();

	com.quarelia.bean.restapi.DataType2 getConnection();

	DataFormatOptions getState();

	@Deprecated
	String getLegacyName();

	com.quarelia.queryapi.FieldExtMeta getQueryService();

	Optional<FieldCustomOrder> findCurrent();

}
