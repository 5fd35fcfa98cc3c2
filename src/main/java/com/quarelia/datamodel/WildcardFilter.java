/*
 * XML element node named "*" that accepts every element name.
 */
package com.quarelia.datamodel;

public class WildcardFilter extends XmlElementNode {
  public WildcardFilter(XmlDocumentLoader loader) {
    super(loader);
  }

  @Override
  public String getName() {
    return "*";
  }

  @Override
  protected boolean matchesName(String name) {
    return true;
  }
}
