package com.quarelia.util;

import com.quarelia.ComponentUtil;
import com.quarelia.DialogConstants;
import com.quarelia.StyledLabel;
import com.quarelia.WindowPositioner;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Dialog shown while a worker task runs, with a message and a progress label.
 */
public class WorkerDialog extends DialogConstants {
    /**
     * The label on which we report progress.
     */
    public StyledLabel progressBar;
	
	private final static String messageKey;

    // Decodes the message key
    static {
        char[] cs = "".toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 7) {
            case 0: key = 66; break;
            case 1: key = 25; break;
            case 2: key = 13; break;
            case 3: key = 42; break;
            case 4: key = 53; break;
            case 5: key = 32; break;
            default: key = 100; break;
            }
            cs[i] = (char) (cs[i] ^ (66 ^ key));
        }
        messageKey = new String(cs).intern();
    }
    
    private WorkerDialog(Frame owner, Component parent, NestedProgress monitor, GraphicsConfiguration graphicsConfig) {
        super(owner, parent, Messages.translate("Please wait..."), monitor, graphicsConfig, false, false, false, true, true);
        init(monitor);
    }
    private WorkerDialog(Dialog owner, Component parent, NestedProgress monitor, GraphicsConfiguration graphicsConfig) {
        super(owner, parent, Messages.translate("Please wait..."), monitor, graphicsConfig, false, false, false, true, true);
        init(monitor);
    }
    
    public static WorkerDialog show(Component parent, NestedProgress monitor) {
    	if(parent == null) throw new NullPointerException("Component parent for WorkerDialog is null");
    	
        Window parentWindow = WindowPositioner.getWindowOf(parent);
        if (parentWindow == null) {
            parentWindow = JOptionPane.getRootFrame();
        }
        
        if (parentWindow == null) {
            throw new IllegalStateException("Component parent for WorkerDialog not realised: " + parent);
        }
        
        if( !parentWindow.isShowing() )
        	System.err.println("Warning: Component parent for WorkerDialog not showing");

        GraphicsConfiguration graphicsConfig = ComponentUtil.getGraphicsConfiguration(parent);
        if (parentWindow instanceof Frame) {
            return new WorkerDialog((Frame)parentWindow, parent, monitor, graphicsConfig);
            
        } else if (parentWindow instanceof Dialog) {
            return new WorkerDialog((Dialog)parentWindow, parent, monitor, graphicsConfig);
        } else {
            throw new ClassCastException("WorkerDialog must have a Frame or Dialog owner; got " + parentWindow + " for " + parent);
        }
    }
    
    private void init(final NestedProgress monitor) {
        this.profiler = false;
        
        this.progressBar = createLabel(defaults);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.initialized = true;
    }
    
    public void disableProgress() {
        this.progressBar.setEnabled(false);
        this.progressBar.setOpacity(0f);
    }
    
    public void enableProgress() {
        this.progressBar.setEnabled(true);
        this.progressBar.setOpacity(1f);
    }
    
    public void updateMessage(){
        setLabelText(this.progressBar, Messages.translate(messageKey));
    }
    
    private void refreshProgress() {
        if(this.progressBar.isEnabled()) enableProgress();
        else disableProgress();
        
        this.progressBar.setText(defaults.text);
    }
    
    public void setBusy(final boolean isBusy) {
        if (this.progressBar.isEnabled()) {
            if (isBusy) enableProgress();
            else refreshProgress();
        } else
            disableProgress();
    }
    
    @Override
    public void disposeResources() {
		super.disposeResources();
		progressBar = null;
	}
    
}
