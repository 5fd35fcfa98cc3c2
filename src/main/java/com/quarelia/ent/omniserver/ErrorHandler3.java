/*
 * Callback contract that turns a thrown error and its request into the response sent back.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.MethodMarker;

public interface ErrorHandler3 {

	@MethodMarker
	HttpResponse2 handleError(Throwable t, HttpRequest2 request);

}
