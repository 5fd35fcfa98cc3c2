package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.util.function.Supplier;

/**
 * What may stand in for a served index page or add to its body tag (IndexPageBuilder): the page-build environment
 * (IndexEntry), where one is installed, gives one for a request; without one, pages are served as built.
 */
public interface PageInterceptor {

	/** The response that stands in for the page of the template, or null where the page is served as built. */
	HttpResponse2 intercept(SourceListener listener, String template, Supplier<String> paths, Supplier<String> header);

	/** What is added to the body tag of the page of the template, or null. */
	String bodyModifications(String template);

	/** The interceptor of the installed page-build environment for the request, or null. */
	static PageInterceptor of(HttpRequest2 request) {
		return IndexEntry.current() == null ? null : IndexEntry.current().interceptorFor(request);
	}

	static HttpResponse2 intercept(SourceListener listener, String template, PageInterceptor interceptor,
			Supplier<String> paths, Supplier<String> header) {
		return interceptor == null ? null : interceptor.intercept(listener, template, paths, header);
	}

	static String bodyModifications(PageInterceptor interceptor, String template) {
		return interceptor == null ? null : interceptor.bodyModifications(template);
	}
}
