/*
 * Hosts the minor window for one named anchor inside the document view, sized from the anchor's
 * stored HTML style and scaled through the renderer. The constructor reads and clamps that style,
 * fetches the window by index and queues a ViewUpdate; attachWindow later adds the window once the
 * editor sits in a window. storeSize and getStoredSize move sizes between screen pixels and stored
 * units. Every paint path ends by filling the component with a colour when the anchor falls inside
 * the editor's text selection.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.MinorWindow;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IconLoader;
import com.quarelia.util.ScopeGuard;
import com.quarelia.util.ValueUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

/**
 * Component placed in the document view that hosts the window for its anchor and highlights itself while the anchor is selected.
 */
public class ViewComponent extends BasePanel2 implements WindowGeometry, Marker2 {
  // References
  private final String                         anchorName;
  /**
   * Index used to look up this component's window in the editor's window host.
   */
  int index;
  /**
   * Returned by getDefaultSize; they are never changed in this class.
   */
  private int width=20, height=20;
  
  private final Icon                         icon;

  final DocumentViewPanel  editor;
  private final ComponentRegistry resources;
  
  public MinorWindow          window;
  
  private Renderer   sizer;
  private HtmlInput nodeStyle;
  /**
   * Fill colour used when the anchor is not selected; null means nothing is painted in that case.
   */
  private Color selectionColour = null;
  
  
public ViewComponent(String anchorName, String editorText, int index, final DocumentViewPanel editor, ComponentRegistry resources, ChangeNotifier changeNotifier, Renderer sizer) {
    super(new StringGridBagLayout());
    String path = getCurrentPath();
    
      this.anchorName = anchorName;
      this.index = index;
    
      this.editor = editor;
      this.resources = resources;

      this.sizer = sizer;

      this.icon = IconLoader.loadIcon(labels[6]);

      // A resize handler is only attached in editable mode, so read-only views cannot be resized.
      if (editor.isEditable()) {
        new ResizeHandler(this, changeNotifier);
      }

      Appearance appearance = Appearance.getAppearanceForKey(editor.getAppearanceKey(), true);
      if (appearance != null) {
        setBackground(appearance.viewBgColour);
      }
      
      nodeStyle = resources.get(anchorName, HtmlInput.class);
      // The stored style is clamped before its size is used, and fixed preferred, minimum and
      // maximum sizes pin the component to that scaled size.
      if (nodeStyle != null) {
        // ensure bounds are sensible
        fitToBounds(nodeStyle);
        
        Dimension dim = new Dimension(sizer.scale(nodeStyle.getWidth()), sizer.scale(nodeStyle.getHeight()));

        setPreferredSize(dim);
        setMinimumSize(dim);
        setMaximumSize(dim);
        if (nodeStyle.getId() != -1) {
          // This assigns the constructor parameter, so the window lookup and the ViewUpdate check
          // use the style's id while the index field keeps the value passed in.
          index = nodeStyle.getId();
        }
      }
        
      setOpaque(true);    
      this.window = editor.getWindowHost().getWindow(index);

      // An index of -1 means no window to load, so no update is queued.
      if (index != -1) {
        EdtUtil.invokeLater(new ViewUpdate(this, editorText));
      }
      addMouseMotionListener(new RepaintOnMouseMove(this));
      if (path == null) {
        Bean.setCachedNames(new String[4]);
      }
  }

/**
 * Shrinks the style's size so that it fits within the usable area of the document.
 */
  private void fitToBounds(HtmlInput nodeStyle) {
    
    Dimension docSize = editor.getSettings().getPixelSize();
    Insets insets = editor.getSettings().getInsets();
    Dimension realSpace= new Dimension(docSize.width-insets.left-insets.right, docSize.height-insets.top-insets.bottom);

    if (realSpace.width<nodeStyle.getWidth()) {
      nodeStyle.setWidth(realSpace.width);
    }
    
    if (realSpace.height<nodeStyle.getHeight()) {
      nodeStyle.setHeight(realSpace.height);
    }
    
  }

  void scheduleLoad(String editorText, int recoveryCount) {
    EdtUtil.invokeLater(new DeferredLoadTask(this, recoveryCount, editorText));
  }
  
