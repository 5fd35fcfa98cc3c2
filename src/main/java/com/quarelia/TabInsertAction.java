/*
 * Inserts a tab into the JTextArea that fired the event, replacing any selection; any other kind
 * of event source fails the cast.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;

class TabInsertAction extends AbstractAction {

  TabInsertAction(String name) {
    super(name);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    JTextArea comp = (JTextArea) e.getSource();
    comp.replaceSelection("\t");
  }

}
