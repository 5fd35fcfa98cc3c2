/*
 * Saves an image of a script console's document to the target named by expression and reports the
 * outcome on standard output. run hands the console's document and the expression to
 * ComponentImages.saveImageTo, then prints an entry from the decoded message table followed by the
 * expression: messages[1] after a true result, messages[0] when the save returns false.
 */
package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.bean.Bean;
import com.quarelia.util.VoidTask;

class ScriptEvalTask extends VoidTask<ScriptException> {

          final ScriptConsole scriptEngine;

          final String expression;

          ScriptEvalTask(ScriptConsole scriptEngine, String expression) {
            super();
            this.scriptEngine = scriptEngine;
            this.expression = expression;

          }

             @Override
             public void run() throws ScriptException {
                Bean[] beans = ScriptConsole.getBeans();
                if (ComponentImages.saveImageTo(ScriptConsole.getDocument(scriptEngine), expression)) {
                  System.out.println(messages[1] + expression);
                  if (beans != null) { return; }
                }
                System.out.println(messages[0] + expression);
              }
          /**
           * Two entries filled once by the static initializer: index 0 is printed after a failed
           * save, index 1 after a successful one.
           */
          private static final String[] messages;
          // decodes the packed message strings
          static {
            String[] decoded = new String[2];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            // Length of the first chunk; each later chunk's length is the char that directly
            // follows the previous chunk.
            char chunkLength = '\u001e';
            // Starts at -1 because every pass increments first, stepping over the length char; the
            // first pass therefore reads from position 0.
            int offset = -1;
            if (packedLength != 0) while (true) {
              offset++;
              char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
              int pos = 0;
              do {
                int key;
                switch (pos % 7) {
                  case 0:
                    key = 53;
                    break;
                  case 1:
                    key = 71;
                    break;
                  case 2:
                    key = 126;
                    break;
                  case 3:
                    key = 92;
                    break;
                  case 4:
                    key = 117;
                    break;
                  case 5:
                    key = 68;
                    break;
                  default:
                    key = 95;
                    break;
                }
                // XORs each char with 66 XOR a key that repeats every seven positions, so position
                // 8 gets the same mask as position 1.
                chars[pos] = (char) (chars[pos] ^ (66 ^ key));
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
