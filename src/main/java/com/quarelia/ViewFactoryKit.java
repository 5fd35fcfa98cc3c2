package com.quarelia;

import javax.swing.text.ViewFactory;

public class ViewFactoryKit
  extends ViewKitBase<ComponentKind>
{
  public ViewFactoryKit(ComponentKind key) {
    super(key);
  }

  @Override
  protected ViewFactory createViewFactory() {
    return new ViewFactoryImpl(this);
  }
}
