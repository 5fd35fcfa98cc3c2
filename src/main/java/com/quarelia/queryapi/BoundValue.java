/*
 * Holds a named query item whose scope and value are fixed when it is built. Both can be read but
 * never changed: setValue and getDescriptor throw UnsupportedOperationException, and the item
 * always reports itself as being at its default.
 */
package com.quarelia.queryapi;

import com.quarelia.QueryItem;
import com.quarelia.Scope;
import com.quarelia.ValueType;
import com.quarelia.util.ValueUtils;

@com.quarelia.bean.BeanOptions(serialization = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.ComponentTypeAnnotation()
@com.quarelia.bean.BeanType()
@com.quarelia.bean.BeanClass()
class BoundValue extends QueryItem {

  private final Scope scope;
  private final Object value;

  BoundValue(String name, Scope scope, Object value) {
    super(name);
    this.scope = scope;
    this.value = value;
  }

  @Override
  public Object getValue() {
    return value;
  }

  public Scope getScope() {
    return scope;
  }

  @Override
  public boolean setValue(Object value) {
    throw new UnsupportedOperationException();
  }

  /**
   * Nothing can be reset because the value never changes, so this always reports that no change
   * was made.
   */
  @Override
  public boolean resetToDefault() {
    return false;
  }

  @Override
  public boolean isDefault() {
    return true;
  }

  @Override
  public ValueType getDescriptor() {
    throw new UnsupportedOperationException();
  }

  /**
   * The copy is a new wrapper that holds the same name, scope and value references.
   */
  @Override
  public com.quarelia.bean.Bean copy() {
    return new BoundValue(name, scope, value);
  }

  /**
   * Two bound values count as equal when their scope and value match under
   * ValueUtils.equalObjects, whatever their names are. Anything that is not a BoundValue,
   * including null, gives false.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BoundValue)) {
      return false;
    }
    if (!ValueUtils.equalObjects(((BoundValue) o).scope, scope)) {
      return false;
    }
    if (!ValueUtils.equalObjects(((BoundValue) o).value, value)) {
      return false;
    }
    return true;
  }
}
