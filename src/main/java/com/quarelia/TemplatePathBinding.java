/*
 * Exposes an OmniExportConfig object's templateFilePath field as a text value, reading and writing
 * that field directly with no conversion.
 */
package com.quarelia;

public class TemplatePathBinding extends com.quarelia.bean.AbstractTextValue
{
  final OmniExportConfig target;
  
  TemplatePathBinding(final OmniExportConfig target, final Boolean eager) {
    super(eager);
    this.target = target;
  }
  
  @Override
  protected void setText(final String value) {
    this.target.templateFilePath = value;
  }
  
  @Override
  protected String getText() {
    return this.target.templateFilePath;
  }
}
