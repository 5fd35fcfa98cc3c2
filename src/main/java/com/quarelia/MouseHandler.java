package com.quarelia;

import java.awt.event.MouseEvent;

public interface MouseHandler {

  void mousePressed(MouseEvent e);

  void mouseReleased(MouseEvent e);

  void mouseClicked(MouseEvent e);

}
