/*
 * White-backed Swing panel whose setEnabled also passes the enabled state to its direct child
 * components.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class WhitePanel extends JPanel
{

	public WhitePanel(LayoutManager layout)
    {
        super(layout);
        setBackground(Color.white);
    }
	
    @Override
    public void setEnabled(boolean enabled)
    {
    	// When ScrollPolicyPane.isUninitialized() is true, the loop below stops after the first
    	// child.
    	final boolean _flag = ScrollPolicyPane.isUninitialized();
        super.setEnabled(enabled);
        int i = 0;
        do
        {
            if(i >= getComponentCount())
                break;
            getComponent(i).setEnabled(enabled);
            if(_flag)
                break;
            i++;
        } while(true);
    }
	
}
