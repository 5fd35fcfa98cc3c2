/*
 * Keeps a tree of bindings rooted at one data table and pushes each change event from the table
 * where it arises down through every attached view, translating it for each child and applying it
 * there. Changes submitted while the sink is suspended are buffered on the binding of their table
 * and merged there. When the last suspension is released, they are executed from the root
 * downward. A busy token guards execution: nested changes are processed inline, suspend and resume
 * calls made during execution are ignored, and tasks deferred with runOrDefer run after the
 * outermost execution finishes. The implementation class is pluggable through a static setting
 * that createFor instantiates reflectively.
 */
package com.quarelia;

import java.awt.EventQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.Validatable;

public class BindingSink extends AbstractBindingRegistry implements Validatable
{
  /**
   * Gates the diagnostic output printed when the first change is buffered after the buffered state
   * was last cleared.
   */
  private static boolean enabled = false;

  /**
   * Counts top-level executions only; inline processing during an already active execution does
   * not increment it.
   */
  private long runCount = 0;

  public long getRunCount()
  {
    return runCount;
  }

  static int version = 1;

  private static Class<? extends BindingSink> implClass = BindingSink.class;

  /**
   * Returns true only when the class actually changed, so a repeated call with the same class
   * reports false.
   */
  public static boolean setImplClass(Class<? extends BindingSink> implClass)
  {
    if (BindingSink.implClass == implClass)
      return false;

    BindingSink.implClass = implClass;

    return true;
  }

  public static Class<? extends BindingSink> getImplClass()
  {
    return BindingSink.implClass;
  }

  /**
   * Instantiates the configured class through its no-argument constructor, so every subclass must
   * provide an accessible one; any reflective failure is rethrown wrapped in an unchecked
   * exception. The new sink then registers as an EDT listener and builds the root binding for
   * source.
   */
  public static Binding createFor(DataTable2 source)
  {
    final BindingSink sink;

    try
    {
      sink = implClass.newInstance();
    }
    catch (final Exception e)
    {
      throw new RuntimeException(e);
    }

    return sink.attach(source);
  }

  /**
   * Use {@link #createFor(DataTable2)} to instantiate the desired class.
   */
  public BindingSink()
  {
  }

  /**
   * Attaches source as the root immediately; the root binding is reachable afterwards through
   * rootNode.
   */
  public BindingSink(final DataTable2 source)
  {
    super();
    attach(source);
  }

  /**
   * The EDT listener registration made here is undone only by resetRoot, which detachAll also
   * calls.
   */
  private Binding attach(final DataTable2 source)
  {
    EdtUtil.addListener(this);
    return findOrCreateNode(source, true);
  }

  /**
   * A null source yields null. For a view, an existing binding is returned only if this sink owns
   * it, otherwise this throws; for a root a new binding is built, and this throws if a root
   * already exists. A view's parent binding comes from the strict getEntry, so the parent must
   * already be attached. Example: after attaching table T as root, attachView(V) with parent table
   * T resolves T to rootNode and builds V's binding with rootNode as parent.
   */
  protected Binding findOrCreateNode(final DataTable2 source, final boolean isRoot)
  {
    if (source == null)
      return null;

    final Binding cn = (Binding) findEntry(source);

    if (cn != null && !isRoot)
    {
      if (cn.getOwner() == this)
        return cn;
      throw new IllegalStateException(strings[18]);
    }

    final Binding parentNode;

    if (isRoot)
    {
      parentNode = null;
    }
    else
    {
      parentNode = (Binding) getEntry(((AbstractModelWrapper) source).getParentTable());
    }
    final Binding newBinding = new Binding(this, source, parentNode);

    if (isRoot)
    {
      if (rootNode != null)
        throw new IllegalStateException(strings[10]);

      rootNode = newBinding;
    }

    return newBinding;
  }

  /**
   * Null before the first attach and after resetRoot or detachAll.
   */
  public DataTable2 getRootKey()
  {
    if (rootNode == null)
      return null;

    return rootNode.getKey();
  }

  protected Binding rootNode;

  /**
   * Lenient lookup that returns null for a null key, a key owned by another sink, or a key without
   * a binding, which is what isAttached relies on.
   */
  @Override
  protected CacheNodeBase findEntry(final DataTable2 key)
  {
    if (key == null)
      return null;

    if (key == getRootKey())
      return rootNode;

    if (key.getBindingSink() != this)
      // Key belongs to another binding.
      return null;

    // Returns the binding of the key, null if not found.
    return key.getBinding();

  }

