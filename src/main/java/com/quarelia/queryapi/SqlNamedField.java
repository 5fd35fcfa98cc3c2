/*
 * A jOOQ custom field that renders as the delegate's name wrapped between two fixed SQL fragments,
 * under the alias and data type given at construction.
 */
package com.quarelia.queryapi;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.CustomField;
import org.jooq.impl.DSL;

class SqlNamedField extends CustomField<String> {

    final Field delegate;
    final PostgresDialect owner;
        
    SqlNamedField(PostgresDialect owner, String alias, DataType type, Field delegate) {
        super(alias, type);
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * Only the delegate's name is used, never its own rendering; owner plays no part here.
     */
    @Override
    public void accept(Context<?> context) {
        String name = delegate.getName();

        // Emit the delegate's field name between two fixed SQL fragments
        context.visit(DSL.sql(messages[1]+name+messages[0]));
    }
    
    /**
     * Entry 1 is emitted before the name and entry 0 after it.
     */
    private static final String[] messages = {
com.quarelia.util.Strings.decode("w+169eT3u3/o"),
com.quarelia.util.Strings.decode("56+XM4iF1nBrxLsJqvi9CNSuvFj8z+acg+8=") };
}
