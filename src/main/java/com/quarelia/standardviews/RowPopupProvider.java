/*
 * Abstract base for row popups and row details. Its final overloads fill in defaults and forward
 * to the abstract full forms that subclasses implement. One static slot holds the provider
 * instance and another holds the shared selected row indices.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.DropDownComponent;
import com.quarelia.TranslatedText;
import com.quarelia.WorkspaceManager;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JPopupMenu;

public abstract class RowPopupProvider {
	/**
	 * Null until some code assigns a provider.
	 */
	public static RowPopupProvider instance = null;
	
	public final void showPopup(Component source, DataTable2 dt, int[] rows, MouseEvent e) {
		// Passes the default description text and true as showProperties.
		showPopup(source, dt, rows, e, TranslatedText.DEFAULT_DESCRIPTION.getText(), true);
	}
	
	public final void showPopup(Component source, DataTable2 dt, int[] rows, MouseEvent e, String descriptionTm, boolean showProperties) {
		// Forwards null views, false for showPropertiesIfAppropriate, and the showProperties
		// argument into the last position, doNotAllowActions.
		showPopup(source, dt, rows, e, descriptionTm, null, false, showProperties);
	}
	
	public final boolean populatePopup(JPopupMenu rv, Component source, DataTable2 dt, int[] rows, String descriptionTm, boolean showProperties) {
		// Uses the same argument mapping as the showPopup overload above.
		return populatePopup(rv, source, dt, rows, descriptionTm, null, false, showProperties);
	}
	
	public final void showRowDetails(Component source, DataTable2 dt, int row) {
		// Wraps the single row in a one-element array and passes true for setAnchor.
		showRowDetails(source, dt, new int[] {row}, true);
	}
	
	public abstract void showPopup(Component source, DataTable2 dt, int[] rows, MouseEvent e, String descriptionTm, Collection views, boolean showPropertiesIfAppropriate, boolean doNotAllowActions);
	
	public abstract boolean populatePopup(JPopupMenu rv, Component source, DataTable2 dt, int[] rows, String descriptionTm, Collection views, boolean showPropertiesIfAppropriate, boolean doNotAllowActions);
	
	public abstract void showRowDetails(Component source, DataTable2 dt, int[] rows, boolean setAnchor);
	
	public abstract DropDownComponent createDropDown(WorkspaceManager ws);
	
	public abstract ViewBase getView(DataTable2 dt);
	
	public abstract ViewBase getDefaultView();
	
	public abstract boolean hasViews(DataTable2 dt, boolean includeConfiguredViews);
	
	public abstract boolean canShow(DataTable2 dt, int row);
	
	public abstract void clearSelection();

	public abstract int getCount();

	/**
	 * Shared through the static accessors; the setter stores the caller's array reference as
	 * given.
	 */
	private static int[] selectedIndices;

	public static void setSelectedIndices(int[] selectedIndices) {
		RowPopupProvider.selectedIndices = selectedIndices;
	}

	public static int[] getSelectedIndices() {
		return selectedIndices;
	}
	static {setSelectedIndices(null);
	}
}
