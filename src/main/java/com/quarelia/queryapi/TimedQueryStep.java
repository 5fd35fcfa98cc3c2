/*
 * Base class for query steps that time their own work. The final build wraps the subclass's
 * execute and logs the total time to the schema, so every subclass is timed the same way.
 * timeExecution lets subclasses fetch a Criterion's record while logging the fetch time and adding
 * it to the progress meter.
 */
package com.quarelia.queryapi;

import com.google.common.base.Stopwatch;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.ArrayFactory;

import java.time.Duration;

/**
 * A query step that records how long building and fetching take.
 */

abstract class TimedQueryStep<T extends QueryNode, U> extends AbstractTypedQuery<T, U> {

   TimedQueryStep(Class<T> nodeType, Class<U> paramType) {
      super(nodeType, paramType);
   }

   @Override
   protected final Criterion build(QueryDefinition scope, T node, U parameter, FieldList context) {
      // The timer starts before the meter is set up, so the logged time covers that setup as well
      // as execute.
      Stopwatch timer = Stopwatch.createStarted();
      ProgressMonitor<Progress> meter = new ProgressMonitor<Progress>();
      meter.additional = new Progress();
      meter.description = node.getTypeName();
      Criterion filter = execute(node, parameter, context, meter, scope);
      scope.getSchema().logValueTimed(node, timer.elapsed());
      return filter;
   }

   protected abstract Criterion execute(T node, U parameter, FieldList context, ProgressMonitor<Progress> meter, QueryDefinition scope);

   protected DataTable2 timeExecution(Criterion filter, QueryNode node, ProgressMonitor<Progress> meter, QueryDefinition scope) {
      Stopwatch timer = Stopwatch.createStarted();
      DataTable2 result = filter.fetchRecord(scope, null);
      Duration elapsed = timer.elapsed();
      scope.getSchema().logValueDuration(node, elapsed);
      // Fetch times add up in elapsedMillis when a step fetches more than once.
      meter.getAdditional().elapsedMillis += elapsed.toMillis();
      return result;
   }

   /**
    * Wraps the table and unbinds the wrapper before returning it.
    */

   final DataTable toCompleter(DataTable2 table) {
      DataTable completer = ArrayFactory.createCopy(table);
      completer.unbind();
      return completer;
   }

}
