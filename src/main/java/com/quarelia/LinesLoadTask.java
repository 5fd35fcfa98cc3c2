/*
 * Loads text lines as a result task: call passes this task's input, the stored text source and the
 * charset to LineReader.loadLines and returns the resulting array.
 */
package com.quarelia;

import java.nio.charset.Charset;

import com.quarelia.util.ResultTask;

class LinesLoadTask extends ResultTask<String[]> {

          final TextSource source;

          final Charset charset;

          LinesLoadTask(TextSource source, Charset charset) {
            super();
            this.source = source;
            this.charset = charset;

          }

             @Override
             public String[] call() throws Exception {
                return LineReader.loadLines(getInput(), source, charset);
              }

}
