package com.quarelia.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Runs a task while a dialog shows its progress, and blocks its caller until the task ends.
 * <p>
 * The task runs on a thread of its own; on the event dispatch thread the user interface stays
 * responsive while the caller waits. Off that thread, or without a display, the task runs at once.
 * The task's {@link Task5#owner} is the running dialog, whose {@link TaskNode} the task reports to.
 * It is a {@link SessionContext}: the dialog may also run a task on a {@link RenderJob} of its own and wait for it.
 */
public class FileDialogs extends SessionContext {

	private static final ThreadLocal<FileDialogs> CURRENT = new ThreadLocal<FileDialogs>();

	private static volatile FileDialogs latest;

	private final Component owner;

	private final String title;

	private final TaskNode taskNode;

	private volatile boolean onTop = true;

	private volatile boolean inputSuppressed;

	protected FileDialogs(final Component owner, final String title) {
		super(1000);
		this.owner = owner;
		this.title = title;
		this.taskNode = TaskNode.createRoot(title, true);
	}

	//
	// The running dialog
	//

	/**
	 * Answers the dialog that runs the task of this thread, or null.
	 */
	public static FileDialogs current() {
		return CURRENT.get();
	}

	public static FileDialogs getCurrent() {
		return current();
	}

	/** Whether the program runs in its debug mode (see {@link AppResources#isDebugMode()}). */
	public static boolean isDebugMode() {
		return AppResources.isDebugMode();
	}

	/**
	 * Answers the dialog that runs the task of this thread, else the one that was opened last, or null.
	 */
	public static FileDialogs getInstance() {
		final FileDialogs dialogs = CURRENT.get();
		return dialogs != null ? dialogs : latest;
	}

	public static FileDialogs instance() {
		return getInstance();
	}

	/** Whether this dialog may not show further choices over the task it runs; off until set. */
	private volatile boolean restricted;

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(final boolean restricted) {
		this.restricted = restricted;
	}

	/** The dialogs known now: the one that was opened last, where there is one (see {@link #getInstance()}). */
	public static java.util.List<FileDialogs> all() {
		final FileDialogs dialogs = latest;
		return dialogs == null ? java.util.Collections.<FileDialogs>emptyList() : java.util.Collections.singletonList(dialogs);
	}

	/** The floating overlay window of the dialog: a progress dialog shows in a plain dialog and has none, so null. */
	public com.quarelia.OverlayWindow getWindow(final boolean create) {
		return null;
	}

	public TaskNode getTaskNode() {
		return taskNode;
	}

	public Component getOwner() {
		return owner;
	}

	public Window getFrame() {
		return owner == null ? null : SwingUtilities.getWindowAncestor(owner);
	}

	public String getTitle() {
		return title;
	}

	public boolean isOnTop() {
		return onTop;
	}

	public void setOnTop(final boolean onTop) {
		this.onTop = onTop;
		final JDialog d = frame;
		if (d != null) {
			EventQueue.invokeLater(() -> d.setAlwaysOnTop(onTop));
		}
	}

	public boolean isInputSuppressed() {
		return inputSuppressed;
	}

	public void setInputSuppressed(final boolean suppressed) {
		this.inputSuppressed = suppressed;
	}

	/** Whether the dialog takes input: while it isn't suppressed (a {@link WeakTimer} switches it off). */
	@Override
	public boolean isInputEnabled() {
		return !inputSuppressed;
	}

	@Override
	public void setInputEnabled(final boolean enabled) {
		setInputSuppressed(!enabled);
	}

	/** The timer's delay has passed: the dialog takes input again as it did when the timer was made. */
	@Override
	public void timerFired(final boolean enabled) {
		setInputEnabled(enabled);
	}

	//
	// Running tasks
	//

	public static <T, E extends Exception> T runTask(final Component parent, final String title, final Task5<T, E> task) throws E {
		return new FileDialogs(parent, title).execute(task, false);
	}

	/** Runs the task while the dialog shows over the parent: the same as {@link #runTask(Component, String, Task5)}. */
	public static <T, E extends Exception> T execute(final Component parent, final String title, final Task5<T, E> task) throws E {
		return runTask(parent, title, task);
	}

	/**
	 * Runs the task while the dialog shows, the dialog showing only once the task has taken a moment where asked.
	 */
	public static <T, E extends Exception> T runTask(final Component parent, final String title, final Task5<T, E> task,
			final boolean delayed) throws E {
		return new FileDialogs(parent, title).execute(task, delayed);
	}

