/*
 * Lays out views either as the superclass's columns or, when the model is tiled, as tiles fitted
 * to the visible area of the enclosing scroll pane. Until setModel is called, or after clearModel,
 * the panel reports a zero size and lays out nothing. getPreferredSize and doLayout share one
 * tiled computation. It measures the grandparent container, removes scroll bar and border space,
 * and hands the remaining area to either a down-then-across or an across-then-down layout, chosen
 * by the model's tile order.
 */
package com.quarelia;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JScrollBar;

import com.quarelia.util.Environment;

public class ViewGridPanel extends ScrollableColumnPanel {
	
	private ViewContext2 model;

	public ViewGridPanel(WrapperPane wrapper) {
		super(wrapper);
	}
	
	public void setModel(ViewContext2 model) {
		this.model = model;
		host.getStateTracker().setVisible(false);
	}
	
	@Override
	public Dimension getPreferredSize() {
		
		if (model==null) {
			return new Dimension(0, 0);
		}
		
		if (!model.isTiled()) {
			return super.getPreferredSize();
		}
		
		return computeLayoutSize(false);
	}

	@Override
	public void doLayout() {
		
		if (model==null) {
			return;
		}
		
		if (!model.isTiled()) {
			super.doLayout();
			return;
		}
		
		computeLayoutSize(true);
	}
	
	private Dimension computeLayoutSize(final boolean modifyComponents) {
		//Have to do a line by line layout so have the components and size
		final Container parentPanel = getParent();
		// The tiles are fitted to the grandparent's size, so a panel that does not yet sit two
		// levels deep gets a zero size.
		final Container viewsScrollPane = parentPanel == null ? null : parentPanel.getParent();
		if (parentPanel==null||viewsScrollPane==null) {
			return new Dimension(0,0);
		}
		
		Dimension bounds = viewsScrollPane.getSize();
		if (bounds.width<=0||bounds.height<=0) {
			return new Dimension(0,0);
		}
		
		if (AppSettings.alwaysShowScrollBar.isEnabled()) {
			// take off the size of the vertical scroll bar
			int vbw = (new JScrollBar(JScrollBar.VERTICAL)).getPreferredSize().width;
			bounds.width = bounds.width - vbw;
		}
		
		// take off the size of the scroll pane borders
		Insets borders = viewsScrollPane.getInsets();
		Environment.adjustDimensionByInsets(bounds, borders, -1);

		final int width = bounds.width;
		final int height = bounds.height;
		
		final ViewOptions options = this.model.getViewOptions();
		
		Dimension size = null;
		if(options.getTileOrder() == TileOrder.DOWN_THEN_ACROSS) {
			//Compute the sizes
			DownThenAcrossLayout layout = 
				new DownThenAcrossLayout(
						width, height, 		 
						this.getComponents(), false, 
						options.getTileWidth(), options.getTileHeight(), options.getHorizontalGap(), 
						options.getVerticalGap(), options.getMinTileWidth(), options.getMinTileHeight(), 
						options.getMaxTileWidth(), options.getMaxTileHeight(), model.getAppearance().viewToolbarBorder
				);
			// Called from doLayout, only the positions and sizes are applied, and the returned
			// null is ignored.
			if (modifyComponents) {
				layout.apply();
				return null;
			}
			// Even when only the size is asked for, the layout is applied, so getPreferredSize
			// also moves the components.
			size = layout.getPreferredSize();
			
			//Set the components to the tiled positions and sizes
			layout.apply();
			
			return size;
			
		} else if(options.getTileOrder() == TileOrder.ACROSS_THEN_DOWN) {
			AcrossThenDownLayout layout = 
				new AcrossThenDownLayout(
						width, height, 		 
						this.getComponents(), false, 
						options.getTileWidth(), options.getTileHeight(), options.getHorizontalGap(), 
						options.getVerticalGap(), options.getMinTileWidth(), options.getMinTileHeight(), 
						options.getMaxTileWidth(), options.getMaxTileHeight(), model.getAppearance().viewToolbarBorder
				);
			if (modifyComponents) {
				layout.apply();
				return null;
			}
			size = layout.getPreferredSize();
			
			//Set the components to the tiled positions and sizes
			layout.apply();
			
			return size;
			
		}
		
		// Any other tile order gives a zero size and leaves the components where they are.
		return new Dimension(0,0); 

	}

	public void clearModel() {
		this.model = null;		
	}
}
