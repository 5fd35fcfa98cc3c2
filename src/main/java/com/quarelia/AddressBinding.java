/*
 * Exposes a ConfigFileReader's location field as a text value, reading and writing that field
 * directly with no conversion or checks.
 */
package com.quarelia;

class AddressBinding extends com.quarelia.bean.AbstractTextValue
{
  final ConfigFileReader target;
  
  AddressBinding(final ConfigFileReader target, final Boolean eager) {
    super(eager);
    this.target = target;
  }
  
  @Override
  protected void setText(final String value) {
    this.target.location = value;
  }
  
  @Override
  protected String getText() {
    return this.target.location;
  }
}
