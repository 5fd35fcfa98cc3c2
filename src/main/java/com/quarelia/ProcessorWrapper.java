package com.quarelia;

import com.quarelia.pub.PanelHost;
import java.awt.Component;

/** Panel host whose toolbar, status bar, header and footer
 *  components come from a context menu controller. */

public class ProcessorWrapper extends PanelHost {

    private ContextMenuController helper;
    private static String key;
    
    @Override
    public void setOwner(com.quarelia.pub.AppContext2 owner) {
        super.setOwner(owner);
        if (helper != null) {
            helper.release();
            helper = null;
        }
        // create new context menu
        helper = new ContextMenuController(owner);
    }

    @Override
    public boolean handle(ChangeEvent2 ev) {
        if (helper != null) {
            return helper.applyIfMatches(ev);
        } else {
            return super.handle(ev);
        }
    }

    @Override
    public void release() {
        if (helper != null) {
            helper.release();
            helper = null;
        }
        super.release();
    }

    @Override
    public void onActivate() {
        if (helper != null) {
            helper.registerMenu();
        }
    }


    @Override
    protected Component getToolbar() {
        return helper == null ? null : helper.getHeaderComponent();
    }
    
     @Override
    protected Component createStatusBar() {
        return helper == null ? null : helper.getFooterComponent();
    }
    
    @Override
    protected Component createHeader() {
        return helper == null ? null : helper.getCenterComponent();
    }
    
    @Override
    protected Component createFooter() {
        return helper == null ? null : helper.getSideComponent();
    }
    
    static {
        if (getKey() != null) {
            setKey("");
        }
    }

    public static void setKey(String key) {
        ProcessorWrapper.key = key;
    }

    public static String getKey() {
        return key;
    }
}