  /**
   * Strict counterpart of findEntry: any non-null key that is neither the root nor bound to this
   * sink raises an exception, so a null result means only a null key.
   */
  @Override
  protected CacheNodeBase getEntry(final DataTable2 key)
  {
    if (key == null)
      return null;

    if (key == getRootKey())
      return rootNode;

    if (key.getBindingSink() != this)
      throw new RuntimeException(strings[31]);

    final Binding cn = key.getBinding();
    if (cn == null)
      throw new RuntimeException(strings[31]);

    return cn;
  }

  /**
   * Also throws for a null key, because getEntry returns null only in that case and throws for
   * unbound keys by itself.
   */
  protected void requireAttached(final DataTable2 key)
  {
    if (getEntry(key) == null)
      throw new RuntimeException(strings[16]);
  }

  public boolean isAttached(final DataTable2 key)
  {
    return findEntry(key) != null;
  }

  /**
   * @param view
   * @return Returns the new created view {@link Binding} parented by the
   *         {@link Binding} of the view's parent table.
   */
  public Binding attachView(final AbstractModelWrapper view)
  {
    requireAttached(view.getParentTable());
    return findOrCreateNode(view, false);
  }

  /**
   * Walks the weak child references of parent, dropping those whose binding has been collected and
   * skipping bindings without a key, so the list holds only live child tables in the order the
   * children are stored.
   */
  public List<DataTable2> collectKeys(final Binding parent)
  {
    final List<DataTable2> ret = new ArrayList<DataTable2>();
    for (final Iterator<WeakReference<Binding>> iRef = parent.children.iterator(); iRef.hasNext();)
    {
      final Binding cn = iRef.next().get();
      if (cn == null)
      {
        iRef.remove();
        continue;
      }

      final DataTable2 k = cn.getKey();
      if (k != null)
      {
        ret.add(k);
      }
    }
    return ret;
  }

  /**
   * Disposes the whole tree from the root before clearing it; with no root it still unregisters
   * the listener.
   */
  public void detachAll()
  {
    if (rootNode != null)
      rootNode.dispose();

    resetRoot();
  }

  public void resetRoot()
  {
    rootNode = null;
    EdtUtil.removeListener(this);
  }

  /**
   * Throws for a table not bound to this sink because of the strict lookup.
   */
  public int getRefCount(final DataTable2 parent)
  {
    final Binding parentNode = (Binding) getEntry(parent);

    return parentNode.refCount;
  }

  /**
   * Empty events are dropped first; while suspended the event is buffered on its table's binding
   * instead of being run.
   */
  public void submit(final ChangeEvent2 ce)
  {
    if (debug)
      System.err.println(strings[29] + ce);

    if (ce.isEmpty())
      return;

    if (isSuspended())
    {
      enqueueEntry(ce);
    }
    else
    {
      execute(ce);
    }

    if (debug)
      System.err.println(strings[17]);
  }

  /**
   * Caller stack of the first change buffered since the last clearState; enqueueEntry records it
   * only when the field is null, and clearState resets it to null.
   */
  private String commitToken = "";

  /**
   * Non-null exactly while a top-level execute runs; it marks the sink as active and supplies the
   * caller stack shown in the log messages.
   */
  private volatile String busyToken = null;

  @Override
  public boolean isActive()
  {
    return busyToken != null;
  }

