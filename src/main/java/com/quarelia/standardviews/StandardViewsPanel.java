package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.StyledButton;
import com.quarelia.TextLabelDisplay;
import com.quarelia.FilterableTable;
import com.quarelia.ChoiceGroupPanel;
import com.quarelia.PopupMenuItem2;
import com.quarelia.WindowPositioner;
import com.quarelia.Grouping;
import com.quarelia.ValueField;
import com.quarelia.FeatureFlags;
import com.quarelia.LazyPopupHandler;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.ToolbarActions;
import com.quarelia.standardviews.common.ValueMenuView;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class StandardViewsPanel extends ToolbarActions {

    AlertsPanelView workspace;

    public final StyledButton newButton;
    
    public final ModeMenuButton toolbarPanel;
    
    public final Sidebar sidebar;

    public StandardViewsPanel(AlertsPanelView workspace) {
        super(workspace);
        
        this.workspace = workspace;
        
	    {
	        String reverse = strings[15];
	        String reverse2 = strings[11];
	        newButton = new StyledButton(Messages.translate(reverse), reverse2);
	    }
        newButton.setKeyAndLabel(strings[1], Messages.translate(strings[35]));
        newButton.setErrorState(true);
        newButton.setFontStyleAndSize(1, 10.0F);
        newButton.setToolTipText(Messages.translate(strings[3]));
        newButton.addActionListener(new ButtonActionListener(this));

        // The button stays on the toolbar but is hidden.
        newButton.setVisible(false);

        
        toolbarPanel = new ModeMenuButton(workspace);
        
        sidebar = new Sidebar(workspace, Messages.translate(strings[18]), true);
    }

    @Override
    public List getToolbarItems() {
        List result = new ArrayList();
        
        result.add(newButton);
        
        if (FeatureFlags.isEnabled()) {
            StyledButton resetButton = new StyledButton(Messages.translate(strings[17]), strings[32]);
            resetButton.setKeyAndLabel(strings[4], Messages.translate(strings[13]));
            resetButton.addActionListener(new ResetActionListener2(this));
            result.add(resetButton);
            
            result.add(sidebar);
        }
        
        result.add(actions);
        result.add(toggleButton);
        
        if (FeatureFlags.isEnabled()) {
        	if (workspace.getDelegate().mode.getValue().intValue() == 3) {
                getModeItem().setAllowVisible(false);
        	    result.add(getModeItem());
        	}
            
            result.add(toolbarPanel);
            
            result.addAll(super.getToolbarItems());
        }
        
        result.add(menu);

        return result;
    }
    
    private TextLabelDisplay modeItem;
    
    private FilterableTable groupFactory;

    private TextLabelDisplay primaryItem;
    
    private ValueMenuView primaryFactory;
    
    private PopupMenuItem2 actionPanel;
     
    private PopupMenuItem2 rowPanel;
    
    private PopupMenuItem2 columnPanel;
    
    private ValueField sharedItem;
    
    private ChoiceGroupPanel dialogHelper;
    
    private TextLabelDisplay listItem;
    
    private ValueMenuView listFactory;
    
    private PopupMenuItem2 statusPanel;
    
    private PopupMenuItem2 logPanel;
    
    @Override
    public List getMenuItems() {
        int[] flags = getCachedInts();
        List result = new ArrayList();
        
        int mode = workspace.getDelegate().mode.getValue().intValue();

        if (mode == 1) {
            getModeItem().setAllowVisible(true);
            result.add(getModeItem());
        }
        
        if (primaryItem == null) {
            primaryFactory = new SecondaryPopupMenu(this, workspace, LayoutMode.defaultRestriction, Messages.translate(strings[7]), LayoutMode.defaultMode, Arrays.asList(LayoutMode.allowedModes));
            
            primaryItem = primaryFactory.createItem(strings[38]);
        }
        result.add(primaryItem);

        if (actionPanel == null) {
            actionPanel = new PaletteMenu(this, strings[6], Messages.translate(strings[5]), workspace.getModel(), workspace.getLayoutInfo(), workspace.getDelegate().paletteSetting, 0);
        }
        result.add(actionPanel.getItem());    
        
        if (rowPanel == null) {
            rowPanel = new BasePopupMenu(this, strings[36], Messages.translate(strings[29]), workspace.getModel(), workspace.getLayoutInfo(), workspace.getDelegate().popupSetting, 0);
        }
        if (Constants.ENABLED_CHECK.check(this.workspace))
          result.add(rowPanel.getItem());
        
        if (columnPanel == null) {
            columnPanel = new SecondMenuItem(this, strings[2], Messages.translate(strings[47]), workspace.getModel(), workspace.getLayoutInfo(), workspace.getDelegate().scrollSetting, 2);
        }
        result.add(columnPanel.getItem());

        if (workspace.getDelegate().layoutSetting.getValue().equals(LayoutMode.tabMode.getKey())) {
            if (sharedItem == null) {
                Grouping allGroups = Grouping.ALL;
                dialogHelper = new ContextMenuPanel(this, workspace.getModel(), null, workspace.getLayoutInfo(), workspace.getDelegate().selectionHolder.selectionState.selectedItems, Constants.MissingValue, null, false, Constants.MissingValue, allGroups == null ? Grouping.DEFAULT : allGroups, null);
                dialogHelper.setCaption(Messages.translate(strings[45]));
                
                sharedItem = new ValueField(Messages.translate(strings[31]), Messages.translate(strings[31]), false, strings[42], workspace.getModel(), workspace.getModel(), workspace.getDelegate().selectionHolder.selectionState.selectedItems, workspace.getLayoutInfo(), Constants.MissingValue, 1);
                new LazyPopupHandler(dialogHelper, sharedItem);
            }
            result.add(sharedItem);
        }
        
    	if (mode == 1 || mode == 2) {
            if (listItem == null) {
                List modeGroup = new ArrayList();
                modeGroup.add(LayoutMode.singleMode);
                listFactory = new AugmentedPopupMenu(this, workspace, LayoutMode.restrictionForMenu, Messages.translate(strings[40]), LayoutMode.modeCollection, modeGroup);
                
                listItem = listFactory.createItem(strings[34]);
            }
            result.add(listItem);

            if (statusPanel == null) {
                statusPanel = new StatusItem(this, strings[12], Messages.translate(strings[9]), workspace.getModel(), workspace.getLayoutInfo(), workspace.getDelegate().statusSetting, 0);
            }
            result.add(statusPanel.getItem());
            
            if (logPanel == null) {
                logPanel = new AltPopupMenu(this, strings[33], Messages.translate(strings[26]), workspace.getModel(), workspace.getLayoutInfo(), workspace.getDelegate().logSetting, 2);
            }
            result.add(logPanel.getItem());
    	}
        if (Bean.getRegistryInstance() == null) setCachedInts(new int[1]);
        return result;
    }
    
    private TextLabelDisplay getModeItem() {
        if (modeItem == null) {
            groupFactory = FilterableTable.create(workspace.getLayoutInfo(), workspace.getModel(), null, StandardViewPanel3.KEY_12, StandardViewPanel3.KEY_13);
            modeItem = groupFactory.createButton(strings[44], Messages.translate(strings[16]));
        }
        return modeItem;
    }
    
    @Override
    public List getFileItems() {
        List result = new ArrayList();
        {
            String reverse = strings[25];
            JMenuItem menuItem = new WheelMenuItem(Messages.translate(reverse));
            menuItem.addActionListener(new OwnerActionListener4(this));
            result.add(menuItem);
        }
        
		{
		    String reverse = strings[28];
		    JMenuItem menuItem = new WheelMenuItem(Messages.translate(reverse));
		    menuItem.addActionListener(new CancelListener(this));
		    result.add(menuItem);
        }
        
        result.add(new JPopupMenu.Separator());
        workspace.getMenuHost().addItems(result);
        
        return result;
    }
    
    public void addFirstMenuItem(JPopupMenu main) {
        if (!FeatureFlags.isEnabled()) return;
        
        main.addSeparator();
		{
		    String reverse = strings[24];
		    String reverse2 = strings[27];
		    
		    JMenuItem menuItem = new WheelMenuItem(Messages.translate(reverse), IconLoader.loadIcon(reverse2));
		    menuItem.addActionListener(new ZoomOutActionListener(this));
		    main.add(menuItem);
        }
    }
    
    public void addSecondMenuItem(JPopupMenu main) {
        if (!FeatureFlags.isEnabled()) return;
        
        main.addSeparator();
		{
		    String reverse = strings[0];
		    String reverse2 = strings[41];
		    
		    JMenuItem menuItem = new WheelMenuItem(Messages.translate(reverse), IconLoader.loadIcon(reverse2));
		    menuItem.addActionListener(new ZoomInActionListener(this));
		    main.add(menuItem);
        }
    }
    
    public void addThirdMenuItem(JPopupMenu main) {
        if (!FeatureFlags.isEnabled()) return;
        
        main.addSeparator();
		{
		    String reverse = strings[37];
		    String reverse2 = strings[20];
		    
		    JMenuItem menuItem = new WheelMenuItem(Messages.translate(reverse), IconLoader.loadIcon(reverse2));
		    menuItem.addActionListener(new ViewModeListener(this));
		    main.add(menuItem);
        }
    }
    
    private PopupWindow mainWindow;
    
    private LinkOptionsDialog popupDialog;
    
    private SettingsDialog progressDialog;

    public static Icon iconFor(String iconKey) {
        Icon result = null;
        if (iconKey.equals(StandardViewPanel3.KEY_1.getKey())) {
            result = IconLoader.loadIcon(strings[22]);
        } else if (iconKey.equals(StandardViewPanel3.KEY_2.getKey())) {
            result = IconLoader.loadIcon(strings[8]);
        } else if (iconKey.equals(StandardViewPanel3.KEY_3.getKey())) {
            result = IconLoader.loadIcon(strings[39]);
        } else if (iconKey.equals(StandardViewPanel3.KEY_4.getKey())) {
            result = IconLoader.loadIcon(strings[21]);
        } else if (iconKey.equals(StandardViewPanel3.KEY_5.getKey())) {
            result = IconLoader.loadIcon(strings[10]);
        } else if (iconKey.equals(StandardViewPanel3.KEY_6.getKey())) {
            result = IconLoader.loadIcon(strings[43]);
        } else if (iconKey.equals(StandardViewPanel3.KEY_7.getKey())) {
            result = IconLoader.loadIcon(strings[46]);
        } else if (iconKey.equals(StandardViewPanel3.KEY_8.getKey())) {
            result = IconLoader.loadIcon(strings[19]);
        } else if (iconKey.equals(StandardViewPanel3.KEY_9.getKey())) {
            result = IconLoader.loadIcon(strings[23]);
        } else if (iconKey.equals(StandardViewPanel3.KEY_10.getKey())) {
            result = IconLoader.loadIcon(strings[30]);
        } else if (iconKey.equals(StandardViewPanel3.KEY_11.getKey())) {
            result = IconLoader.loadIcon(strings[14]);
        }
        return result;
    }
    
    public void showMainWindow() {
        int[] flags = getCachedInts();
        if (mainWindow == null) {
            Window owner = WindowPositioner.getWindowOf(workspace);
            if (owner == null) {
                // No owning window found; fall back to the shared root frame.
                owner = JOptionPane.getRootFrame();
            }
            if (owner instanceof Frame) {
                mainWindow = new PopupWindow(workspace, (Frame) owner);
                if (flags == null) {
                    WindowPositioner.trackWindow(workspace, mainWindow);
                    mainWindow.showWindow();
                    return;
                }
            }
            mainWindow = new PopupWindow(workspace, (Dialog) owner);
        }
        WindowPositioner.trackWindow(workspace, mainWindow);
        mainWindow.showWindow();
    }

    public void closeMainWindow() {
        if (mainWindow != null) {
            mainWindow.dispose();
            mainWindow = null;
        }
    }

    public void refreshMainWindow() {
        if (mainWindow != null) {
            mainWindow.showWindow();
        }
    }

    /** The view's graph can't be drawn as a forest: an open reasons window shows the current reasons. */
    public void showWarning() {
        refreshMainWindow();
    }

    /** The forest warning no longer applies: the window that lists its reasons closes. */
    public void hideWarning() {
        closeMainWindow();
    }
    
    public void showDialog(Component launch, boolean switchOutput) {
        int[] flags = getCachedInts();
        if (popupDialog != null) {
            popupDialog.dispose();
            popupDialog = null;
        }
        Window owner = WindowPositioner.getWindowOf(launch);
        if (owner == null) {
            // No owning window found; fall back to the shared root frame.
            owner = JOptionPane.getRootFrame();
        }
        if (owner instanceof Frame) {
            popupDialog = new LinkOptionsDialog(workspace, (Frame) owner, switchOutput);
            if (flags == null) {
                WindowPositioner.showNear(owner, popupDialog);
                return;
            }
        }
        popupDialog = new LinkOptionsDialog(workspace, (Dialog) owner, switchOutput);
        WindowPositioner.showNear(owner, popupDialog);
    }
    
    public void showProgress(int selectedTab) {
        int[] flags = getCachedInts();
        if (progressDialog == null) {
            Window owner = WindowPositioner.getWindowOf(workspace);
            if (owner == null) {
                // No owning window found; fall back to the shared root frame.
                owner = JOptionPane.getRootFrame();
            }
            if (owner instanceof Frame) {
                progressDialog = new SettingsDialog(workspace, (Frame) owner);
                if (flags == null) {
                    progressDialog.selectTab(selectedTab);
                    WindowPositioner.trackWindow(workspace, progressDialog);
                    return;
                }
            }
            progressDialog = new SettingsDialog(workspace, (Dialog) owner);
        }
        
        progressDialog.selectTab(selectedTab);
        WindowPositioner.trackWindow(workspace, progressDialog);
    }
    
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isVisible()) progressDialog.selectTab(-1);
    }
    
    public void clearProgress() {
        progressDialog = null;
    }
    

    // -- cached state management

    @Override
    public void onInit() {
        super.onInit();
        
        if (sidebar != null) sidebar.onInit();
        
        if (groupFactory != null) groupFactory.onShow();
        
        if (primaryFactory != null) primaryFactory.onShow();
		
        if (actionPanel != null) actionPanel.onShow();
        
		if (rowPanel != null) rowPanel.onShow();
        
		if (columnPanel != null) columnPanel.onShow();
		
		if (dialogHelper != null) dialogHelper.onShow();
		
		if (listFactory != null) listFactory.onShow();
		
		if (statusPanel != null) statusPanel.onShow();
		
		if (logPanel != null) logPanel.onShow();
		
        if (popupDialog != null) popupDialog.dispose();
		
        if (progressDialog != null) progressDialog.dispose();
		
		if (mainWindow != null) mainWindow.dispose();
        
    }

	public static void setCachedInts(int[] aTehInts){		
			cachedInts = aTehInts;
		}

	public static int[] getCachedInts(){
		return cachedInts;
		}
		
	private static int[] cachedInts;

    private static final String[] strings;

    // Decodes the obfuscated string table: two encoded blocks, each a run of length-prefixed entries.
    static {
        String[] decoded = new String[48];
        int index = 0;
        setCachedInts(null);
        String data = "";
        int len = data.length();
        int pos = -1;
        int ch = '\u000f';
        int seed = 27;
        boolean lastBlock = false;
        if (data.length() != 0) for (;;) {
            pos++;
            final char[] charArray = data.substring(pos, pos + ch).toCharArray();
            int i3 = 0;
            do {
                int key;
                switch (i3 % 7) {
                    case 0:
                        key = 5;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 123;
                        break;
                    case 4:
                        key = 45;
                        break;
                    case 5:
                        key = 119;
                        break;
                    default:
                        key = 81;
                        break;
                }
                charArray[i3] = (char) (charArray[i3] ^ (seed ^ key));
                i3++;
            } while (i3 < charArray.length);
            decoded[index++] = new String(charArray).intern();
            if ((pos += ch) < len) {
                ch = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            len = data.length();
            ch = '0';
            pos = -1;
            seed = 109;
            lastBlock = true;
        }
        strings = decoded;
    }


}
