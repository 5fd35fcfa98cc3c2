/*
 * Menu action that opens the resource store, parented to the frame obtained from its owning menu
 * base.
 */
package com.quarelia.pub;

import com.quarelia.util.res.ResourceStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenAction2 implements ActionListener
{
  final FrameMenuBase owner;
  OpenAction2( FrameMenuBase owner ) { this.owner = owner; }
  @Override
  public void actionPerformed( ActionEvent e )
  {
    ResourceStore.open( FrameMenuBase.getFrame( owner ) );
  }
}
