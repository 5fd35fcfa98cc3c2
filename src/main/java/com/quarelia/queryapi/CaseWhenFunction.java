/*
 * Turns a CASE expression node into a jOOQ searched CASE field: the evaluated children are read as
 * condition/value pairs chained with when, and the last child becomes the otherwise branch.
 */
package com.quarelia.queryapi;


import com.quarelia.DataType;
import com.quarelia.CaseFunctionBase;
import com.quarelia.ExpressionNode;
import java.util.List;
import java.util.TimeZone;

import org.jooq.CaseConditionStep;
import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class CaseWhenFunction extends CaseFunctionBase implements ExpressionEvaluator {
	
	@Override
	public Expression evaluate(ExpressionNode expressionNode, List<Expression> children, DataType resultType, Table cubeTable, ColumnMeta columnMeta, AbstractDialect dialect, TimeZone featuredTimeZone) {
		
		CaseConditionStep caseConditionStep = null;
		
		// children hold condition/value pairs followed by the fallback value
		int i = 0;
		// A do-while reads the first pair even before any check, and the loop stops once only the
		// fallback remains, so children needs an odd count of at least three. With five children,
		// pairs 0–1 and 2–3 are chained and child 4 is the fallback.
		do {
			Condition condition = children.get(i).asConditionExpression().getCondition();
			i++;
			Field then = children.get(i).asFieldExpression().getField();
			i++;
			
			if(caseConditionStep == null) {
				caseConditionStep = DSL.when(condition, then);
				continue;
			}
			
			caseConditionStep = caseConditionStep.when(condition, then); 
		} while (i < children.size() - 1);
		
		com.quarelia.queryapi.FieldExpression fieldExpression =  Expression.of(expressionNode, caseConditionStep.otherwise(children.get(i).asFieldExpression().getField()), resultType);
		return fieldExpression; 
	}
}
