/*
 * Contract for REST data sources: implementations report a title, decide whether they accept given
 * folder permissions, and answer queries with choice rows; they count as supported by default.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;

import java.util.List;
import java.util.Locale;

public interface RestDataSource extends RestApiService {

	String getTitle();

	boolean accepts(FolderPermissions2 folderOptions);
	
	@Override 
	default boolean isSupported() {
		return true;
	}

	List<ChoiceMeta> queryRows(ServerContext serverContext, SecurityContext securityContext, List<ReflectiveBean> path_sourceFields, String params, Locale locale, Object sourceConfigOptions, boolean skipCache) throws Exception;

	/**
	 * Parsing documents is refused by default with UnsupportedOperationException; a source that
	 * can parse must override this.
	 */
	@Override
	default List<ChoiceMeta> parseDocuments(List<ReflectiveBean> path_sourceFields, String params, Locale locale, String fileToParse) throws Exception {
		throw new UnsupportedOperationException();
	}

}
