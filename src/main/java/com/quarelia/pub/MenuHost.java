package com.quarelia.pub;

import com.quarelia.ValueField;

import javax.swing.JMenuItem;

public interface MenuHost {
  
  ValueField getEngine();
  
  JMenuItem getMenuItem();
  
  void update();
  
}
