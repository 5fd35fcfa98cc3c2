/*
 * A radio-button menu item that mirrors whether its owning session is ready and opens that session
 * when selected. It registers with a Notifier on the given data table, passes the filter test for
 * change events to the owner, and resyncs its checked state in refresh6.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

import com.quarelia.bean.Bean;

public class ChoiceMenuItem extends JRadioButtonMenuItem implements Observable, Filter2, ItemListener {

  private final Session2      owner;
  private final ChangeNotifier2    mon;

  public ChoiceMenuItem( Session2 owner, DataTable2 src, String name, String iconPath) {
    super( name);

    mon = new ChangeNotifier2();

    this.owner = owner;
    if (iconPath != null)
      setIcon( com.quarelia.util.IconLoader.load( iconPath));
    new Notifier( this, src, null);

    refresh6();
  }

  
  @Override 
  public void itemStateChanged( ItemEvent e) {
  	// Shared beans are read first. A deselection is reverted and then opens the owner only when
  	// shared beans are present. A selection always opens it.
  	Bean[] toUnlock = CompositeTask.getSharedBeans();
    if (e.getStateChange() != ItemEvent.SELECTED) {
      // Deselection is not allowed: restore the selected state without notifying
      removeItemListener( this);
      setSelected( true);
      addItemListener( this);
      if (toUnlock == null) {
      	return;
      }
    }
    owner.open();
  }

  
  
  @Override 
  public void refresh6() {
    // The listener is detached while the state is set so that this programmatic change does not
    // fire itemStateChanged and open the session.
    removeItemListener( this);
    setSelected( owner.isReady());
    addItemListener( this);
  }
  
  @Override 
  public ChangeNotifier2 getListeners() {
    return mon;
  }
  

  @Override 
  public boolean accepts( ChangeEvent2 e) {
    return owner.accepts( e);
  }

}
