/*
 * Lets a scheduler task save a file through the SaveIom action, using a single user-chosen
 * location field. writeToPersistedBean turns locationOptions into a path and appends the product's
 * advanced extension when the path lacks it; readFromPersistedBean maps the stored path back into
 * a location object. The type name, title and description come from a three-slot string table
 * built in the static initializer, with the title and description passed through
 * Messages.translate. Equality, hashing and copying extend NamedActionBase's versions with
 * locationOptions, which is deep-copied.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.files.SaveIom;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.ProductRegistry;
import com.quarelia.UrlLocationOptions;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

@RestApiSpec(
  @ApiInfo(
  {
    @RestApiTypeDoc(params = @RestMethodOptions("actionName")),
    @RestApiTypeDoc(summary = "locationOptions" )
  }))
@TypeInfo(value = "SchedulerFileSubAction_IOK_SaveIOM", group = "WelcomeApp")
public class SaveIomSubAction extends NamedActionBase<SaveIom>
{
  // The REST layer accepts either file or URL location options here. The column spec marks the
  // field as required, and the no-arg constructor fills it with a FileLocationOptions.
  @RestFieldOptions({FileLocationOptions.class, UrlLocationOptions.class})
  @ColumnSpec(
    label = "Choose IOK location",
    hint = "The path where to save the file.",
    required = true,
    requirement = @RestRequirementOptions(
      example = "Select a file."
          )
      )
  public FileLocationOptions2 locationOptions;

  // Index 0 is the type name, index 1 the title key and index 2 the description key, as read by
  // the getters below.
  private static final String[] strings;

  // decodes the encoded string constants
  static
  {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk. Each following chunk is preceded by a char holding its length,
    // which offset++ skips at the start of the outer loop.
    char chunkLength = '\u0012';
    int offset = -1;
    if (packedLength == 0) strings = decoded; else
    outer:
    while (true)
    {
      offset++;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int position = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      int seed = 50;
      int state;
      if (chunkSize <= 1)
      {
        state = 0;
      }
      else
      {
        state = 1;
      }
      while (true)
      {
        if (state == 0)
        {
          int mask = seed;
          char[] source = buffer;
          int index = position;
          while (true)
          {
            char[] target = source;
            int targetIndex = index;
            int currentMask = mask;
            char current = source[index];
            int key;
            // Each char is XORed with seed XOR key, where the key is chosen by the char's index
            // modulo 7.
            switch (position % 7)
            {
              case 0:
                key = 25;
                break;
              case 1:
                key = 73;
                break;
              case 2:
                key = 59;
                break;
              case 3:
                key = 64;
                break;
              case 4:
                key = 93;
                break;
              case 5:
                key = 46;
                break;
              default:
                key = 109;
                break;
            }
            target[targetIndex] = (char) (current ^ (currentMask ^ key));
            position++;
            if (seed != 0)
            {
              break;
            }
            mask = seed;
            source = buffer;
            index = seed;
          }
          state = 1;
          continue;
        }
        int remaining = limit;
        char[] sourceCopy = buffer;
        int seedCopy = seed;
        limit = remaining;
        // When position reaches the chunk length, every char has been processed once. The chunk is
        // then interned into the next slot, and decoding stops once offset passes the end of
        // packed.
        if (remaining <= position)
        {
          String value = new String(buffer).intern();
          int limitCopy = limit;
          decoded[count++] = value;
          if ((offset += chunkLength) < packedLength)
          {
            chunkLength = packed.charAt(offset);
            break;
          }
          strings = decoded;
          break outer;
        }
        state = 0;
      }
    }
  }

  public SaveIomSubAction()
  {
    locationOptions = new FileLocationOptions();
  }
  
  @Override
  public Class<SaveIom> getActionClass()
  {
    return SaveIom.class;
  }

  @Override
  public String getTitle()
  {
    return Messages.translate(strings[1], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
  }

  @Override
  public String getTypeName()
  {
    return strings[0];
  }

  @Override
  public String getDescription()
  {
    return Messages.translate(strings[2], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
  }

  @Override
  protected void writeToPersistedBean(SaveIom iom, RefreshOwner refreshOwner)
  {
    // If the path comes back null, it stays null, because the check below skips the extension
    // step.
    iom.location = toPath(locationOptions);
    
    // Both sides are lower-cased with the same locale, so a path that already ends in the
    // extension in any letter case is kept. For example, with extension E, "report" becomes
    // "report" followed by E, while "REPORT" followed by an upper-cased E is left unchanged.
    if (iom.location != null && !iom.location.toLowerCase(Locales.displayName).endsWith(ProductRegistry.advanced.extension.toLowerCase(Locales.displayName)))
      iom.location = iom.location + ProductRegistry.advanced.extension;
  }
  
  @Override
  protected void readFromPersistedBean(SaveIom iom, RefreshOwner refreshOwner)
  {
    // This is the reverse of writeToPersistedBean, and any extension appended on write stays part
    // of the stored path.
    locationOptions = toFileLocation(iom.location);
  }

  @Override
  @GeneratedMember
  public boolean equalsFiltered(Bean obj, BeanFilter filterForNested)
  {
    if (!super.equalsFiltered(obj, filterForNested))
    {
      return false;
    }
    SaveIomSubAction other = (SaveIomSubAction) obj;
    // The same reference, including both being null, counts as equal. Otherwise both must be
    // non-null, of the same concrete class, and equal under the nested filter.
    if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null
        || locationOptions.getClass() != other.locationOptions.getClass()
        || !BeanEquality.beansEqualFiltered(locationOptions, other.locationOptions, filterForNested)))
    {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public boolean equalsBean(Bean obj)
  {
    if (!super.equalsBean(obj))
    {
      return false;
    }
    SaveIomSubAction other = (SaveIomSubAction) obj;
    // Same rule as equalsFiltered, except the final test uses the location's own equalsBean with
    // no filter.
    if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null
        || locationOptions.getClass() != other.locationOptions.getClass()
        || !locationOptions.equalsBean(other.locationOptions)))
    {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode()
  {
    // Folds the base hash and the location hash with a factor of 31; a null location contributes
    // 0.
    return super.hashCode() * 31 + (locationOptions == null ? 0 : locationOptions.hashCode());
  }

  public SaveIomSubAction(SaveIomSubAction copyFrom, CopyMarker marker)
  {
    super(copyFrom, null);
    // The location is deep-copied so that edits to the copy do not touch the source's location
    // object. The result is cast back to FileLocationOptions2.
    locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.deepCopy());
  }

  @GeneratedMember
  protected void copyFieldsFrom(SaveIomSubAction copyFrom)
  {
    super.copyFieldsFrom(copyFrom);
    // Same deep copy as the copy constructor, applied to an existing instance after the base
    // fields have been copied.
    locationOptions = (FileLocationOptions2) (copyFrom.locationOptions == null ? null : copyFrom.locationOptions.deepCopy());
  }

  @Override
  @GeneratedMember
  public Bean deepCopy()
  {
    return new SaveIomSubAction(this, null);
  }
}
