/*
 * Keeps a synchronized list of chat messages and pushes itself as the model to an attached
 * MessageHistoryPane whenever a pane is attached or a message is added.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageHistory
{
   public MessageHistory() { }

   public void setHistoryPane(MessageHistoryPane pane)
   {
      historyPane = pane;
      if (historyPane != null)
         historyPane.setModel(this);
   }

   public synchronized void add(ChatMessage6 message)
   {
      items.add(message);
      if (historyPane != null)
         historyPane.setModel(this);
   }

   /**
    * Returns a read-only copy taken under the lock, so later adds do not appear in it.
    */
   public synchronized List getItems() { return Collections.unmodifiableList(new ArrayList(items)); }

   private final List items = new ArrayList();
   private transient MessageHistoryPane historyPane;

}
