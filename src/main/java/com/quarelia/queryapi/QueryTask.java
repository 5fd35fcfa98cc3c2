/*
 * Runs as a Callable that builds the Criterion for one input node and hands it to a
 * ResultRegistry. Both lookup functions are applied to the node: the primary list goes to the node
 * type's createQuery, while only the size of the secondary list reaches the registry, together
 * with the built Criterion.
 */
package com.quarelia.queryapi;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.Function;

/** 
 * Builds the result for one node and registers it with the observer.
 */

class QueryTask implements Callable<Criterion> {

   /**
    * Message used when the built result is null.
    */
   private static final String nullMessage = "";

   private final QueryDefinition	runner;
   private final NodeWrapper		input;
   private final Function<NodeWrapper, List<NamePair>>	primaryLookup;
   private final Function<NodeWrapper, List<NamePair>>	secondaryLookup;
   private final RequestOptions options;
   private final ResultRegistry				observer;

   QueryTask(QueryDefinition runner, NodeWrapper input, Function<NodeWrapper, List<NamePair>> primaryLookup, Function<NodeWrapper, List<NamePair>> secondaryLookup, RequestOptions options,
         ResultRegistry observer) {
      super();
      this.runner = Objects.requireNonNull(runner);
      this.input = Objects.requireNonNull(input);
      this.primaryLookup = Objects.requireNonNull(primaryLookup);
      this.secondaryLookup = Objects.requireNonNull(secondaryLookup);
      this.options = Objects.requireNonNull(options);
      this.observer = Objects.requireNonNull(observer);
   }

   @Override
   public Criterion call() throws Exception {
      List<NamePair> prior = primaryLookup.apply(input);
      List<NamePair> next = secondaryLookup.apply(input);
      // A null result from createQuery fails here with NullPointerException before anything is
      // registered, so the registry never receives a null Criterion.
      Criterion completer = Objects.requireNonNull(input.getType().createQuery(runner, input, options, prior, observer), nullMessage);
      observer.register(input, completer, next.size());
      return completer;
   }
}
