/*
 * Holds a file name pattern as one array of strings and turns it to and from text. parse cuts the
 * text at each occurrence of the separator strings[1] and keeps the pieces only when their count
 * is odd. serialize joins the entries with strings[2] after removing any separator from inside
 * each entry. Both act differently when ReportStore reports a lock token. The equality, hash and
 * copy members compare or clone the array, so a copy shares no array with its source.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ReportStore;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.ArrayList;
import java.util.Arrays;

@Marker
public class FilenameTags extends Bean<FilenameTags>
{

  public String[] fieldsAndDelimiters;

  /**
   * Both are set once by the static block below; delimiter is the same string as strings[1].
   */
  private static final String delimiter;
  private static final String[] strings;
  // decodes the string table: two encoded parts, each split into length-prefixed chunks
  static {
    final String[] strings0 = new String[4];
    int nStrings = 0;

    String s = "";
    int length = s.length();
    int chunkLength = 26;
    int key = 72;
    boolean secondPart = false;
    int p = -1;
    if (s.length() > 0) while (true) {
      p++;
      final char[] chunk = s.substring(p, p + chunkLength).toCharArray();
      int j = 0;
      do {
        chunk[j] ^= key ^ (j % 7 == 0 ? 25 : j % 7 == 1 ? 70 : j % 7 == 2 ? 28 : j % 7 == 3 ? 48 : j % 7 == 4 ? 47 : 77);
        j++;
      } while (j < chunk.length);
      final String fieldName = new String(chunk).intern();
      strings0[nStrings++] = fieldName;
      p += chunkLength;
      // After each chunk, the char at the current position gives the next chunk's length; at the
      // end of a part the loop either stops, once the second part is done, or starts over on the
      // second part with its own chunk length and key.
      if (p < length) {
        chunkLength = s.charAt(p);
        continue;
      }
      if (secondPart) break;
      s = "";
      length = s.length();
      chunkLength = 2;
      key = 9;
      secondPart = true;
      p = -1;
    }

    strings = strings0;
    delimiter = strings0[1];
  }

  public FilenameTags() {}

  @Override
  public String toString()
  {
    // Prefixes the list form of the entries with strings[0].
    return
            strings[0] +
            Arrays.asList(
                    fieldsAndDelimiters);
  }

  public String serialize()
  {
    final String lockToken = ReportStore.getLockToken();
    // value stays null until the first entry, so an empty array serializes to null rather than to
    // an empty string; without a lock token, entries a, b, c become a + strings[2] + b +
    // strings[2] + c.
    String value = null;
    for (String s : fieldsAndDelimiters) {
      if (value == null) {
        value = "";
        if (lockToken != null) {
          value += strings[2];
        }
      } else {
        value += strings[2];
      }
      value += com.quarelia.util.TextUtil.replace(s, strings[1], "");
      // with a lock token only the first entry is written
      if (lockToken != null) {
        break;
      }
    }
    return value;
  }

  public void parse(String value)
  {
    final String lockToken = ReportStore.getLockToken();
    final ArrayList<String> list = new ArrayList<String>();
    // with a lock token only one pass is made
    do {
      // Each pass takes the text up to the next separator as one entry and keeps the rest; a + sep
      // + b + sep + c gives a, b, c, while a trailing separator leaves an empty tail that is not
      // added.
      int indexOf = value.indexOf(strings[1]);
      if (indexOf < 0) {
        if (value.length() <= 0) {
          break;
        }
        list.add(value);
        if (lockToken == null) {
          break;
        }
        Bean.handleStringArray(new String[3]);
      }
      list.add(value.substring(0, indexOf));
      value = value.substring(indexOf + strings[1].length());
    } while (lockToken == null);
    // An even count, including the zero entries of an empty text, is rejected; by then value holds
    // only the text left after the last cut, so the message shows that tail.
    if (list.size()%2 != 1) {
      throw new IllegalArgumentException(strings[3] +value);
    }

    fieldsAndDelimiters = list.toArray(new String[0]);
  }

  @Override
  @MethodAnnotation
  public boolean equalToFiltered(Bean other0, NullResultPolicy filterForNested)
  {
    FilenameTags other = (FilenameTags)other0;
    // The same array, or two nulls, count as equal; one null is unequal; otherwise the entries are
    // compared under the given filter policy.
    if (fieldsAndDelimiters == other.fieldsAndDelimiters) return true;
    if (fieldsAndDelimiters == null) return false;
    if (other.fieldsAndDelimiters == null) return false;
    if (!BeanUtils3.arraysEqualFiltered(fieldsAndDelimiters,other.fieldsAndDelimiters,filterForNested)) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalTo(Bean other0)
  {
    FilenameTags other = (FilenameTags)other0;
    if (fieldsAndDelimiters == other.fieldsAndDelimiters) return true;
    if (fieldsAndDelimiters == null) return false;
    if (other.fieldsAndDelimiters == null) return false;
    if (!BeanUtils3.arraysEqual(fieldsAndDelimiters,other.fieldsAndDelimiters)) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode()
  {
    int _result_ = 1;
    // Uses the usual 31-based form over the one field, so a null array hashes to 31.
    _result_ = 31 * _result_ + (fieldsAndDelimiters==null? 0 : BeanUtils3.getField(fieldsAndDelimiters));
    return _result_;
  }

  /**
   * Copy constructor behind copy(); the second argument is not read.
   */
  public FilenameTags(FilenameTags fieldsAndDelimiters0, ArgumentHolder unused) {
    fieldsAndDelimiters =
                    fieldsAndDelimiters0.fieldsAndDelimiters == null? null :
                    fieldsAndDelimiters0.fieldsAndDelimiters.clone();
  }

  @MethodAnnotation
  protected void assignFrom(FilenameTags other)
  {
    fieldsAndDelimiters =
    other.fieldsAndDelimiters==null? null :
    other.fieldsAndDelimiters.clone();
  }

  @Override
  @MethodAnnotation
  public Bean copy()
  {
    return new FilenameTags(this, null);
  }

}