  /**
   * A call that arrives while another execution is active is processed inline and returns without
   * touching the token or the deferred tasks, leaving both to the outer call.
   */
  protected void execute(final ChangeEvent2 ce)
  {
    // ESCAPE from recursion
    if (isActive())
    {
      logWithPrefix(strings[20], strings[3] + busyToken);
      process(ce);
      return;
    }

    boolean el = EventQueue.isDispatchThread();

    // One-element array shared with the queued token task; the finally block flips it to true once
    // processing has ended.
    final boolean[] isEL = new boolean[] {false};
    final List<Runnable> runnables;

    // The token is set under the lock so that the synchronized suspend, resume and runOrDefer see
    // a consistent active state.
    synchronized (this)
    {
      busyToken = StackTraceDumps.callerStack();
    }

    DiagnosticContext.pushMessage(strings[0] + ce.getDescription());

    try
    {
      // On the EDT, when the details panel currently displays this event's base table, a token
      // task is queued; off the EDT with the panel showing, only a warning is logged.
      if (el && ce.getTable().getDetailsController() != null && ce.getTable().getDetailsController().getPanel() != null && ce.getTable().getDetailsController().getPanel().getDisplayedTable() == ce.getTable().getBaseTable())
      {
        EdtUtil.invokeLater2(new TokenTask(this, isEL));

      }
      else if (!el && ce.getTable().getDetailsController() != null && ce.getTable().getDetailsController().getPanel() != null && ce.getTable().getDetailsController().getPanel().isShowing())
      {
        logWithPrefix(strings[6], strings[15]);
      }

      runCount++;
      process(ce);
    }
    finally
    {
      // Runs even if processing throws: the diagnostic message is popped, the token is cleared and
      // the deferred tasks are taken out in one locked step.
      DiagnosticContext.pop();

      synchronized (this)
      {
        busyToken = null;
        runnables = new ArrayList<Runnable>(pendingTasks);
        pendingTasks.clear();
      }
      isEL[0] = true;
    }
    // Deferred tasks run outside the lock and after the token is cleared, so a task may itself
    // submit changes and start a new top-level execution.
    for (final Runnable r : runnables)
      r.run();
  }

  /**
   * Applies the event at its own table, then propagates it through the tree and hands the
   * collected per-table changes to attachAll. A table with a details controller that is its own
   * base table receives the change through the controller; other wrappers apply it directly.
   * entryMap is set only for the duration of this call.
   */
  protected void process(ChangeEvent2 tce)
  {
    if (!SwingUtilities.isEventDispatchThread())
    {
      if (tce.getTable().getDetailsController() != null && tce.getTable().getDetailsController().getPanel() != null)
      {
        // If we are processing events off the EDT and details panel is on screen
        if (tce.getTable().getDetailsController().getPanel().isShowing())
        {
          logWithPrefix(strings[7], strings[24]);
        }
      }
    }

    DataTable2 key = tce.getTable();

    // -----------------------------------------------------------------------------------------
    if (key.getDetailsController() != null && key.getBaseTable() == key)
    {
      if (debug)
        System.err.println(strings[22]);
      key.getDetailsController().handleChange(tce);
    }

    // -----------------------------------------------------------------------------------------
    else if (key instanceof AbstractModelWrapper)
    {
      if (tce.isFullRefresh() && isAllowed())
        logWithPrefix(strings[13], strings[5]);

      ((AbstractModelWrapper) key).applyChange(tce);
    }

    // -----------------------------------------------------------------------------------------
    tce.normalize();
    // Insertion order records the order in which tables were reached, which is the order attachAll
    // receives them in.
    entryMap = new LinkedHashMap<DataTable2, ChangeEvent2>();

    if (debug)
      System.err.println(strings[26]);
    propagateEntry(tce, entryMap);

    // -----------------------------------------------------------------------------------------
    attachAll(entryMap);
    // -----------------------------------------------------------------------------------------

    entryMap = null;
    return;
  }

  protected LinkedHashMap<DataTable2, ChangeEvent2> entryMap = null;

  /**
   * Turns on the subset sweep in propagateDown for a selection change whose selection is a bit
   * set, or for a registry-matched change on a change set.
   */
  private void propagateEntry(final ChangeEvent2 tce, final LinkedHashMap<DataTable2, ChangeEvent2> map)
  {
    boolean isInSelection = false;

    // Subset views are refreshed as well for bit set selections or registry matched change sets.
    if (tce.isSelectionChange() && tce.getTable().getDetailsController().getSelection(tce.getTable()) instanceof BitSetSelection || ProjectRegistry.appliesTo(tce) && (tce.getTable() instanceof ChangeSet))
    {
      isInSelection = true;
    }

    propagateDown(tce, map, strings[27], isInSelection);
  }

