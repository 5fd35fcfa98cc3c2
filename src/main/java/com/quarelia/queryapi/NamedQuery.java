/*
 * Pairs a QueryApiBean with a RegistryItem as an immutable key whose hash is computed once in the
 * constructor and reused by hashCode and equals. matchesName and anyMatch3 look only at the
 * RegistryItem, checking its name and its body items. getTimestamp returns a value built by
 * ObjectSizer from the sizes of both held objects.
 */
package com.quarelia.queryapi;

import com.quarelia.util.TimeSource;
import com.quarelia.util.ObjectSizer;
import com.quarelia.util.ValueUtils;

import java.util.Objects;
import java.util.function.Predicate;

class NamedQuery implements TimeSource {
  private final QueryApiBean key;
  private final RegistryItem source;
  private final int hash;

  /**
   * The parameter named source is stored in the field key, and the parameter named key in the
   * field source; the hash is taken from the parameters in that swapped order.
   */
  public NamedQuery(QueryApiBean source, RegistryItem key) {
    this.key = source;
    this.source = key;
    this.hash = Objects.hash(key, source);
  }

  @Override
  public long getTimestamp() {
    long queryKeySize = ObjectSizer.withReferenceSize(ObjectSizer.sizedObjectSize((TimeSource)key));
    long querySourceSize = ObjectSizer.withReferenceSize(ObjectSizer.graphSize(source));
    // Adds a reference-adjusted size for each of the two fields and passes 4L as a third part.
    return ObjectSizer.objectSize(queryKeySize, querySourceSize, 4L);
  }

  @Override
  public int hashCode() {
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final NamedQuery other = (NamedQuery) obj;
    // The cached hash comes from the same two fields, so differing hashes settle inequality before
    // the field comparisons run.
    if (other.hash != hash) // => not equal
      return false;
    if (!Objects.equals(this.source, other.source)) {
      return false;
    }
    if (!Objects.equals(this.key, other.key)) {
      return false;
    }
    return true;
  }

  boolean matchesName(String savedViewName) {
    // The argument is compared against the RegistryItem's name, not the bean's.
    return ValueUtils.equalObjects(savedViewName, source.getName());
  }

  boolean anyMatch3(Predicate<PredicateValue> predicate) {
    return source.getBody().getItems().stream().anyMatch(predicate);
  }
}
