package com.quarelia.entity;

import com.quarelia.Project;
import com.quarelia.ReportUserPermissions;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.List;
import java.util.Locale;

/**
 * A choices provider that answers within a project and a report, with the user's permissions (ProviderChoicesHandler).
 */
public interface ScopedChoicesService extends RestApiService {

	List<ChoiceMeta> parseDocumentsScoped(List<ReflectiveBean> documents, Project project, String reportId,
			ReportUserPermissions permissions, Locale locale, boolean forceRefresh) throws Exception;

	/** Without a project: the scoped choices with none. */
	@Override
	default List<ChoiceMeta> parseDocuments(List<ReflectiveBean> documents, String name, Locale locale, String context)
			throws Exception {
		return parseDocumentsScoped(documents, null, name, null, locale, false);
	}
}
