/*
 * Builds the status updaters of a host view and drives them through refresh, show and dispose. The
 * constructor links the controller to its host; initialize then creates the updaters, registers
 * data and view listeners on the host model and applies the host's appearance. getPanels holds
 * nulls until initialize has run, so show and refreshStatuses expect it to have been called. The
 * six updaters in getPanels are visited in a fixed order by the refresh, state and clear loops.
 */
package com.quarelia.pub;

import com.quarelia.ActionButton;
import com.quarelia.ActionTarget2;
import com.quarelia.Appearance;
import com.quarelia.DataTable2;
import com.quarelia.ModelListener;
import com.quarelia.util.Errors;

/**
 * Controller for a {@link MainPanel}.
 */
public class ViewController2 {

	AppContext2 host;
	private StatePanel panelState;
	/** The state panel ({@link #getPanelState()}), as the flag check reads it; set with it in {@link #initialize()}. */
	public StatePanel state;
	private TabMenuController panelLayout;
    ModeMenu panelSelection;
	private DesktopAppMenuPanel panelFilter;
	private FileMenuContributor panelExport;
	public MainToolbar panelMenu;
	public SettingsMenuButton panelWindow;
	
	/**
	 * Kept as fields so dispose removes the same instances that initialize added; viewListener
	 * serves both the view state and the selection state.
	 */
	private final ModelListener dataListener = new DataChangeHandler(this);
	private final ModelListener viewListener = new ChangeHandler2(this);

	/**
	 * Registers itself as the host's menuController before any updater exists.
	 */
	public ViewController2(AppContext2 host) {
		this.host = host;
		host.menuController = this;
	}
	
	public StatePanel getPanelState() {
		return panelState;
	}

	public TabMenuController getPanelLayout() {
		return panelLayout;
	}

	public ModeMenu getPanelSelection() {
		return panelSelection;
	}

	public DesktopAppMenuPanel getPanelFilter() {
		return panelFilter;
	}

	public FileMenuContributor getPanelExport() {
		return panelExport;
	}

	/**
	 * Returns a new array on each call; panelWindow is not in it, so it gets no refresh,
	 * updateState or onClear from the loops here.
	 */
	public AbstractStatusUpdater[] getPanels() {
		return new AbstractStatusUpdater[] { 
				panelState, 
				panelLayout, 
				panelSelection, 
				panelFilter, 
				panelExport, 
				panelMenu 
			};
	}

	public MainToolbar getPanelMenu() {
		return panelMenu;
	}
	
	public SettingsMenuButton getPanelWindow() {
    	return panelWindow;
    }

	public AppContext2 getHost() {
		return host;
	}

	/** The workspace that shows the host view; null while it stands in none. */
	public WorkspacePanel getWorkspace() {
		return host.getWorkspace();
	}

	/** The document of the host view, which the editor window opened from the file menu edits. */
	public DataTable2 getFile() {
		return host.getFile();
	}

	public MainPanel getHostContext() {
		return host.getMainComponent();
	}

	public void refreshHost() {
		getHostContext().revalidateSession();
	}

	/**
	 * Errors.enforceNoStall runs after the file menu contributor, after the toolbar and after the
	 * settings button are created; listeners are added only once all updaters exist, and the
	 * toolbar colour is set only when an appearance is found for the host's key.
	 */
	public void initialize() 
	{
		panelState 		= new StatePanel(this);
		state = panelState;
		panelLayout		= new TabMenuController(this);
	    panelSelection 	= new ModeMenu(this);
		panelFilter 	= new DesktopAppMenuPanel(this);
		panelExport 	= new FileMenuContributor(this);
		
		Errors.enforceNoStall();
		
		panelMenu = new MainToolbar(this);

	    Errors.enforceNoStall();

	    panelWindow = new SettingsMenuButton(host);
	    panelWindow.refreshLogo();
	    
		Errors.enforceNoStall();
	    
	    host.getModel().getDataEvents().addListener(dataListener);
		host.getModel().getViewState().events.addListener(viewListener);
		host.getModel().getSelectionState().events.addListener(viewListener);
		
		host.prepare();
		Appearance appearance=Appearance.getAppearanceForKey(host.getAppearanceKey(), true);
		if(appearance!=null)
		{
			host.getMainComponent().setToolbarColour(appearance.getToolbarColour());
		}

		refreshStatuses();
	}

	/**
	 * Refreshes the status updaters after the host's layout has applied its view; before {@link #initialize()} there are none.
	 */
	public void refresh() {
		if (panelMenu == null) {
			return;
		}
		refreshStatuses();
	}

	/**
	 * Notify all status updaters that things may have changed.
	 */
	private void refreshStatuses()
	{
		// When updaters are not enabled the loop stops after its first pass, so only the state
		// panel is refreshed.
		boolean enabled = AbstractStatusUpdater.isEnabled();
        for (AbstractStatusUpdater ppi : getPanels()) {
            ppi.refresh();
            if (!enabled) {
            	break;
            }
        }
	}

	/**
	 * Check all status updaters to see which actions are available.
	 */
	public void show() 
	{
		// With skip checks on, only the state panel's state is updated; the action target is then
		// made active only when the model content has at least one item.
		boolean skipChecks = AbstractStatusUpdater.isSkipChecks();
        for (AbstractStatusUpdater ppi : getPanels()) {
            ppi.updateState();
            if (skipChecks) {
            	break;
            }
        }
 		
 		ActionTarget2 target = host.getActionTarget();
 		target.setActive(host.getModel().getContent().getItems().size() > 0);
 		ActionButton button = target.getButton();
 		button.setVisible(true);
 		button.reset();

 		finishShow();
	}

	protected void finishShow() {
 		refreshHost();

 		host.showView();
 	}

	/**
	 * Returns at once when host is null. allowChecks holds isSkipChecks, so when it is true the
	 * loop stops after its first entry; null entries are skipped, and afterwards the listeners are
	 * removed and the main component is released and deactivated.
	 */
	public void dispose() {
		boolean allowChecks = AbstractStatusUpdater.isSkipChecks();
        if(host==null)
        {
            return;
        }

        for (AbstractStatusUpdater ppi : getPanels()) {
            if (ppi != null) {
                ppi.onClear();
            }

            if (allowChecks) {
            	break;
            }
        }

		host.getModel().getDataEvents().removeListener(dataListener);
		host.getModel().getViewState().events.removeListener(viewListener);
		host.getModel().getSelectionState().events.removeListener(viewListener);
	
		host.getMainComponent().release();
		host.getMainComponent().setActive(false);
	}


}
