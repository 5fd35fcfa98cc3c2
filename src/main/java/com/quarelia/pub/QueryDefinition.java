/*
 * Holds twenty boolean flags, all true by default, as a Bean tagged "appCustomisations".
 * hasAnyMenuVisible reads seven of them. fieldsEqual and fieldsEqualNested compare all twenty, and
 * hashCode folds the same twenty, so instances judged equal hash alike. The copy constructor and
 * copyFieldsFrom copy every flag, and duplicate builds its copy through that constructor. A flag
 * added to the class must be added to each of these five methods, or equality, hashing and copying
 * will silently disagree.
 */
package com.quarelia.pub;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("appCustomisations")
public class QueryDefinition
extends Bean<QueryDefinition> {
	/**
	 * Every flag starts true, so a fresh instance, including one from the no-argument constructor,
	 * has all flags set.
	 */
	public boolean showAddViewButtonInMainToolbar = true;
	public boolean showDeselectButton = true;
	public boolean showResetButton = true;
	public boolean showMoveKeepButtons = true;
	public boolean showColorButton = true;
	public boolean showMobileButton = true;
	public boolean showScreenSharingButton = true;
	public boolean showQueriesButton = true;
	public boolean showWebServicesButton = true;
	public boolean showExportPlaylistButton = true;
	public boolean showSlideshowButton = true;
	public boolean showDetailsButton = true;
	public boolean showBarometer = true;
	public boolean showFileMenu = true;
	public boolean showDataMenu = true;
	public boolean showTabMenu = true;
	public boolean showStyleMenu = true;
	public boolean showToolbarsMenu = true;
	public boolean showSettingsMenu = true;
	public boolean showHelpMenu = true;

	/**
	 * Leaves all twenty flags at their initialiser value of true.
	 */
	public QueryDefinition() {
	}

	/**
	 * Checks only the seven menu flags and stops at the first true one. The button flags and
	 * showBarometer are ignored, so an instance with every menu flag false but showBarometer true
	 * returns false.
	 */
	public boolean hasAnyMenuVisible() {
		if (this.showFileMenu) return true;
		if (this.showDataMenu) return true;
		if (this.showTabMenu) return true;
		if (this.showStyleMenu) return true;
		if (this.showToolbarsMenu) return true;
		if (this.showSettingsMenu) return true;
		if (this.showHelpMenu) return true;
		return false;
	}

	/**
	 * nullResultPolicy is never read, so the result always matches fieldsEqual. The cast throws
	 * ClassCastException when o is another Bean type, and a null o fails on the first field read.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqualNested(Bean o, NullResultPolicy nullResultPolicy) {
		QueryDefinition other = (QueryDefinition)o;
		// Returns false at the first differing flag; flags are checked in declaration order.
		if (this.showAddViewButtonInMainToolbar != other.showAddViewButtonInMainToolbar) {
			return false;
		}
		if (this.showDeselectButton != other.showDeselectButton) {
			return false;
		}
		if (this.showResetButton != other.showResetButton) {
			return false;
		}
		if (this.showMoveKeepButtons != other.showMoveKeepButtons) {
			return false;
		}
		if (this.showColorButton != other.showColorButton) {
			return false;
		}
		if (this.showMobileButton != other.showMobileButton) {
			return false;
		}
		if (this.showScreenSharingButton != other.showScreenSharingButton) {
			return false;
		}
		if (this.showQueriesButton != other.showQueriesButton) {
			return false;
		}
		if (this.showWebServicesButton != other.showWebServicesButton) {
			return false;
		}
		if (this.showExportPlaylistButton != other.showExportPlaylistButton) {
			return false;
		}
		if (this.showSlideshowButton != other.showSlideshowButton) {
			return false;
		}
		if (this.showDetailsButton != other.showDetailsButton) {
			return false;
		}
		if (this.showBarometer != other.showBarometer) {
			return false;
		}
		if (this.showFileMenu != other.showFileMenu) {
			return false;
		}
		if (this.showDataMenu != other.showDataMenu) {
			return false;
		}
		if (this.showTabMenu != other.showTabMenu) {
			return false;
		}
		if (this.showStyleMenu != other.showStyleMenu) {
			return false;
		}
		if (this.showToolbarsMenu != other.showToolbarsMenu) {
			return false;
		}
		if (this.showSettingsMenu != other.showSettingsMenu) {
			return false;
		}
		if (this.showHelpMenu != other.showHelpMenu) {
			return false;
		}
		// Reached only when all twenty flags match.
		return true;
	}

	/**
	 * Same field-by-field comparison as fieldsEqualNested. Both must list exactly the flags
	 * hashCode uses, so that instances judged equal share a hash code.
	 */
	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean o) {
		QueryDefinition other = (QueryDefinition)o;
		if (this.showAddViewButtonInMainToolbar != other.showAddViewButtonInMainToolbar) {
			return false;
		}
		if (this.showDeselectButton != other.showDeselectButton) {
			return false;
		}
		if (this.showResetButton != other.showResetButton) {
			return false;
		}
		if (this.showMoveKeepButtons != other.showMoveKeepButtons) {
			return false;
		}
		if (this.showColorButton != other.showColorButton) {
			return false;
		}
		if (this.showMobileButton != other.showMobileButton) {
			return false;
		}
		if (this.showScreenSharingButton != other.showScreenSharingButton) {
			return false;
		}
		if (this.showQueriesButton != other.showQueriesButton) {
			return false;
		}
		if (this.showWebServicesButton != other.showWebServicesButton) {
			return false;
		}
		if (this.showExportPlaylistButton != other.showExportPlaylistButton) {
			return false;
		}
		if (this.showSlideshowButton != other.showSlideshowButton) {
			return false;
		}
		if (this.showDetailsButton != other.showDetailsButton) {
			return false;
		}
		if (this.showBarometer != other.showBarometer) {
			return false;
		}
		if (this.showFileMenu != other.showFileMenu) {
			return false;
		}
		if (this.showDataMenu != other.showDataMenu) {
			return false;
		}
		if (this.showTabMenu != other.showTabMenu) {
			return false;
		}
		if (this.showStyleMenu != other.showStyleMenu) {
			return false;
		}
		if (this.showToolbarsMenu != other.showToolbarsMenu) {
			return false;
		}
		if (this.showSettingsMenu != other.showSettingsMenu) {
			return false;
		}
		if (this.showHelpMenu != other.showHelpMenu) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the usual 31-multiplier fold with 1231 for true and 1237 for false, the values
	 * Boolean.hashCode gives. With showAddViewButtonInMainToolbar true, the first step yields
	 * 31*1+1231 = 1262, or 1268 when it is false. Later steps overflow int and simply wrap.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + (this.showAddViewButtonInMainToolbar != false ? 1231 : 1237);
		result = prime * result + (this.showDeselectButton != false ? 1231 : 1237);
		result = prime * result + (this.showResetButton != false ? 1231 : 1237);
		result = prime * result + (this.showMoveKeepButtons != false ? 1231 : 1237);
		result = prime * result + (this.showColorButton != false ? 1231 : 1237);
		result = prime * result + (this.showMobileButton != false ? 1231 : 1237);
		result = prime * result + (this.showScreenSharingButton != false ? 1231 : 1237);
		result = prime * result + (this.showQueriesButton != false ? 1231 : 1237);
		result = prime * result + (this.showWebServicesButton != false ? 1231 : 1237);
		result = prime * result + (this.showExportPlaylistButton != false ? 1231 : 1237);
		result = prime * result + (this.showSlideshowButton != false ? 1231 : 1237);
		result = prime * result + (this.showDetailsButton != false ? 1231 : 1237);
		result = prime * result + (this.showBarometer != false ? 1231 : 1237);
		result = prime * result + (this.showFileMenu != false ? 1231 : 1237);
		result = prime * result + (this.showDataMenu != false ? 1231 : 1237);
		result = prime * result + (this.showTabMenu != false ? 1231 : 1237);
		result = prime * result + (this.showStyleMenu != false ? 1231 : 1237);
		result = prime * result + (this.showToolbarsMenu != false ? 1231 : 1237);
		result = prime * result + (this.showSettingsMenu != false ? 1231 : 1237);
		// Order matters: swapping two lines changes the hash of any instance whose two swapped
		// flags differ.
		result = prime * result + (this.showHelpMenu != false ? 1231 : 1237);
		return result;
	}

	/**
	 * Copies every flag from that. argumentHolder is not read, so duplicate can pass null. Field
	 * initialisers run first and are then overwritten.
	 */
	public QueryDefinition(QueryDefinition that, ArgumentHolder argumentHolder) {
		this.showAddViewButtonInMainToolbar = that.showAddViewButtonInMainToolbar;
		this.showDeselectButton = that.showDeselectButton;
		this.showResetButton = that.showResetButton;
		this.showMoveKeepButtons = that.showMoveKeepButtons;
		this.showColorButton = that.showColorButton;
		this.showMobileButton = that.showMobileButton;
		this.showScreenSharingButton = that.showScreenSharingButton;
		this.showQueriesButton = that.showQueriesButton;
		this.showWebServicesButton = that.showWebServicesButton;
		this.showExportPlaylistButton = that.showExportPlaylistButton;
		this.showSlideshowButton = that.showSlideshowButton;
		this.showDetailsButton = that.showDetailsButton;
		this.showBarometer = that.showBarometer;
		this.showFileMenu = that.showFileMenu;
		this.showDataMenu = that.showDataMenu;
		this.showTabMenu = that.showTabMenu;
		this.showStyleMenu = that.showStyleMenu;
		this.showToolbarsMenu = that.showToolbarsMenu;
		this.showSettingsMenu = that.showSettingsMenu;
		this.showHelpMenu = that.showHelpMenu;
	}

	/**
	 * Overwrites all flags of this instance in place and keeps its identity, unlike duplicate,
	 * which returns a new object. A null that throws NullPointerException on the first read.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(QueryDefinition that) {
		this.showAddViewButtonInMainToolbar = that.showAddViewButtonInMainToolbar;
		this.showDeselectButton = that.showDeselectButton;
		this.showResetButton = that.showResetButton;
		this.showMoveKeepButtons = that.showMoveKeepButtons;
		this.showColorButton = that.showColorButton;
		this.showMobileButton = that.showMobileButton;
		this.showScreenSharingButton = that.showScreenSharingButton;
		this.showQueriesButton = that.showQueriesButton;
		this.showWebServicesButton = that.showWebServicesButton;
		this.showExportPlaylistButton = that.showExportPlaylistButton;
		this.showSlideshowButton = that.showSlideshowButton;
		this.showDetailsButton = that.showDetailsButton;
		this.showBarometer = that.showBarometer;
		this.showFileMenu = that.showFileMenu;
		this.showDataMenu = that.showDataMenu;
		this.showTabMenu = that.showTabMenu;
		this.showStyleMenu = that.showStyleMenu;
		this.showToolbarsMenu = that.showToolbarsMenu;
		this.showSettingsMenu = that.showSettingsMenu;
		this.showHelpMenu = that.showHelpMenu;
	}

	/**
	 * Returns a new, separate QueryDefinition whose flags equal this one's, so fieldsEqual on the
	 * pair is true.
	 */
	@Override
    @MethodAnnotation
    public Bean duplicate() {
        return new QueryDefinition(this, null);
    }
}
