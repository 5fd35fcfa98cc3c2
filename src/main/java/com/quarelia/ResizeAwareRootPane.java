package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JRootPane;

public class ResizeAwareRootPane extends JRootPane implements ComponentListener
{
	private final Window window;
	boolean relayoutPending = false;
	boolean moved = false;
	boolean sizeChanged = false;
	boolean frozen = false;
	private boolean validateEnabled = true;
	private boolean ignoreEvents = false;
	boolean dirty = false;
	
	
	public ResizeAwareRootPane(Window window)
	{
		super();
		this.window = window;
		this.setOpaque(true);

		window.addComponentListener(this);
	}


	
	public void repack()
	{
		// clear the pending size change before packing
		sizeChanged = false;
		window.pack();
	}
	
	
	public boolean isFrozen()
	{
		return frozen;
	}

	
	/** While suspended (frozen), the pane records no moves or resizes of its window. */
	public void setSuspended(boolean suspended)
	{
		frozen = suspended;
	}

	
	public void setValidateEnabled(boolean enabled)
	{
		validateEnabled = enabled;
	}

	
	public void setBusy(boolean ignoreEvents)
	{
		this.ignoreEvents = ignoreEvents;
	}

	
	/** Starts or ends the busy state in which the pane ignores the window's events, as {@link #setBusy(boolean)}. */
	public void setActive(boolean active)
	{
		setBusy(active);
	}

	
	public void markDirty()
	{
		dirty = true;
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	@Override
	public void componentShown(ComponentEvent e)
	{
		if (ignoreEvents)
			return;
		
		sizeChanged = false;
		moved = false;
	}

	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	@Override
	public void componentHidden(ComponentEvent e) {}

	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	@Override
	public void componentMoved(ComponentEvent e)
	{
		if (ignoreEvents)
			return;
			
		// moves are not recorded while frozen
		if (frozen)
			return;
			
		moved = true;
	}

	
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	@Override
	public void componentResized(ComponentEvent e)
	{
	}

	@Override
	public void reshape(int nx, int ny, int nw, int nh) {
		Rectangle old = getBounds();
		super.reshape(nx, ny, nw, nh);

		if (frozen)
			return;
			
		if ((old.width != nw) || (old.height != nh))
			sizeChanged = true;
	}


	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Container#validate()
	 */
	@Override
	public void validate()
	{
		super.validate();
					
		// only relayout on the event thread, and only when nothing else is pending
		if (!EventQueue.isDispatchThread())
			return;
		if(!validateEnabled)
			return;
		if (relayoutPending)
			return;
		
		if (sizeChanged)
			return;
			
		// nested editors are left to their own handling
		if (containsEditor(window))
			return;
		
		if (com.quarelia.util.ValueUtils.equalObjects(this.getPreferredSize(), this.getSize()))
			return; // we're up to date...
				
		relayoutPending = true;
		com.quarelia.util.EdtUtil.invokeLater2(new RelayoutTask(this)); // do it later	
	}

	
	
	
	protected void fitWindow()
	{
		// resize the window to its preferred size
		Dimension d = window.getPreferredSize();
		WindowPositioner.resizeAroundCenter(window, d.width, d.height);
		
		window.validate();
	}
	
	
	protected void layoutContent()
	{
		fitWindow();
	}
	

	
	
	private boolean containsEditor(Component component){
		String mode = RuntimeInfo.getMode();
		if (component instanceof Expandable && ((Expandable)component).isAvailable()){
			return true;
		}

		if(component instanceof Container){
            for(int i = 0; i<((Container)component).getComponentCount(); i++){
                if(containsEditor(((Container)component).getComponent(i))){
                    return true;
                }
                if (mode == null)
                    break;
            }
        }
        
        return false;
    }
    

}
