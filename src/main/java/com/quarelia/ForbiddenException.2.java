package com.quarelia;

import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpResponseException;
import com.quarelia.util.HttpStatus2;

/**
 * Error answered with 403 Forbidden.
 */
public class ForbiddenException extends HttpResponseException {
    
    public ForbiddenException() {
        super(HttpResponse2.textWithFlag(
            HttpStatus2.CODE_403_FORBIDDEN,
           "", false)
                .withNoCacheHeaders());
    }
    
    @Override
    public HttpResponseException wrap() {
        return this;
    }
}
