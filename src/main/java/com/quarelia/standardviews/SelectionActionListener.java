/*
 * Replaces the menu owner's selection highlight on each action. Any existing highlight is removed
 * first, then a reference is obtained from ReferenceEditPanel.showEditor; only when that choice
 * and a matching name are both found is a new SelectionHighlight built and added to the view.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener 
{

  final StandardViewMenu3 owner;

  SelectionActionListener(StandardViewMenu3 owner) {
    
    this.owner = owner;

  }   

  @Override
  public void actionPerformed(ActionEvent ae) {
    // If there's an existing selection, remove it:
    if ( owner.handler != null )
    {
      owner.view.removeHighlight(owner.handler);
      owner.handler = null;
    }

    ReferenceEntry referenceChoice = ReferenceEditPanel.showEditor( owner.view );
    // Returning here leaves the view with no highlight, since the old one was already removed.
    if ( referenceChoice == null ) return;

    final String matchingName = ReferenceEditPanel.findMatchingName(owner.view, referenceChoice);
    if ( matchingName == null ) return;

    // Create the new selection highlight and attach it to the view:
    owner.handler = new SelectionHighlight(owner.view, referenceChoice, matchingName);
    owner.view.addHighlight(owner.handler);
  }

}
