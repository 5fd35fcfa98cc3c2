/*
 * Collapsible panel with a white header that shows a bound node's short name in the node's state
 * color, while subclasses fill the body in update. Refreshes asked for while collapsed are
 * deferred: refresh only sets pendingRefresh, and notifyToggle runs it once the panel is expanded.
 * pendingRefresh starts true, so the first expansion refreshes even if no refresh was asked for.
 */
package com.quarelia.pub;

import com.quarelia.CollapsiblePanel;
import com.quarelia.FontHolder;
import com.quarelia.StringGridBagLayout;
import com.quarelia.util.AbstractThreadNode;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Subclass implements update().
 */
public abstract class TextButton<N extends AbstractThreadNode> extends CollapsiblePanel implements ActionListener {
	protected N node = null;
	protected boolean pendingRefresh = true;
    
    public TextButton() {
        super(new JPanel(new StringGridBagLayout()), "", false, 8);
        
        // Set opaque and white
        headerPanel.setOpaque(true);
        headerPanel.setBackground(Color.WHITE);
        setOpaque(false);
        
        // modify title as follows:
        titleLabel.setAlignment(0);
        titleLabel.setFontSize(FontHolder.getFontSizeFloat());
        titleLabel.setBold(false);
    }
    
    @Override
    protected void notifyToggle() {
    	super.notifyToggle();
		if (pendingRefresh) {
			if (panelState.isExpanded()) {
				// Cleared before refresh, which now sees the panel expanded and calls update
				// directly.
				pendingRefresh = false;
				refresh();
			}
		}
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
    }
    
    protected boolean bindNode(N node) {
    	this.node = node;
    	// The node stays assigned even when it has no content; in that case the title is left
    	// unchanged and false is returned.
    	if (!this.node.hasContent()) {
    		return false;
    	}
    	titleLabel.setText(this.node.getShortName());
    	titleLabel.setForeground(this.node.getStateColor());
    	refresh();
    	return true;
    }
    
    protected final void refresh() {
    	if (this.panelState.isCollapsed()) {
    		// Deferred until the panel is expanded again
    		this.pendingRefresh = true;
    	} else {
    		this.update();
    	}
    }
    
    protected abstract void update();
    
    private static String[] strings = null;

	public static void setStrings(String[] strings) {
		TextButton.strings = strings;
	}
	public static String[] getStrings() {
		return strings;
	}
	static{
		if(getStrings()==null)
			setStrings(new String[5]);
	}
}
