package com.quarelia;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

public class OneTouchDividerLayout extends BasicSplitPaneDivider.DividerLayout{
	
	final SplitDivider owner;
	protected OneTouchDividerLayout(SplitDivider splitDivider) {
		// DividerLayout is an inner class of BasicSplitPaneDivider, so its constructor must be
		// given the divider as the enclosing instance.
		splitDivider.super();
		owner=splitDivider;
	}

	@Override
	public void layoutContainer(Container dc){
		String sharedValue=SplitDivider.getSharedValue();
		// Does nothing until all three buttons exist, and acts only on the owning divider.
		if (SplitDivider.peekLeftButton1(owner)!=null && SplitDivider.peekRightButton1(owner)!=null &&
				owner.oneTouchButton !=null&&dc==owner){
			if (SplitDivider.peekSplitPane9(owner).isOneTouchExpandable()) {
				Insets insets = owner.getInsets();
				// Lay out the buttons side by side or stacked, depending on the orientation
				layout: {
					if (SplitDivider.peekOrientation5(owner)== JSplitPane.VERTICAL_SPLIT) { //owner.orientation
						int y = 0, x = 0;
						x = insets != null ? insets.left : 0;
						int panelSize = owner.getHeight();
						if (insets != null) {
							panelSize = Math.max(panelSize
									- (insets.top + insets.bottom), 0);
						}
						// Buttons are at most 6 px thick and twice that long, so the second one
						// sits 12 px after the first. Example: height 10 with insets 1 and 1 gives
						// 8, capped to 6, centred at y = (10 - 6) / 2 = 2.
						panelSize = Math.min(panelSize, 6);
						y =  (dc.getSize().height - panelSize) / 2;
						SplitDivider.peekLeftButton2(owner).setBounds(x + 2, y, panelSize * 2,
								panelSize);
						SplitDivider.peekRightButton2(owner).setBounds(x + 2 + 12, y, panelSize * 2,
								panelSize);
						if (((ISplitPane)SplitDivider.peekSplitPane7(owner)).isCustomLayout()) {
							int extraY = insets != null ? insets.right : 0;
							int oneTouchHeight = Math.min(dc.getHeight() - 2,
									ImageCache.getIcon().getHeight());
							int oneTouchY = (dc.getSize().height - oneTouchHeight) / 2;
							owner.oneTouchButton.setBounds(dc.getWidth() - extraY
									- oneTouchHeight - 2, oneTouchY, oneTouchHeight,
									oneTouchHeight);
							if (sharedValue==null){owner.oneTouchButton.setBounds(-5, -5, 1, 1);}
						} else{
							owner.oneTouchButton.setBounds(-5, -5, 1, 1);
						}
						// With no shared value the code falls through, and the block below lays
						// the buttons out again.
						if (sharedValue!=null){break layout;}
					}
					{int y = 0, x = 0;
					y = insets != null ? insets.top : 0;
					int panelSize = owner.getWidth();
					if (insets != null) {
						panelSize = Math.max(panelSize
								- (insets.left + insets.right), 0);
					}
					panelSize = Math.min(panelSize, 6);
					x = (dc.getSize().width - panelSize) / 2;
					SplitDivider.peekLeftButton3(owner).setBounds(x, y + 2, panelSize, panelSize * 2);
					SplitDivider.peekRightButton3(owner).setBounds(x, y + 2 + 12, panelSize,
							panelSize * 2);
					if (((ISplitPane)SplitDivider.peekSplitPane8(owner)).isCustomLayout()) {
						int extraX = insets != null ? insets.bottom : 0;
						int oneTouchWidth = Math.min(dc.getWidth() - 2,
								ImageCache.getIcon().getWidth());
						int oneTouchX = (dc.getSize().width - oneTouchWidth) / 2;
						owner.oneTouchButton.setBounds(oneTouchX, dc.getHeight() - extraX
								- oneTouchWidth - 2, oneTouchWidth, oneTouchWidth);
						if (sharedValue==null){
							owner.oneTouchButton.setBounds(-5, -5, 1, 1);
						}
					} else {
						owner.oneTouchButton.setBounds(-5, -5, 1, 1);
					}
					}
				}
				if (sharedValue!=null){return;}
			}
			// Reached when the pane is not one-touch expandable or there is no shared value. All
			// three buttons are parked off-screen at 1x1.
			SplitDivider.peekLeftButton4(owner).setBounds(-5, -5, 1, 1);
			SplitDivider.peekRightButton4(owner).setBounds(-5, -5, 1, 1);
			owner.oneTouchButton.setBounds(-5, -5, 1, 1);
		}
	}
}
