/*
 * Builds a checkbox popup for a view and, when the owning context is editable, adds view actions
 * below the checkboxes. The constructor sets up the inherited pane from the context's document and
 * view state. For session views it also registers the menu as a filter on the document's event
 * bus, where accepts lets through only view and menu changes that affect the owner. create is the
 * entry point: it builds the menu, attaches a WeakTargetFilter for view changes and returns the
 * panel from buildPanel.
 */
package com.quarelia.standardviews;

import com.quarelia.StyledButton;
import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentFactory;
import com.quarelia.MenuSpacer;
import com.quarelia.PredicateFilter;
import com.quarelia.WeakTargetFilter;
import com.quarelia.util.Messages;

import javax.swing.JPopupMenu;

public class ActionPopupMenu extends ItemCheckPane implements PredicateFilter {
	
	private final ViewContext2 owner;
	private final StandardViewMenus actions;

	/**
	 * Index 0 is the heading label and index 1 the submenu title in fillPopupMenu; both pass
	 * through Messages.translate.
	 */
	private static final String[] menuLabels;

	// The menu labels are stored encoded and decoded once when the class is loaded.
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String data = "";
		final int dataLength = "".length();
		int chunkLength = '\u0017';
		int offset = -1;
		if (data.length() != 0) while ( true ) {
			offset++;
			final char[] chars = data.substring( offset, offset + chunkLength ).toCharArray();
			int pos = 0;
			do {
				final int key;
				switch ( pos % 7 ) {
					case 0:
						key = 37;
						break;
					case 1:
						key = 47;
						break;
					case 2:
						key = 41;
						break;
					case 3:
						key = 51;
						break;
					case 4:
						key = 104;
						break;
					case 5:
						key = 18;
						break;
					default:
						key = 77;
						break;
				}
				// Each character is XOR-ed with a key chosen by its position modulo seven.
				chars[pos] = (char)( chars[pos] ^ (43 ^ key) );
				pos++;
			} while ( pos < chars.length );
			decoded[count++] = new String( chars ).intern();
			// A single character after each chunk holds the next chunk's length; offset++ at the
			// top of the loop skips over it.
			if ( (offset += chunkLength) < dataLength ) {
				chunkLength = data.charAt( offset );
				continue;
			}
			break;
		}
		menuLabels = decoded;
	}
	
	public ActionPopupMenu( final ViewContext2 context, final StandardView6 component, final StandardViewMenus actions ) {
		this.owner = context;
		this.actions = actions;
		init( context, context.getDocument(), context.getViewState(), component );
		if ( context instanceof com.quarelia.pub.SessionView )
			context.getDocument().getEventBus().addFilter( this );
	}
	
	@Override
	protected void fillPopupMenu( final JPopupMenu popup ) {
		super.fillPopupMenu( popup );
		// Checked each time the popup is filled, so a change in editability shows at the next
		// fill.
		if ( this.owner.isEditable() ) {
			
			popup.add( new MenuSpacer() );
			popup.add( new JPopupMenu.Separator() );

			popup.add( ComponentFactory.createLabel( Messages.translate( menuLabels[0] ) ) );
			popup.add( this.actions.createResetItem() );
			popup.add( this.actions.createMenu( Messages.translate( menuLabels[1] ) ) );
			
		}
	}
	
	@Override
	protected void addCheckBox( final String name ) {
		if ( this.actions.isNameAllowed( name, this.owner.isEditable() ) ) return;
		super.addCheckBox( name );
	}
	
	@Override
	public boolean accepts( final ChangeEvent2 ev ) {
		if ( ev.affects( this.owner, StandardViews3.VIEW_CHANGE ) ) return true;
		if ( ev.affects( this.owner, StandardViewMenus.MENU_CHANGE ) ) return true;
		return false;
	}
	
	public static StyledButton create( final ViewContext2 owner, final StandardView6 component, final StandardViewMenus actions ) {
		final ActionPopupMenu popupMenu = new ActionPopupMenu( owner, component, actions );
		new WeakTargetFilter( popupMenu, owner, StandardViews3.VIEW_CHANGE );
		return popupMenu.buildPanel();
	}

}
