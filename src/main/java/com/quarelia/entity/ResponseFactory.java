/*
 * A single-method interface, so a lambda can build the HttpResponse2 from the three arguments.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpResponse2;

@FunctionalInterface
public interface ResponseFactory {

	HttpResponse2 create(AppInstance log, String file, String client);

}
