/*
 * Registers a scheduler sub-action bean tied to IOXFileMakeDataQueryableAction that carries no
 * settings of its own. Its type name, title and description come from a three-slot string table
 * built once by the static initializer. The type name is returned as is, while the title and
 * description go through Messages.translate in the welcome-app registry context. Persisting to and
 * from the action does nothing, so copying and equality rest entirely on NamedActionBase.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.ent.actions.files.iox.IOXFileMakeDataQueryableAction;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = @RestMethodOptions("actionName"))))
@TypeInfo(value = "SchedulerFileSubAction_IOX_MakeQuerable", group = "WelcomeApp")
public class MakeQueryableSubAction extends NamedActionBase<IOXFileMakeDataQueryableAction>
{
  // Read by the getters in a fixed order: index 0 is the type name, index 1 the title key and
  // index 2 the description key.
  private static final String[] strings;

  // decodes the encoded string constants
  static
  {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk. Each later chunk is preceded by one char holding its length, and
    // the offset++ at the top of the outer loop steps past that char.
    char chunkLength = '\u0018';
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
      int seed = 38;
      int state;
      // A chunk of at most one char starts in the transform state. Longer chunks start in the
      // length check, which hands them to the transform until position reaches the chunk length.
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
            // The key depends on the char's index modulo 7, so position 8 uses the case-1 key; the
            // char is then XORed with seed XOR key.
            switch (position % 7)
            {
              case 0:
                key = 92;
                break;
              case 1:
                key = 71;
                break;
              case 2:
                key = 40;
                break;
              case 3:
                key = 94;
                break;
              case 4:
                key = 68;
                break;
              case 5:
                key = 116;
                break;
              default:
                key = 10;
                break;
            }
            target[targetIndex] = (char) (current ^ (currentMask ^ key));
            position++;
            // The seed is nonzero, so exactly one char is transformed per pass before control
            // returns to the length check.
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
        if (remaining <= position)
        {
          // Once every char of the chunk has been transformed, the chunk becomes an interned
          // string in the next slot. If packed data remains, the next length char is read and the
          // inner loop exits to start the next chunk.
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

  public MakeQueryableSubAction()
  {
    
  }
  
  @Override
  public Class<IOXFileMakeDataQueryableAction> getActionClass()
  {
    return IOXFileMakeDataQueryableAction.class;
  }

  @Override
  public String getTitle()
  {
    // The key is resolved through the welcome-app registry context, the same context the
    // description uses.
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

  // There are no fields to move, so writing to the action and reading back from it are both empty.
  @Override
  protected void writeToPersistedBean(IOXFileMakeDataQueryableAction iom, RefreshOwner refreshOwner)
  {
  }
  
  @Override
  protected void readFromPersistedBean(IOXFileMakeDataQueryableAction iom, RefreshOwner refreshOwner)
  {
  }

  // Used by deepCopy. With no fields of its own, only the base state is copied, and a null marker
  // is passed up.
  public MakeQueryableSubAction(MakeQueryableSubAction copyFrom, CopyMarker marker)
  {
    super(copyFrom, null);
  }

  @GeneratedMember
  protected void copyFieldsFrom(MakeQueryableSubAction copyFrom)
  {
    super.copyFieldsFrom(copyFrom);
  }

  @Override
  @GeneratedMember
  public Bean deepCopy()
  {
    return new MakeQueryableSubAction(this, null);
  }
}
