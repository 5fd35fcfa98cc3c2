/*
 * Exposes an ExportSettings object's templateLocation field as a text value, reading and writing
 * that field directly with no conversion.
 */
package com.quarelia;

class TemplateLocationBinding extends com.quarelia.bean.AbstractTextValue
{
  final ExportSettings target;
  
  TemplateLocationBinding(final ExportSettings target, final Boolean eager) {
    super(eager);
    this.target = target;
  }
  
  @Override
  protected void setText(final String value) {
    this.target.templateLocation = value;
  }
  
  @Override
  protected String getText() {
    return this.target.templateLocation;
  }
}
