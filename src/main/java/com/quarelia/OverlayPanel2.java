/*
 * Shows the content of its OverlayPanel3 owner inside a nested container whose size follows the
 * owner's progress value and label. updateLayout does the work: it detaches when the owner has no
 * content or is inactive, rebuilds the nested container when needed, converts the owner's visible
 * area into the parent's coordinates, and fits the result through a SkinPainter. It then caches
 * the content bounds that paintComponent and getShape use. The nested container is either an AWT
 * Panel, tried first in LightWeightPopups' lightweight mode, or a non-opaque JPanel, and a change
 * of that mode or of its change count triggers a rebuild.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
class OverlayPanel2 extends JComponent implements ViewRefresh {
  private final OverlayPanel3 owner;
  
  private Container panel;
  
  private final SkinPainter placer = SkinPainter.createDefault();
  
  /**
   * Change count seen at the last rebuild; a higher count from LightWeightPopups makes
   * needsRebuild true.
   */
  private long lastCheck = LightWeightPopups.getChangeCount();
  
  /**
   * Returns the cached content bounds once updateLayout has set them, and the whole component area
   * before that.
   */
  public Shape getShape() {
    if(cachedBounds != null) {
      return cachedBounds;
    }
    else {
      return new Rectangle(getSize());
    }
  }
  
  OverlayPanel2(OverlayPanel3 owner) {
    this.owner = owner;
    createPanel();
  }
  
  private boolean needsRebuild() {
    // True with no container yet, when the lightweight mode no longer matches the container's
    // type, or when the mode's change count has moved since the last rebuild.
    return panel == null || LightWeightPopups.isLightWeight() != usesAwtPanel() || lastCheck < LightWeightPopups.getChangeCount();
  }
  
  private boolean usesAwtPanel() {
    return panel instanceof Panel;
  }
  
  private void createPanel() {
  	String[] chk = OverlayPanel3.getGuard();

    // The old container is removed first so it and the new one are not both children.
    if(panel != null) {
      remove(panel);
    }
    
    if(LightWeightPopups.isLightWeight()) {
      panel = new Panel(null);
      if (chk != null) {
        add(panel);
        lastCheck = LightWeightPopups.getChangeCount();
        return;
      }
    }

    // Otherwise use a transparent JPanel.
    panel = new JPanel(null);
    ((JPanel)panel).setOpaque(false);
    add(panel);
    lastCheck = LightWeightPopups.getChangeCount();
  }
  
  @Override
  public Component getView2() {
    return owner;
  }
  
  @Override
  public void refreshView() {
    // Only ever detaches here; attaching is done by updateLayout.
    if(owner.content == null || !owner.isActive() || !owner.active) {
      detach();
    }
  }
  
  /** Cached stuff */
  
  private Rectangle cachedBounds;

  Rectangle getCachedBounds() {
    return cachedBounds;
  }

  /* Actions */
  
  void updateLayout() {
  	String[] chk = OverlayPanel3.getGuard();

    if(owner.content == null || !owner.isActive() || !owner.active) {
      detach();
      return;
    }
    
    // Rebuild the panel if necessary
    if(needsRebuild()) {
      attachContent();
    }

    Dimension pref = owner.content.getPreferredSize();    
    Rectangle origBounds = owner.getVisibleRect();
    // Converts into the coordinates of this overlay's parent, because setBounds below is relative
    // to that parent.
    Rectangle floatingBounds = SwingUtilities.convertRectangle(owner, origBounds, OverlayPanel2.this.getParent());

    // Adjust for hide animation
    int hideOffset = 0;
    if(owner.hidePending) {
      // A pending hide keeps a base of up to 5 (or the preferred height if smaller) that progress
      // does not scale; e.g. preferred height 40 and progress 0.5 give 5 + (int)(0.5 * 35) = 22.
      hideOffset = Math.min(5, pref.height);
    }
    
    // Calculate bounds based on progress
    calc: {
      if(owner.label.equals(strings[0])) {
        floatingBounds.height = hideOffset + (int)(owner.progress * (pref.height - hideOffset));
        // Moves the top up by the new height less one, so the overlay overlaps the original top by
        // one pixel; height 22 at y 100 gives y 79.
        floatingBounds.y -= floatingBounds.height - 1;
        if (chk != null) {
          break calc;
        }
      }
      if(owner.label.equals(strings[2])) {
        floatingBounds.width = hideOffset + (int)(owner.progress * (pref.width - hideOffset));
        // The same for width: the left edge moves left by the width less one.
        floatingBounds.x -= floatingBounds.width - 1;
        if (chk != null) {
          break calc;
        }
      }
      if(owner.label.equals(strings[3])) {
        floatingBounds.width = hideOffset + (int)(owner.progress * (pref.width - hideOffset));
        if (chk == null) floatingBounds.height = hideOffset + (int)(owner.progress * (pref.height - hideOffset));
      }
      else {
        // Any other label scales only the height and keeps the top edge.
        floatingBounds.height = hideOffset + (int)(owner.progress * (pref.height - hideOffset));
      }
    }
    
    // Set bounds
    fit: {
      if(floatingBounds.isEmpty()) { // don't scale empty rectangle
        setBounds(floatingBounds);
        cachedBounds = new Rectangle(getSize());
        if (chk != null) {
          break fit;
        }
      }
      if(owner.progress <= 0.0f && !owner.hidePending) {
        setBounds(floatingBounds);
        cachedBounds = new Rectangle(getSize());
        if (chk == null) {
        setBounds(placer.fitBounds(floatingBounds));
        cachedBounds = placer.getContentBounds();
        }
      }
      else {
        // fitBounds gives the outer bounds to set, and getContentBounds gives the area the nested
        // container then takes.
        setBounds(placer.fitBounds(floatingBounds));
        cachedBounds = placer.getContentBounds();
      }
    }
    
    // Position nested panel
    panel.setBounds(cachedBounds);
    
    int yOffset = 0;
    if(owner.label.equals(strings[1])) {
      // Align nested panel with the bottom
      yOffset = cachedBounds.height - pref.height;
    }
    // The content keeps its preferred height and takes the cached width; for the label in
    // strings[1] it is shifted so its bottom meets the container's bottom, which gives a negative
    // offset while the container is shorter than the content.
    owner.content.setBounds(0, yOffset, cachedBounds.width, pref.height);
  }

  @Override
  public void paintComponent(Graphics g) {
    if(cachedBounds == null) {
      return;
    }
    // Nothing is painted at zero or negative progress unless a hide is pending.
    if(owner.progress <= 0.0f && !owner.hidePending) {
      return;
    }
    // Paints on a copy of the graphics so changes the painter makes stay off the caller's context.
    Graphics2D g2 = (Graphics2D)g.create();
    placer.paint(g2, cachedBounds.x, cachedBounds.y);
    g2.dispose();
  }
  
  /**
   * Leaves the panel null so the next updateLayout rebuilds it, and resets the owner's progress to
   * zero.
   */
  void detach() {
    if(getParent() != null) {
      getParent().remove(this);
    }
    if(panel != null) {
      panel.removeAll();
      remove(panel);
      panel = null;
    }
    owner.progress = 0.0f;
  }

  void attachContent() {
    if(needsRebuild()) {
      createPanel();
    }
    
    // Nothing to do when the container already holds exactly the owner's content.
    if(panel.getComponentCount()==1 && panel.getComponent(0)==owner.content) {
      return;
    }
    
    panel.removeAll();
    panel.add(owner.content);

    // AWT panel is not transparent, so we apply
    // the background of the nested panel.
    if(panel instanceof Panel) {
      panel.setBackground((owner.content).getBackground());
    }
  }

  @Override
  public boolean isValidateRoot() {
    // True, so revalidation started inside the overlay stops here instead of moving up to the
    // parent.
    return true;
  }  
  
  /**************** Strings **************/

  private final static String[] strings;

  // Decodes the string table from two length-prefixed blocks.
  static {
    // Reads the data in chunks: each character is XORed with the key combined with one of seven
    // masks chosen by its index modulo 7, and the result is interned into the next entry. The
    // character after a chunk gives the next chunk's length; when the first block ends, the second
    // block is read with its own starting length and key. Entries not reached stay null.
    String[] results = new String[4];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 5;
    int key = 12;
    boolean secondPart = false;
    int pos = -1;
    // pos starts at -1 because the pos++ steps over the length character before each chunk; the
    // first chunk is read from 0 to 5, and the character at 5 gives the next chunk's length.
    if (dataLength > 0) while(true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch(index % 7) {
        case 0:
          mask = 53;
          break;
        case 1:
          mask = 42;
          break;
        case 2:
          mask = 105;
          break;
        case 3:
          mask = 56;
          break;
        case 4:
          mask = 68;
          break;
        case 5:
          mask = 40;
          break;
        default:
          mask = 29;
          break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while(index < chars.length);
      results[count++] = new String(chars).intern();
      pos += chunkLength;
      if(pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if(secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = data.length();
      chunkLength = 4;
      key = 43;
      pos = -1;
    }
    strings = results;
  }
}
