/*
 * Opens a project file and loads it into a DataTable as a result task. When the data source
 * carries a password, a FixedValue holding it is pushed onto ContextStack before the load and
 * removed in finally once the load ends. An IOException from opening or loading is rethrown as a
 * CodedException with the class's message; other exceptions pass through unchanged.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.util.CodedException;
import com.quarelia.util.ContextStack;
import com.quarelia.util.FixedValue;
import com.quarelia.util.ResultTask;

  class ProjectOpenTask extends ResultTask<DataTable> {

          final FileDataSource options;

          final SelectionListPanel owner;

          ProjectOpenTask(SelectionListPanel owner, FileDataSource options) {
            super();
            this.owner = owner;
            this.options = options;

          }

             @Override
             public DataTable call() throws Exception {
                // Stays null when no password is set, which tells the finally block there is
                // nothing to remove.
                FixedValue closeable = null;
                // The push happens before the try, so the finally block only ever removes an
                // instance that was actually pushed.
                if (options.password != null) { ContextStack.push(closeable = new FixedValue(options.password)); }
                try {
                  // Opening and loading are chained; an IOException from either is replaced by a
                  // CodedException built from errorMessage alone.
                  return ProjectLoader.open(options.getLocation()).load();
                }
                catch (IOException e) { throw new CodedException(errorMessage); }
                finally {
                // Removes exactly the instance pushed above, whether the load returns a table or
                // throws.
                if (closeable != null) {
                  ContextStack.remove(closeable);
                }}
              }
          /**
           * Set once by the static initializer below and used as the text of the CodedException.
           */
          private static final String errorMessage;
          // decodes the packed message string
          static {
            char[] chars = "".toCharArray();
            int pos = 0;
            if (chars.length != 0) do {
              int key;
              switch (pos % 7) {
                case 0:
                  key = 33;
                  break;
                case 1:
                  key = 6;
                  break;
                case 2:
                  key = 54;
                  break;
                case 3:
                  key = 82;
                  break;
                case 4:
                  key = 77;
                  break;
                case 5:
                  key = 94;
                  break;
                default:
                  key = 34;
                  break;
              }
              chars[pos] = (char) (chars[pos] ^ (98 ^ key));
              pos++;
            } while (pos < chars.length);
            errorMessage = new String(chars).intern();
          }
}
