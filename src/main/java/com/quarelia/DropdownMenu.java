package com.quarelia;

public class DropdownMenu extends WheelBlockingButton {

    public DropdownMenu(String label, WrapperPane settings) {
        super(label);
        this.settings = settings;
    }
    public final WrapperPane settings;

    @Override
    public void setPopupMenuVisible(boolean b) {
        if (b) {
            if (settings.needsRefresh) {
                settings.clearPopupMenu();
            }
            
            settings.attachPopup(this.getPopupMenu(), this);
            settings.detachPopup(this.getPopupMenu(), this);
        }
        
        // Show or hide the menu
        super.setPopupMenuVisible(b);
        
        if (b) {
            settings.refreshAll();
        }
    }

    public void clearState() {
    }
    
}
