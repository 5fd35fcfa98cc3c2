package com.quarelia.standardviews;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The entry of an overlay's popup menu: it shows the panel of its {@link StandardViewMenu4}, bound to the
 * overlay that the menu opens on, and calls {@link #onActivate()} when the user activates it.
 */
class PopupMenuItem extends JMenuItem implements ActionListener {

  final StandardViewMenu4 menu;

  PopupMenuItem(StandardViewMenu4 menu) {
    this.menu = menu;
    setLayout(new BorderLayout());
    addActionListener(this);
  }

  /** Binds the menu's panel to the overlay and the table that holds it, and shows it. */
  void update(OverlayConfig model) {
    removeAll();
    menu.bind(model, menu.context.getDataTable());
    if (menu.panel != null) {
      add(menu.panel, BorderLayout.CENTER);
      setPreferredSize(menu.panel.getPreferredSize());
    }
    revalidate();
  }

  /** Takes the panel away when the menu closes. */
  void clear() {
    removeAll();
    setPreferredSize(null);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    onActivate();
  }

  /** Called when the entry is activated. */
  protected void onActivate() {
  }
}
