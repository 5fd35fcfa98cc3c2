/*
 * Picks one ServerConnection by configuration name, starts it, and waits for it to become ready,
 * while keeping a shared, timestamped log of lifecycle events. start must succeed before
 * getConnection works and throws if called again; it falls back to the default configuration,
 * prepares the connection and registers a shutdown hook. waitForConnection then connects and polls
 * until the connection is ready or failed, or thirty seconds pass. The static attempts counter is
 * read and changed by start, waitForConnection and setOption, and getSettings supplies the
 * settings that setOption can change.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.Level;

import com.quarelia.bean.Bean;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.ThreadUtil;

@StaticInitializer("java.lang.StringBuffer()")
public class SyncSession {
   ServerConnection connection;
   /**
    * Volatile, so isStarted called from another thread sees the value written at the end of start.
    */
   private volatile boolean started = false;
   /**
    * Static, so every session and thread appends to one log, and getLog returns all of it.
    */
   private static final StringBuffer logBuffer = new StringBuffer();
   private static final String[] strings;

   static {
      // Decode the string table
      String[] decoded = new String[21];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Sets attempts during class initialisation; with 37 stored here, attemptsPending returns 0
      // unless setAttempts later stores 0.
      setAttempts(37);
      int chunkLength = 19;
      int key = 99;
      boolean lastBlock = false;
      int[] mask = {111, 24, 99, 7, 89, 105, 81};
      int pos = -1;
      if (data.length() != 0) while (true) {
         pos++;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int j = 0;
         do {
            chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            j++;
         } while (j < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }
         if (lastBlock) {
            break;
         }
         // Second block of string data uses a different key
         data = "";
         dataLength = data.length();
         chunkLength = 6;
         key = 84;
         lastBlock = true;
         pos = -1;
      }
      strings = decoded;
   }

   /**
    * Appends the caller's stack after the message, so each lifecycle entry records where it was
    * triggered.
    */
   private static void logEntry(String msg) {
      SyncSession.logMessage(msg + "\n" + StackTraceDumps.callerStack());
   }

   public static void logMessage(String msg) {
      // The whole entry (time, thread id and name, message) is built before the single
      // synchronized append, so concurrent callers cannot interleave inside one entry.
      SyncSession.logBuffer.append(
         DateFormatCache.formatFor(strings[15]).format(new Date()) +
         strings[17] + Thread.currentThread().getId() + ThreadUtil.getThreadName(Thread.currentThread()) +
         strings[11] + msg + strings[8]);
   }

   public static String getLog() {
      return SyncSession.logBuffer.toString();
   }

   SyncSession() {
   }

   void start(String extraConfigName) throws Exception {
      // Read before the started check; a nonzero value makes a successful start end by calling
      // Bean.launch.
      int pending = SyncSession.attemptsPending();
      if (started)
         throw new IllegalStateException(strings[10]);
      logEntry(strings[19] + extraConfigName);
      // A null argument means the currently selected configuration name is used.
      String configName = extraConfigName != null ? extraConfigName : SyncConfig.getSelectedName();
      List<ServerConnection> lC = SyncConfig.getConnections();
      ServerConnection tailC = null;
      for (ServerConnection c : lC)
         if (c.getName().equals(configName)) {
            // Found
            tailC = c;
            break;
         }
      if (tailC == null) {
         // Unexpected configuration name requested: try default
         System.err.println(strings[3] + configName + strings[0] + SyncConfig.getDefaultName());
         // If the default name also has no match, orElseThrow raises IllegalStateException and the
         // session stays unstarted.
         tailC = lC.stream()
            .filter(c -> c.getName().equals(SyncConfig.getDefaultName()))
            .findFirst()
            .orElseThrow(IllegalStateException::new); 
      }
      
      connection = tailC;
      // Raises the connection logger to INFO only when the debug flags are initialized, INFO is
      // not already enabled and quiet mode is off.
      if (DebugFlags3.isInitialized() && !connection.getLogger().isInfoEnabled() && !RuntimeFlags.isQuietMode()) {
         LoggingSetup.setLoggerLevel(connection.getLogger(), Level.INFO);
      }
      
      connection.prepare();

      // Install our shutdown hook:
      Runtime.getRuntime().addShutdownHook(new TaskRunnerThread2(this, ThreadUtil.getMainGroup(), strings[13]));

      // Set only after preparation and hook registration succeed, so a start that throws can be
      // tried again.
      started = true;
      SyncSession.logEntry(strings[12] + configName);
      if (pending != 0) Bean.launch(new String[1]);
   }

   public boolean isStarted() {
      return started;
   }

   public ServerConnection getConnection() throws ProcessingException3 {
      // Stops callers from getting the null connection that exists before start.
      if (!started) throw new ProcessingException3(strings[5]);
      return connection;
   }

   /**
    * Sleep the thread until connection is ready to be used.
    * Prints error message and returns if connection not ready status not seen within an interval.
    */
   public void waitForConnection() throws Exception {
      String cType = connection.getName();
      logEntry(strings[9] + cType);
      int atTime = getAttempts();
      connection.connect();

      // With 500 ms sleeps, the ready and failed checks run about sixty times before the elapsed
      // time exceeds this limit.
      final long timeout = 30_000;
      // This local shadows the started field and holds the wall-clock time when the wait began.
      long started = System.currentTimeMillis();

      // Wait for the connection to become ready:
      do {
         ThreadUtil.sleep(500);
         if (connection.isReady()) {
            String connectionType = connection.getName();
            logEntry(strings[18] + connectionType);
            return;
         }
         // Every outcome returns normally, so callers learn the result only from the connection's
         // own state.
         if (connection.isFailed()) {
            String connectionType = connection.getName();
            logEntry(strings[16] + connectionType);
            if (connection instanceof ReportingConnection) {
               System.err.println(strings[6]);
               System.err.println(((ReportingConnection)connection).getStatusReport());
               return;
            } else {
               return;
            }
         }

         long sofar = System.currentTimeMillis() - started;
         if (sofar > timeout) {
            String cType2 = connection.getName();
            logEntry(strings[14] + cType2 + strings[1]);
            System.err.println(strings[2] + timeout + strings[7] + connection.getName());
            if (connection instanceof ReportingConnection) {
               System.err.println(((ReportingConnection)connection).getStatusReport());
            }
            ErrorReporter2.report((Object) (strings[20] + connection.getName() + strings[4]));
            // The counter is raised only when no Bean is current; for example, 37 becomes 38.
            if (Bean.getCurrent() == null) {
               atTime++;
               setAttempts(atTime);
            }
            return;
         }

      } while (true);
   }
   
   /**
    * Returns a new list on each call, holding ContextHolder.context when the configuration is not
    * fixed and empty otherwise.
    */
   public List<Setting> getSettings() {
      ArrayList<Setting> settings = new ArrayList<Setting>();
      if (!SyncConfig.isFixed()) {
         settings.add(ContextHolder.context);
      }
      return settings;
   }
   
   /**
    * Applies a text value to the setting with a matching key: it is parsed as a boolean for
    * AbstractNode2, as an index for ChoiceItem, or compared against the option keys of a
    * ChoicePreference.
    */
   public void setOption(String key, String value){
      int atTime = getAttempts();
      Iterator<Setting> it = getSettings().iterator();
      while (it.hasNext()) {
         Setting setting = it.next();
         if (setting.key.equals(key)) {
            if (setting instanceof AbstractNode2) {
               ((AbstractNode2) setting).setChecked(Boolean.parseBoolean(value));
               if (atTime != 0) return;
            }
            if (setting instanceof ChoiceItem) {
               try {
                  int index = Integer.parseInt(value);
                  ((ChoiceItem) setting).setValue(index);
                  return;
               } catch (NumberFormatException e) {
                  if (atTime != 0) return;
               }
            }
            if (!(setting instanceof ChoicePreference)) return;
            for (String option : ((ChoicePreference) setting).optionKeys) {
               if (option.equals(value)) {
                  ((ChoicePreference) setting).setValue(value);
                  if (atTime != 0) break;
               }
               if (atTime == 0) break;
            }
            if (atTime != 0) return;
         }
         if (atTime == 0) return;
      }
   }

   /**
    * Shared by all sessions; attemptsPending turns a value of zero into 92 and any other value
    * into 0.
    */
   private static int attempts;

   public static void setAttempts(int value) {
      attempts = value;
   }

   public static int getAttempts() {
      return attempts;
   }

   public static int attemptsPending() {
      return getAttempts() == 0 ? 92 : 0;
   }
   
}