  /**
   * Records tce under its table, forwards it to each live child and, when asked, refreshes
   * matching subset views among the root's children. Only the top-level call can sweep subsets,
   * since every recursive call passes false. Children are iterated over a copy so that dead weak
   * references can be removed during the loop.
   */
  private void propagateDown(ChangeEvent2 tce, final LinkedHashMap<DataTable2, ChangeEvent2> map, final String token, final boolean isInSelection)
  {
    final DataTable2 des = tce.getTable();
    final Binding cn = (Binding) getEntry(des);

    // If there's already a change combine, otherwise just add the new change
    final ChangeEvent2 oldChange = map.get(des);
    // Example: if table A is reached first with c1 and later with c2, the map keeps c1 with c2
    // merged into it and normalized.
    if (oldChange != null)
    {
      oldChange.merge(tce, false);
      oldChange.normalize();
    }
    else
    {
      map.put(des, tce);
    }

    if (debug && cn.children.size() > 0)
    {
      final String s = ArrayFactory.describe(des);
      System.err.println("\n" + token + strings[23] + s);
    }

    final List<WeakReference<Binding>> refCopy = new ArrayList<WeakReference<Binding>>(cn.children);
    for (final WeakReference<Binding> refChild : refCopy)
    {
      final Binding child = refChild.get();
      if (child == null)
      {
        cn.children.remove(refChild);
        continue;
      }

      propagateTo(tce, map, token, (AbstractModelWrapper) child.getKey());
    }

    // Each qualifying subset computes its own refresh change, which is applied and then propagated
    // from the subset with a longer token prefix for the debug output.
    if (isInSelection)
    {
      if (debug)
        System.err.println("\n" + token + strings[32]);

      for (final WeakReference<Binding> refChild : new ArrayList<WeakReference<Binding>>(rootNode.children))
      {
        final Binding child = refChild.get();

        if (child == null)
        {
          rootNode.children.remove(refChild);
        }
        else
        {
          final AbstractModelWrapper des2 = (AbstractModelWrapper) child.getKey();
          if (des2 instanceof CacheListener)
          {
            final CacheListener hasOptions = (CacheListener) des2;
            final SubsetOptions so = hasOptions.getSubsetOptions();

            // Only subsets of the changed universe, or any subset for a change set.
            if (so.hasUniverseAndFilters() && (so.universe == des.getUniverse() || des instanceof ChangeSet))
            {
              final ChangeEvent2 bce = hasOptions.getRefreshChange();

              if (!bce.isEmpty())
              {
                if (debug)
                  System.err.println(token + bce);
                des2.applyChange(bce);
                propagateDown(bce, map, token + strings[11], false);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Translates the parent's change into the child's terms and folds in any change buffered on the
   * child's binding, clearing that buffer, so a change held during suspension travels with the
   * propagated one. Example: a pending change P and a translation T give P with T merged,
   * normalized, applied and propagated. A null or empty result stops propagation at this child,
   * and a result for another table throws.
   */
  private void propagateTo(final ChangeEvent2 tce, final LinkedHashMap<DataTable2, ChangeEvent2> map, final String x, final AbstractModelWrapper des)
  {
    if (des == null)
      return;

    ChangeEvent2 toProcess = des.translateChange(tce);

    // If there's already a pending change combine, otherwise just add tce
    final Binding cn = des.getBinding();
    if (cn != null && cn.pendingChange != null)
    {
      final ChangeEvent2 previous = cn.pendingChange;
      cn.pendingChange = null;

      if (toProcess != null)
        previous.merge(toProcess, false);

      toProcess = previous;
      previous.normalize();
    }
    if (debug)
      System.err.println(x + strings[9] + ArrayFactory.describe(des) + strings[33] + toProcess);

    if (toProcess == null)
      return;

    if (toProcess.isEmpty())
      return;

    // Should be true
    if (toProcess.getTable() != des)
      throw new IllegalStateException(strings[4]);

    des.applyChange(toProcess);

    propagateDown(toProcess, map, x + strings[27], false);
  }

  public CachedTypeLookup createScope()
  {
    return new CachedTypeLookup(this);
  }

  /**
   * Nesting depth of suspend calls; volatile so that isSuspended can read it without the lock.
   */
  private volatile int suspendCount = 0;

  public boolean isSuspended()
  {
    return suspendCount > 0;
  }

  /**
   * Ignored while an execution is active, so a suspension cannot begin in the middle of a
   * propagation.
   */
  public synchronized void suspend()
  {
    if (isActive())
    {
      logWithPrefix(strings[28], strings[3] + busyToken);
      return;
    }

    suspendCount++;
  }

  /**
   * Set while a flush task is queued so that at most one is pending; flushPending clears it.
   */
  private boolean scheduled = false;
  private final Runnable flushTask = new RefreshTask(this);

  /**
   * Does nothing when the root table has auto-refresh off.
   */
  private synchronized void scheduleFlush()
  {
    if (scheduled)
      return;

    if (!getRootKey().isAutoRefresh())
      return;

    scheduled = true;
    EdtUtil.invokeLater2(flushTask);
  }

  /**
   * Runs from the queued task and executes nothing; it only warns when the sink is still suspended
   * and hasPendingWork still finds buffered work.
   */
  final synchronized void flushPending()
  {
    scheduled = false;

    if (!isSuspended())
      return;

    if (!hasPendingWork())
      return;

    ErrorReporter2.warn(strings[25]);
  }

  /**
   * Ignored while active. Dropping to zero executes all buffered changes through clearState while
   * this sink's lock is still held.
   */
  public synchronized void resume()
  {
    if (isActive())
    {
      logWithPrefix(strings[2], strings[12] + busyToken);
      return;
    }

    suspendCount--;

    if (suspendCount == 0)
      clearState();
  }

  /**
   * Releases every suspension, which executes the buffered changes, then takes the released
   * suspensions again; with no suspension it does nothing.
   */
  public synchronized void restartSuspension()
  {
    if (suspendCount == 0)
    {
      return;
    }
    else
    {
      int count = releaseAllSuspends();
      reacquireSuspends(count);
    }
  }

  /**
   * Releases all current suspensions (none while a change is being executed), returning the count of released suspensions.
   */
  public synchronized int releaseAllSuspends()
  {
    // Stops as soon as an execution is active, in which case the count can be below the depth that
    // was in place.
    int count = 0;
    while (isSuspended() && !isActive())
    {
      resume();
      count += 1;
    }

    return count;
  }

  /**
   * Reacquires suspensions, incrementing the current suspension count.
   */
  public synchronized void reacquireSuspends(final int count)
  {
    // suspend is skipped while active, so fewer than count suspensions may be taken.
    for (int i = 0; i < count; i++)
    {
      suspend();
    }
  }

  /**
   * Merges ce into the pending change of its table's binding; a table without a binding is
   * reported and its change dropped. A flush is scheduled when the buffered tree holds work.
   */
  protected void enqueueEntry(ChangeEvent2 ce)
  {
    if (commitToken == null)
    {
      commitToken = StackTraceDumps.callerStack();

      if (enabled)
      {
        System.err.println(strings[21]);

        // Whether the source is the top of its chain
        if (ce.getTable() != ce.getTable().getChainTop())
        {
          System.err.println(strings[19]);
        }
        else
        {
          System.err.println(strings[30]);
        }
        ce.printTrace();
        System.err.println(strings[1]);
      }
    }

    final Binding cce = ce.getTable().getBinding();

    if (cce == null)
    {
      final DataTable2 key = ce.getTable();
      ErrorReporter2.report((Object) (strings[14] + key));
      return;
    }

    // Combine this change with any pending changes.
    if (cce.pendingChange == null)
      cce.pendingChange = ce;
    else
      cce.pendingChange.combine(ce);

    if (hasPendingWork())
      scheduleFlush();
  }

  /**
   * Executes the buffered changes from the root down, then sets commitToken to null so the next
   * buffered change records its caller stack.
   */
  protected void clearState()
  {
    clearNode(rootNode);
    commitToken = null;
  }

  /**
   * On resumption of the binding sink, we must execute any previously buffered events.
   * 
   * @param node The node under which there may be pending events.
   */
  private void clearNode(final Binding node)
  {
    // A node's pending change is executed and its subtree is not visited further, because
    // propagateTo picks up and clears each descendant's buffered change along the way.
    if (node.pendingChange != null)
    {
      ChangeEvent2 tmp;
      synchronized (this)
      {
        tmp = node.pendingChange;
        node.pendingChange = null;
        // execute runs while the lock is held, so synchronized calls from other threads wait until
        // this propagation ends.
        execute(tmp);
      }
      return;
    }

    for (final WeakReference<Binding> ref : new ArrayList<WeakReference<Binding>>(node.children))
    {
      final Binding child = ref.get();
      if (child == null)
      {
        node.children.remove(ref);
        continue;
      }

      clearNode(child);
    }
  }

  /**
   * Throws if no root is attached.
   */
  public ChangeEvent2 getRootEntry()
  {
    return rootNode.pendingChange;
  }

  private boolean hasPendingWork()
  {
    return hasPendingIn(rootNode);
  }

  /**
   * A pending change counts as work unless its type is 8, in which case only an urgent one counts;
   * the search stops at the first hit and prunes dead child references on the way.
   */
  private boolean hasPendingIn(final Binding node)
  {
    if (node.pendingChange != null && (node.pendingChange.getType() != 8 || node.pendingChange.isUrgent()))
      return true;

    for (final WeakReference<Binding> ref : new ArrayList<WeakReference<Binding>>(node.children))
    {
      final Binding child = ref.get();
      if (child == null)
      {
        node.children.remove(ref);
        continue;
      }
      if (hasPendingIn(child))
        return true;
    }
    return false;
  }

  /**
   * False when nothing is buffered at the root, otherwise the buffered change's own readiness.
   */
  public boolean isRootReady()
  {
    if (rootNode.pendingChange == null)
      return false;

    return rootNode.pendingChange.isReady();
  }

  public boolean hasEntryInTree()
  {
    return hasEntryIn(rootNode);
  }

  /**
   * Like hasPendingIn, but any buffered change counts regardless of its type.
   */
  private boolean hasEntryIn(final Binding node)
  {
    if (node.pendingChange != null)
      return true;

    for (final WeakReference<Binding> ref : new ArrayList<WeakReference<Binding>>(node.children))
    {
      final Binding child = ref.get();
      if (child == null)
      {
        node.children.remove(ref);
        continue;
      }
      if (hasEntryIn(child))
        return true;
    }
    return false;
  }

  /**
   * Tasks held back by runOrDefer; they are drained only at the end of a top-level execute.
   */
  private final List<Runnable> pendingTasks = Collections.synchronizedList(new ArrayList<Runnable>());

  /**
   * Runs the task now only if nothing is executing and nothing is buffered anywhere in the tree;
   * otherwise it waits for the end of the next top-level execute, such as the one that resume
   * starts through clearState.
   */
  public synchronized void runOrDefer(final Runnable task)
  {
    if (isActive() || hasEntryInTree())
    {
      pendingTasks.add(task);
    }
    else
    {
      task.run();
    }
  }

  /**
   * Valid while suspended or executing.
   */
  @Override
  public boolean isValid()
  {
    return isSuspended() || isActive();
  }

  /**
   * Every message goes to ErrorReporter2.log behind a common prefix taken from the string table.
   */
  private static void logWithPrefix(final String prefix, final String message)
  {
    final String x = strings[8] + prefix;
    ErrorReporter2.log(x, (Object) message);
  }

  /**
   * Set as a side effect of building the string table during class initialization.
   */
  private static Bean[] sharedBeans;

  public static void setSharedBeans(Bean[] sharedBeans)
  {
    BindingSink.sharedBeans = sharedBeans;
  }

  public static Bean[] getSharedBeans()
  {
    return sharedBeans;
  }

  /**
   * Built once during class initialization; messages throughout the class are looked up here by
   * index.
   */
  private static final String[] strings = decodeStrings();

  private static String[] decodeStrings()
  {
    // The table has 34 slots and the shared bean array 5, and the blocks below fill the table in
    // place.
    final String[] strings = new String[34];
    final Bean[] ar = new Bean[5];

    setSharedBeans(ar);

    // The second block continues at the index where the first one stopped.
    int k = decodeBlock("", 21, 73, strings, 0);
    decodeBlock("", 17, 77, strings, k);

    return strings;
  }

  /**
   * Decodes length-prefixed chunks of the given data into the array, returning the next free index.
   */
  private static int decodeBlock(final String data, int length, final int disorder, final String[] out, int k)
  {
    // Chunks have no separators except a length character: the first chunk's length is passed in,
    // and the character just after each chunk gives the length of the next. Each chunk is decoded
    // and interned into out at index k, which then advances; the return value is the next free
    // index.
    int s = -1;
    if (data.isEmpty())
      return k;
    while (true)
    {
      ++s;
      out[k++] = new String(decode(data.substring(s, s + length).toCharArray(), disorder)).intern();
      s += length;
      if (s >= data.length())
        return k;
      length = data.charAt(s);
    }
  }

  /**
   * XORs each character in place with a key that cycles over seven positions, each entry combined
   * with disorder, so applying the routine twice restores the input.
   */
  private static char[] decode(final char[] ca, final int disorder)
  {
    int n;
    for (int dataIndex = 0; dataIndex < ca.length; dataIndex++)
    {
      n = dataIndex % 7;
      switch (n)
      {
      case 0:
        n = 'a';
        break;
      case 1:
        n = '\'';
        break;
      case 2:
        n = '[';
        break;
      case 3:
        n = 127;
        break;
      case 4:
        n = 'w';
        break;
      case 5:
        n = 97;
        break;
      default:
        n = 66;
      }
      ca[dataIndex] = (char) (ca[dataIndex] ^ (n ^ disorder));
    }
    return ca;
  }
}
