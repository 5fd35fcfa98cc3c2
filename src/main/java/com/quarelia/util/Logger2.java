package com.quarelia.util;

import com.quarelia.Dialogs;
import com.quarelia.FeatureGuard;
import com.quarelia.ResourceHub;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Utility methods for showing and logging messages.
 */
public class Logger2 {

  private static final ConcurrentSet<CacheListener> shownMessages;

  public static final List<Visitor> listeners;

  private static final ContextValue<List<ActivityLog>> scopeStack;



  /**
   * Registers a new {@link ScopeGuard} in the current scope stack.  Messages shown while it is
   * the most recently registered scope are recorded in it instead of being displayed.
   */
  public static ScopeGuard beginScope(String summary) {
    return registerScope(new ScopeGuard(log -> log.record(summary)));
  }

  /**
   * Groups any messages logged while this {@link ActivityLog} is in the scope stack, by
   * registering the log in the current scope.
   */
  public static ActivityLog pushScope() {
    return registerScope(new ActivityLog());
  }

  private static <T extends ActivityLog> T registerScope(T log) {
    List<ActivityLog> stack = Logger2.scopeStack.get();
    if (stack == null) {
      stack = Collections.synchronizedList(new ArrayList<ActivityLog>(2));
      Logger2.scopeStack.set(stack);
    }

    // Add this scope to the stack
    stack.add(log);
    return log;
  }

  static void popScope(ActivityLog log) {
    List<ActivityLog> stack = Logger2.scopeStack.get();
    if (stack == null) {
      System.err.println(strings[11]);
      return;
    }

    // Remove this scope
    stack.remove(log);

    // Clear the scope stack if this was the last entry
    if (!stack.isEmpty()) {
      return;
    }

    Logger2.scopeStack.clear();
  }

  /**
   * Answers the most recently begun scope of this thread, or null where none is open.
   */
  static ActivityLog currentScope() {
    List<ActivityLog> stack = Logger2.scopeStack.get();
    if (stack == null || stack.isEmpty()) {
      return null;
    }
    return stack.get(stack.size() - 1);
  }

  private static boolean tryQueueInScope(CacheListener... messages) {
    List<ActivityLog> stack = Logger2.scopeStack.get();
    if (stack == null) {
      return false;
    }

    if (stack.isEmpty()) {
      return false;
    }

    // Record the messages in the most-recently-begun scope
    int lastIndex = stack.size() - 1;
    ActivityLog scope = stack.get(lastIndex);
    scope.record(messages);
    return true;
  }

  /**
   * Displays a Dialog with the provided message.
   */
  public static void showMessage(Component c, String summary, String detail) {
    showMessages(c, new CacheListener[]{ new CacheListener(summary, detail) });
  }

  /**
   * Displays a Dialog with the provided message log.
   */
  public static void showMessages(Component source, CacheListener... messages) {
    handleMessages(source, false, false, messages);
  }

  /** Displays a Dialog with the provided messages: see {@link #showMessages(Component, CacheListener...)}. */
  public static void show(Component source, CacheListener[] messages) {
    showMessages(source, messages);
  }

  /** Displays the message to the user, with no detail: see {@link #showNotice(String, String)}. */
  public static void showInfo(String message) {
    showNotice(message, null);
  }

  public static void showMessageList(Component c, Collection<CacheListener> messages) {
    Logger2.showMessages(c, messages.toArray(new CacheListener[messages.size()]));
  }

  public static void showMessageCollection(Component c, Collection<CacheListener> messages) {
    Logger2.showUniqueMessages(c, messages.toArray(new CacheListener[messages.size()]));
  }

  /**
   * Displays a Dialog with the provided message, unless the same message has been shown before.
   */
  public static void showMessageNoScope(Component c, String summary, String detail) {
    Logger2.showUniqueMessages(c, new CacheListener[]{ new CacheListener(summary, detail) });
  }

  public static void showUniqueMessages(Component c, CacheListener... messages) {
    dispatchMessages(c, false, false, messages);
  }

  /**
   * Asks the user to confirm the provided message; throws if it is not confirmed.
   */
  public static void confirmMessage(Component c, String summary, String detail) throws WrappedException {
    Logger2.confirmMessages(c, new CacheListener[]{ new CacheListener(summary, detail) });
  }

  public static void confirmMessages(Component c, CacheListener... messages) throws WrappedException {
    handleMessages(c, true, false, messages);
  }

  public static void showNotice(String summary, String detail) {
    Logger2.showGlobalMessages(new CacheListener[]{ new CacheListener(summary, detail) });
  }

  public static void showGlobalMessages(CacheListener... messages) {
    handleMessages(null, false, true, messages);
  }

  public static void showAllMessages(Collection<CacheListener> messages) {
    Logger2.showGlobalMessages(messages.toArray(new CacheListener[messages.size()]));
  }

  public static void showAllGlobal(CacheListener... messages) {
    Logger2.showGlobalMessages(messages);
  }

  public static void showNoticeDefault(String summary, String detail) {
    Logger2.showNotice(summary, detail);
  }

  /**
   * Logs the message without requesting a dialog for it.
   */
  public static void logMessage(String summary, String detail) {
    Logger2.handleMessages(null, false, false, new CacheListener[]{ new CacheListener(summary, detail, false) });
  }

  private static void dispatchMessages(Component c, boolean primary, boolean allowParent, CacheListener... messages) {
    Collection<CacheListener> uniques = null;

    for (CacheListener message : messages) {
      if (Logger2.shownMessages.add(message)) continue;

      if (uniques == null) {
        uniques = new HashSet<CacheListener>(Arrays.asList(messages));
      }

      uniques.remove(message);
    }

    if (uniques != null) {
      messages = uniques.toArray(new CacheListener[uniques.size()]);
    }

    handleMessages(c, primary, allowParent, messages);
  }

