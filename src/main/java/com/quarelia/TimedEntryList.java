/*
 * A BaseNode subclass that adds nothing and passes project, time and entries straight up.
 */
package com.quarelia;

import java.util.ArrayList;

public class TimedEntryList extends BaseNode {
   protected TimedEntryList(Project project, long time, ArrayList<Identity> entries) {
      super(project, time, entries);
   }
}
