/*
 * Builds a composite filter expression from the given arguments, choosing once at construction
 * between an intersection when alternate is true and a union when it is false, both made by
 * CompositeFilter.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;

public class SwitchableQueryFactory implements ExpressionEvaluator {

    private boolean alternate;

    public SwitchableQueryFactory(boolean alternate) {
        this.alternate = alternate;
    }

    @Override
    public Expression evaluate(ExpressionNode f, List<Expression> args, DataType b, Table table, ColumnMeta m, AbstractDialect d, TimeZone tz) {
        return alternate ?
            CompositeFilter.createIntersection(f, b, args, m, d, tz) :
            CompositeFilter.createUnion(f, b, args, m, d, tz);
    }
    
}
