/*
 * Holds the single input mode as a lazily built ViewModelBase, created from the InputDevice whose
 * name is stored in Settings3.modeSetting. It also builds the Swing panel and button that expose
 * the modes. getMode caches its result until setMode clears it. setMode writes only a device name
 * to the setting and refreshes the UI, so the next getMode builds a fresh mode from that name.
 */
package com.quarelia;

import java.awt.Dimension;

import javax.swing.JPanel;

public class InputModeManager {

    public static InputModeManager INSTANCE;
    
    /**
     * Cache for getMode; null means the mode must be rebuilt from the stored setting.
     */
    private ViewModelBase mode = null;
    
    private InputModeManager() {}
    
    public ViewModelBase getMode() {
        if (this.mode != null) return this.mode;
        
        ViewModelBase defaultMode = this.defaultMode();

        String name = Settings3.modeSetting.getValue();
        
        InputDevice model = null;
        // A stored name that matches no InputDevice name leaves model null, so the device of
        // defaultMode, MOUSE, is used instead.
        for (InputDevice m : InputDevice.values())
            if (com.quarelia.util.ValueUtils.equalObjects(m.name(), name)) {
                model = m;
                break;
            }
        if (model == null) {
            model = defaultMode.getModel();
        }
        
        this.mode = model.createMode();
        this.mode.setEnabled(true);
        
        return this.mode;
    }
    
    public void setMode(ViewModelBase newValue) {
        // Clearing the cache first makes the refresh calls below, and any later getMode, rebuild
        // and enable a new mode from the name written next; the newValue object itself is not
        // kept.
        this.mode = null;
        if (newValue == null) {
            newValue = defaultMode();
        }
        Settings3.modeSetting.setValue(newValue.getModel().name());
        UiRefresher.refreshAllUi();
        HoverListenerRegistry.refreshAll();
    }
    
    public ViewModelBase defaultMode() {
        return InputDevice.MOUSE.createMode();
    }
    
    /* ================
     * 
     * UI management
     * 
     * ================ */
    
    public Dimension ensureSize(FontHolder holder, Dimension dimen) {
        if (!holder.getFontSettings().isEnabled()) return dimen;
        
        ViewModelBase mode = this.getMode();
        
        // Both sides are raised to the mode's minimum width, and the caller's Dimension is changed
        // in place and returned, e.g. 20x10 with minimum 16 becomes 20x16.
        dimen.height = Math.max(mode.getMinimumWidth(), dimen.height);
        dimen.width = Math.max(mode.getMinimumWidth(), dimen.width);
        
        return dimen;
    }
    
    /* ================
     * 
     * UI creation
     * 
     * ================ */
    
    public static JPanel createPanel() {
        
        int[] stateFlags = ViewModelBase.getMarkers();
        
        boolean firstTime = true;
        
        // Returns null, not an empty panel, when the panel setting is off, so callers must check
        // for it.
        if (!Settings3.showPanel.isEnabled()) return null;
        
        JPanel panel = new JPanel(new StringGridBagLayout());
        panel.setOpaque(false);
        
        // One component is created per InputDevice value, in declaration order; only the first
        // constraint string gets the keys[0] prefix.
        for (InputDevice model : InputDevice.values()) {
            ViewModelBase mode = model.createMode();
            
            ModeComponent component = mode.getComponent();
            
            String constraintPrefix = "";
            if (firstTime) {
                constraintPrefix = keys[0];
                firstTime = false;
            }
            panel.add(component, constraintPrefix + keys[1]);
            if (stateFlags == null) break;
        }
        
        return panel;
    }
    
    public static StyledButton createDialog() {
        StyledButton button = new StyledButton(com.quarelia.util.Messages.get(keys[2]));
        
        StyledButton fButton = button;
        
        new ContextMenu(fButton);
        
        return fButton;
    }
    
    public static boolean isMouseMode() {
        return InputModeManager.INSTANCE.getMode().getModel() == InputDevice.MOUSE;
    }
    
    /* ================
     * 
     * Constants
     * 
     * ================ */
    
    private static final String[] keys;
    
    static {
        // Decodes the string constants
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 3;
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (38 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= encodedLength) break;
            chunkLength = encoded.charAt(offset);
        }
        // Both statics are set only here, at the end of class initialisation, so createPanel and
        // createDialog can index keys[0] to keys[2], and isMouseMode can use INSTANCE.
        keys = decoded;
        INSTANCE = new InputModeManager();
    }
    
}
