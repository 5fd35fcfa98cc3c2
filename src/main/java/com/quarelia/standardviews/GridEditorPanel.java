package com.quarelia.standardviews;

import com.quarelia.ComponentTweaks;
import com.quarelia.pub.EditorPanel;
import com.quarelia.pub.SessionView;

/**
 * Editor panel that applies {@link ComponentTweaks} to its grid view when
 * checked for content.
 */
class GridEditorPanel extends EditorPanel
{

	GridEditorPanel(final AbstractGridView owner, final SessionView session)
	{
	    super(session);
	    this.owner = owner;
	}
	
    final AbstractGridView owner;	    

	public boolean hasContent()
	{
		boolean has_content = super.hasContent();
		ComponentTweaks.apply(owner);
		return has_content;
	}
	
}
