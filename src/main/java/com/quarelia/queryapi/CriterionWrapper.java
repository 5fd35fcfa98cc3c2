/*
 * Adapts a ready-made Criterion to the DataSignatureSource interface, so it can be passed wherever
 * a source is expected. It reports no target, a null data source, the default output source, and
 * never a change.
 */
package com.quarelia.queryapi;

import java.util.Optional;

class CriterionWrapper implements DataSignatureSource {
   final Criterion criterion;

   CriterionWrapper(Criterion criterion) {
      this.criterion = criterion;
   }

   @Override
   public SourceExpander getExpander() {
      return SourceExpander.createUnwrapped();
   }

   @Override
   public Criterion createCriterion(SourceNode sourceNode) throws QueryException3 {
      return criterion;
   }

   /** A criterion handed in as it is names no data set, so it has no signature. */
   @Override
   public Optional<? extends PredicateValue> getTarget() {
      return Optional.empty();
   }

   @Override
   public boolean hasChanged() {
      return false;
   }

   @Override
   public QueryResolver getDataSource() {
      return null;
   }

   @Override
   public PairMatcher getOutputSource() {
      return PairMatcher.DEFAULT;
   }
}