	/** Runs the task while the dialog shows: the same as {@link #runTask(Component, String, Task5, boolean)}. */
	public static <T, E extends Exception> T runWithDialog(final Component parent, final String title, final Task5<T, E> task,
			final boolean delayed) throws E {
		return runTask(parent, title, task, delayed);
	}

	/**
	 * Runs the task that reads a text while the dialog shows (TextLoadTask's editor text), as {@link #runTask(Component, String, Task5, boolean)}.
	 */
	public static <T, E extends Exception> T readText(final Component parent, final String title, final Task5<T, E> task,
			final boolean delayed) throws E {
		return runTask(parent, title, task, delayed);
	}

	/**
	 * Runs the action while the dialog shows, as {@link #runTask(Component, String, Task5, boolean)} does a task.
	 */
	public static void runDialog(final Component parent, final String title, final Runnable action, final boolean delayed) {
		runTask(parent, title, new Task5<Void, RuntimeException>() {
			@Override
			public Void call() {
				action.run();
				return null;
			}
		}, delayed);
	}

	public static <T, E extends Exception> T runWithProgress(final Component parent, final String title, final Task5<T, E> task) throws E {
		return runTask(parent, title, task);
	}

	public static <T, E extends Exception> T runWithProgress(final Component parent, final String title, final Task5<T, E> task,
			final boolean delayed) throws E {
		return runTask(parent, title, task, delayed);
	}

	public static <T, E extends Exception> T run(final Component parent, final String title, final Task5<T, E> task) throws E {
		return runTask(parent, title, task);
	}

	/** Runs the task while the dialog shows: the same as {@link #runTask(Component, String, Task5, boolean)}. */
	public static <T, E extends Exception> T run(final Component parent, final String title, final Task5<T, E> task,
			final boolean delayed) throws E {
		return runTask(parent, title, task, delayed);
	}

	public static <T, E extends Exception> T show(final Component parent, final String title, final Task5<T, E> task) throws E {
		return runTask(parent, title, task);
	}

	public static <T, E extends Exception> T chooseFile(final Component parent, final String title, final Task5<T, E> task,
			final boolean delayed) throws E {
		return runTask(parent, title, task, delayed);
	}

	/**
	 * Runs the task that takes the chosen files while the dialog shows, as {@link #chooseFile(Component, String, Task5, boolean)}.
	 */
	public static <T, E extends Exception> T chooseFiles(final Component parent, final String title, final Task5<T, E> task) throws E {
		return runTask(parent, title, task);
	}

	/**
	 * Runs the task that reads a table while the dialog shows (DataSelectionTable's file rows), as {@link #runTask(Component, String, Task5, boolean)}.
	 */
	public static <T, E extends Exception> T openTable(final Component parent, final String title, final Task5<T, E> task,
			final boolean delayed) throws E {
		return runTask(parent, title, task, delayed);
	}

	public static <T, E extends Exception> T showAlternate(final Component parent, final String title, final Task5<T, E> task) throws E {
		return runTask(parent, title, task);
	}

	public static <T, E extends Exception> T openFile(final Component parent, final String title, final Task5<T, E> task) throws E {
		return runTask(parent, title, task);
	}

	public static <T, E extends Exception> T open(final Component parent, final String title, final Task5<T, E> task) throws E {
		return runTask(parent, title, task);
	}

	public static <T, E extends Exception> T runWithTitle(final Component parent, final String title, final Task5<T, E> task) throws E {
		return runTask(parent, title, task);
	}

