package com.quarelia;

import com.quarelia.pub.EditorFactory;

import com.quarelia.util.ActivityLog;
import com.quarelia.util.CancelledException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceException;
import com.quarelia.util.ServiceException2;
import com.quarelia.util.TaggedException;

public class LoadRunner {

  private static String directory = null;

  public static LoadRequest pendingRequest;

  /**
   * The resolver that gives the setter which loads a drawing in the host (dm ResolverAdapter); null where no host
   * installs one, and the suite is then loaded here.
   */
  public static ContextResolver INSTANCE;

  private static final String[] stringTable;

  static boolean runLoad(boolean auto, TaskQueue mainQueue, ViewHost2 wo, ActivityLog progressReporter) throws Exception {

    final String dir = getDirectory();

    // load the suite

    ContextState state = new ContextState(wo, auto);
    while (true) { // loop
      // fill the state on the event dispatch thread
      EdtUtil.invokeAndWait(new ContextCollector(state));

      if (state.unavailable) return false; // we did not get a context

      // run the delegate, or load the suite if there is neither delegate nor directory

      if (mainQueue.isRunning()) return false;

      if (state.delegate == null && dir == null) {

        final boolean willAutoBind = state.shared;

        if (state.rootSchema == null) return false;

        if (!willAutoBind) return false;

        if (auto) { // delegate refresh to main queue

          mainQueue.add(new RefreshHandler(wo.view));
          return true; // done
        }

        try {
          EditorFactory factory = EditorFactory.create(
                  null,
                  state.rootSchema,
                  null,
                  false,
                  state.project,
                  state.listeners,
                  Boolean.valueOf(state.ready),
                  state.context
              );

          ChangeSet image = (ChangeSet)factory.getImage();
          ValueBase value = factory.getModel().getChecksums();
          SettingBase setting = image.getSource() instanceof OpenableResource ? ((OpenableResource) image.getSource()).open() : null;
          factory.release();

          return wo.bind(
                  new ContextBinding(image, setting, value),
                  null,
                  mainQueue,
                  progressReporter);
        } catch (ServiceException2 failed) {
          throw new TaggedException(
                  Messages.get(stringTable[6])
                          + stringTable[4]
                          + Messages.get(stringTable[2])
                          + stringTable[0]
                          + Messages.get(stringTable[5]), failed);
        } catch (ResourceException failed) {
          throw new TaggedException(
                  Messages.get(stringTable[1])
                          + stringTable[0]
                          + Messages.get(stringTable[3])
                          + stringTable[0]
                          + Messages.get(stringTable[7]), failed);
        }

      }

      // run delegate

      try {
        state.delegate.run();
      } catch (AppException3 e) {
        return false;
      } catch (CancelledException e) {
        return false;
      }
      state.delegate = null;


      // after main action check again to see if main queue cancelled

      if (mainQueue.isRunning()) return false;
                
      continue;
    } // end while
  }

  public static void setDirectory(String directory)
  {
    LoadRunner.directory = directory;
  }

  public static String getDirectory()
  {
    return directory;
  }

  static {
    String[] table = new String[8];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    char chunkLength = '\u0002';
    int offset = -1;
    int key = 65;
    boolean lastSource = false;
    if (sourceLength > 0) while (true) {
      offset++;
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 30;
            break;
          case 1:
            mask = 5;
            break;
          case 2:
            mask = 124;
            break;
          case 3:
            mask = 118;
            break;
          case 4:
            mask = 88;
            break;
          case 5:
            mask = 47;
            break;
          default:
            mask = 3;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < sourceLength) {
        chunkLength = source.charAt(offset);
        continue;
      }
      if (lastSource) {
        break;
      }
      // continue with the second encoded block
      source = "";
      sourceLength = source.length();
      chunkLength = '<';
      offset = -1;
      key = 38;
      lastSource = true;
    }
    stringTable = table;
  }
}
