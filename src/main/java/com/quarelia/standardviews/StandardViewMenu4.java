package com.quarelia.standardviews;

import com.quarelia.BubbleShape;
import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.FontAwareButton;
import com.quarelia.MenuCallbacks;
import com.quarelia.BasePanel2;
import com.quarelia.StringGridBagLayout;
import com.quarelia.ViewKey;
import com.quarelia.EditValue;
import com.quarelia.Callback4;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class StandardViewMenu4 implements Callback4, BubbleShape<OverlayConfig>, MenuCallbacks {
  public StandardViewMenu4(ViewContext2 context, OverlayConfig model) {
    this.context = context;
    this.model = model;
  }

  final ViewContext2 context;
  private final OverlayConfig model;

  JPopupMenu popupMenu;
  private PopupMenuItem menuItem;
  JPanel panel;
  private StandardView2 viewPanel;
  private DataTable2 settings;
  private static String standardViewName;
  
  private static final String[] strings;
  static {
    String[] decoded = new String[6];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '\u0005';
    int pos = -1;
    setStandardViewName("");
    if (encoded.length() == 0) strings = decoded; else outer: while (true) {
      int key = 80;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        int modeCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentKey = key;
        int phase;
        if (charCount <= 1) {
          phase = 0;
        } else {
          phase = 1;
        }
        while (true) {
          if (phase != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = currentKey;
            limit = limitCopy;
            if (limitCopy <= charIndex) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    break;
                  }
                  strings = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = '\u0006';
                  pos = -1;
                  break;
              }
              key = 66;
              pos++;
              chunk = encoded.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            phase = 0;
            continue;
          }
          int xorKey = currentKey;
          char[] target = buffer;
          int position = charIndex;
          while (true) {
            char[] targetChars = target;
            int targetIndex = position;
            int baseKey = xorKey;
            char original = target[position];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 85;
                break;
              case 1:
                mask = 16;
                break;
              case 2:
                mask = 42;
                break;
              case 3:
                mask = 6;
                break;
              case 4:
                mask = 82;
                break;
              case 5:
                mask = 35;
                break;
              default:
                mask = 114;
                break;
            }
            targetChars[targetIndex] = (char) (original ^ (baseKey ^ mask));
            charIndex++;
            if (currentKey != 0) {
              phase = 1;
              break;
            }
            xorKey = currentKey;
            target = buffer;
            position = currentKey;
          }
        }
      }
    }
  }

  @Override
public void attachToMenu(JPopupMenu popupMenu) {
    this.popupMenu = popupMenu;

    viewPanel = new StandardView2(context, this);
    viewPanel.attachPopup(popupMenu);

    panel=buildPanel();
    
    menuItem = new PopupRefreshItem(this, this);
    popupMenu.add(menuItem);
  }

  private JPanel buildPanel() {
    FontAwareButton remove = new FontAwareButton(null, strings[3], Messages.getString(strings[0]));
    remove.addActionListener(new HidePanelActionListener(this));

    JPanel $this = new BasePanel2(new BorderLayout());
    $this.setOpaque(false);
    $this.add(viewPanel, strings[4]);
    JPanel east=new BasePanel2(new StringGridBagLayout());
    east.setOpaque(false);
    east.add(remove, strings[1]);
    east.add(Box.createVerticalGlue(), strings[5]);
    $this.add(east, strings[2]);
    return $this;
  }

 final void repaintPopup() {
   ComponentUtil.refreshHierarchy((JComponent) popupMenu);
   ComponentUtil.refreshHierarchy((JComponent) popupMenu.getInvoker());
 }

static  public void setStandardViewName(String standardViewName_l){
   standardViewName = standardViewName_l;
 }

static  public String getStandardViewName(){
   return standardViewName;
 }

@Override
public void onOpen() {
   // refresh the popup item
   menuItem.update(model);
   repaintPopup();
 }

@Override
public void onClose() {
   menuItem.clear();
   settings = null;
 }

@Override
public void onAttach() {
 }

@Override
public void onDetach() {
 }

@Override
public void refresh(OverlayConfig state) {
   viewPanel.refreshModel(settings, state);
}

@Override
public void accept(EditValue e) {
   String standardViewName = getStandardViewName();
   OverlayConfig oldModel = model.copy();
   refresh(model);
   // store in datatable
   DataTable2 table = context.getDataTable();
   ViewKey key = context.getKey();
   OverlayConfigList overlays = StandardViews3.getOverlayConfigs(table, key);
   for (int i = 0; i < overlays.size(); i++) {
     OverlayConfig config = overlays.getConfig(i);
     if(config.getDatasetName().equals(model.getDatasetName())) overlays.setConfig(i,model.copy());
     // without a view name only the first entry is checked
     if (standardViewName == null) break;
   }
   StandardViews3.overlayConfigPref.store(table, key, overlays, false);

   // apply model change
   viewPanel.updateView(settings, model, oldModel);

   // repaint popup menu
   repaintPopup();
}

@Override
public void refreshIfShown() {
 }

 void bind(OverlayConfig model, DataTable2 settings)  {
  this.settings = settings;
  viewPanel.formatTable(settings, model);
 }
}