	/**
	 * Asks the user to confirm the message, and runs the action where the answer is yes.
	 */
	public static void confirmAndRun(final Component parent, final String message, final Runnable action) {
		final int answer = JOptionPane.showConfirmDialog(parent, message, UIManager.getString("OptionPane.titleText"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer == JOptionPane.YES_OPTION) {
			action.run();
		}
	}

	/**
	 * Lets the user choose a folder, and hands the chosen one to the listener; nothing where the user cancels.
	 */
	public static void showDialog(final Component parent, final String title, final com.quarelia.util.res.LocationListener listener) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
			listener.locationChosen(chooser.getSelectedFile());
		}
	}

	/**
	 * Lets the user choose a folder and hands it to the selection (Updater: the folder an update installs into); nothing
	 * where the user cancels. Where the folder must exist, one that does not fails, as does one that can't be written.
	 */
	public static void chooseDirectory(final Component parent, final String title, final com.quarelia.DirectorySelection selection,
			final boolean mustExist) throws java.io.IOException {
		final JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return;
		}
		final java.io.File directory = chooser.getSelectedFile();
		if (mustExist && !directory.isDirectory()) {
			throw new java.io.FileNotFoundException(directory.getPath());
		}
		if (directory.exists() && !directory.canWrite()) {
			throw new java.io.IOException(directory.getPath());
		}
		selection.select(directory);
	}

	/** Runs the task while the dialog shows over the parent: the same as {@link #runTask(Component, String, Task5)}. */
	public static <T, E extends Exception> T showDialog(final Component parent, final String title, final Task5<T, E> task) throws E {
		return runTask(parent, title, task);
	}

	/**
	 * Lets the user choose a file to open, showing the files with the given extensions (all files where none are
	 * given), and answers it; null where the user cancels, or where the file must exist and does not.
	 */
	public static com.quarelia.util.res.Resource showOpenDialog(final Component parent,
			final com.quarelia.util.res.Resource selected, final String[] filterNames, final String[] extensions,
			final String title, final com.quarelia.util.res.Resource directory, final String suggestedName,
			final boolean mustExist) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		final java.util.List<String> suffixes = new java.util.ArrayList<String>();
		if (extensions != null) {
			for (final String extension : extensions) {
				final String suffix = extension == null ? "" : extension.substring(extension.lastIndexOf('.') + 1).trim();
				if (!suffix.isEmpty() && !suffix.equals("*")) {
					suffixes.add(suffix);
				}
			}
		}
		if (!suffixes.isEmpty()) {
			final String description = filterNames != null && filterNames.length > 0 && filterNames[0] != null ? filterNames[0]
					: String.join(", ", suffixes);
			chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(description, suffixes.toArray(new String[0])));
		}
		if (selected != null && selected.toFile() != null) {
			chooser.setSelectedFile(selected.toFile());
		} else {
			if (directory != null && directory.toFile() != null) {
				chooser.setCurrentDirectory(directory.toFile());
			}
			if (suggestedName != null) {
				chooser.setSelectedFile(new java.io.File(chooser.getCurrentDirectory(), suggestedName));
			}
		}
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		final java.io.File file = chooser.getSelectedFile();
		if (mustExist && !file.exists()) {
			return null;
		}
		return com.quarelia.util.res.ResourceLoader2.fromFile(file);
	}

	private static String[] flags = new String[0];

	public static String[] getFlags() {
		return flags;
	}

	/**
	 * Answers whether a dialog can be shown: there is a display.
	 */
	public static boolean isAvailable() {
		return !GraphicsEnvironment.isHeadless();
	}

	private <T, E extends Exception> T execute(final Task5<T, E> task, final boolean delayed) throws E {
		task.owner = this;
		latest = this;
		if (!EventQueue.isDispatchThread() || GraphicsEnvironment.isHeadless()) {
			return callAsCurrent(task);
		}
		final Object[] result = new Object[1];
		final Throwable[] failure = new Throwable[1];
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		final JDialog shown = createDialog();
		final Timer showTimer = new Timer(delayed ? 500 : 0, e -> shown.setVisible(true));
		showTimer.setRepeats(false);
		final Thread worker = new Thread(() -> {
			try {
				result[0] = callAsCurrent(task);
			} catch (final Throwable t) {
				failure[0] = t;
			} finally {
				EventQueue.invokeLater(() -> {
					showTimer.stop();
					shown.dispose();
					loop.exit();
				});
			}
		}, title == null ? "Task" : title);
		worker.setDaemon(true);
		showTimer.start();
		worker.start();
		loop.enter();
		frame = null;
		if (failure[0] != null) {
			rethrow(failure[0]);
		}
		@SuppressWarnings("unchecked")
		final T value = (T) result[0];
		return value;
	}

	private <T, E extends Exception> T callAsCurrent(final Task5<T, E> task) throws E {
		final FileDialogs previous = CURRENT.get();
		CURRENT.set(this);
		taskNode.start();
		try {
			return task.call();
		} finally {
			taskNode.finish();
			CURRENT.set(previous);
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Exception> void rethrow(final Throwable t) throws E {
		throw (E) t;
	}

	private JDialog createDialog() {
		final Window window = owner == null ? null : (owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner));
		final JDialog d = new JDialog(window, title, java.awt.Dialog.ModalityType.MODELESS);
		final JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		final JPanel panel = new JPanel(new BorderLayout(8, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(new JLabel(title == null ? "" : title), BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		d.setContentPane(panel);
		d.setAlwaysOnTop(onTop);
		d.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		d.pack();
		d.setLocationRelativeTo(owner);
		frame = d;
		return d;
	}
}
