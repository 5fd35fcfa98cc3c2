package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JSplitPane;

import com.quarelia.bean.Bean;

public
 class DockDividerLayout
implements LayoutManager {
        
    /**
     *  The divider whose layout is being managed.
     */
    final IDockDivider divider;
        
    /**
     *  Creates a layout manager to manage the <b>divider</b> specified.
     *
     *  @param divider  the divider whose layout is to be managed
     */
    protected
     DockDividerLayout(IDockDivider divider) {
        super();
        this.divider = divider;
    } 
    
    //
    //  -------------------------------------------------------
    //  Public Instance Methods
    //  -------------------------------------------------------
    //
    
    /**
     *  Lays out the buttons and the handle of the divider.
     *
     *  @param container
     */
    @Override
    public void 
    layoutContainer(Container container) {
        Bean[] registry = IDockContainer.getRegistry();

    	if (this.divider.firstButton == null || this.divider.secondButton == null || this.divider.handle == null) {
    		return;
    	}

		if (container == this.divider) {
			if(this.divider.container.isCollapsible()){
				
				Insets insets = this.divider.getInsets();

				if (this.divider.orientation == JSplitPane.VERTICAL_SPLIT) {
					int xpos = ((insets != null) ? insets.left : 0);
					int h = this.divider.getHeight();
					if (insets != null) {
						h = Math.max(h - (insets.top + insets.bottom), 0);
					}
					h = Math.min(h, this.divider.getThickness());
					int ypos = (container.getSize().height - h) / 2;
					this.divider.firstButton.setBounds(xpos + 2, ypos, h * 2, h);
					this.divider.secondButton.setBounds(xpos + 2 + this.divider.getThickness() * 2, ypos, h * 2, h);
					if(this.divider.container.isRotatable()){
						xpos = ((insets != null) ? insets.right : 0);
						h = UiScale.scaleDimension(CustomSplitPaneUI.getIcon().getWidth());
						int w = UiScale.scaleDimension(CustomSplitPaneUI.getIcon().getHeight());
						ypos = (container.getSize().height - w) / 2;
						this.divider.handle.setBounds( container.getWidth()  - xpos - h - 2, ypos, h, w);
						if(registry == null){
							this.divider.handle.setBounds(-5,-5,1,1);
						}
					} else {
						this.divider.handle.setBounds(-5,-5,1,1);
					}

				} else {
					int ypos = ((insets != null) ? insets.top : 0);
					int w = this.divider.getWidth();
					if (insets != null) {
						w = Math.max(w - (insets.left + insets.right), 0);
					}
					w = Math.min(w, this.divider.getThickness());
					int xpos = (container.getSize().width - w) / 2;
					this.divider.firstButton.setBounds(xpos, ypos+2, w, w * 2);
					this.divider.secondButton.setBounds(xpos, ypos+ 2 + this.divider.getThickness() * 2, w, w * 2);
					if(this.divider.container.isRotatable()){
						w = UiScale.scaleDimension(CustomSplitPaneUI.getIcon().getHeight());
						int h = UiScale.scaleDimension(CustomSplitPaneUI.getIcon().getWidth());
						xpos = (container.getSize().width - w) / 2;
						this.divider.handle.setBounds(xpos,  container.getHeight() - ypos - h - 2, w, h);
						if(registry == null){
							this.divider.handle.setBounds(-5,-5,1,1);
						}
					} else {
						this.divider.handle.setBounds(-5,-5,1,1);
					}
				}
			} else {
				this.divider.firstButton.setBounds(-5,-5,1,1);
				this.divider.secondButton.setBounds(-5,-5,1,1);
				this.divider.handle.setBounds(-5,-5,1,1);
			}
		}
    } 
    
    /**
     *  Returns the minimum container size for the divider being managed.
     *
     *  @param container a visual component container
     *  @return the minimum container dimensions
     */
    @Override
    public Dimension 
    minimumLayoutSize(Container container) {
        Bean[] registry = IDockContainer.getRegistry();

        if (container != this.divider || this.divider.container == null) {
        	return new Dimension(0,0);
        }
        
        Dimension minSize = null;
		if(this.divider.container.isCollapsible() && this.divider.firstButton != null){
				minSize = this.divider.firstButton.getMinimumSize();
		}


		Insets insets = this.divider.getInsets();
		int width = this.divider.getBaseSize();
		int height = width;

		if (this.divider.orientation == JSplitPane.VERTICAL_SPLIT) {
			if (minSize != null) {
				int size = minSize.height;

				if (insets != null) {
				    size += (insets.top + insets.bottom);
				}
				height = Math.max(height, size);
			}
			width = 1;
		} else {
			if (minSize != null) {
				int size = minSize.width;

				if (insets != null) {
					size += (insets.left + insets.right);
				}
				width = Math.max(width, size);
			}
			height = 1;
		}
		return new Dimension(width,height);

    }
    
    /**
     *  Returns the preferred container size for the divider being managed.
     *
     *  @param container a visual component container
     *  @return the preferred container dimensions
     */
    @Override
    public Dimension 
    preferredLayoutSize(Container container) {
        return minimumLayoutSize(container);
    }

    /**
     *  Removes the specified component.
     *  No action is performed by this implementation.
     *
     *  @param component the Component to delete
     */
    @Override
    public void 
    removeLayoutComponent(Component component) {
        // Nothing to do
        return;
    }
    
    /**
     *  Adds the specified component to the layout.
     *  No action is performed by this implementation.
     *
     *  @param string default
     *  @param component component the Component to add
     */
    @Override
    public void 
    addLayoutComponent(String string, Component component) {
        // Nothing to do
        return;
    } 
    
}
