/*
 * Base Swing panel for one document that can be made new, opened, saved, saved under another name
 * and closed; subclasses supply the reading, writing, modification check and file filters. The
 * constructor binds the file actions' keystrokes, hangs a file popup on the left button and a tool
 * popup holding the recent list on the right button, and attaches the panel to its host view;
 * buildLayout, which the constructor does not call, places these parts. Opening and saving each
 * run a task through FileDialogs.runTask and, on success, pass through setCurrentFile, which
 * records the file in the recent list, rebuilds the file menu and takes the fingerprint that
 * saveDocument checks before the next write. A static suspended flag, set during class
 * initialisation, is read by several methods.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import com.quarelia.pub.KeyBindings;
import com.quarelia.pub.KeyStrokeUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Palette;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.ResourceList;

/**
 * Registered as a global AWT listener for mouse events so a press inside this panel can close
 * menus that are open elsewhere.
 */
public abstract class DocumentPanel extends JPanel implements ContextMenuOwner, AWTEventListener, Refreshable3 {

	/**
	 * Shared by every instance; the static initialiser sets it to true, and only setSuspended
	 * changes it afterwards.
	 */
	private static boolean suspended;

	/**
	 * Filled once by the static block and indexed everywhere below for message keys, icon names,
	 * labels and layout constraints.
	 */
	private static final String[] STRINGS;

