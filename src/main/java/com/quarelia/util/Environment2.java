package com.quarelia.util;

/**
 * The Java runtime that the program runs on, as named in error texts and environment summaries
 * (ExceptionTranslator.buildEnvironmentInfo, DateFormatSpec, PatternValidator, DateFunctions).
 */
public class Environment2 {

	/** The runtime of this process. */
	public static final Environment2 current = new Environment2();

	/** The runtime of this process as error texts name it (its version() gives the Java version). */
	public static final Environment2 runtime = current;

	/** The runtime of this process, as the descriptions of the formula functions name it (DelegatingFunction). */
	public static final Environment2 INSTANCE = current;

	/** The runtime of this process, as the syntax texts of the formula functions name it (FunctionLibrary). */
	public static final Environment2 DEFAULT = current;

	/** The help of the program's dialogs (the help page that F1 over a dialog shows). */
	public static final Labelled2 HELP_URL = new PrefixedLabel("Help", "help/index.html");

	/** The kind of pattern that the date and time forms ask for (PatternChooserPanel's mode). */
	public static final String PATTERN_MODE = "datetime";

	/**
	 * The desktop platform as the panels meet it (pub.MemoryMonitorDialog, ItemListPanel, FileChooserDialogs,
	 * AbstractExcelExporter): the program draws all its panels with Swing, so the platform brings no component
	 * of its own.
	 */
	public static final Platform platform = new Platform();

	/** The platform of this process (the same as {@link #platform}). */
	public static final Platform instance = platform;

	/** The platform as the panels register with it before they are shown. */
	public static final Platform registry = platform;

	/** The desktop platform's part in the program's panels. */
	public static final class Platform {

		private Platform() {
		}

		/** Whether the platform has a component of its own to show in a panel. */
		public boolean isAvailable() {
			return getComponent() != null;
		}

		/** The platform's own component: none, as Swing draws every panel itself. */
		public javax.swing.JComponent getComponent() {
			return null;
		}

		/** Whether Swing draws with the system's own look and feel. */
		public boolean isNative() {
			final javax.swing.LookAndFeel lookAndFeel = javax.swing.UIManager.getLookAndFeel();
			return lookAndFeel != null && lookAndFeel.isNativeLookAndFeel();
		}

		/** A component that shows the given text. */
		public javax.swing.JComponent createComponent(final String text) {
			return new javax.swing.JLabel(text);
		}

		/** Readies a panel before it is shown: the platform adds nothing to a Swing panel. */
		public void preparePanel(final javax.swing.JComponent panel) {
		}

		/** Registers a panel before it is shown: it is readied as {@link #preparePanel} readies it. */
		public void register(final javax.swing.JComponent panel) {
			preparePanel(panel);
		}
	}

	private Environment2() {
	}

	/** Whether the runtime names itself (the "java.runtime.name" property is set). */
	public boolean isActive() {
		return System.getProperty("java.runtime.name") != null;
	}

	public String getName() {
		final String name = System.getProperty("java.runtime.name");
		return name != null ? name : System.getProperty("java.vm.name");
	}

	public String getVersion() {
		return System.getProperty("java.version");
	}

	/** The Java version, as DateFunctions puts it in its error text. */
	public String version() {
		return getVersion();
	}

	/** Name, version and vendor of the runtime. */
	public String getInfo() {
		return getName() + " " + getVersion() + " (" + System.getProperty("java.vendor") + ")";
	}

	public String describe(final boolean brief) {
		return brief ? getVersion() : getInfo();
	}

	/** The runtime's property of the given name, or the process's environment variable of that name where there is no such property. */
	public String lookup(final String name) {
		final String value = System.getProperty(name);
		return value != null ? value : System.getenv(name);
	}

	/** Name, version and vendor of the runtime, as HTML text where asked. */
	public String render(final boolean html) {
		final String info = getInfo();
		return html ? info.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") : info;
	}
}
