/*
 * Stand-in for the providers of the choices that the AI blocks' options offer through the REST API (PromptBlockType's
 * DEFAULT, AiCompletionReader's COMPLETION: the models and settings of the outside AI service, read from that
 * service). The service can't be reached from here: the providers' names are hidden strings the build does not hold
 * (they stay empty), they offer no choices and answer that they are not supported.
 */
package com.quarelia.dm;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class RestApiServices implements RestApiService {

	static final RestApiServices DEFAULT = new RestApiServices();
	static final RestApiServices COMPLETION = new RestApiServices();

	private RestApiServices() {
	}

	@Override
	public String getName2() {
		return "";
	}

	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.NONE;
	}

	@Override
	public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> documents, String name, Locale locale, String context) {
		return Collections.emptyList();
	}

	@Override
	public boolean isSupported() {
		return false;
	}
}
