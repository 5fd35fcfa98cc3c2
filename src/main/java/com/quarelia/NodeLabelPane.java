package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ScopeGuard;
import com.quarelia.util.IconLoader;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.text.AttributeSet;

/**
 * Embedded button whose label shows the text of the first chosen target.
 */
public class NodeLabelPane extends EmbeddedButton {

  public NodeLabelPane(String lookupKey, ScaledTextArea textPane, DataTable2 sizer, ComponentRegistry registry, AttributeSet inputAttrsClone) {
    super(lookupKey, textPane, sizer, registry, inputAttrsClone);
  }

    @Override
    protected void refreshLabel(CompletionResult value) {
      if (value instanceof ListResult) {
        if(((ListResult)value).items != null && ((ListResult)value).items.size() > 0){
          String targetLabel = ((ListResult)value).items.get(0).getText();
          if (targetLabel == null || targetLabel.trim().length()==0) {
            button.setIcon(IconLoader.loadIconResource(labels[1]));
            button.setAccessory((JComponent)null);
          }
          else {
          // Icon at left, text at right
            button.setIcon((Icon)null);
            String trueLabel = labels[2]+ targetLabel + labels[0];   
          
          if (!(button.getAccessory() instanceof JLabel)) {
            button.setAccessory(new BaseLabel());
          }
          ((JLabel)button.getAccessory()).setText(trueLabel);   
          }
        }else{
          button.setIcon(IconLoader.loadIconResource(labels[1]));
          button.setAccessory((JComponent)null);
        }        
      }
      else if (value instanceof DataField) {
        // Icon at left, text at right
        button.setIcon((Icon)null);
        
        if (!(button.getAccessory() instanceof JLabel)) {
          button.setAccessory(new BaseLabel());
        }
        ((JLabel)button.getAccessory()).setText(selectedText);   
      }
      else {
        super.refreshLabel(value);
      }
    }

    @Override
    protected void activate() {
      if(!FeatureFlags.isAvailable())return;
      CompletionResult result = TextEditHelper.chooseTarget(registry.get(target, CompletionResult.class).clone(), textPane, lookupKey);
      result.setSource(target);
  
      ScopeGuard scopeGuard = ScopeGuard.guard(textPane);
      try {
        registry.putSecondary(target, result);
        CursorHelper.applyCursor((JEditorPane)textPane);
        
        registry.clearSecondary();
      }
      catch (Exception ex) {
        ErrorReporter2.reportError(labels[3], ex, textPane);
      }
      finally {
        scopeGuard.release();
      }
    }

    private static final String[] labels;

    // Decodes the packed label strings, which are stored in two blocks with different salts
    static {
      String[] values = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char segmentLength = '\u0002';
      int salt = 24;
      boolean lastBlock = false;
      int pos = -1;
      if (packedLength > 0) while (true) {
        pos++;
        char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
        int j = 0;
        do {
          int key;
          switch (j % 7) {
            case 0:
              key = 58;
              break;
            case 1:
              key = 61;
              break;
            case 2:
              key = 33;
              break;
            case 3:
              key = 91;
              break;
            case 4:
              key = 75;
              break;
            case 5:
              key = 11;
              break;
            default:
              key = 9;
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
        segmentLength = '#';
        salt = 34;
        pos = -1;
        lastBlock = true;
      }
      labels = values;
    }

}
