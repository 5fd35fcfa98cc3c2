/*
 * Makes ContextualException's protected constructor, which takes a session context and a cause,
 * usable within this package.
 */
package com.quarelia.util;

class ContextualFailure extends ContextualException
{
    ContextualFailure(Session2 context, Throwable cause)
    {
        super(context, cause);
    }
}
