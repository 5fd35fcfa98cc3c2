/*
 * Forwards description to the inner display value, or gives null when there is none, while
 * getValue returns the spec passed in, not the inner value's own value.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

class DelegatingResolver extends DisplayValue {
  final PayloadCombiner source;
  final DisplayValue inner;
  final ValueHolder spec;

  DelegatingResolver(PayloadCombiner source, DisplayValue inner, ValueHolder spec) {
    this.source = source;
    this.inner = inner;
    this.spec = spec;
  }

  @Override
  public String describe(FormatSettings settings, boolean summary) {
    return inner == null ? null : inner.describe(settings, summary);
  }

  @Override
  public ValueHolder getValue() {
    return spec;
  }

}
