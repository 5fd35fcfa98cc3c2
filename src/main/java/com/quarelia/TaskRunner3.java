/*
 * Keeps one shared binder that carries a list of task identities with the running code, and hands
 * executor work to that binder. A list is bound directly, or built by singletonList from a single
 * identity. getCurrentTasks reads the bound list and filters it with TaskFilters. With checks
 * enabled and not suppressed, an empty result is reported together with the caller, and a
 * one-element placeholder list is returned in its place. The static initializer builds the message
 * table and then the binder, and setContextName changes which branch getCurrentTasks takes.
 */
package com.quarelia;

import com.quarelia.bean.ContextSupport;
import com.quarelia.bean.TaskFilters;
import com.quarelia.util.ContextBinder;
import com.quarelia.util.Diagnostics;
import com.quarelia.util.Releasable;
import com.quarelia.util.RuntimeFlags;
import com.quarelia.util.StackTraceDumps;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/*
 * Binds task identities to the running code and submits work together with
 * those identities.
 */
public class TaskRunner3 {
    /**
     * Every static method here goes through this single binder, which is created once in the
     * static initializer.
     */
    private static final ContextBinder<ArrayList<Identity>> scope;

    public static Releasable wrapContext(ArrayList<Identity> tasks) {
        return scope.bind(tasks);
    }

    /**
     * Same as {@link #wrapContext} with a list holding only the given task,
     * or an empty list if the task is null.
     */
    public static Releasable contextFor(Identity task) {
        return scope.bind(singletonList(task));
    }

    /**
     * Builds a new list on each call, so callers never share one. A null task gives an empty list.
     */
    private static ArrayList<Identity> singletonList(Identity task) {
        ArrayList<Identity> list = new ArrayList<Identity>(1);
        if (task!=null) list.add(task);
        return list;
    }

    public static ArrayList<Identity> getCurrentTasks() {
        String ctx = getContextName();
        ArrayList<Identity> r = scope.current();
        // With no context name, nothing bound gives an empty list with no filtering. With a
        // context name, an empty list is filtered after ContextSupport.initialize has run.
        if (ctx==null) {
            r = (r == null) ? new ArrayList<Identity>(0) : filterTasks(r);
        } else if (r==null) {
            r = new ArrayList<Identity>(0);
            ContextSupport.initialize(new String[5]);
            r = filterTasks(r);
        } else {
            r = filterTasks(r);
        }

        // Only where the filtered list is empty and checks are on and not suppressed. The caller's
        // frame is reported, and a single named identity is returned, so callers in this mode
        // never get an empty list.
        if (r.isEmpty() && RuntimeFlags.isCheckEnabled() && !RuntimeFlags.isSuppressed()) {
            String caller = StackTraceDumps.callerFrame(1);
            Diagnostics.report(messages63[0] + caller + messages63[1]);
            r = new ArrayList<Identity>(1);
            r.add(NamedIdentity.of(messages63[2]));
        }

        return r;
    }

    private static ArrayList<Identity> filterTasks(ArrayList<Identity> r) {
        return TaskFilters.filter(r);
    }

    /**
     * No list is passed, so the binder alone decides which identities go with the work.
     */
    public static Future<?> submit(ExecutorService executor, Runnable task) {
        return scope.submit(executor, task);
    }

    /**
     * A null task submits the work with an empty identity list.
     */
    public static Future<?> submitFor(ExecutorService executor, Identity task, Runnable runnable) {
        return scope.submit(executor, singletonList(task), runnable);
    }

    public static Future<?> submitAll(ExecutorService executor, ArrayList<Identity> tasks, Runnable task) {
        return scope.submit(executor, tasks, task);
    }

    public static <T> Future<T> submitCallable(ExecutorService executor, Callable<T> task) {
        return scope.submit(executor, task);
    }

    /**
     * Same as submitFor, for a Callable whose result comes back through the Future.
     */
    public static <T> Future<T> submitCallableFor(ExecutorService executor, Identity task, Callable<T> callable) {
        return scope.submit(executor, singletonList(task), callable);
    }

    public static <T> Future<T> submitCallableAll(ExecutorService executor, ArrayList<Identity> tasks, Callable<T> callable) {
        return scope.submit(executor, tasks, callable);
    }

    public static CompletableFuture<Void> runAsync(Runnable runnable) {
        return scope.runAsync(runnable);
    }

    /**
     * Despite the parameter's name, any list of identities is accepted and passed on unchanged.
     */
    public static CompletableFuture<Void> runAsyncAll(ArrayList<Identity> singletonList, Runnable runnable) {
        return scope.runAsync(singletonList, runnable);
    }

    /**
     * Null by default and reset to null in the static initializer, which sends getCurrentTasks
     * down its first branch.
     */
    private static String contextName = null;

    public static void setContextName(String name) {
        contextName = name;
    }

    public static String getContextName() {
        return contextName;
    }

    private static final String[] messages63;
    static {
        // Three slots, matching the indices 0 to 2 that getCurrentTasks reads.
        String[] tmpArr = new String[3];
        int tmpArrIdx = 0;
        setContextName(null);

        String tmp = "";
        int tmpLen = "".length();
        char chunkLen = '\u0014';
        int tmpIdx = -1;
        // Both paths assign messages63 and scope exactly once, as final static fields require, and
        // the binder is always created after the table.
        if (tmpLen == 0) {
            messages63 = tmpArr;
            scope = new ContextBinder<>();
        } else while (true) {
            tmpIdx++;
            char[] charArr = tmp.substring(tmpIdx, tmpIdx + chunkLen).toCharArray();
            int chi = 0;
            do {
                int xorChar;
                switch (chi % 7) {
                case 0:
                    xorChar = 90;
                    break;
                case 1:
                    xorChar = 61;
                    break;
                case 2:
                    xorChar = 94;
                    break;
                case 3:
                    xorChar = 10;
                    break;
                case 4:
                    xorChar = 88;
                    break;
                case 5:
                    xorChar = 120;
                    break;
                default:
                    xorChar = 13;
                    break;
                }
                // Each character is changed with a key that repeats every seven positions.
                charArr[chi] = (char) (charArr[chi] ^ (125 ^ xorChar));
                chi++;
            } while (chi < charArr.length);
            tmpArr[tmpArrIdx++] = (new String(charArr)).intern();

            // Moves to the next chunk. The character found there gives that chunk's length.
            if ((tmpIdx += chunkLen) < tmpLen) {
                chunkLen = tmp.charAt(tmpIdx);
                continue;
            }
            messages63 = tmpArr;
            scope = new ContextBinder<>();
            break;
        }
    }
}
