package com.quarelia.pub;

import com.quarelia.ValueField;

import javax.swing.JMenuItem;

public interface MenuHost {
  
  ValueField getEngine();
  
  JMenuItem getMenuItem();
  
  void update();

  /** The engine whose value a chosen item of the host's menu sets (MenuItemListener). */
  default ValueField getContext() {
    return getEngine();
  }
  
}
