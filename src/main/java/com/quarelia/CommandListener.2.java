package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener implements ActionListener
{
  final Panel2 owner;


  CommandListener(Panel2 owner)
  {
    this.owner = owner;
  }


  @Override
  public void actionPerformed(ActionEvent ev)
  {
    this.owner.handler.handle(HtmlEditorUtils.buildLinkHtml(this.owner));
  }
}