	// Decodes the string table: each entry is prefixed by its length and xor-masked per block.
	static {
		// Holds up to 42 entries; count advances by one for each decoded segment.
		String[] strings = new String[42];
		int count = 0;
		String data = "";
		int length = data.length();
		// A side effect of class loading: isSuspended reports true until something calls
		// setSuspended(false).
		setSuspended(true);
		int segmentLength = 'I';
		int position = -1;
		int mask = 25;
		boolean lastBlock = false;
		// Each pass decodes segmentLength characters after position, then reads the next character
		// as the following segment's length; at the end of the first block the loop switches to a
		// second block with its own mask and a starting length of 4, and lastBlock ends the loop
		// after that block.
		if (data.length() != 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				// Each character is xored with the block mask combined with the position key, so
				// the same key cycle repeats every seven characters.
				chars[index] = (char) (chars[index] ^ (mask ^ keyAt(index)));
				index++;
			} while (index < chars.length);
			// Interned so equal entries share one String instance.
			strings[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < length) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			length = data.length();
			segmentLength = 4;
			position = -1;
			mask = 10;
			lastBlock = true;
		}
		STRINGS = strings;
	}

	/**
	 * Returns one of seven constants chosen by index modulo 7.
	 */
	private static int keyAt(int index) {
		switch (index % 7) {
		case 0:
			return 116;
		case 1:
			return 50;
		case 2:
			return 41;
		case 3:
			return 46;
		case 4:
			return 126;
		case 5:
			return 55;
		default:
			return 107;
		}
	}

	/**
	 * Receives this panel through attachPanel in the constructor and loses it through detachPanel
	 * in closeNow.
	 */
	protected final BaseView host;

	/**
	 * Comes from the overridable createViewState while the constructor is still running, so an
	 * override sees subclass fields not yet initialised.
	 */
	protected final ChildWindowController viewState;

	private final ITextField statusText = new ITextField();

	/**
	 * Null means a new, never-saved document; saveDocument then falls back to saveDocumentAs.
	 */
	protected com.quarelia.util.res.Resource currentFile;

	/**
	 * Fingerprint of the file taken after the last open or save, compared before the next save to
	 * notice changes made outside; cleared on close.
	 */
	private com.quarelia.util.res.DataFingerprint saveState;

	protected final StyledButton leftPanel = new StyledButton(com.quarelia.util.Messages.get(STRINGS[19]));

	private final JPopupMenu fileMenu = new SafePopupMenu();

	private final BaseAction newAction = new NotifyAction(this, com.quarelia.util.Messages.get(STRINGS[36]), IconLoader.load(STRINGS[2]), KeyBindings.INSTANCE.ctrlNKeys, KeyEvent.VK_N);

	private final BaseAction openAction = new OpenFileAction(this, com.quarelia.util.Messages.get(STRINGS[40]) + STRINGS[5], IconLoader.load(STRINGS[35]), KeyBindings.INSTANCE.ctrlOKeys, KeyEvent.VK_O);

	private final BaseAction saveAction = new ClosePanelAction(this, com.quarelia.util.Messages.get(STRINGS[31]), IconLoader.load(STRINGS[25]), KeyBindings.INSTANCE.ctrlSKeys, KeyEvent.VK_S);

	private final BaseAction saveAsAction = new ShowPanelAction(this, com.quarelia.util.Messages.get(STRINGS[16]) + STRINGS[3], IconLoader.load(STRINGS[10]), KeyBindings.INSTANCE.ctrlShiftSKeys, 97);

	/**
	 * isAlwaysEnabled is called from this field initialiser during construction; when it returns
	 * true the close action gets no keystrokes.
	 */
	private final BaseAction closeAction = new CloseDocumentAction(this, com.quarelia.util.Messages.get(STRINGS[4]), null, isAlwaysEnabled() ? new KeyStroke[0] : KeyBindings.INSTANCE.closeTabKeys, KeyEvent.VK_E);

	private final JMenuItem newMenuItem = new WheelMenuItem(newAction);

	private final JMenuItem openMenuItem = new WheelMenuItem(openAction);

	private final JMenuItem saveMenuItem = new WheelMenuItem(saveAction);

	private final JMenuItem saveAsMenuItem = new WheelMenuItem(saveAsAction);

	private final JMenuItem closeMenuItem = new WheelMenuItem(closeAction);

	protected final StyledButton rightPanel = new StyledButton(com.quarelia.util.Messages.get(STRINGS[37]), STRINGS[6], false, 1f);

	private final JPopupMenu toolPopup = new SafePopupMenu();

	private final ItemMenu recentButton;

	private String title;

	protected final JPanel contentPanel = new JPanel(new StringGridBagLayout());

	protected final BasePanel2 statusPanel = new BasePanel2(new StringGridBagLayout());

	@SuppressWarnings("LeakingThisInConstructor")
	public DocumentPanel(BaseView host) {
		super(new StringGridBagLayout());
		this.host = host;
		this.viewState = createViewState();

		// Built in the constructor because its filter needs a reference to this panel.
		recentButton = new ItemMenu(AppOptions.PATH_SEPARATOR, com.quarelia.util.Messages.lookup(STRINGS[41]), new ExclusionFilter(this));

		boolean suspendedState = isSuspended();
		// Binds each action's keystrokes to this panel, with the action as both handler and
		// source.
		for (BaseAction a : new BaseAction[]{newAction, openAction, saveAction, saveAsAction, closeAction}) {
			KeyStrokeUtil.bindKeys(a.getKeyStrokes(), this, a, a);
			if (!suspendedState) {
				com.quarelia.bean.ArgsProcessor.process(new String[2]);
				break;
			}
		}

		leftPanel.initStyle();
		rightPanel.initStyle();
		leftPanel.initBehaviour();
		rightPanel.initBehaviour();

		statusText.setColumns(50);
		statusText.setFontSize(10f);
		statusText.setEditable(false);
		statusText.setBorder(BorderFactory.createEmptyBorder());
		statusText.setOpaque(false);

		statusPanel.setCompact(true);
		statusPanel.setOpaque(false);
		statusPanel.add(statusText, STRINGS[9]);

		// Each controller ties a popup to the button that shows it.
		new PopupController(fileMenu, leftPanel);
		new PopupController(toolPopup, rightPanel);

		rebuildFileMenu();
		toolPopup.add(recentButton);

		// Registers this panel for mouse events delivered to eventDispatched; closeNow removes the
		// registration.
		ComponentUtil.addEventListener(this, AWTEvent.MOUSE_EVENT_MASK);

		ComponentUtil.setState(this, !AppOptions.CACHE_FILE.isEnabled());

		addMouseListener(new PanelMouseListener(this));
		ClickSupport.register(this);
		// Paired with detachPanel in closeNow.
		this.host.attachPanel(this);
	}

	public abstract boolean isModified();

	protected abstract boolean doOpen(com.quarelia.util.res.Resource resource, TaskNode taskNode);

	protected abstract void beforeFileChange();

	protected abstract void releaseDocument();

	protected abstract boolean doSave(com.quarelia.util.res.Resource resource, TaskNode taskNode);

	protected abstract String getOwnerWindow();

	protected abstract String getDocumentType();

	protected abstract String getRecentListKey();

	protected abstract FilteredFileChooser createFileChooser(String title);

	protected abstract void addFileFilters(FilteredFileChooser chooser, ExtensionSet extensionMap);

	protected ChildWindowController createViewState() {
		return new ChildWindowController(this);
	}

	protected String getCustomTitle() {
		return null;
	}

	/**
	 * Placement order sets the grid: left button, subclass panels, right button, subclass
	 * controls, then the content row and the status row; beforeFileChange and updateControls then
	 * bring the status text and menu state in line with having no file.
	 */
	protected void buildLayout() {
		contentPanel.add(leftPanel, STRINGS[23]);
		layoutExtraPanels();
		contentPanel.add(rightPanel, STRINGS[34]);
		layoutExtraControls();
		add(contentPanel, STRINGS[11]);
		layoutExtraStatus();
		add(statusPanel, STRINGS[7]);
		ClickSupport.installClickListeners(this);
		beforeFileChange();
		updateControls();
	}

	protected void layoutExtraPanels() {
	}

	protected void layoutExtraControls() {
	}

	protected void layoutExtraStatus() {
	}

	/**
	 * Starts from removeAll so the repeated calls after every open or save do not stack duplicate
	 * items.
	 */
	private void rebuildFileMenu() {
		fileMenu.removeAll();
		fileMenu.add(newMenuItem);
		boolean suspendedState = isSuspended();
		fileMenu.add(openMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(saveMenuItem);
		fileMenu.add(saveAsMenuItem);
		fileMenu.addSeparator();

		int index = 0;
		for (com.quarelia.util.res.Resource file : com.quarelia.util.res.ResourceList.load(getRecentListKey(), Settings3.RECENT_FILES.getValue())) {
			fileMenu.add(createRecentItem(file, index++));
			if (!suspendedState) {
				break;
			}
		}
		// Adds a separator before the close item only when at least one recent entry was added.
		if (index > 0) {
			fileMenu.addSeparator();
		}

		fileMenu.add(closeMenuItem);
	}

	protected JMenuItem createRecentItem(final com.quarelia.util.res.Resource file, int index) {
		String shortFile = file.toShortString(40, true, false);
		// Numbers entries from 1, so index 0 is shown as entry 1.
		String menuLabel = STRINGS[20] + (index + 1) + STRINGS[33] + shortFile;
		BaseAction recentAction = new EnabledAction(this, menuLabel, file);
		// Only the first nine entries get a value; it is the character code of the digit, e.g.
		// index 2 gives '1' + 2 = 51, the code of '3'.
		if (index <= 8) {
			recentAction.putValue(STRINGS[17], new Integer('1' + index));
		}
		JMenuItem menuItem = new WheelMenuItem(recentAction);
		menuItem.setToolTipText(file.getDescription());
		recentAction.setIcon(ProductRegistry.iconFor(file.getType()));
		return menuItem;
	}

	public void setTitle(String title) {
		// Skips the refresh when the title is unchanged, including when both are null.
		if (ValueUtils.equalObjects(title, this.title)) {
			return;
		}
		this.title = title;
		updateControls();
	}

	/**
	 * Releases the document and notifies the subclass before clearing the file and its
	 * fingerprint, then refreshes controls; nothing happens if the user cancels the save prompt.
	 */
	public void closeDocument() {
		if (!confirmSaveChanges()) {
			return;
		}
		releaseDocument();
		beforeFileChange();
		currentFile = null;
		saveState = null;
		updateControls();
	}

	public void openFile() {
		if (!confirmSaveChanges()) {
			return;
		}
		FilteredFileChooser fc = FilteredFileChooser.createDefault();
		configureOpenChooser(fc);
		fc.setAcceptAllFileFilterUsed(false);
		ExtensionSet extensionMap = new ExtensionSet();
		addFileFilters(fc, extensionMap);
		// One combined filter accepting every extension the subclass collected into extensionMap.
		fc.addChoosableFileFilter(new ExtensionFileFilter(extensionMap.toArray(), com.quarelia.util.Messages.get(STRINGS[38])));
		fc.setDialogTitle(com.quarelia.util.Messages.get(STRINGS[21]));
		fc.setApproveButtonText(com.quarelia.util.Messages.get(STRINGS[32]));

		// Shows the chooser again after a failed open; only a cancelled dialog or a successful
		// open ends the loop.
		do {
			beginBusy();
			com.quarelia.util.res.Resource chosen = FileDialogs2.showOpenDialog(fc, this, null, false);
			if (chosen == null) {
				return;
			}
			if (confirmAndOpen(chosen)) {
				return;
			}
		} while (true);
	}

	protected void configureOpenChooser(FilteredFileChooser fc) {
		FileDialogs2.configure(fc, getOwnerWindow(), com.quarelia.util.Messages.get(STRINGS[14]));
	}

	public boolean saveDocument() {
		if (currentFile == null) {
			return saveDocumentAs();
		}
		if (saveState != null) {
			try {
				// When the file changed on disk since the last fingerprint, the user must confirm
				// overwriting; declining aborts the save, while a read error is reported and the
				// save goes ahead.
				if (!saveState.isUnchanged(currentFile, true)
						&& !Dialogs.confirm(this, com.quarelia.util.Messages.get(STRINGS[39]), com.quarelia.util.Messages.get(STRINGS[26]), com.quarelia.util.Messages.get(STRINGS[28]), Dialogs.WARNING)) {
					return false;
				}
			} catch (IOException ex) {
				new ErrorReporter2(this).withException(ex).show();
			}
		}
		return saveTo(currentFile, FileOperation.SAVE_CURRENT);
	}

	/**
	 * A false task result leaves currentFile and the fingerprint untouched.
	 */
	private boolean saveTo(final com.quarelia.util.res.Resource file, final FileOperation mode) {
		beginBusy();
		final ValidateTask task = new ValidateTask(this, file);
		if (!FileDialogs.runTask(this, STRINGS[27], task).booleanValue()) {
			return false;
		}
		setCurrentFile(file, mode);
		return true;
	}

	public boolean saveDocumentAs() {
		FilteredFileChooser fc = createFileChooser(com.quarelia.util.Messages.get(STRINGS[12]));
		configureSaveChooser(fc);
		beginBusy();
		com.quarelia.util.res.Resource newFile = FileDialogs2.showSaveDialog(fc, this);
		if (newFile == null) {
			return false;
		}
		// Choosing the current file again routes through saveDocument so the on-disk change check
		// still applies.
		if (ValueUtils.equalObjects(newFile, currentFile)) {
			return saveDocument();
		}
		return saveTo(newFile, FileOperation.SAVE_AS);
	}

	protected void configureSaveChooser(FileChooser3 fc) {
		FileDialogs2.configure(fc, getOwnerWindow(), AppOptions.BASE_DIR);
	}

	public boolean closeIfAllowed() {
		if (!confirmSaveChanges()) {
			return false;
		}
		closeNow();
		return true;
	}

	/**
	 * Returns true when the caller may discard or replace the document: if unmodified, if the user
	 * picks not to save, or if a save succeeds and leaves the document unmodified; closing the
	 * dialog or choosing cancel returns false.
	 */
	public boolean confirmSaveChanges() {
		if (!isModified()) {
			return true;
		}
		beginBusy();
		String productName = com.quarelia.util.Messages.get(STRINGS[18]);
		String message = STRINGS[1] + productName;
		// An unsaved document is named by the localised fallback text instead of a file name.
		String name = currentFile == null ? "" + com.quarelia.util.Messages.get(STRINGS[30]) + "" : currentFile.getDisplayName(60);
		message += STRINGS[22] + name;
		String saveName = com.quarelia.util.Messages.get(STRINGS[24]);
		String noSaveName = com.quarelia.util.Messages.get(STRINGS[15]);
		String cancelName = com.quarelia.util.Messages.get(STRINGS[13]);
		String selected = Dialogs.showOptions(this, com.quarelia.util.Messages.get(STRINGS[29]), message, saveName, noSaveName, cancelName);
		if (selected == null || selected.equals(cancelName)) {
			return false;
		}
		if (selected.equals(noSaveName)) {
			return true;
		}
		if (!saveDocument()) {
			return false;
		}
		// A save that reports success but leaves the document modified still blocks the caller.
		if (isModified()) {
			return false;
		}
		return true;
	}

	protected void setCurrentFile(com.quarelia.util.res.Resource file, FileOperation updateMode) {
		// Stores the file under the owner-window key, and calls beforeFileChange while currentFile
		// still holds the previous file.
		KeyValueStore.setObject(getOwnerWindow(), file);
		beforeFileChange();
		currentFile = file;
		// Only a real file is pushed into the recent list, after which the file menu is rebuilt to
		// show it.
		if (currentFile != null) {
			ResourceList.save(getRecentListKey(), currentFile, Settings3.RECENT_FILES.getValue());
			rebuildFileMenu();
		}
		try {
			saveState = file.createFingerprint(true);
		} catch (IOException ex) {
			new ErrorReporter2(this).withException(ex).show();
		}
		updateControls();
	}

	protected void onWindowRefresh() {
		ComponentUtil.setState(this, !AppOptions.CACHE_FILE.isEnabled());
		PopupMenuHook.INSTANCE.setActive(AppOptions.PLUGIN_DIR.isEnabled());
		viewState.setFocusable(canEditNow());
	}

	protected boolean isAlwaysEnabled() {
		return false;
	}

	private boolean canEditNow() {
		if (isAlwaysEnabled()) {
			return true;
		}
		return !AppOptions.DATA_DIR.isEnabled();
	}

	public static void setSuspended(boolean newValue) {
		suspended = newValue;
	}

	public static boolean isSuspended() {
		return suspended;
	}

	public static boolean isActive() {
		return !isSuspended();
	}

	/**
	 * Called before each dialog and file task; it puts viewState into the focusable state that
	 * canInteract treats as busy.
	 */
	protected void beginBusy() {
		ComponentUtil.setState(this, true);
		PopupMenuHook.INSTANCE.setActive(false);
		viewState.setFocusable(true);
	}

	protected boolean canInteract() {
		return !viewState.getFocusable();
	}

	protected void updateControls() {
		// Save is enabled only for a modified document that has a file; New is enabled when there
		// is anything to replace.
		boolean editEnabled = isActive();
		saveMenuItem.setEnabled(isModified() && currentFile != null);
		newMenuItem.setEnabled(isModified() || currentFile != null);

		// Title falls back from the subclass's custom title to the set title and then to a fixed
		// table entry.
		String text = getCustomTitle();
		if (text == null) {
			text = title;
		}
		if (text == null) {
			text = STRINGS[0];
		}
		if (text != null) {
			statusText.setText(text);
			statusText.setForeground(isErrorState() ? Palette.ERROR_COLOR : Color.BLACK);
			if (editEnabled) {
				statusText.setText("");
			}
		} else {
			statusText.setText("");
		}
		revalidate();
		viewState.updateTitle();
	}

	protected boolean isErrorState() {
		return false;
	}

	/**
	 * Teardown disposes the window, stops the popup hook, drops the global mouse listener and
	 * detaches from the host.
	 */
	public void closeNow() {
		beginBusy();
		viewState.disposeWindow();
		PopupMenuHook.INSTANCE.setActive(false);
		ComponentUtil.removeEventListener((AWTEventListener) this);
		host.detachPanel(this);
		AppOptions.releaseSession(this);
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (event instanceof MouseEvent) {
			MouseEvent mouseEvent = (MouseEvent) event;
			Component component = mouseEvent.getComponent();
			// Acts only on presses inside this panel while it is the current one; a press outside
			// the open menu clears the menu selection.
			if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isDescendingFrom(component, this) && ComponentUtil.isCurrent(this)) {
				if (!MenuSelectionManager.defaultManager().isComponentPartOfCurrentMenu(component)) {
					MenuSelectionManager.defaultManager().clearSelectedPath();
				}
			}
		}
	}

	@Override
	public void refresh3() {
		// Defers the refresh to the event dispatch thread through a TaskRunner.
		EdtUtil.invokeLater2(new TaskRunner(this));
	}

	/**
	 * Returns false when the open task fails, which makes openFile show the chooser again; on
	 * success the file becomes current as an open.
	 */
	public boolean confirmAndOpen(final com.quarelia.util.res.Resource file) {
		beginBusy();
		final BooleanResultTask task = new BooleanResultTask(this, file);
		if (!FileDialogs.runTask(this, STRINGS[8], task).booleanValue()) {
			return false;
		}
		setCurrentFile(file, FileOperation.OPEN);
		return true;
	}

	public void refreshView() {
		viewState.show();
	}

	/** Opens the document's window: shows it, or brings it to the front where it is shown already. */
	public void open() {
		refreshView();
	}

	public void reloadView() {
		// Remembers whether the window was showing, since createWindow replaces it, and shows the
		// new one only in that case.
		boolean active = viewState.getWindow().getWindow().isShowing();
		viewState.createWindow();
		if (active) {
			refreshView();
		}
	}

	public com.quarelia.util.res.Resource getCurrentFile() {
		return currentFile;
	}
}
