/*
 * Swing selection listener that shows the title of the class selected in a list in a text area.
 */
package com.quarelia.bean;


import java.util.Vector;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DescriptionUpdater implements ListSelectionListener
{
  DescriptionUpdater( final ObjectPicker outer_, final Vector items_, final JList list_, final JTextArea description_ )
  {
    this.outer = outer_;
    this.items = items_;
    this.list = list_;
    this.description = description_;
  }

  final ObjectPicker outer;

  final Vector items;

  final JList list;

  final JTextArea description;

  @Override
  public void valueChanged( final ListSelectionEvent e )
  {
    // The list's positions must match the items vector, and its entries must be Class objects or
    // the cast fails.
    final int classIdx = list.getSelectedIndex();
    final Class cls = (Class)items.get( classIdx );

    String beanDescription = BeanEditorPanel.getClassTitle( cls );
    // A class with no title clears the text area instead of passing null to it.
    if( beanDescription == null )
      beanDescription = "";
    description.setText( beanDescription );
  }
}
