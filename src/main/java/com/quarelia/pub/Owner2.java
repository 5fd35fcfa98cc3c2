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

  /**
   * Opens the entry's dialog, as its menu item does (RunActionListener): the proxy settings, over the given
   * parent component (none: centred on the screen). The title names the entry; the dialog words its own.
   */
  static boolean open(ListMenuEntry entry, String title, java.awt.Component parent)
  {
    return ProxyDialogs.ensureProxyConfigured(parent);
  }
}
