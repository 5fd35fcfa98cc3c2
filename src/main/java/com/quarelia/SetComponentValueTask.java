/*
 * Sets the value of a named Swing component from a script. run refreshes the owning bridge, looks
 * the component up by name through a ComponentFinder wired to this task, and writes value in the
 * form that component type takes: text for text components, the selected item for combo boxes, an
 * int for sliders and a selected flag for buttons. A missing component, a match that carries a
 * key, or a component of another type ends in a ScriptException built from the decoded messages.
 */
package com.quarelia;

import java.awt.Component;

import javax.script.ScriptException;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.text.JTextComponent;

import com.quarelia.util.VoidTask;

class SetComponentValueTask extends VoidTask<ScriptException> {

          final PanelBridge owner;

          final String name;

          final Object value;

          SetComponentValueTask(PanelBridge owner, String name, Object value) {
            super();
            this.owner = owner;
            this.name = name;
            this.value = value;

          }

             @Override
             public void run() throws ScriptException {
                int[] indices = ScriptBridge.getIndices();
                // Called before the lookup, so the finder searches the bridge in the state that
                // refresh leaves.
                PanelBridge.refresh(owner);
                ComponentMatch target = new ComponentFinder(new ComponentFinderCallback(this)).getTarget(name);
                // messages[1] is followed by the requested name, so the error shows which name was
                // not found.
                if (target == null) { throw new ScriptException(messages[1] + name);  }
                // A match with a non-null key is rejected outright; only a plain component match
                // can receive a value.
                if (target.key != null) { throw new ScriptException(messages[2]); }

              Component component = target.component;
              // Any value becomes text through String.valueOf: the number 5 writes "5", and a null
              // value writes "null".
              if (component instanceof JTextComponent) {
                ((JTextComponent)component).setText(String.valueOf(value));
                if (indices == null) { return; }
              }
              // The value is passed as is; on a non-editable combo box Swing leaves the selection
              // unchanged for a value that is not among its items, and no error is raised.
              if (component instanceof JComboBox) {
                ((JComboBox<?>)component).setSelectedItem(value);
                if (indices == null) { return; }
              }
              // The value must be a Number: 3.7 becomes 3 through intValue, while a String fails
              // with ClassCastException and null fails with NullPointerException, neither wrapped
              // in ScriptException.
              if (component instanceof JSlider) {
                ((JSlider)component).setValue(((Number)value).intValue());
                if (indices == null) { return; }
              }
              // Unboxing the cast value means a non-Boolean throws ClassCastException and null
              // throws NullPointerException.
              if (component instanceof AbstractButton) {
                ((AbstractButton)component).setSelected((Boolean)value);
                if (indices == null) { return; }
              }
              // Reached for component types not handled above; a label, for example, gives a
              // message ending in class javax.swing.JLabel.
              Class<?> cls = component.getClass();
              throw new ScriptException(messages[0] + cls);
            }
          /**
           * Three entries filled once by the static initializer: index 0 for unsupported types, 1
           * for a name not found, 2 for a match that carries a key.
           */
          private static final String[] messages;
          // decodes the packed message strings
          static {
            String[] decoded = new String[3];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            // Length of the first chunk; later lengths are read from the char just after each
            // chunk.
            char chunkLength = '\r';
            int offset = -1;
            if (packedLength != 0) while (true) {
              offset++;
              char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
              int pos = 0;
              do {
                int key;
                switch (pos % 7) {
                  case 0:
                    key = 2;
                    break;
                  case 1:
                    key = 98;
                    break;
                  case 2:
                    key = 122;
                    break;
                  case 3:
                    key = 24;
                    break;
                  case 4:
                    key = 13;
                    break;
                  case 5:
                    key = 120;
                    break;
                  default:
                    key = 7;
                    break;
                }
                // Each char is XORed with 107 XOR a key cycling through seven values, so equal
                // positions modulo 7 share one mask.
                chars[pos] = (char) (chars[pos] ^ (107 ^ key));
                pos++;
              } while (pos < chars.length);
              decoded[count++] = new String(chars).intern();
              // Stops once the offset reaches or passes the end; otherwise the char at offset
              // gives the next chunk's length.
              if ((offset += chunkLength) >= packedLength) {
                break;
              }
              chunkLength = packed.charAt(offset);
            }
            messages = decoded;
          }
}
