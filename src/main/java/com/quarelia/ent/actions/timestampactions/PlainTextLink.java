/*
 * An export action that writes the URL of the context's result into a resource named by
 * `destination` and then prints a confirmation line to `out`. The resource is resolved against the
 * result's directory. `createEditorAccessory_destination` supplies the optional file-chooser
 * editor for that one field. Equality, hashing and copying all depend on `destination` alone.
 */
package com.quarelia.ent.actions.timestampactions;

import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.ent.actions.DisplayName;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.Messages;
import com.quarelia.util.LocalizedException2;
import com.quarelia.FileChooser;

import java.io.PrintWriter;

public class PlainTextLink extends TimestampAction
{
  /**
   * Assigned at the end of the static initializer, because it reads `strings[0]`.
   */
  public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

  /**
   * A path resolved against the result's directory in `export`. It may be null, and it is the only
   * state compared by the equality methods and `hashCode`.
   */
  public String destination;

  public EditorAccessory createEditorAccessory_destination() {
    EditorAccessory ea = EditorAccessory.createOptional();

    ea.title = Messages.get(strings[9]);

    // The casts on the next lines depend on this assignment having made `binder` a `FileChooser`.
    ea.binder = new FileChooser(Messages.get(strings[5]));
    ((FileChooser) ea.binder).getChooser().addFilters(new String[] { strings[3] }, new String[] { strings[7] }, new String[] { Messages.get(strings[4]) });
    ((FileChooser) ea.binder).getChooser().setFiltersEnabled(true);
    ((FileChooser) ea.binder).getChooser().setFileSelectionMode(0);

    String objName = Messages.get(strings[1]);
    // Only the object name is localized here; the leading table entry is concatenated as it
    // stands.
    ea.tooltip = strings[2] + objName;

    return ea;
  }



  public PlainTextLink() {
  }

  @Override
  public void export(PrintWriter out, PrintWriter err, DisplayName ctx) throws Exception {
    // The precondition is that `ctx.result` is set; otherwise export fails before anything is
    // resolved or written.
    if (ctx.result == null) throw new LocalizedException2(strings[6]);
    Resource from = ResourceLoader2.resolve(ctx.result.getDirectory(), this.destination);
    // A destination that does not resolve stops the export, and the message names the configured
    // path.
    if (from == null) throw new LocalizedException2(strings[8] + this.destination + "");
    from.write(ctx.result.getUrl() + "");
    // The confirmation is printed only after `write` returns without throwing.
    out.println(strings[10] + ctx.result.getUrl() + "");
  }

  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
    // `obj` must be a non-null `PlainTextLink`; otherwise the cast or the field read throws.
    // `filterForNested` is not consulted.
    PlainTextLink that = (PlainTextLink) obj;

    // The identity check also covers both fields being null, so after it a null on either side
    // means the two are unequal.
    if (this.destination == that.destination)
      return true;

    if (this.destination == null)
      return false;

    if (that.destination == null)
      return false;

    return this.destination.equals(that.destination);
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    PlainTextLink that = (PlainTextLink) obj;

    if (this.destination == that.destination)
      return true;

    if (this.destination == null)
      return false;

    if (that.destination == null)
      return false;

    return this.destination.equals(that.destination);
  }

  @SuppressWarnings("all")
  @Override
  @MethodAnnotation
  public int hashCode() {
    int result = 1;
    // With a null destination, this gives 31 * 1 + 0 = 31. Equal destinations yield equal hashes,
    // which matches both equality methods.
    result = 31 * result + ((this.destination == null) ? 0 : this.destination.hashCode());
    return result;
  }

  public PlainTextLink(PlainTextLink fromObject, ArgumentHolder argumentHolder) {
    // The superclass copy constructor keeps no state, so only `destination` needs copying.
    super(fromObject, null);

    this.destination = fromObject.destination;
  }

  @MethodAnnotation
  protected void copyFields(final PlainTextLink fromObject) {
    // Superclass fields are copied first, then this class's single field.
    super.copyFields(fromObject);

    this.destination = fromObject.destination;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new PlainTextLink(this, null);
  }

  static private final String[] strings;

  // Decodes the string table from its encoded blocks.
  static {
    // There are 11 slots, matching indices 0 to 10 used above.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = 's';
    int position = -1;
    int key = 54;
    boolean secondBlock = false;
    // Each part is XOR-ed with `key ^ mask`, where the mask cycles by index modulo 7. The
    // character after a part gives the next part's length. After the first block ends, a second
    // block runs with its own key and starting length.
    if (data.length() != 0) while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 69;
            break;
          case 1:
            mask = 7;
            break;
          case 2:
            mask = 83;
            break;
          case 3:
            mask = 122;
            break;
          case 4:
            mask = 9;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 20;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (secondBlock)
        break;
      data = "";
      dataLength = data.length();
      partLength = '\u0012';
      position = -1;
      key = 127;
      secondBlock = true;
    }
    // This must precede the next line, which reads `strings[0]`.
    strings = decoded;
    BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getDescription(strings[0]);
  }
}
