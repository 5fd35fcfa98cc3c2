package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestApiType;

/**
 * The type that the folder source block publishes in the REST API (FolderLocationHandler.getRestApiTypes): its options,
 * under the name their {@link TypeInfo} gives them.
 */
public final class FolderRestApi implements RestApiType {

	public static final FolderRestApi INSTANCE = new FolderRestApi();

	private FolderRestApi() {
	}

	@Override
	public String getName() {
		return BatchAppendFolderOptions.class.getAnnotation(TypeInfo.class).value();
	}

	@Override
	public Class<?> getType() {
		return BatchAppendFolderOptions.class;
	}
}
