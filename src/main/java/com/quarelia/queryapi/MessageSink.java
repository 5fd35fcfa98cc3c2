/*
 * Interface for recording errors and for reading and writing values keyed by a schema bean and a
 * registry context. Both default methods derive their output from `getMessage`: one prints it to
 * standard error, the other converts it through `TextUtil.toText`.
 */
package com.quarelia.queryapi;

import com.quarelia.util.TextUtil;

import java.util.Optional;
import java.util.function.Predicate;

/**
 * Sink for messages and looked-up values; {@link #getMessage()} returns
 * the collected message text.
 */
public interface MessageSink {

    Optional<QueryApiBean> findValue(QueryApiBean schema, RegistryItem context, boolean throwOnMissing);

    void setValue(QueryApiBean schema, RegistryItem context, QueryApiBean value, boolean throwOnMissing);

    void addError(String message);

    void addErrorIf(String message, Predicate<PredicateValue> filter);

    default void printToStderr() {
        System.err.println(getMessage());
    }

    String getMessage();

    default String getMessageText() {
        return TextUtil.toText(getMessage());
    }
}
