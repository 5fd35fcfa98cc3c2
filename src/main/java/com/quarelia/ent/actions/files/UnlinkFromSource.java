/*
 * Implements a file sub-action that runs against an editor factory: after checking that the
 * context is available, it can clear every table field's source info, can print a stored block
 * count, and then unlinks non-null data from its source. Two public boolean flags choose the
 * optional steps, and each flag has a tooltip accessor. addDefaultAction registers a copy with
 * both flags on. Equality, equivalence and hashing extend the superclass with both flags. All
 * output text comes from a message array that the static initializer builds at class load.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.StringList;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.dm._legacy.StoredModelValue;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.FieldValue;
import com.quarelia.DataTable2;
import com.quarelia.FilterFlags;

import java.io.PrintWriter;

public class UnlinkFromSource extends FileSubAction {

  public static final String BEAN_OBJECT_CLASS_DESCRIPTION = "";

  /**
   * When true, execute replaces each table field's source-info list with a new empty StringList
   * before unlinking.
   */
  public boolean clearSourceInfoFromFieldTooltips = false;


  /**
   * The name ends with the field it describes; the returned binding carries only a tooltip, the
   * localized text of messages[1].
   */
  public FieldBinding createEditorAccessory_clearSourceInfoFromFieldTooltips() {
    FieldBinding result = new FieldBinding();
    result.tooltip = Messages.get(messages[1]);
    return result;
  }

  /**
   * When true, execute only prints a report: a block count for StoredModelValue data, or
   * messages[5] otherwise.
   */
  public boolean eraseAllBlocks = false;

  public FieldBinding createEditorAccessory_eraseAllBlocks() {
    FieldBinding result = new FieldBinding();
    result.tooltip = Messages.get(messages[6]);
    return result;
  }


  @Override
  public void execute(final PrintWriter out, final PrintWriter err, final EditorFactory ef) throws Exception {
    // Check the precondition before doing anything
    if (!ef.getContext().isAvailable()) throw new LocalizedException2(messages[0]);

    // Data to unlink; null when there is none
    final FieldValue data = ef.getData();

    // If required, clear all source info from fields
    if (this.clearSourceInfoFromFieldTooltips) {
      final DataTable2 t = ef.getTable();
      // Columns run from 0 to getFieldCount() - 1; with zero fields nothing changes, but
      // messages[2] is still printed.
      for (int c = 0; c < t.getFieldCount(); c++) {
        FilterFlags.sourceInfo.set(t, c, new StringList());
      }
      out.println(messages[2]);
    }

    // If required, report the stored blocks
    if (this.eraseAllBlocks) {
      if (data instanceof StoredModelValue) {
        // The count is the size of the stored model's block list. For 3 blocks, the line printed
        // is messages[4], then "3", then messages[8].
        final int blockCount = ((StoredModelValue) data).storedModel.blockList.size();
        out.println(messages[4] + blockCount + messages[8]);
      } else {
        out.println(messages[5]);
      }
    }

    // Unlink from original source
    if (data != null) {
      // Both optional steps run before this check, so they happen even when data is null and only
      // the error line follows.
      ef.unlinkFromSource();
      out.println(messages[7]);
    } else {
      err.println(messages[3]);
    }
  }

  @Override
  public void addDefaultAction(FileAction fileAction) {
    // A new instance is configured and added, so this receiver's own flags stay unchanged.
    final UnlinkFromSource x = new UnlinkFromSource();
    x.clearSourceInfoFromFieldTooltips = true;
    x.eraseAllBlocks = true;
    fileAction.subActions.add(x);
  }

    private static final String messages[];

  // Decodes the message strings used by this class
  static {
      // Nine slots, matching indices 0 through 8 used above.
      final String[] decoded = new String[9];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = '\037';
      int pos = -1;
      int key = 92;
      boolean secondPass = false;
      if (data.length() != 0) while (true) {
          pos++;
          // Each chunk starts one past the position of its length character; pos is
          // pre-incremented from -1 for the first chunk.
          final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
          int j = 0;
          do {
              int mask;
              switch (j % 7) {
                  case 0:
                      mask = 73;
                      break;
                  case 1:
                      mask = 67;
                      break;
                  case 2:
                      mask = 48;
                      break;
                  case 3:
                      mask = 61;
                      break;
                  case 4:
                      mask = 113;
                      break;
                  case 5:
                      mask = 35;
                      break;
                  default:
                      mask = 50;
                      break;
              }
              // Each character is XORed with the pass key combined with a mask chosen by its
              // position modulo 7.
              chars[j] = (char) (chars[j] ^ (key ^ mask));
              j++;
          } while (j < chars.length);
          decoded[count++] = new String(chars).intern();
          pos += chunkLength;
          if (pos < dataLength) {
              // The character right after a chunk gives the length of the next chunk.
              chunkLength = data.charAt(pos);
              continue;
          }
          if (secondPass) {
              break;
          }
          // The second pass starts again with a new string, key 125 and an initial chunk length of
          // 20.
          secondPass = true;
          data = "";
          dataLength = data.length();
          chunkLength = '\024';
          pos = -1;
          key = 125;
      }
      messages = decoded;
  }

    @Override
    @MethodAnnotation(
    )
    public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
        if (!super.equalsWithFilter(obj, filterForNested)) return false;
        // The cast is reached only after the superclass comparison has returned true.
        final UnlinkFromSource o = (UnlinkFromSource) obj;
        if (this.clearSourceInfoFromFieldTooltips != o.clearSourceInfoFromFieldTooltips) return false;
        if (this.eraseAllBlocks != o.eraseAllBlocks) return false;
        return true;
    }

    /**
     * Detect whether two objects of this type are equivalent.
     *
     * @param obj
     *            The other object.
     * @return <code>true</code> if the two objects are equivalent, <code>false</code> otherwise.
     */
    @Override
    @MethodAnnotation(
    )
    public boolean equivalentTo(Bean obj) {
        if (!super.equivalentTo(obj)) return false;
        final UnlinkFromSource o = (UnlinkFromSource) obj;
        if (this.clearSourceInfoFromFieldTooltips != o.clearSourceInfoFromFieldTooltips) return false;
        if (this.eraseAllBlocks != o.eraseAllBlocks) return false;
        return true;
    }

    /**
     * Generate a hash code for this value.
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    @MethodAnnotation(
    )
    public int hashCode() {
        int r = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses; with both flags true and a
        // superclass hash s, the result is 31 * (31 * s + 1231) + 1231.
        r = 31 * r + (this.clearSourceInfoFromFieldTooltips ? 1231 : 1237);
        r = 31 * r + (this.eraseAllBlocks ? 1231 : 1237);
        return r;
    }

}
