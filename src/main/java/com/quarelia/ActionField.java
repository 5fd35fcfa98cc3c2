package com.quarelia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a request field whose schema lists the block types for the action (see {@link SchemaBuilder}).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionField
{
    BlockAction value();
}
