package com.quarelia.queryapi;

class CriterionWrapper implements Range {
   final Criterion criterion;

   CriterionWrapper(Criterion criterion) {
      this.criterion = criterion;
   }

   @Override
   public ViewDebugHelper getHelper() {
      return ViewDebugHelper.createUnwrapped();
   }

   @Override
   public Criterion criterionFor(SourceNode sourceNode) throws QueryException3 {
      return criterion;
   }
}
