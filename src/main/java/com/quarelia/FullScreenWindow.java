/*
 * Shows the resources of a table one at a time in a window bound to one screen, either full screen
 * or as a decorated window whose bounds are kept in a key-value store. The static show method
 * picks the screen, builds a ResourceCursor over the whole table or a row selection, and creates
 * the window. Mode codes passed to changeMode move that cursor through isModeEnabled;
 * updateContent then loads the current image and lists the resources reachable from it. Entering
 * full screen minimizes or moves off screen the other windows on that screen, and close puts them
 * back from a shared static map. The static field current holds the open instance, so each call to
 * show either opens a window or closes the one already open.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ImageCanvas;
import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

public class FullScreenWindow extends WindowBase implements Refreshable3 {

    static {
        // Holds the decoded entries; later code reads them only by index, up to index 17.
        String[] table = new String[18];
        int count = 0;
        // Beans are cleared before any instance exists; the Frame constructor may install a fresh
        // array later.
        setBeans((Bean[]) null);
        // Two encoded blocks; the first entry of each is 27 chars long, every later entry is preceded by its length
        String[] blocks = { "", "" };
        for (int block = 0; block < blocks.length; block++) {
            String text = blocks[block];
            // Each block is decoded with its own key.
            int key = (block == 0) ? 23 : 74;
            int n = text.length();
            // Length of the entry being read; after the first entry it is taken from the text
            // itself.
            int partLength = 27;
            int index = -1;
            // Reads entry after entry until the index passes the end of the block; an empty block
            // adds nothing.
            if (text.length() != 0) while (true) {
                // Steps past the length character (or, on the first round, from -1 to 0) so that
                // the substring starts at the entry's first character.
                index++;
                char[] chars = text.substring(index, index + partLength).toCharArray();
                for (int i1 = 0, len = chars.length; i1 < len; i1++) {
                    int mask;
                    switch (i1 % 7) {
                        case 0:
                            mask = 8;
                            break;
                        case 1:
                            mask = 98;
                            break;
                        case 2:
                            mask = 43;
                            break;
                        case 3:
                            mask = 19;
                            break;
                        case 4:
                            mask = 119;
                            break;
                        case 5:
                            mask = 103;
                            break;
                        default:
                            mask = 124;
                            break;
                    }
                    // Each character is XORed with the block key combined with a mask that repeats
                    // every seven positions, counted from the start of the entry.
                    chars[i1] = (char) (chars[i1] ^ (key ^ mask));
                }
                // Entries are stored in decoding order across both blocks.
                table[count++] = new String(chars).intern();
                index += partLength;
                if (index >= n) {
                    break;
                }
                // The character right after an entry gives the length of the next entry.
                partLength = text.charAt(index);
            }
        }
        strings = table;
        title = table[3];
        current = null;
        savedWindowStates = new HashMap();
        restoreListener = new RestoreWindowListener();
    }

    /**
     * Cursor over the resources being shown; navigation moves it, and collectEnabledModes works
     * only on copies of it.
     */
    final ResourceCursor settings;
    /**
     * The screen the window belongs to; close clears its full-screen window.
     */
    final GraphicsDevice device;
    final DataTable2 project;
    final DataTable2 model;
    final WorkspaceManager context;
    private boolean disposed;
    /**
     * Last navigation mode applied, which sets the direction collectEnabledModes looks ahead in.
     */
    private int mode;
    final BusyOverlayPanel content;
    /**
     * One-shot timer set to 4000 ms; it is restarted on every mouse move and stopped when the
     * cursor is hidden.
     */
    Timer showTimer;
    /**
     * One-shot timer set to 4000 ms; updateContent stops it and refreshLabel restarts it while the
     * controls show extras.
     */
    final Timer hideTimer;
    public static final int DEFAULT_DELAY = 1500;
    public static final double MAX_SCALE = 4.0D;
    public static final double MIN_SCALE = 2.0D;
    boolean paused;
    int lastMode;
    final TunnelControls controls;
    private final KeyListener keyHandler;
    /**
     * True from changeMode until refreshLabel, and shown as the wait cursor.
     */
    private boolean busy;
    /**
     * Cursor shown when not busy; null means the default cursor, and hideCursor replaces it with
     * one from CursorFactory.
     */
    private Cursor cursor;
    private final MouseInputAdapter mouseHandler;
    private final StateListener stateListener;
    /**
     * The open window, if any; show, close, moveToDevice and reopenOnPrimary keep it up to date.
     */
    static FullScreenWindow current;
    /**
     * Maps each window moved aside by hideWindowsOn to what restoreWindows needs: an Integer
     * extended state for frames, a Point location for other windows.
     */
    private static final HashMap savedWindowStates;
    private static final String title;
    private static final WindowListener restoreListener;
    private static Bean[] beans;
    private static final String[] strings;

    /**
     * Window owned by a dialog; all fields are set before initLayout runs, because it registers
     * the listeners and draws the first resource.
     */
    public FullScreenWindow(Dialog owner, WorkspaceManager context, ResourceCursor settings, GraphicsDevice device) {
        super(owner, Messages.getString(strings[7]), false, device
                .getDefaultConfiguration());
        this.disposed = false;
        this.mode = 39;
        this.content = new BusyOverlayPanel(this);
        this.showTimer = new Timer(4000,
                new ForwardingActionListener4(this));
        this.hideTimer = new Timer(4000,
                new HideTimerListener(this));
        this.paused = false;
        this.lastMode = 39;
        this.keyHandler = new KeyHandler(this);
        this.busy = false;
        this.cursor = null;
        this.mouseHandler = new MouseHandler(this);
        this.stateListener = new ViewEventListener(this);
        this.context = context;
        this.model = context.getContext().model;
        this.project = context.getDocument();
        this.settings = settings;
        this.device = device;
        this.controls = new TunnelControls(this);
        initLayout();
    }

    /**
     * Same set-up as the dialog constructor for a frame owner (create also sends a null owner
     * here); in addition it installs an empty three-element bean array when no bean registry
     * instance exists.
     */
    public FullScreenWindow(Frame owner, WorkspaceManager context, ResourceCursor settings, GraphicsDevice device) {
        super(owner, Messages.getString(strings[8]), false, device
                .getDefaultConfiguration());
        this.disposed = false;
        this.mode = 39;
        this.content = new BusyOverlayPanel(this);
        this.showTimer = new Timer(4000,
                new ForwardingActionListener4(this));
        this.hideTimer = new Timer(4000,
                new HideTimerListener(this));
        this.paused = false;
        this.lastMode = 39;
        this.keyHandler = new KeyHandler(this);
        this.busy = false;
        this.cursor = null;
        this.mouseHandler = new MouseHandler(this);
        this.stateListener = new ViewEventListener(this);
        this.context = context;
        this.model = context.getContext().model;
        this.project = context.getDocument();
        this.settings = settings;
        this.device = device;
        this.controls = new TunnelControls(this);
        initLayout();
        if (Bean.getRegistryInstance() == null) {
            setBeans(new Bean[3]);
        }
    }

    /**
     * The state listener added to the model here is removed again in close. The content pane is
     * made focusable so that it can take the key listener, and both timers fire once per restart.
     * The first resource is drawn as a user-invoked change, so the context is not flushed, and the
     * show timer starts counting at once.
     */
    private void initLayout() {
        this.model.addListener(this.stateListener);
        setContentPane(this.content);
        ComponentUtils.addMouseListener(this.content, (MouseListener) this.mouseHandler);
        ComponentUtils.addMouseMotionListener(this.content, (MouseMotionListener) this.mouseHandler);
        this.controls.addDragListener(this.mouseHandler);
        this.content.setBackground(Color.black);
        this.content.addKeyListener(this.keyHandler);
        this.content.setFocusable(true);
        this.hideTimer.setRepeats(false);
        this.hideTimer.setCoalesce(true);
        this.showTimer.setRepeats(false);
        updateContent(true);
        this.showTimer.restart();
    }

    /**
     * Returns early once disposed. Clearing busy here ends the wait cursor set by changeMode. The
     * header label is hidden when there is no short label, while its tooltip always shows the full
     * label.
     */
    public void refreshLabel() {
        if (this.disposed)
            return;
        if (this.controls.showExtras) {
            this.hideTimer.restart();
        }
        this.busy = false;
        updateCursor();
        this.model.setCurrentId(this.settings.getCurrentId());
        String label = this.settings.getShortLabel();
        if (label != null) {
            this.controls.headerLabel.setText(label);
            this.controls.headerLabel.setVisible(true);
        } else {
            this.controls.headerLabel.setVisible(false);
        }
        this.controls.headerLabel.setToolTipText(this.settings.getLabel());
    }

    /**
     * Reloads the settings before drawing, so the drawing reflects their new state.
     */
    void resetView() {
        this.settings.reload();
        updateContent(true);
    }

    /** A setting of the window changed (the tunnel setting of its controls): reloads the settings and shows them. */
    public void notifyChanged() {
        resetView();
    }

    /**
     * Replays the last mode without the busy cursor; because the call is not user-invoked,
     * updateContent flushes the context. Nothing happens while paused or when the cursor has a
     * single resource.
     */
    final void restoreMode() {
        if (!this.paused &&
                this.settings.hasMultiple()) {
            if (this.disposed)
                this.hideTimer.stop();
            changeModeSilently(this.lastMode);
        }
    }

    /**
     * The wait cursor is set before moving, so it shows while the next resource loads.
     */
    void changeMode(int mode) {
        this.busy = true;
        updateCursor();
        applyMode(mode, true);
    }

    private void changeModeSilently(int mode) {
        applyMode(mode, false);
    }

    /**
     * The mode is stored before the move so that the look-ahead in updateContent follows the new
     * direction. isModeEnabled moves the cursor and reports whether it could. If the move fails
     * while the enabled check box is selected, the method runs again with a jump. For example,
     * mode 39 on the last resource fails next() and then applies 36, which calls first(). Every
     * other mode that fails applies 35, which calls last().
     */
    private void applyMode(int mode, boolean userInvoked) {
        this.mode = mode;
        boolean modeIsEnabled = isModeEnabled(this.settings, this.mode);
        updateContent(userInvoked);
        if (modeIsEnabled ||
                !this.controls.enabledCheck.isSelected())
            return;
        // Wrap around: forward continues from the first item, backward from the last
        int nextMode = (mode == 39) ? 36 : 35;
        applyMode(nextMode, userInvoked);
    }

    /**
     * Moves the given cursor in place and returns whether the move succeeded. Modes 39 and 32 both
     * call next(). A code with no mapping throws IllegalArgumentException with the code appended
     * to the message.
     */
    public static boolean isModeEnabled(ResourceCursor cursor, int mode) {
        if (mode == 39 || mode == 32)
            return cursor.next();
        if (mode == 37)
            return cursor.previous();
        if (mode == 40)
            return cursor.nextSource();
        if (mode == 38)
            return cursor.previousSource();
        if (mode == 35)
            return cursor.last();
        if (mode == 36)
            return cursor.first();
        throw new IllegalArgumentException(strings[9] + mode);
    }

    final void showCursor() {
        this.cursor = null;
        updateCursor();
        this.content.setPanelVisible(true);
    }

    /**
     * The replacement cursor hides the pointer and the panel, and stopping the show timer keeps it
     * from acting while they stay hidden.
     */
    final void hideCursor() {
        this.cursor = CursorFactory.create();
        updateCursor();
        this.content.setPanelVisible(false);
        this.showTimer.stop();
    }

    private void updateCursor() {
        this.content.setCursor(this.busy ?
                Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : this.cursor);
    }

    /**
     * Clearing the device's full-screen window can throw IllegalArgumentException. In that case a
     * field of the device is cleared by reflection and the call is retried, and any failure there
     * is only logged, so closing goes on. Other windows are restored after dispose, and the
     * context is flushed only when returnToGrid is set.
     */
    public void close(boolean returnToGrid) {
        try {
            this.device.setFullScreenWindow(null);
        } catch (IllegalArgumentException e) {
            // Clear the device's full-screen window field directly, then retry
            try {
                Field f = Class.forName(strings[16])
                        .getDeclaredField(strings[4]);
                f.setAccessible(true);
                f.set(this.device, null);
                this.device.setFullScreenWindow(null);
            } catch (Exception ex) {
                ErrorLogger.logError(ex, strings[11]);
            }
        }
        current = null;
        setVisible(false);
        dispose();
        restoreWindows();
        this.model.removeListener(this.stateListener);
        if (returnToGrid) {
            this.context.flush();
        }
    }

    /**
     * The hide timer is stopped even when the window is already disposed. The slider listener is
     * detached while the value is set, so that this programmatic change is not handled as a user
     * move. The slider is 1-based: position 0 shows as 1.
     */
    void updateContent(boolean userInvoked) {
        this.hideTimer.stop();
        if (this.disposed)
            return;
        Resource resource = this.settings.getCurrent();
        String label = this.settings.getCurrentLabel();
        this.controls.mainSlider.removeChangeListener(this.controls.sliderListener);
        this.controls.mainSlider.setValue((double) (this.settings.getPosition() + 1));
        this.controls.mainSlider.addChangeListener(this.controls.sliderListener);
        String message = null;
        ImageCanvas decoration = null;
        if (resource == null) {
            message = Messages.getString(strings[12]);
        } else {
            decoration = ImageCache.load(resource, this.device.getDefaultConfiguration());
        }
        // A LinkedHashSet keeps the insertion order of the look-ahead and drops resources reached
        // along several paths.
        Set imagesToEnsure = new LinkedHashSet();
        collectEnabledModes(imagesToEnsure);
        imagesToEnsure.remove(decoration);
        if (!userInvoked) {
            this.context.flush();
        }
        this.content.setContents(message, label, decoration, imagesToEnsure, userInvoked);
        this.controls.updateControlStates();
    }

    /**
     * Each look-ahead works on a copy, so the shown position never moves. The first copy advances
     * twice in the current mode, which gives the two resources after the next one in that
     * direction. next, previous, nextSource and previousSource each start from a fresh copy. first
     * and last reuse the copy left by previousSource.
     */
    private void collectEnabledModes(Set imagesToEnsure) {
        ResourceCursor pauser;
        // The current mode is followed two steps ahead on the same copy
        if (isModeEnabled((pauser = this.settings.copy()), this.mode)) {
            imagesToEnsure.add(pauser.getCurrent());
        }
        if (isModeEnabled(pauser, this.mode)) {
            imagesToEnsure.add(pauser.getCurrent());
        }
        if ((pauser = this.settings.copy()).next()) {
            imagesToEnsure.add(pauser.getCurrent());
        }
        if ((pauser = this.settings.copy()).previous()) {
            imagesToEnsure.add(pauser.getCurrent());
        }
        if ((pauser = this.settings.copy()).nextSource()) {
            imagesToEnsure.add(pauser.getCurrent());
        }
        if ((pauser = this.settings.copy()).previousSource()) {
            imagesToEnsure.add(pauser.getCurrent());
        }
        if (pauser.first()) {
            imagesToEnsure.add(pauser.getCurrent());
        }
        if (pauser.last()) {
            imagesToEnsure.add(pauser.getCurrent());
        }
    }

    /**
     * The parent dispose runs on every call, but the flag makes the timer stop and content reset
     * happen only once, even though close also calls dispose.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (this.disposed)
            return;
        this.disposed = true;
        this.hideTimer.stop();
        this.content.reset();
    }

    /**
     * Acts as a toggle: a call while a window is open only closes it. Without a given device, a
     * single screen is used as is; otherwise the first screen that does not show the owner is
     * chosen. A negative location with no current resource shows a message and opens nothing.
     * Focus goes to the content so that the key handler receives keys.
     */
    public static void show(Component owner, GraphicsDevice device, DataTable2 data, IntSet selection, CellDecorator decoration, int location, boolean autostart) {
        if (current != null) {
            current.close(true);
            return;
        }
        GraphicsConfiguration gcOfWindow = ScrollPaneBase2.getGraphicsConfig(owner);
        GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        if (device == null) {
            if (devices.length == 1) {
                device = devices[0];
            } else {
                // Prefer a screen other than the one showing the owner
                ArrayList otherDevices = new ArrayList();
                for (int i = 0; i < devices.length; i++) {
                    if (!devices[i].equals(gcOfWindow.getDevice()))
                        otherDevices.add(devices[i]);
                }
                device = (GraphicsDevice) otherDevices.get(0);
            }
        }
        // A viewer already full screen on the target device is closed, again as a toggle. Any
        // other full-screen window there is only taken out of full-screen mode.
        Window oldWindow = device.getFullScreenWindow();
        if (oldWindow instanceof FullScreenWindow) {
            ((FullScreenWindow) oldWindow).close(true);
            return;
        }
        if (oldWindow != null) {
            device.setFullScreenWindow(null);
        }
        ResourceCursor settings;
        if (selection == null) {
            settings = new ResourceCursor(data, decoration, location);
        } else {
            RowSelection2 selectedRows = RowSelection2.of(data, selection);
            settings = new ResourceCursor(selectedRows, decoration, location);
            selectedRows.refresh();
        }
        if (location < 0 && settings.getCurrent() == null) {
            DialogHelper.showMessage(owner,
                    Messages.getString(strings[2]), Messages.getString(strings[6]));
            return;
        }
        FullScreenWindow fsw = create(owner, data.getWorkspace(), settings, device);
        current = fsw;
        if (autostart) {
            fsw.enterFullScreen();
        } else {
            fsw.showWindow();
        }
        fsw.content.requestFocus();
    }

    /**
     * The owner's window becomes the parent only when it lies on the target device; otherwise a
     * null owner goes to the Frame constructor. The new window is also registered as the frame of
     * the owner's action context, if there is one.
     */
    private static FullScreenWindow create(Component owner, WorkspaceManager context, ResourceCursor settings, GraphicsDevice device) {
        Window windowForUI = WindowPositioner.getWindowOf(owner);
        GraphicsDevice windowDevice = windowForUI.getGraphicsConfiguration().getDevice();

        if (!windowDevice.equals(device)) {
            windowForUI = null;
        }

        FullScreenWindow fsw = (windowForUI instanceof Dialog) ? new FullScreenWindow((Dialog) windowForUI, context, settings, device) :
                new FullScreenWindow((Frame) windowForUI, context, settings, device);

        ActionContext actionContext = context.getOwner().getActionContext();
        if (actionContext != null) {
            actionContext.frameHolder.setFrame(fsw);
        }
        return fsw;
    }

    /**
     * A new full-screen window is built with the same settings on the screen that now holds the
     * content. current is set after close, because close clears it.
     */
    public void moveToDevice() {
        GraphicsDevice newDevice = ScrollPaneBase2.getGraphicsConfig(this.content).getDevice();
        FullScreenWindow fsw = create(getOwner(), this.context, this.settings, newDevice);
        close(true);
        current = fsw;
        fsw.enterFullScreen();
    }

    /**
     * Reopens on the same device as a decorated window, keeping the settings.
     */
    public void reopenOnPrimary() {
        FullScreenWindow fsw = create(getOwner(), this.context, this.settings, this.device);
        close(true);
        current = fsw;
        fsw.showWindow();
    }

    /**
     * Every top-level frame and its owned windows are moved aside first. The window is made
     * undecorated before the device takes it, since AWT rejects that change once the window is
     * displayable.
     */
    private void enterFullScreen() {
        Frame[] frames = Frame.getFrames();
        if (frames != null) {
            for (Frame frame : frames) {
                hideWindowsOn(frame, this.device);
            }
        }
        addWindowListener(new IconifyListener(this));
        setUndecorated(true);
        this.device.setFullScreenWindow(this);
    }

    /**
     * The auto button is hidden and the controls expanded, and the resize, move and close
     * listeners are added before the window is first shown.
     */
    private void showWindow() {
        this.controls.autoButton.setVisible(false);
        this.controls.setCollapsed(false);
        this.content.addComponentListener(new ResizeListener2(this));
        Rectangle bounds = computeBounds(this.device);
        setBounds(bounds);
        addComponentListener(new MoveListener(this));
        addWindowListener(new CloseWindowAdapter(this));
        setVisible(true);
    }

    /**
     * The default is the screen shrunk by 100 px on every side, so a 1920x1080 screen at 0,0 gives
     * 100,100 with size 1720x880. Stored values replace each field. If the stored top-left corner
     * lies on no screen, the default is used again.
     */
    private static Rectangle computeBounds(GraphicsDevice device) {
        Rectangle bds = device.getDefaultConfiguration().getBounds();
        bds.grow(-100, -100);
        bds.x = KeyValueStore.getInt(strings[5], bds.x);
        bds.y = KeyValueStore.getInt(strings[1], bds.y);
        bds.width = KeyValueStore.getInt(strings[14], bds.width);
        bds.height = KeyValueStore.getInt(strings[13], bds.height);
        if (ScrollPaneBase2.getGraphicsConfigAt(bds.getLocation()) == null) {
            // Saved position is not on any screen
            bds = device.getDefaultConfiguration().getBounds();
            bds.grow(-100, -100);
        }
        return bds;
    }

    /**
     * Writes the four bounds fields to the key-value store.
     */
    static void saveBounds(Rectangle bds) {
        KeyValueStore.setInt(strings[15], bds.x);
        KeyValueStore.setInt(strings[10], bds.y);
        KeyValueStore.setInt(strings[17], bds.width);
        KeyValueStore.setInt(strings[0], bds.height);
    }

    // Minimizes frames and moves other windows off screen where they overlap the target screen
    private static void hideWindowsOn(Window window, GraphicsDevice device) {
        if (window.isShowing()) {
            Rectangle windowBounds = window.getBounds();
            windowBounds.grow(-10, -10);
            Rectangle screenBounds = device.getDefaultConfiguration().getBounds();
            if (windowBounds.intersects(screenBounds)) {
                if (window instanceof Frame) {
                    int originalState = ((Frame) window).getExtendedState();
                    savedWindowStates.put(window, new Integer(originalState));
                    ((Frame) window).setExtendedState(Frame.ICONIFIED);
                    window.removeWindowListener(restoreListener);
                    window.addWindowListener(restoreListener);
                } else {
                    savedWindowStates.put(window, window.getLocation());
                    window.setLocation(-32768, -32768);
                }
            }
        }
        Window[] ownedWindows = window.getOwnedWindows();
        if (ownedWindows == null) {
            return;
        }
        for (Window element : ownedWindows) {
            hideWindowsOn(element, device);
        }
    }

    /**
     * Puts back the extended state of each frame or the location of each other window, detaches
     * the restore listener from frames, and empties the map for the next full-screen session.
     */
    private static void restoreWindows() {
        for (Iterator it = savedWindowStates.keySet().iterator(); it.hasNext(); ) {
            Window window = (Window) it.next();
            if (window instanceof Frame) {
                int originalState = ((Integer) savedWindowStates.get(window)).intValue();
                ((Frame) window).setExtendedState(originalState);
                window.removeWindowListener(restoreListener);
            } else {
                window.setLocation((Point) savedWindowStates.get(window));
            }
        }
        savedWindowStates.clear();
    }

    /**
     * A window that is no longer showing is closed first, so it returns null in that case.
     */
    public static FullScreenWindow getCurrent() {
        if (current != null && !current.isShowing()) {
            current.close(true);
        }
        return current;
    }

    /**
     * Packing is handed to EdtUtil.invokeLater2 rather than done in the calling thread.
     */
    @Override
    public void refresh3() {
        EdtUtil.invokeLater2(new PackFrameTask(this));
    }

    /**
     * Static holder shared by all instances and replaced without any check.
     */
    public static void setBeans(Bean[] beany) {
        beans = beany;
    }

    public static Bean[] getBeans() {
        return beans;
    }

    /**
     * The mouse over the window's content and its sliders: a move or a drag shows the cursor and the controls
     * again, and the show timer hides them once the mouse has rested (ForwardingActionListener4).
     */
    static class MouseHandler extends MouseInputAdapter {

        /**
         * The window whose cursor and show timer the mouse events drive.
         */
        final FullScreenWindow owner;

        MouseHandler(FullScreenWindow owner) {
            this.owner = owner;
        }

        @Override
        public void mouseMoved(java.awt.event.MouseEvent e) {
            owner.showCursor();
            owner.showTimer.restart();
        }

        /**
         * A drag counts as a move, so dragging the controls keeps them visible too.
         */
        @Override
        public void mouseDragged(java.awt.event.MouseEvent e) {
            mouseMoved(e);
        }
    }
}
