package com.quarelia.pub;

import com.quarelia.util.ProxyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class Owner2 implements ActionListener
{
  final JMenuItem menuItem;

  Owner2(ListMenuEntry owner, JMenuItem menuItem)
  {
    this.owner = owner;
    this.menuItem = menuItem;
  }

  final ListMenuEntry owner;

  @Override
  public void actionPerformed(ActionEvent e)
  {
    ProxyDialogs.ensureProxyConfigured(this.menuItem);
  }
}
