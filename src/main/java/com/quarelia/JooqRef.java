package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names the jOOQ member that the annotated code relies on (JooqTableLoader), so a jOOQ upgrade can be checked against it. */
@Retention(RetentionPolicy.CLASS)
public @interface JooqRef
{
    String value();
}
