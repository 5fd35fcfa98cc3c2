/*
 * Holds one object in a final field, set once at construction.
 */
package com.quarelia.standardviews;

class ValueHolder
{
  final Object value;

  ValueHolder(final Object value) {

    this.value = value;
  }
}
