/*
 * Defines a save operation whose doSave always fails with an ActionException, so the class mainly
 * serves as a registrable bean and a default sub-action. A static initializer fills a private
 * string table, and the constructor, doSave, register, addDefaultAction and the public description
 * constant all read from it. register() puts the class into BeanRegistry4. addDefaultAction
 * appends a fresh instance, with a location taken from a loaded resource, to a FileAction's
 * sub-actions.
 */
package com.quarelia.ent.actions.files.customjar;

import com.quarelia.bean.BeanRegistry4;
import com.quarelia.bean.BeanInfo;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.ent.actions.files.AbstractSaveOp;
import com.quarelia.pub.EditorFactory;
import com.quarelia.standardviews.common.azalea.AbstractStandardView;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.ActionException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.PrintWriter;

public class SaveCustomJar extends AbstractSaveOp {
  /**
   * Filled once by the static initializer; indexes 0 to 6 are each read somewhere in this class.
   */
  private static final String[] strings;

  // Decodes the class's string table
  static {
    String[] decoded = new String[7];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char partLength = 3;
    int pos = -1;
    int mask = 7;
    boolean secondPart = false;
    if (encoded.length() != 0) while (true) {
      // Each segment is XORed char by char with mask ^ key, where key cycles through seven values
      // by position in the segment; the char right after a segment gives the next segment's
      // length, and this increment skips past it.
      pos++;
      char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
      int charIndex = 0;
      do {
        int key;
        switch (charIndex % 7) {
          case 0:
            key = 118;
            break;
          case 1:
            key = 99;
            break;
          case 2:
            key = 96;
            break;
          case 3:
            key = 119;
            break;
          case 4:
            key = 34;
            break;
          case 5:
            key = 44;
            break;
          default:
            key = 58;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (mask ^ key));
        charIndex++;
      } while (charIndex < chars.length);
      decoded[count++] = new String(chars).intern();
      // When the first source runs out, a second source is processed with its own first length and
      // mask; the secondPart flag ends the loop after that one.
      if ((pos += partLength) < encodedLength) {
        partLength = encoded.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      encoded = "";
      encodedLength = encoded.length();
      partLength = 42;
      pos = -1;
      mask = 90;
      secondPart = true;
    }
    strings = decoded;
    // Has to come after strings is assigned, because it reads strings[6].
    BEAN_OBJECT_CLASS_DESCRIPTION = MessageFormatter.format(strings[6]);
  }

  public SaveCustomJar() {
    // Passes the name and two looked-up messages from the string table to AbstractSaveOp.
    super(strings[0], MessageFormatter.lookup(strings[4]), MessageFormatter.lookup(strings[5]));
    AbstractStandardView.getKeyTable();
    try {
      if (BeanInfo.getRegistryInstance() == null) AbstractStandardView.setKeyTable(new int[5]);
    } catch (ActionException ex) {
      // unwrap hands back its argument unchanged, so this rethrows the same ActionException.
      throw unwrap(ex);
    }
  }

  @Override
  protected void doSave(PrintWriter debugWriter, PrintWriter traceWriter, EditorFactory editorFactory, Resource contextResource) throws Exception {
    // No saving happens here; every call ends in this exception.
    throw new ActionException(strings[3]);
  }

  public static void register() {
    // Registers this class with BeanRegistry4 under a key from the string table, so it can be
    // found by that key.
    BeanRegistry4.addField(strings[1], SaveCustomJar.class);
  }

  @Override
  public void addDefaultAction(FileAction action) throws IOException {
    SaveCustomJar saveCustomJar;
    saveCustomJar = new SaveCustomJar();
    int[] keyTable = AbstractStandardView.getKeyTable();
    // The new instance gets an empty action name and the location of the resource that
    // ResourceLoader2 loads, and is then appended to the given action's sub-actions.
    saveCustomJar.actionName = "";
    saveCustomJar.location = ResourceLoader2.load(strings[2]).getLocation();
    action.subActions.add(saveCustomJar);
    if (keyTable == null) BeanInfo.setKeyStrings(new String[5]);
  }

  /**
   * Identity helper that keeps the exception's static type, which lets callers write throw
   * unwrap(ex).
   */
  private static <T extends Exception> T unwrap(T ex) {
    return ex;
  }

  public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
}
