/*
 * JPanel that calls its MenuBuilder's initialize after each paint, once the panel and its children
 * are drawn.
 */
package com.quarelia.pub;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class PaintHookPanel extends JPanel {
  
  final MenuBuilder painter;
  
  PaintHookPanel(MenuBuilder painter, LayoutManager layout) { super(layout); this.painter = painter; }
 
  @Override
  public void paint(Graphics g) {
    super.paint(g);
    painter.initialize();
  }
  
}
