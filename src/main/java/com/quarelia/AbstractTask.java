/*
 * Base class for queued tasks, each holding a source block entry, a creation time and a list of
 * identities. Subclasses supply the project and whether the task blocks, and they may override
 * merge so that the static reduce can fold later queued tasks that share a source into the head of
 * the queue. A static initializer fills the shared ALL_MATCHES strings and can set the merging
 * flag that reduce checks. The strings serve as the empty-queue message, the default description,
 * the default identity's name and the prefix of merge warnings. The static beans array is set
 * during class loading and read by the constructor and by reduce.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ErrorReporter2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;

public abstract class AbstractTask {
   protected final BlockEntry entry;
   private final long createdAt;
   protected final String displayName;
   /**
    * Kept as the list passed in; getItems hands callers the result of BeanUtils3.copy rather than
    * this field.
    */
   private final ArrayList<Identity> identities;
   /**
    * While false, reduce returns the head of the queue without trying any merge.
    */
   public static boolean merging;

   /**
    * Shared by every task and set once from the static initializer through setBeans; the
    * constructor and reduce act differently when it is null.
    */
   private static Bean[] beans;
   /**
    * Read by index: 0 is the empty-queue message, 1 the default description, 2 the default
    * identity's name and 3 the prefix of merge warnings, so it needs at least four slots.
    */
   private static final String[] ALL_MATCHES;
   public static final boolean DEBUG_MODE = false;

   static {
      final String[] decoded = new String[4];
      int count = 0;
      final Bean[] initialBeans = new Bean[4];
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0011';
      setBeans(initialBeans);
      int position = -1;
      // Each chunk of the packed data starts with a length character. The first pass uses key 66
      // and continues outer for every chunk. After that pass's last chunk, the data is reset and a
      // second pass uses key 103 in mode 0. When mode 0 ends, decoded is published as ALL_MATCHES
      // and merging is set.
      if (packed.length() == 0) ALL_MATCHES = decoded; else outer: while (true) {
         int key = 66;
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         int mode = -1;
         while (true) {
            final int currentMode = mode;
            final char[] buffer = chunk.toCharArray();
            final int limit = buffer.length;
            int index = 0;
            final int currentKey = key;
            // A chunk of one character or fewer goes straight to the completion check instead of
            // being decoded.
            boolean checking = limit > 1;
            while (true) {
               if (checking) {
                  if (limit <= index) {
                     final String value = new String(buffer).intern();
                     switch (currentMode) {
                        case 0:
                           decoded[count++] = value;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              break;
                           }
                           ALL_MATCHES = decoded;
                           merging = true;
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              continue outer;
                           }
                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\f';
                           position = -1;
                           break;
                     }
                     key = 103;
                     position++;
                     chunk = packed.substring(position, position + chunkLength);
                     mode = 0;
                     break;
                  }
                  checking = false;
                  continue;
               }
               // XOR-decodes the next character of the chunk
               int slot = index;
               while (true) {
                  final char original = buffer[slot];
                  int salt;
                  switch (index % 7) {
                     case 0:
                        salt = 121;
                        break;
                     case 1:
                        salt = 121;
                        break;
                     case 2:
                        salt = 98;
                        break;
                     case 3:
                        salt = 60;
                        break;
                     case 4:
                        salt = 71;
                        break;
                     case 5:
                        salt = 48;
                        break;
                     default:
                        salt = 47;
                        break;
                  }
                  // The salt cycles through seven values by index mod 7 and is XORed with the pass
                  // key. With a non-zero key, one character is changed per visit before control
                  // returns to the completion check.
                  buffer[slot] = (char) (original ^ (currentKey ^ salt));
                  index++;
                  if (currentKey != 0) {
                     checking = true;
                     break;
                  }
                  slot = currentKey;
               }
            }
         }
      }
   }

   protected static long now() {
      return System.currentTimeMillis();
   }

   protected static ArrayList<Identity> defaultIdentities() {
      // Returns a new mutable list holding one UnsupportedIdentity named by ALL_MATCHES[2], so
      // callers can add to it.
      return new ArrayList<Identity>(Arrays.asList(UnsupportedIdentity.create(ALL_MATCHES[2])));
   }

   protected static ArrayList<Identity> currentIdentities() {
      return TaskRunner3.getCurrentTasks();
   }

   public static SystemIdentity identityOf(String name) {
      return SystemIdentity.createInternal(name);
   }

   /** The identity that a change of the project is told under: the default actor, with the identities of the tasks that run now. */
   public static SystemIdentity toIdentity(ProjectModel3 project) {
      return SystemIdentity.createDefault().withCurrentIdentities();
   }

   /**
    * Objects.requireNonNull makes a null source throw NullPointerException. displayName is always
    * null here, so getDisplayName falls back to getDescription.
    */
   protected AbstractTask(BlockEntry source, long timestamp, ArrayList<Identity> items) {
      Bean[] currentBeans = getBeans();
      this.displayName = null;

      try {
         this.entry = Objects.requireNonNull(source);
         this.createdAt = timestamp;
         this.identities = items;
         // When no shared beans are set, the default names are replaced with a five-slot array.
         if (currentBeans == null) {
            Bean.setDefaultNames(new String[5]);
         }

      } catch (IllegalArgumentException error) {
         // wrap returns the same exception, so the IllegalArgumentException is rethrown unchanged.
         throw (RuntimeException)wrap(error);
      }
   }

   public abstract Project getProject();

   public abstract boolean isBlocking();

   public final BlockEntry getSource() {
      return this.entry;
   }

   public final long getTimestamp() {
      return this.createdAt;
   }

   public final ArrayList<Identity> getItems() {
      return BeanUtils3.copy(this.identities);
   }

   /**
    * Returning null means the two tasks cannot be combined, so reduce keeps its current result and
    * leaves the other task in the queue.
    */
   protected AbstractTask merge(AbstractTask other) throws ConfigException2 {
      return null;
   }

   /**
    * Polls the head, then walks the rest of the queue. Each task with an equal source is offered
    * to result.merge, and a non-null result becomes the new head result, with the absorbed task
    * marked for removal. Example with beans set: for queue [A(s1), B(s1), C(s2)], A is polled, B
    * merges into AB and C is skipped. The queue is left as [C] and AB is returned.
    */
   public static AbstractTask reduce(Queue<AbstractTask> queue) {
      Bean[] currentBeans = getBeans();

      // An empty queue is rejected up front, since poll would otherwise yield null and
      // result.getSource would fail.
      if (queue.isEmpty()) {
         throw new IllegalArgumentException(ALL_MATCHES[0]);
      }

      AbstractTask result = queue.poll();
      Set<AbstractTask> merged = new HashSet<>();
      if (merging) {
         try {
            Iterator<AbstractTask> iterator = queue.iterator();

            do {
               if (!iterator.hasNext()) {
                  break;
               }

               AbstractTask other = iterator.next();
               if (!result.getSource().equals(other.getSource())) {
                  continue;
               }

               // A NamedOption or PlainNode is reported with the ALL_MATCHES[3] prefix. When beans
               // are set, the walk stops there, before that task is merged.
               if (((Object) other) instanceof NamedOption || other instanceof PlainNode) {
                  String simpleName = NamedOption.class.getSimpleName();
                  ErrorReporter2.report(ALL_MATCHES[3] + simpleName);
                  if (currentBeans != null) {
                     break;
                  }
               }

               AbstractTask combined = result.merge(other);
               if (combined != null) {
                  result = combined;
                  merged.add(other);
               }
            } while (currentBeans != null);
         } catch (ConfigException2 error) {
            // a failed merge ends the reduction; tasks merged so far are kept
         }
      }

      // Removal waits until the walk is over, because changing a collection while its iterator is
      // in use can make the iterator fail.
      queue.removeAll(merged);
      return result;
   }

   /**
    * Neither local nor global by default; SystemIdentityTask overrides isGlobal to return true.
    */
   public boolean isLocal() {
      return false;
   }

   public boolean isGlobal() {
      return false;
   }

   /**
    * getDisplayName falls back on this when no display name is set, and every task built by this
    * constructor has none.
    */
   public String getDescription() {
      return ALL_MATCHES[1];
   }

   /** The name the task queue shows for the task: its display name, else its description. */
   public String getDisplayName() {
      return this.displayName != null ? this.displayName : this.getDescription();
   }

   /** Whether the task still counts as pending work of its queue; a task is, until it leaves the queue. */
   public boolean isActive() {
      return true;
   }

   /** Whether the task is applied without telling the cache's listeners; no task is, unless it says so. */
   public boolean isSilent() {
      return false;
   }

   /**
    * Empty hooks that subclasses may override to react to progress or cancellation.
    */
   public void onProgress(int progress) {
   }

   public void onCancel() {
   }

   private static Exception wrap(Exception error) {
      return error;
   }

   public static void setBeans(Bean[] value) {
      beans = value;
   }

   public static Bean[] getBeans() {
      return beans;
   }
}
