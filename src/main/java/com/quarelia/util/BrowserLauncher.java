package com.quarelia.util;

import com.quarelia.entity.EntLaunch;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.launching.Launcher;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Starts programs beside this one: the server in a process of its own, on the same Java and class path as this
 * program, and resources with the programs of the system; and shows notes to the user.
 */
public class BrowserLauncher {

	/** Starts the server. */
	public static final BrowserLauncher DEFAULT = new BrowserLauncher(EntLaunch.class.getName());

	/** Opens resources with the programs of the system. */
	public static final BrowserLauncher opener = DEFAULT;

	/** Shows notes to the user. */
	public static final BrowserLauncher instance = DEFAULT;

	private final String mainClass;

	BrowserLauncher(final String mainClass) {
		this.mainClass = mainClass;
	}

	/**
	 * Starts the main class in a new process with the arguments, in the given folder or, where none is given, in
	 * that of this program, and answers the process. A failure to start is reported over the component.
	 */
	public Process launch(final Component parent, final List<String> args, final File directory) {
		final List<String> command = new ArrayList<String>();
		command.add(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(mainClass);
		if (args != null) {
			command.addAll(args);
		}
		final ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		if (directory != null) {
			builder.directory(directory);
		}
		try {
			return builder.start();
		} catch (final IOException e) {
			new ErrorReporter2(parent).withMessage(mainClass, e).report();
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Runs the given main class (this launcher's where none is given) in a new process with the arguments, in the
	 * given folder or that of this program, waits for it to end and answers its exit code and output; its errors are
	 * logged where asked.
	 */
	public ProcessResult launch(final Component parent, final String mainClass, final File directory,
			final List<String> args, final boolean logErrors) {
		final List<String> command = new ArrayList<String>();
		command.add(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(mainClass == null ? this.mainClass : mainClass);
		if (args != null) {
			command.addAll(args);
		}
		final ProcessBuilder builder = new ProcessBuilder(command);
		if (directory != null) {
			builder.directory(directory);
		}
		final Process process;
		try {
			process = builder.start();
		} catch (final IOException e) {
			new ErrorReporter2(parent).withMessage(command.get(3), e).report();
			throw new UncheckedIOException(e);
		}
		return ProcessResult.run(process, DestroyMode.KILL, logErrors);
	}

	/**
	 * Runs this launcher's main class in a new process on the input resource (its path the one argument), waits for
	 * it to end and answers its result; the lines it wrote to its output and to its errors are added to the lists.
	 */
	public ProcessResult process(final Component parent, final Resource input, final List output, final List errors,
			final boolean logErrors) {
		final List<String> args = new ArrayList<String>();
		args.add(input.getPath());
		final ProcessResult result = launch(parent, null, null, args, logErrors);
		if (output != null && result.stdout != null && !result.stdout.isEmpty()) {
			output.addAll(java.util.Arrays.asList(result.stdout.split("\\R")));
		}
		if (errors != null && result.stderr != null && !result.stderr.isEmpty()) {
			errors.addAll(java.util.Arrays.asList(result.stderr.split("\\R")));
		}
		return result;
	}

	/** Starts the main class in a new process, without arguments, in this program's folder. */
	public Process launch(final Component parent) {
		return launch(parent, null, null);
	}

	/**
	 * Shows the note over the component: the message as HTML, after the style text that sets its font; without a
	 * display the message is written to the console.
	 */
	public void show(final Component parent, final String title, final String message, final String style) {
		if (GraphicsEnvironment.isHeadless()) {
			System.out.println(title + ": " + message);
			return;
		}
		final String html = "<html>" + (style == null ? "" : style) + (message == null ? "" : message) + "</html>";
		JOptionPane.showMessageDialog(parent, html, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Opens the resource with the program of the system for its kind; a failure is shown over the component.
	 */
	public void open(final Component parent, final Resource resource) {
		Launcher.launch(parent, resource);
	}

	/**
	 * Opens the program's website, where its current version is to be had, with the program of the system for it;
	 * nothing where no website is set.
	 */
	public void open(final Component parent) {
		final Resource website = ResourceLoader2.load(AppResources.getWebsiteUrl());
		if (website != null) {
			open(parent, website);
		}
	}
}
