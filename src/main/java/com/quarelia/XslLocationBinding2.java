/*
 * Exposes an XmlParseOptions object's xslLocation field as a text value, and its constructor turns
 * on the superclass's case-ignoring setting.
 */
package com.quarelia;

class XslLocationBinding2 extends com.quarelia.bean.AbstractTextValue
{
  final XmlParseOptions target;
  
  XslLocationBinding2(final XmlParseOptions target, final Boolean autoSelect) {
    super(autoSelect);
    this.target = target;
    this.setIgnoreCase(true);
  }
  
  @Override
  protected void setText(final String value) {
    this.target.xslLocation = value;
  }
  
  @Override
  protected String getText() {
    return this.target.xslLocation;
  }
}
