/*
 * Thread that runs one Task5 with its EventTicket inside a SessionContext, surrounding the run
 * with status updates and a call to session.finish(). The thread name is taken from the decoded
 * string table plus a job number per session, so the static table must be set before any instance
 * is built.
 */
package com.quarelia.util;

/**
 * Thread that runs a task with its ticket inside a session.
 */
class RenderJob extends ManagedThread3 implements Executable {

   /**
    * There is one sink per job, and events() returns this same instance every time.
    */
   private final ResultSink results = new ResultSink();

   @Override
   public ResultSink events() {
      return results;
   }

   final EventTicket ticket;

   private final SessionContext session;
   private final Task5 task;

   RenderJob(SessionContext session, Task5 task, EventTicket ticket) {
      // Pre-increments the session's jobCount, so with jobCount at 3 this job is numbered 4 and
      // the counter is left at 4.
      super(strings[2]+(++session.jobCount));
      this.session = session;
      this.task = task;
      this.ticket = ticket;
      setPriority(5);
   }

   @Override
   public void runTarget() {
      // Status is set before the task runs and set again after finish(), in that order.
      session.setStatus(strings[0]);
      session.runTask(this,task,ticket);
      session.finish();
      session.setStatus(strings[1]);
   }

   public SessionContext getSession() {
      return session;
   }

   private static final String[] strings;
   static {
      // Decodes the string table
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = 20;
      int offset = -1;
      while (!packed.isEmpty()) {
         offset++;
         char[] chars = packed.substring(offset, offset + partLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 113;
                  break;
               case 1:
                  mask = 124;
                  break;
               case 2:
                  mask = 95;
                  break;
               case 3:
                  mask = 37;
                  break;
               case 4:
                  mask = 26;
                  break;
               case 5:
                  mask = 4;
                  break;
               default:
                  mask = 16;
                  break;
            }
            // Each char is XORed with 42 ^ mask, the mask chosen by its position modulo 7; only
            // one block is read.
            chars[index] = (char) (chars[index] ^ (42 ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((offset += partLength) < packedLength) {
            partLength = packed.charAt(offset);
            continue;
         }
         break;
      }
      strings = decoded;
      // Registers the class name, which happens only after the table has been assigned.
      Errors.seenNames.add(RenderJob.class.getName());
   }

}