  private static void handleMessages(Component c, boolean primary, boolean allowParent, CacheListener... messages) {
    if (messages == null || messages.length == 0) {
      return;
    }

    // If a scope is active, record the messages there instead of showing them now
    if (Logger2.tryQueueInScope(messages)) {
      return;
    }

    List<CacheListener> confirms = new ArrayList<CacheListener>();
    boolean reported = false;
    for (CacheListener message : messages) {
      // Run listeners
      for (Visitor listener : listeners) {
        listener.visit(message);
      }

      if (ErrorReporter2.disabled || !ErrorSettings.isEnabled() || !message.showDialog) {
        System.err.println(message.summary);
        System.err.println(message.detail);
        reported = true;
        continue;
      }

      // Queue up a confirm/show dialog request
      confirms.add(message);
    }

    if (reported && ErrorLogger.isReportingAllowed() && FeatureGuard.isPrimaryFlagSet()) {
      new ErrorReporter2(strings[4]).withMessages(messages).send((Object) strings[7]);
    }

    if (confirms.size() == 0) return;
    
    if (!allowParent && EdtUtil.canRunBlocking()) {
      if (c == null) {
        c = com.quarelia.ComponentUtil.findWindow(c);
      }
      if (c != null) {
        Logger2.displayDialog(c, primary, confirms);
        return;
      }
    }
    
    dispatchList(confirms);
  }

  static void displayDialog(Component comp, boolean primary, Collection<CacheListener> messages) {
    JFrame tempFrame = null;
    if (messages == null || messages.size() == 0) return;

    if (comp == null || !comp.isShowing()) {
      comp = JOptionPane.getRootFrame();
      if (!comp.isShowing()) {
        if (!ResourceHub.isInitialized()) {
          ObjectDescriber.printValue(messages);
          ErrorReporter2.reportMessage((Object) strings[10]);
          return;
        }

        tempFrame = new JFrame(strings[5]);
        comp = tempFrame;
        comp.setVisible(true);
      }
    }
    CacheListener message = Logger2.mergeMessages(messages);
    String summary2 = message.summary;
    String detail2 = message.detail;
    if (primary) {
      if (!Dialogs.confirm(comp, summary2, detail2)) throw new WrappedException();
    } else {
      Dialogs.showMessage(comp, summary2, detail2);
    }

    if (tempFrame != null) {
      tempFrame.dispose();
    }
  }

  public static CacheListener mergeMessages(Collection<CacheListener> messages) {
    return Logger2.mergeMessageArray(messages.toArray(new CacheListener[messages.size()]));
  }

  public static CacheListener mergeMessageArray(CacheListener... messages) {
    if (messages == null || messages.length == 0) return null;
    if (messages.length == 1) return messages[0];

    StringBuilder b = new StringBuilder(strings[3]);
    for (int i = 0; i < messages.length; ++i) {
      b.append(strings[6]).append(messages[i].summary).append(strings[9]).append(messages[i].detail).append(strings[0]);
    }
    b.append(strings[8]);

    return new CacheListener(Messages.format(strings[2], new Object[]{ messages.length }), b.toString());
  }

  static final Object lock;
  static final ArrayList<BaseTask3> handlers;

  public static void addHandler(BaseTask3 handler) {
    if (handler != null) {
      synchronized (lock) {
        Logger2.handlers.add(handler);
        if (Logger2.handlers.size() > 1) {
          return;
        }
      }
    }
    if (MessageTask.disabled || Logger2.handlers.isEmpty()) {
      return;
    }
    EdtUtil.invokeLater2(new BatchRunner());
  }

  private static void dispatchList(List<CacheListener> messages) {
    Logger2.addHandler(new MessageTask(messages));
  }

  /**
   * Runs the supplier inside a new scope, then passes the summary to that scope.
   */
  public static <T> T runInScope(String summary, Supplier<T> runnable) {
    ActivityLog scope = Logger2.pushScope();
    try {
      return runnable.get();
    }
    finally {
      scope.record(summary);
    }
  }

  static {
    String[] decoded = new String[12];
    int count = 0;
    int[] initialCodes = new int[3];
    String encoded = "";
    int encodedLength = "".length();
    setCodes(initialCodes);
    char chunkLength = '\u0005';
    int position = -1;
    int key = 67;
    boolean secondTable = false;
    // Decode the string table; each chunk after the first is preceded by its length
    if (encoded.length() != 0) while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 40;
            break;
          case 1:
            mask = 14;
            break;
          case 2:
            mask = 67;
            break;
          case 3:
            mask = 50;
            break;
          case 4:
            mask = 64;
            break;
          case 5:
            mask = 113;
            break;
          default:
            mask = 77;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (secondTable) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      chunkLength = '(';
      position = -1;
      key = 73;
      secondTable = true;
    }
    strings = decoded;
    shownMessages = new LinkedSet<CacheListener>();
    listeners = new CopyOnWriteArrayList<Visitor>();
    scopeStack = new ContextValue<List<ActivityLog>>(Logger2.strings[1], true);
    lock = new Object();
    handlers = new ArrayList<BaseTask3>();
  }

  public static void setCodes(int[] nArray) {
    codes = nArray;
  }

  public static int[] getCodes() {
    return codes;
  }

  private static int[] codes;
  private static final String[] strings;
}
