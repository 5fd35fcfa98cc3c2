package com.quarelia.pub;

import com.quarelia.BindingHelper;
import com.quarelia.StyledComponent;
import com.quarelia.ComponentFactory;
import com.quarelia.ComponentUtils;
import com.quarelia.Constants;
import com.quarelia.FeatureFlags;
import com.quarelia.ImageFileChooser;
import com.quarelia.ImageLogo;
import com.quarelia.NodeTarget;
import com.quarelia.UiScale;
import com.quarelia.ValueEditor2;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SettingsMenuButton {
  
  public final ImageLogo logo;
  
  public final ValueEditor2 menu;
  
  private final NodeTarget context;
  
  private StyledComponent hint;
  private ValueEditor2 contextMenu;
  
  final AppContext2 host;
  
  public SettingsMenuButton(AppContext2 host) {
    this.logo = new ImageLogo(300,UiScale.scaleCoordinate(19));
    logo.setName(labels[2]);
    hint = null;
    contextMenu = null;
    
    this.host = host;
    this.context = host.getNodeTarget();

    final ImageFileChooser chooser = createChooser(context.getSession().getEditorFactory());
    menu = chooser.createEditor(host,context.getSession().getContext(),null,Messages.get(labels[3]),Messages.get(labels[6]),Constants.DEFAULT_MODE);
    addDisabledItems(menu);
    menu.addExtraSeparator();
    menu.addItem(createActionItem());
    menu.setIcon(null);

    if(!host.getProject().getOptions().isSupported()) return;
    ComponentUtils.addMouseListener(logo,new PopupMouseAdapter(this));
  }

  public void refreshLogo() {
    byte[] bytes = getLogoBytes();
    logo.setImage(bytes);
    logo.setVisible(bytes != null);
    String current = host.getDocument().getCache().getLastPath();
    if(current != null) logo.setResource(current);
    if(bytes != null && com.quarelia.util.Version.current().build <= 1000){
      boolean isForced = BindingHelper.getBoolean(host.getProject().getSettings(),ColorUtil.DEFAULT_FLAG,false);
      if(!isForced) logo.setVisible(false);
    }
  }

  public byte[] getLogoBytes() {
    return menu.loadBytes();
  }
  
  public void showPopup(Component invoker,Point location) {
    if(contextMenu == null) {
      ImageFileChooser chooser2 = createChooser(host.getDocument());
      contextMenu = chooser2.createEditor(host,context.getSession().getContext(),null,Messages.get(labels[7]),Messages.get(labels[0]),Constants.DEFAULT_MODE);
      contextMenu.addSeparator();
      contextMenu.add(createActionItem());
      hint = ComponentFactory.createLabel(Messages.get(labels[7]));
      hint.setBorder(BorderFactory.createEmptyBorder(2,0,3,0));
    }
    JPopupMenu popup = contextMenu.getPopupMenu();
    popup.add(hint,0);
    popup.show(invoker,location.x,location.y);
  }

  static public void addDisabledItems(ValueEditor2 editor) {
    JMenuItem disabledInfo1 = new WheelMenuItem(Messages.format(labels[4],0) + "");
    JMenuItem disabledInfo2 = new WheelMenuItem(Messages.format(labels[8],1) + "");
    disabledInfo1.setEnabled(false);
    disabledInfo2.setEnabled(false);
    editor.addItem(disabledInfo1);
    editor.addItem(disabledInfo2);
  }

  static public ImageFileChooser createChooser(EditorFactory factory) {
    return new ImageFileChooser(factory,100,32);
  }

  private JMenuItem createActionItem() {
    JMenuItem openFile = new WheelMenuItem(Messages.get(labels[5]) + labels[1]);
    openFile.addActionListener(new OpenFileAction(this));
    return openFile;
  }

  private static final String[] labels;
  static {
    // decodes the obfuscated label table from two length-prefixed pools
    String[] result = new String[9];
    int count = 0;
    String pool = "";
    int poolLength = "".length();
    int chunkLength = '\u0012';
    int offset = -1;
    int key = 6;
    boolean secondPool = false;
    if (pool.length() > 0) while (true) {
      offset++;
      char[] chars = pool.substring(offset, offset + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch(i % 7) {
          case 0:
            mask = 31;
            break;
          case 1:
            mask = 94;
            break;
          case 2:
            mask = 36;
            break;
          case 3:
            mask = 78;
            break;
          case 4:
            mask = 110;
            break;
          case 5:
            mask = 6;
            break;
          default:
            mask = 62;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while(i < chars.length);
      result[count++] = new String(chars).intern();
      offset += chunkLength;
      if(offset < poolLength) {
        chunkLength = pool.charAt(offset);
        continue;
      }
      if(secondPool) break;
      pool = "";
      poolLength = "".length();
      chunkLength = '\u000b';
      offset = -1;
      key = 98;
      secondPool = true;
    }
    labels = result;
  }
  
}
