/*
 * Abstract base that passes a node class and a value class straight to AbstractTypedQuery.
 */
package com.quarelia.queryapi;

abstract class ClassPairBase<T extends QueryNode, U> extends AbstractTypedQuery<T, U> {
  ClassPairBase(Class<T> klass, Class<U> vklass) {
    super(klass, vklass);
  }
}
