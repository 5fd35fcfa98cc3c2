/*
 * Editor kit for a DocumentViewPanel whose views come from a ViewFactoryImpl built around this
 * kit.
 */
package com.quarelia;

import javax.swing.text.ViewFactory;

public class ViewFactoryKit
  extends StyledHtmlEditorKit<DocumentViewPanel>
{
  public ViewFactoryKit(DocumentViewPanel key) {
    super(key);
  }

  @Override
  protected ViewFactory createViewFactory() {
    return new ViewFactoryImpl(this);
  }
}
