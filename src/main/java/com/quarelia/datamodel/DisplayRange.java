/*
 * A read-only start and end pair with text forms produced by TextUtils; create picks the
 * implementation from a process result, ConnectionRef for exit code 0 and ErrorResult2 for any
 * other code, both built from stdout and stderr.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ProcessResult;

public interface DisplayRange {
   default String getFormattedStart() {
      return TextUtils.format(this.getStart());
   }

   default String getFormattedEnd() {
      return TextUtils.format(this.getEnd());
   }

   String getStart();

   String getEnd();

   boolean isBounded();

   @Override
   String toString();

   static DisplayRange create(ProcessResult result) {
      return result.exitCode == 0 ? new ConnectionRef(result.stdout, result.stderr) : new ErrorResult2(result.stdout, result.stderr);
   }
}
