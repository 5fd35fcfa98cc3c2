package com.quarelia.ent.actions;

import com.quarelia.SystemIdentity;
import com.quarelia.TaskRunner3;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.Releasable;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Runs scheduler actions outside the scheduler: an action saved in a file, or one read from a stream.
 */
public class ActionManager {

	private static int state = 1;

	private static int apiPathState;

	/** The folder that the actions run by this manager keep their files in where they name none (the server's base folder). */
	private final Resource baseFolder;

	private volatile boolean closed = false;

	private ActionManager() {
		this(null);
	}

	/**
	 * A manager that runs the scheduler's actions (its tasks' and those dropped into its watch folder) for the server
	 * whose base folder is given.
	 */
	public ActionManager(Resource baseFolder) {
		this.baseFolder = baseFolder;
	}

	/**
	 * Runs an action as the given step, writing to the given writers; an action that names no folder of its own runs
	 * in the base folder.
	 */
	public void execute(Action action, String step, PrintWriter out, PrintWriter err) throws Exception {
		if (closed) {
			throw new IllegalStateException();
		}
		if (action.getOwnerResource() == null) {
			action.setOwnerResource(baseFolder);
		}
		Action.executeAction(action, out, err, step);
	}

	/**
	 * Runs an action that the trigger set off, as the given user and under the given step name (a new run id where it
	 * names none), writing to the given writers where there are any; returns the id of the run.
	 */
	public String execute(ExecutionTrigger trigger, String step, Action action, PrintWriter out, PrintWriter err, SystemIdentity user) throws Exception {
		final String id = step != null ? step : trigger + "-" + UUID.randomUUID();
		try (Releasable context = TaskRunner3.contextFor(user)) {
			execute(action, id, out != null ? out : new PrintWriter(Writer.nullWriter()), err != null ? err : new PrintWriter(Writer.nullWriter()));
		}
		return id;
	}

	/**
	 * Runs the action saved in the given file.
	 */
	public void runFile(Resource file, PrintWriter out, PrintWriter err) throws Exception {
		final Action action = toAction(file.readBean(), file.getName());
		action.setSourceResource(file);
		execute(action, file.getName(), out, err);
	}

	/** Ends the manager: it runs no more actions. */
	public void close() {
		closed = true;
	}

	/**
	 * Runs the action saved in the file at the given path.
	 */
	public static void runAction(String actionPath, OutputStream out, OutputStream err) throws Exception {
		final Resource file = ResourceLoader2.load(actionPath);
		if (file == null || !file.exists()) {
			throw new IllegalArgumentException("No action file at " + actionPath);
		}
		run(toAction(file.readBean(), actionPath), out, err);
	}

	/**
	 * Runs the action whose XML the stream holds.
	 */
	public static void runFromStream(InputStream in, OutputStream out, OutputStream err) throws Exception {
		run(toAction(BeanXml.readBeanStream(null, in), "the input"), out, err);
	}

	/**
	 * Asks for an action file, runs it and shows what it wrote.
	 */
	public static void run(Component parent) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("XML", "xml"));
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return;
		final StringWriter text = new StringWriter();
		final PrintWriter writer = new PrintWriter(text);
		try {
			final Resource file = ResourceLoader2.load(chooser.getSelectedFile().getPath());
			Action.executeAction(toAction(file.readBean(), file.getName()), writer, writer, file.getName());
		} catch (Exception e) {
			e.printStackTrace(writer);
		}
		writer.flush();
		final JTextArea area = new JTextArea(text.toString(), 20, 80);
		area.setEditable(false);
		JOptionPane.showMessageDialog(parent, new JScrollPane(area));
	}

	private static Action toAction(BeanSerializer bean, String source) {
		if (!(bean instanceof Action)) {
			throw new IllegalArgumentException("No action in " + source);
		}
		return (Action) bean;
	}

	private static void run(Action action, OutputStream out, OutputStream err) throws Exception {
		final PrintWriter outWriter = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), true);
		final PrintWriter errWriter = new PrintWriter(new OutputStreamWriter(err, StandardCharsets.UTF_8), true);
		action.execute(outWriter, errWriter);
		outWriter.flush();
		errWriter.flush();
	}

	// The run state read by the actions' loops: where it is set an action goes on to the next item, where it
	// is clear the action stops after the current one.

	public static int count() {
		return state;
	}

	public static int getMode() {
		return state;
	}

	public static int getState() {
		return state;
	}

	public static int getRunFlag() {
		return state;
	}

	public static int rowLoopFlag() {
		return state;
	}

	public static int counter() {
		return 1 - state;
	}

	public static int flag() {
		return 1 - state;
	}

	public static int fileLoopFlag() {
		return 1 - state;
	}

	public static int apiPath() {
		return apiPathState;
	}

	public static void apiPath(int value) {
		apiPathState = value;
	}
}
