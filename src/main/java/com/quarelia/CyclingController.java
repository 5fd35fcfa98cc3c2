/*
 * Cycles through three selection models (record actions, node controller, registerable option),
 * driven by change events from the models and by raw AWT input. process() checks each change
 * against every model, refreshes the matching parts of the panel, and stops cycling on drags,
 * releases, repeats, edits or some view changes. handleEvent() keeps a "quiet until" timestamp
 * from mouse and key activity, so isActive() reports a busy user. cycle() and refreshActive() step
 * the models like an odometer, and applyCycling() toggles the RepaintScheduler's running flag,
 * which isSuppressed() reads. The three binders attach listeners to the document and module
 * columns until resetAll() unbinds them.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.SwingUtilities;

public class CyclingController
{
  final CyclingPanel panel;
  final com.quarelia.pub.AppContext2   session;
  final WorkspaceManager             project;
  final Config             config;
  final Theme             theme;
  final ConfigKeyBinding  keyBinding;
  final DataTable2 source;
  /** The session whose rows the record cycling goes through (RecordActions reads its rows). */
  final com.quarelia.pub.AppContext2 table;
  /** The tables the record cycling orders its records by, and whether it follows the current one (RecordActions). */
  final RecordProfiles profiles;
  /**
   * Set to the same instance as profiles in the constructor.
   */
  final RecordProfiles layout;
  /** The controls that show the record being cycled (RecordActions). */
  final RecordControls controls;

  /**
   * These initializers run before the constructor body, so when each model receives this, panel,
   * session and config are still null.
   */
  final RecordActions   recordActions = new RecordActions(this);
  final NodeController  nodeController = new NodeController(this);
  final RegisterableOption      registerable = new RegisterableOption(this);
  /**
   * Array order is the order used by getActiveItems, process and reset; refreshActive advances
   * index 0 first and resets earlier entries back to their first entry.
   */
  final AbstractSelectionModel[] cycleables = new AbstractSelectionModel[] {recordActions, nodeController, registerable};

  private final ModelListener     focusHandler = new DocumentCycleListener(this);
  private final ModelListener     stateHandler = new MainModuleCycleListener(this);
  private final ModelListener     ltCyclingGroup = new RenderModuleCycleListener(this);
  /**
   * Each binder pairs one listener with a document or module column, created with true in the
   * constructor and released only by resetAll().
   */
  private final ModelBinder ltTimerGroup;
  private final ModelBinder viewBinder;
  private final ModelBinder refreshBinder;

  /**
   * Its running flag is what isSuppressed() reports, and its pending flag makes isActive() true.
   */
  private final RepaintScheduler focusTracker = new RepaintScheduler(this);
  /**
   * Whether a modal was active at the previous isUserActive() check; the drop from true to false
   * resets the tracker and quiet window.
   */
  private boolean focusOwnedLast = false;
  /**
   * Wall-clock deadline in milliseconds; Long.MIN_VALUE means no quiet period, and any current
   * time compares greater.
   */
  private long quietUntil = Long.MIN_VALUE;
  /**
   * Set when a modal closes and cleared by a press or drag; while set, a release or click adds no
   * one-second quiet period.
   */
  private boolean userDismissed = false;
  /**
   * Nesting counter raised and lowered in pairs; isSuppressedNow() is true while any level is
   * open.
   */
  private int suppressDepth = 0;

  public NodeController getFocusedTimer()
  {
    return nodeController;
  }

  public CyclingController(CyclingPanel panel)
  {
    this.panel = panel;
    session = panel.owner;
    source = panel.owner.getView();
    this.project = session.getWorkspaceManager();
    config = project.getContext().config;
    theme = ItemRegistry4.ITEM_D.theme;
    keyBinding = new ConfigKeyBinding(config, theme);

    // The binders need the listener fields, which already exist because field initializers ran
    // first.
    ltTimerGroup = new ModelBinder(focusHandler, project.getDocument(), true);
    viewBinder = new ModelBinder(stateHandler, project.getMainModule().column, true);
    refreshBinder = new ModelBinder(ltCyclingGroup, project.getRenderModule().column, true);
    table = session;
    // Built after project and source are assigned, since it takes both.
    profiles = new RecordProfiles(project, source);
    layout = profiles;
    controls = new RecordControls(this);
  }

  public void enqueue(ChangeEvent2 change)
  {
    nodeController.refreshIfNeeded(change);
  }

  public boolean hasItems()
  {
    return !getActiveItems().isEmpty();
  }

  public void onFocusGained()
  {
    panel.updateComponentStates();

    if (!registerable.isAvailable())
      updateCycle();
  }

  public void onFocusLost()
  {
    if (registerable.isAvailable())
      cycle();
  }

  public void updateCycle()
  {
    // Cycling starts only when the registerable option is unavailable, a record or node model is
    // available, and the scheduler is not already running.
    if (!this.registerable.isAvailable() && (this.recordActions.isAvailable() || this.nodeController.isAvailable()) && !isSuppressed())
      cycle();
    if (this.nodeController.isAvailable())
      this.nodeController.clearSelection();
  }

  AbstractSelectionModel getFirstItem()
  {
    List list = getActiveItems();
    if (list.isEmpty())
      return null;
    return (AbstractSelectionModel)list.get(0);
  }

  AbstractSelectionModel getLastItem()
  {
    List list = getActiveItems();
    if (list.isEmpty())
      return null;
    return (AbstractSelectionModel)list.get(-1 + list.size());
  }

    List getActiveItems()
  {
    ArrayList items = new ArrayList(cycleables.length);
    // While state is 0, getLimit() returns 77, so this flag is false and every available model is
    // collected in array order.
    boolean ensureSlotsFiltered = CyclingController.getLimit() == 0;
    for (AbstractSelectionModel item : cycleables)
    {
      if (item.isAvailable())
        items.add(item);
      if (ensureSlotsFiltered)
        break;
    }
    return items;
  }

  private void selectFirstItem()
  {
    AbstractSelectionModel first = getFirstItem();
    if (first != null)
      this.focusTracker.setDelay(first.getDelay(), true);
  }

  void process(ChangeEvent2 change)
  {
    boolean ensureSlotsFiltered1 = CyclingController.getLimit() == 0;
    boolean needsFill = false;
    boolean needsUpdate = false;
    boolean needsDraw = false;
    boolean needsRefresh = false;
    boolean needsRecache = false;
    // The view-change task is posted for later on the Swing thread, so it runs after this change
    // has been fully handled.
    if ((ProjectRegistry.isViewChange(change)) && (ProjectRegistry.forConfig(config).isActive()) && (!this.registerable.isSuppressedNow()))
      com.quarelia.util.SwingTasks.runLater(new ViewChangeTask(this));
    this.panel.handleChange(change);

    for (int index = 0; index < cycleables.length; index++)
    {
      AbstractSelectionModel selectionModel = cycleables[index];
      if (selectionModel.matchesNext(change))
      {
        // A next-match needs both a fill and an update, so it sets both flags at once.
        needsFill = needsUpdate = true;
      }
      if ((!needsUpdate) && (selectionModel.matchesActivate(change)))
        needsUpdate = true;
      if ((!needsFill) && (selectionModel.matchesFirst(change)))
        needsFill = true;
      if ((!needsFill) && (selectionModel.matchesLast(change)))
        needsFill = true;
      if ((!needsRecache) && (selectionModel.matchesClear(change)))
        needsRecache = true;
      if ((!needsRefresh) && (selectionModel.matchesSelect(change)))
        needsRefresh = true;
      if ((!needsDraw) && (selectionModel.matchesToggle(change)))
        needsDraw = true;
      // Every model sees the change after its match flags are read.
      selectionModel.handleEvent(change);
      if (ensureSlotsFiltered1)
        break;
    }

    // If there are no active cycleables left, stop the cycling.
    if (this.getActiveItems().isEmpty())
      if (isSuppressed())
        setCycling(false);

    if (!(change.hasFlag(com.quarelia.pub.ChangeFlag.INTERNAL)))
    {
      // User-originated drags, releases and repeats end cycling and skip the panel refresh and the
      // queued update task.
      if ((change.isDrag()) || (change.isRelease()) || (change.isRepeat()))
      {
        stopCycle();
        return;
      }
    }
    if ((change.isEdit()) && (!this.recordActions.isSuppressedNow()))
    {
      stopCycle();
      return;
    }
    if ((ProjectRegistry.isViewChange(change)) && (this.registerable.isAvailable()) && (!this.registerable.isSuppressedNow()))
    {
      stopCycle();
      return;
    }
    // A view change always forces the full component refresh.
    if (ProjectRegistry.isViewChange(change))
      needsFill = true;
    if (needsFill)
      panel.updateComponentStates();
    // The narrower slider refreshes run only when no full fill is due, since updateComponentStates
    // covers them.
    if ((!needsFill) && (needsRecache))
      panel.refreshSliderValues();
    if ((!needsFill) && (needsRefresh))
      panel.refreshSliderRanges();
    if ((!needsFill) && (needsDraw))
      panel.refreshSliderDefaults();
    if (needsUpdate)
      selectFirstItem();
    // Every path that reaches here posts a CycleUpdateTask to run after the current event.
    EventQueue.invokeLater(new CycleUpdateTask(this));
  }

  final void reset()
  {
    boolean ensureSlotsFiltered4 = CyclingController.getLimit() == 0;
    for (AbstractSelectionModel cycleable : cycleables)
    {
      cycleable.refresh();
      if (ensureSlotsFiltered4)
        break;
    }
  }

  final void onDeactivate()
  {
    stopCycle();
  }

  boolean isUserActive()
  {
    boolean isModal = ModalTracker.isModalActive();
    // Leaving a modal resets the scheduler, drops the quiet window and marks the user as having
    // dismissed it.
    if (this.focusOwnedLast && !isModal)
    {
      this.focusTracker.reset();
      clearQuiet();
      this.userDismissed = true;
    }
    this.focusOwnedLast = isModal;
    if (isModal)
      return true;
    // E.g. a press at time t sets quietUntil to t+5000, so the user counts as active until then.
    if (System.currentTimeMillis() < this.quietUntil)
      return true;
    if (FocusManager.getCurrentManager().getFocusOwner() instanceof InlineEditor)
      return true;
    if (com.quarelia.pub.OverlayPanel2.getActive() != null)
      return true;
    return false;
  }

  void repaintPanel()
  {
    this.panel.updateComponentStates();
  }

  void handleEvent(AWTEvent ev)
  {
    boolean active = isActive();
    processEvent(ev);
    // isActive() is checked before and after, and the panel repaints only when the answer flips;
    // the check itself can change state when a modal closes.
    if (active != isActive()) {
      repaintPanel();
    }

  }

  private void processEvent(AWTEvent ev)
  {
    if ((ev.getID() == MouseEvent.MOUSE_MOVED) || (ev.getID() == MouseEvent.MOUSE_ENTERED) || (ev.getID() == MouseEvent.MOUSE_EXITED))
    {
      Component c = ((InputEvent)ev).getComponent();
      if ((c instanceof CyclingLevelSlider))
      {
        // Hovering a level slider keeps the user active for at least 800 ms more.
        extendQuietUntil(800L);
        return;
      }
      if (SwingUtilities.isDescendingFrom(c, this.panel))
      {
        clearQuiet();
        return;
      }
    }
    if ((ev.getID() == MouseEvent.MOUSE_MOVED) || (ev.getID() == MouseEvent.MOUSE_ENTERED) || (ev.getID() == MouseEvent.MOUSE_EXITED))
    {
      // Moves outside the panel wait max(500, min(delay, 2000)) ms: a delay of 3000 gives 2000, a
      // delay of 100 gives 500.
      long pause = 500L;
      AbstractSelectionModel first = getFirstItem();
      if (first != null) {
        pause = Math.max(pause, Math.min(first.getDelay(), 2000L));
      }
      extendQuietUntil(pause);
      return;
    }
    if (ev instanceof InputEvent) {
      Component comp = ((InputEvent)ev).getComponent();
      // Any input on a panel button ends the quiet window at once, before the press rule below.
      if (this.panel.isInsideButton(comp)) {
        clearQuiet();
        return;
      }
    }
    if ((ev.getID() == MouseEvent.MOUSE_PRESSED) || (ev.getID() == MouseEvent.MOUSE_DRAGGED))
    {
      extendQuietUntil(5000L);
      this.userDismissed = false;
      return;
    }
    if ((ev.getID() == MouseEvent.MOUSE_RELEASED) || (ev.getID() == MouseEvent.MOUSE_CLICKED))
    {
      // Replaces the deadline, so a release one second after a press shortens the five-second
      // window left by the press.
      if (!this.userDismissed)
        quietFor(1000L);
      return;
    }
    // Other input such as keys adds two seconds; events that are not input events change nothing.
    if ((ev instanceof InputEvent))
    {
      extendQuietUntil(2000L);
      return;
    }
  }

  private void extendQuietUntil(long duration)
  {
    // Math.max keeps a later deadline already set, so a short pause never cuts a longer one.
    this.quietUntil = Math.max(this.quietUntil, System.currentTimeMillis() + duration);
  }

  private void quietFor(long duration)
  {
    this.quietUntil = (System.currentTimeMillis() + duration);
  }

  private void clearQuiet()
  {
    this.quietUntil = Long.MIN_VALUE;
  }

  void resetAll()
  {
    this.ltTimerGroup.unbind();
    this.viewBinder.unbind();
    this.refreshBinder.unbind();
    setCycling(false);
  }

  public boolean isActive()
  {
    return (this.focusTracker.isPending()) || (isUserActive());
  }

  public boolean isSuppressed()
  {
    return this.focusTracker.isRunning();
  }

  public boolean isNotSuppressed()
  {
    return !isSuppressed();
  }

  public boolean canCycle()
  {
    // The wrap permission is read from config when the registerable option is available, otherwise
    // from the key binding.
    if (this.registerable.isAvailable())
      return Constants.CHANGE_THIRD.isSet(config);
    return Constants.CHANGE_SECOND.isSet(keyBinding);
  }

  void refreshActive()
  {
    boolean ensureSlotsFiltered6 = CyclingController.getLimit() == 0;
    List list = getActiveItems();
    if (list.isEmpty())
    {
      setCycling(false);
      return;
    }
    List pending = new ArrayList(3);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
    {
      AbstractSelectionModel abstractSelectionModel = (AbstractSelectionModel)iterator.next();
      advance:
      {
        // A model at its last entry with more models after it is cleared and left for the next one
        // to advance, like a carry.
        if ((abstractSelectionModel.isLast()) && (iterator.hasNext()))
        {
          abstractSelectionModel.clearSelection();
          if (!ensureSlotsFiltered6)
            break advance;
        }
        // E.g. with three models where the first is at its end: it is cleared, the second steps
        // forward, and the first is reset to its first entry.
        if (abstractSelectionModel.selectNext())
        {
          // Move every active item before the advanced one back to its first entry.
          for (AbstractSelectionModel earlier : cycleables)
          {
            if (earlier == abstractSelectionModel)
              break;
            if (earlier.isAvailable())
              earlier.selectFirst();
            if (ensureSlotsFiltered6)
              break;
          }
          // When the final model has just reached its last entry and wrapping is not allowed,
          // cycling stops after this step.
          if ((abstractSelectionModel.isLast()) && (!iterator.hasNext()) && (!canCycle()))
            setCycling(false);
          return;
        }
      }
      pending.add(abstractSelectionModel);
      if (ensureSlotsFiltered6)
        break;
    }
    // No model could advance: the cleared ones restart from their first entry when wrapping is
    // allowed, otherwise cycling stops.
    if (canCycle())
    {
      cycleFirstActive(pending);
      if (!ensureSlotsFiltered6)
        return;
    }
    setCycling(false);
  }

  private boolean cycleAll()
  {
    return cycleFirstActive(Arrays.asList(this.cycleables));
  }

  private static List<AbstractSelectionModel> reversedCopy(List<AbstractSelectionModel> list)
  {
    // Works on a copy so the caller's list, which may come from Arrays.asList, is not reordered.
    ArrayList copy = new ArrayList(list);
    Collections.reverse(copy);
    return copy;
  }

  private boolean cycleFirstActive(List<AbstractSelectionModel> list)
  {
    boolean result = false;
    // While state is 0 this flag is false, so every model in the list is visited from last to
    // first.
    boolean ensureSlotsFiltered9 = CyclingController.getState() != 0;
    for (AbstractSelectionModel abstractSelectionModel : reversedCopy(list))
    {
      // The result is true if any available model could select its first entry.
      if ((abstractSelectionModel.isAvailable()) && (abstractSelectionModel.selectFirst()))
        result = true;
      if (ensureSlotsFiltered9)
        break;
    }
    return result;
  }

  private boolean cycleLast(List<AbstractSelectionModel> list)
  {
    boolean result = false;
    boolean ensureSlotsFiltered5 = CyclingController.getState() != 0;
    for (AbstractSelectionModel item : reversedCopy(list))
    {
      // Only models with no current selection are moved to their first entry; selected ones keep
      // their place.
      if (item.getSelectedIndex() >= 0)
        continue;
      if (item.selectFirst())
        result = true;
      if (ensureSlotsFiltered5)
        break;
    }
    return result;
  }

  private boolean allAtEnd(List<AbstractSelectionModel> list)
  {
    boolean ensureSlotsFiltered9 = CyclingController.getLimit() == 0;
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
    {
      AbstractSelectionModel abstractSelectionModel = (AbstractSelectionModel)iterator.next();
      // Returns true for an empty list; cycle() returns earlier when nothing is active.
      if (!abstractSelectionModel.isLast())
        return false;
      if (ensureSlotsFiltered9)
        break;
    }
    return true;
  }

    private boolean allAtStart(List<AbstractSelectionModel> items)
  {
    boolean ensureSlotsFiltered3 = CyclingController.getLimit() == 0;
    Iterator iterator = items.iterator();
    while (iterator.hasNext())
    {
      AbstractSelectionModel item = (AbstractSelectionModel)iterator.next();
      if (!item.isFirst())
        return false;
      if (ensureSlotsFiltered3)
        break;
    }
    return true;
  }

  public void cycle()
  {
    boolean ensureSlotsFiltered2 = CyclingController.getState() == 0;
    // No restart while the scheduler is already running, or while an export is in progress.
    if (isSuppressed())
      return;
    if (TabExporter.isExporting())
      return;
    List items = getActiveItems();
    if (items.isEmpty())
      return;
    // When every model is at its end, all are wrapped back to their first entry before starting.
    if (allAtEnd(items))
    {
      cycleAll();
      if (ensureSlotsFiltered2) {
        applyCycling(true, false);
        return;
      }
    }
    // Otherwise unselected models are given their first entry so each has a position.
    if (!allAtStart(items))
      cycleLast(items);
    applyCycling(true, false);
  }

  private void applyCycling(boolean cycling, boolean inDeactivateBlock)
  {
    boolean ensureSlotsFiltered2 = CyclingController.getLimit() == 0;
    if (cycling)
    {
      // Starting takes the first model's delay and clears any quiet window, so cycling is not held
      // back by earlier input.
      selectFirstItem();
      clearQuiet();
    }
    this.focusTracker.setRunning(cycling, inDeactivateBlock);
    if (cycling)
    {
      this.panel.resetSliders();
      // With state 0 this flag is false, so the panel keeps listening while cycling runs.
      if (ensureSlotsFiltered2)
        this.panel.stopListening();
    }
    else
    {
      this.panel.stopListening();
    }

    this.panel.updateComponentStates();
  }

  public void startCycle()
  {
    setCycling(true);
  }

  public void stopCycle()
  {
    setCycling(false);
  }

  void setCycling(boolean start)
  {
    // Always applies the stopped state; a true argument additionally resets the project index.
    applyCycling(false, false);
    if (start)
      this.project.resetIndex();
  }

  public void toggleCycle()
  {
    // With state 0 this flag is true, so a running cycle is only stopped and not restarted.
    boolean ensureSlotsFiltered4 = CyclingController.getLimit() != 0;
    if (isSuppressed())
    {
      this.setCycling(false);
      if (ensureSlotsFiltered4)
        return;
    }
    this.cycle();
  }

  public void cycleAgain()
  {
    cycleAll();
  }

  void applyTheme()
  {
    ChangeEvent2 change = ChangeEvent2.create(this.config, this.config);
    boolean stopEarly = CyclingController.getState() != 0;
    // Models register their actions in reverse array order on one change event built from the
    // config.
    for (int i = this.cycleables.length - 1; i >= 0; i--)
    {
      this.cycleables[i].registerActions(change);
      if (stopEarly)
          break;
    }
    notifyOption(Constants.CHANGE_MAIN, this.config.getPrimaryView(), change);
    notifyOption(Constants.CHANGE_SECOND, this.config.getPrimaryView(), change);
    notifyOption(Constants.CHANGE_THIRD, this.config.getPrimaryView(), change);
    // The change is submitted to the config's owner only if nothing consumed it.
    if (!(change.isConsumed()))
      this.config.getOwner().submitChange(change);
  }

  void notifyOption(Property key, Object store, ChangeEvent2 event)
  {
    boolean ensureSlotsFiltered8 = CyclingController.getLimit() != 0;
    // Node properties are applied with the theme and recorded on the event; with state 0 they
    // return here and never reach the plain path.
    if ((key instanceof NodeProperty))
    {
      ((NodeProperty)key).apply(store, this.theme, null);
      // A null event means apply only, with nothing recorded.
      if (event == null)
        return;
      event.record((NodeProperty)key, store, this.theme);
      if (ensureSlotsFiltered8)
        return;
    }
    key.applyTo(store, (Object)null);
    if (event != null)
      event.recordValue(key, store);
  }

  void onSelectionChanged(AbstractSelectionModel caller, boolean activeOnly)
  {
    for (AbstractSelectionModel selectionModel : cycleables)
    {
      // Each available model resets only if it has changed, then sliders are reset once for all.
      if (selectionModel.isAvailable())
        selectionModel.resetIfChanged();
    }
    this.panel.resetSliders();
  }

  void incrementSuppress()
  {
    this.suppressDepth += 1;
  }

  void decrementSuppress()
  {
    this.suppressDepth -= 1;
  }

  boolean isSuppressedNow()
  {
    return this.suppressDepth != 0;
  }

  public boolean hasPrimary()
  {
    return this.recordActions.isAvailable();
  }

  // Control flag: while it is 0 the loops above run over every item.
  private static int state;
  /**
   * Runs at class initialisation, when state still holds its default 0, so the branch is not
   * taken.
   */
  static
  {
    if (CyclingController.getState() != 0)
      CyclingController.setState(126);
  }

  public static void setState(int newState) {
    state = newState;
  }
  public static int getState() {
    return state;
  }

  /**
   * Returns 77 while state is 0 and 0 otherwise, so tests on getLimit()==0 and on getState()!=0
   * give the same flag.
   */
  public static int getLimit() {
    return CyclingController.getState() == 0 ? 77 : 0;
  }
}
