/*
 * Exposes an OrderSettings object's orderLocation field as a text value, reading and writing that
 * field directly with no conversion.
 */
package com.quarelia;

class OrderLocationBinding extends com.quarelia.bean.AbstractTextValue
{
  final OrderSettings target;
  
  OrderLocationBinding(final OrderSettings target, final Boolean eager) {
    super(eager);
    this.target = target;
  }
  
  @Override
  protected void setText(final String value) {
    this.target.orderLocation = value;
  }
  
  @Override
  protected String getText() {
    return this.target.orderLocation;
  }
}
