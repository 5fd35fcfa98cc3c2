package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JSplitPane;
import javax.swing.border.Border;

import com.quarelia.util.Messages;

class BackgroundImagePanel extends FontAwareButton2 {
	private static final String[] STRINGS = new String[] { "\t\u001c-7.\u0013\u0010,\u00032-\u0004\u0019\u0000\n.\u001a\u0000.\u001b&\u001a\u0005!!\u000e\u0012(.*\u001fvi\u0003<.\r\u0006!\u001d}=", "?+7=3\u001c\u0019%:(\u000e\u0010,\u00032-\u0004\u0019\u0000\n.\u001a\u0000.\u001b&\u001a\u0005!!\u000e\u0012(.*\u001fvi 5=&$\u001fvn9\"7<\u0007\u0002(7)&vk" };

    final SplitDivider host;

    BackgroundImagePanel(final SplitDivider host) { this.host = host; }

    @Override
	public void setBorder(final Border border){}
    @Override
	public boolean isFocusTraversable() { return false; }

    @Override
	public void paint(final Graphics g)
    {
      final String showLogo = SplitDivider.getSharedValue();
      if(!this.host.isDividerVisible())
      {
        g.setColor( SplitDivider.peekSplitPane6(this.host).getBackground());
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        return;
      }
      if (SplitDivider.peekSplitPane4(this.host) != null)
      {
          final Graphics2D g2 = (Graphics2D) g.create();
          g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

          BufferedImage backgroundImage;
          if(SplitDivider.peekOrientation3(this.host) == JSplitPane.VERTICAL_SPLIT)
          {
              // Vertical split
            backgroundImage = CustomSplitPaneUI.getVerticalSplitImage();
          }
          else
          {
              backgroundImage = CustomSplitPaneUI.getHorizontalSplitImage();
          }
          if(backgroundImage == null)
          {
            g2.setColor(Color.red);
            g2.fillRect(0,0,this.getWidth(),this.getHeight());
            if(showLogo == null && backgroundImage != null)
            {
              g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
              g2.drawImage(backgroundImage, 0, 0, Math.min(backgroundImage.getWidth(), this.getWidth()), Math.min(backgroundImage.getHeight(), this.getHeight()), null);
            }
          }
          else
          {
              g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
              g2.drawImage(backgroundImage, 0, 0, Math.min(backgroundImage.getWidth(), this.getWidth()), Math.min(backgroundImage.getHeight(), this.getHeight()), null);
          }
          g2.dispose();
      }
    }
    @Override
	public String getToolTipText()
    {
      return (SplitDivider.peekOrientation4(this.host) == javax.swing.JSplitPane.VERTICAL_SPLIT) ? Messages.getString(STRINGS[1]) : Messages.getString(STRINGS[0]);
    }
}
