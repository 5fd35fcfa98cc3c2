package com.quarelia.entity;

import com.quarelia.Project;
import com.quarelia.ReportUserPermissions;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.List;
import java.util.Locale;

/**
 * A choices provider that searches within a project (IntegrationBlockSearch): its name, how long its choices are kept
 * and its search are the provider's name, descriptor and scoped choices.
 */
public interface SearchProvider extends ScopedChoicesService {

	String getName();

	boolean isAsync();

	ArrayCache getMode();

	List<ChoiceMeta> search(List<ReflectiveBean> sources, Project project, String terms, ReportUserPermissions permissions,
			Locale locale, boolean currentOnly) throws Exception;

	@Override
	default String getName2() {
		return getName();
	}

	@Override
	default ArrayCache getDescriptor() {
		return getMode();
	}

	/** Any user may search: the search itself takes the user's permissions. */
	@Override
	default boolean isSupported() {
		return false;
	}

	@Override
	default List<ChoiceMeta> parseDocumentsScoped(List<ReflectiveBean> documents, Project project, String reportId,
			ReportUserPermissions permissions, Locale locale, boolean forceRefresh) throws Exception {
		return search(documents, project, reportId, permissions, locale, forceRefresh);
	}
}
