package com.quarelia.queryapi;

abstract class NormaliserBase extends QueryNormaliser {

  abstract boolean isActive();

  /** The normalisation of each query node, under the name that the subclasses give it. */
  protected abstract void _normaliseQueryNode(QueryNode q);

  @Override
  protected void normaliseExpression(QueryNode q) {
    _normaliseQueryNode(q);
  }

  /** The normalisation of a grid query: its input and its cell queries, as the base does it. */
  protected void _normaliseGridQuery(GridQueryInput c) {
    super.normaliseCellQueries(c);
  }

  @Override
  protected void normaliseCellQueries(GridQueryInput input) {
    _normaliseGridQuery(input);
  }
}