  /**
   * Add the window to our container.
   */
  void attachWindow() {
    // Without a window ancestor the editor is not shown yet, so nothing is added; the caller must
    // retry later.
    if (SwingUtilities.getWindowAncestor(editor) == null) {
      return;
    }
    
    if (editor.isEditable()) {
      MinorWindow win= this.window;
      int w = icon.getIconWidth() / 2;
      int h = icon.getIconHeight() / 2;

      // The layout constraint embeds half the icon's width and height.
      add(win, labels[3] + w + labels[2] + h+ labels[0]);
      if (getCurrentPath() == null) add(this.window, labels[1]);
    }
    else add(this.window, labels[1]);

    Appearance appearance = window.getAppearance();
    
    setBackground(appearance.viewBgColour);    
    window.setBackground(appearance.viewBgColour);
    
    if (getParent() != null) {
      getParent().setBackground(appearance.viewBgColour);
    }
    
    // After the window is attached the panel stops being opaque, so its own background fill no
    // longer hides what lies behind it.
    setOpaque(false);

    if (editor.isEditable()) {
      setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createLineBorder(appearance.viewBorderColour, appearance.getViewBorderWidth())));
    }

    ComponentTweaks.tweak(window);
  }

  public void setSelectionColour(Color selectionColour) {
    if ((ValueUtils.equalObjects(this.selectionColour, selectionColour))) return;
    
    this.selectionColour = selectionColour;
    repaint();
  }

  @Override
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
  }

  @Override
  public void storeSize(Dimension d) {
    // The guard is released in finally, so it ends even when the update fails.
    ScopeGuard scopeGuard = ScopeGuard.guard(editor);
    try {
      HtmlInput nodeStyle = resources.get(this.anchorName, HtmlInput.class);

      if (nodeStyle != null) {
        // Screen pixels are turned back into stored units before clamping, keeping the stored
        // style independent of the renderer's scale.
        nodeStyle.setWidth(sizer.unscale(d.width));
        nodeStyle.setHeight(sizer.unscale(d.height));
        fitToBounds(nodeStyle);
      }

      CursorHelper.applyCursor((JEditorPane) editor);
    } catch (Exception ex) {
      ErrorReporter2.reportError(labels[5], ex, editor);
    } finally {
      scopeGuard.release();
    }
  }

  @Override
  public Dimension getStoredSize() {
    HtmlInput nodeStyle = resources.get(this.anchorName, HtmlInput.class);

    // Reads the style again on each call, so sizes saved by storeSize show up at once.
    return new Dimension(sizer.scale(nodeStyle.getWidth()), sizer.scale(nodeStyle.getHeight()));
  }

  @Override
  public Point getScreenLocation() {
    return getLocationOnScreen();
  }

  @Override
  public Dimension getDefaultSize() {
    return new Dimension(width,height);
  }
  
  @Override
  protected void paintChildren(Graphics g) {
    super.paintChildren(g);
    // The selection is drawn over the children at 30% opacity, and the previous composite is
    // restored so later painting is not translucent.
    Composite cache = ((Graphics2D) g).getComposite();
    ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.3f));
    paintSelection(g);
    ((Graphics2D) g).setComposite(cache);
  }
  
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);    
    // Draws the icon in the bottom-right corner, e.g. a 100x50 component with a 16x16 icon puts it
    // at (84, 34).
    icon.paintIcon(this, g, getWidth() - icon.getIconWidth(), getHeight() - icon.getIconHeight());
    paintSelection(g);
  }
  
  @Override
  public void paintAll(Graphics g) {
    super.paintAll(g);
    paintSelection(g);
  }
  
  private void paintSelection(Graphics g) {
    String path = getCurrentPath();
    if (editor == null) {
      return;
    }
    
    // Find out if this component's anchor is currently part of the selection
    Color col = selectionColour;
    int start = editor.getSelectionStart();    
    int end = editor.getSelectionEnd();
    
    // Checks each character position of the selection for an element with the expected name whose
    // NAME attribute matches this anchor; a match switches the colour to the editor's selection
    // colour.
    for (int i = start ; i < end ; i++) {              
      Element run = ((DefaultStyledDocument) editor.getDocument()).getCharacterElement(i);
      String name = run.getName();

      if (labels[4].equals(name)) {
        String offset = (String)run.getAttributes().getAttribute(HTML.Attribute.NAME);
        if (anchorName.equals(offset)) {
          col = editor.getSelectionColor();
          // With a current path set, the scan stops at the first match; otherwise the check at the
          // end of the loop ends it after the first position.
          if (path != null) {
            break;
          }
        }
      }
      if (path == null) {
        break;
      }
    }
    
    // No selection colour set and no matching anchor means nothing is painted.
    if (col == null) {
      return;
    }
    
    g.setColor(col);
    g.fillRect(0, 0, getWidth(), getHeight());
  }

  public static void setCurrentPath(String currentPath) {
    ViewComponent.currentPath = currentPath;
  }

  public static String getCurrentPath() {
    return currentPath;
  }

  private static String currentPath;
  private static final String[] labels;

  // Decodes the packed label strings, which are stored in two blocks with different salts
  static {
    // Fills the label table by cutting the packed text into length-prefixed segments and XORing
    // each character with the salt combined with one of seven rotating keys; a second block is
    // then read with its own start length and salt.
    String[] values = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Sets the shared current path before any instance exists, so getCurrentPath already returns a
    // value when the constructor and paint code first check it.
    setCurrentPath("");
    char segmentLength = '\n';
    int salt = 80;
    boolean lastBlock = false;
    int pos = -1;
    if (packed.length() != 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        int key;
        switch (j % 7) {
          case 0:
            key = 29;
            break;
          case 1:
            key = 107;
            break;
          case 2:
            key = 62;
            break;
          case 3:
            key = 66;
            break;
          case 4:
            key = 1;
            break;
          case 5:
            key = 107;
            break;
          default:
            key = 117;
            break;
        }
        chars[j] = (char) (chars[j] ^ (salt ^ key));
        j++;
      } while (j < chars.length);
      values[count++] = new String(chars).intern();
      if ((pos += segmentLength) < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0015';
      salt = 71;
      pos = -1;
      lastBlock = true;
    }
    labels = values;
  }
}
