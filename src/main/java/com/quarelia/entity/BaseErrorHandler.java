package com.quarelia.entity;

import com.quarelia.ent.omniserver.ErrorHandler2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import org.apache.logging.log4j.Logger;

/**
 * Turns the failures of API requests into responses: the error pages that carry their messages, through the
 * server's page handler where one is given.
 */
public abstract class BaseErrorHandler {

    /** The server's error pages that the messages are wrapped in; null for plain pages. */
    protected final ErrorHandler2 pages;

    protected final Logger logger;

    protected BaseErrorHandler(ErrorHandler2 pages, Logger logger) {
        this.pages = pages;
        this.logger = logger;
    }

    /** The answer to a request that failed with the given exception. */
    public abstract HttpResponse2 toResponse(Throwable e, HttpRequest2 request);

    /** The message as it is shown in an error page. */
    public String formatMessage(String text) {
        return text;
    }

    public abstract HttpResponse2 buildErrorResponse(Throwable e, HttpRequest2 request);

    public abstract HttpResponse2 describeError(Throwable e, HttpRequest2 request);

    /** An error page with the message and the lines below it. */
    protected HttpResponse2 buildResponse(String message, String[] lines) {
        final String content = ErrorHandler2.render(formatMessage(message), "", "", "", lines);
        return HttpResponse2.htmlWithStatus(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR,
                pages != null ? pages.formatBody(content) : content);
    }

    /** A page with the given HTML. */
    protected HttpResponse2 htmlText(String html) {
        return HttpResponse2.htmlText(pages != null ? pages.wrapMessage(html) : html);
    }
}
