package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Common behaviour of the program's dialogs: Escape closes a dialog ({@link #install}), a dialog that shows a
 * content with one button per {@link ActionBase} ({@link #showDialog}), and the message and details dialogs of
 * the startup checks ({@link StartupTask3}).
 */
public class DialogSupport {

	private static final String CLOSE_KEY = "dialogSupport.close";

	/** The choices of {@link #askOption} that the startup checks offer; compared by identity. */
	protected static final String updateOption = "Update";
	protected static final String defaultOption = "Continue";
	protected static final String dismissOption = "Close";

	private static final Pattern URL = Pattern.compile("(https?://(?:(?!&(?:gt|lt|quot);)[^\\s<>\"])+)");

	protected DialogSupport() {
	}

	/** Makes Escape close the window whose content this is. */
	public static void install(final Window window, final JComponent content) {
		content.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_KEY);
		content.getActionMap().put(CLOSE_KEY, new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				window.dispose();
			}
		});
	}

	/** The text as HTML, with each web address in it made a link to itself. */
	public static String getUrlPath(final String text) {
		if (text == null) {
			return "";
		}
		final String escaped = escape(text);
		final Matcher m = URL.matcher(escaped);
		final StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"" + m.group(1) + "\">" + m.group(1) + "</a>"));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Shows the content in a modal dialog with a button for each action and returns the action chosen, or null
	 * where the dialog was closed. An action whose {@link ActionBase#perform} refuses keeps the dialog open.
	 */
	public static ActionBase showDialog(final Object parent, final String title, final Component content, final ActionBase[] actions,
			final boolean resizable, final boolean scrollable, final ActionBase initial) {
		final Window owner = Dialogs.getOwnerWindow(parent instanceof Component ? (Component) parent : Dialogs.defaultParent);
		final JDialog dialog = new JDialog(owner, title, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		final ActionBase[] chosen = new ActionBase[1];
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton defaultButton = null;
		for (final ActionBase action : actions) {
			if (action == null) {
				continue;
			}
			final JButton button = new JButton(action.label);
			button.addActionListener(e -> {
				if (action.perform(e)) {
					chosen[0] = action;
					dialog.dispose();
				}
			});
			buttons.add(button);
			if (action == initial || (initial == null && defaultButton == null)) {
				defaultButton = button;
			}
		}
		final JPanel main = new JPanel(new BorderLayout());
		main.add(scrollable ? new JScrollPane(content) : content, BorderLayout.CENTER);
		main.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(main);
		install(dialog, main);
		if (defaultButton != null) {
			dialog.getRootPane().setDefaultButton(defaultButton);
		}
		dialog.setResizable(resizable);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return chosen[0];
	}

	/**
	 * Asks the user to choose one of the options, shown as buttons under the HTML text. Closing the dialog
	 * chooses the last option.
	 */
	protected static String askOption(final Object owner, final String title, final String html, final String... options) {
		final Object chosen = Dialogs.choose(owner, title, asHtml(html), (Object[]) options);
		for (final String option : options) {
			if (option == chosen) {
				return option;
			}
		}
		return options.length == 0 ? null : options[options.length - 1];
	}

	/** Shows an error message; the text is HTML. */
	protected static void showError(final Object owner, final String title, final String html) {
		Dialogs.showError(owner, title, asHtml(html));
	}

	/**
	 * Shows a longer HTML text in a dialog. Nothing is shown where the action type is {@link ActionType3#SILENT_ACT}.
	 *
	 * @param error whether the text tells of a failure (error icon)
	 * @param scrollable whether the text is shown in a scroll pane
	 * @param links whether a link in the text opens in the browser
	 * (a message dialog is always modal and takes its own size, so modal and resizable change nothing here)
	 */
	protected static void showDetails(final Object owner, final String title, final String html, final Object more,
			final boolean error, final boolean scrollable, final boolean modal, final boolean resizable, final boolean links,
			final ActionType3 actionType) {
		if (actionType == ActionType3.SILENT_ACT) {
			return;
		}
		final JEditorPane pane = new JEditorPane("text/html", asHtml(html));
		pane.setEditable(false);
		if (links) {
			pane.addHyperlinkListener(e -> {
				if (e.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null
						&& java.awt.Desktop.isDesktopSupported()) {
					try {
						java.awt.Desktop.getDesktop().browse(e.getURL().toURI());
					} catch (final Exception ex) {
						Dialogs.showError(owner, title, ex.getMessage());
					}
				}
			});
		}
		final Component content;
		if (scrollable) {
			final JScrollPane scroll = new JScrollPane(pane);
			scroll.setPreferredSize(new java.awt.Dimension(520, 320));
			content = scroll;
		} else {
			content = pane;
		}
		Dialogs.showMessage(owner, title, content, more, error);
	}

	/** The text escaped for HTML, its line breaks kept. */
	protected static String formatText(final String text) {
		return text == null ? "" : escape(text).replace("\n", "<br>");
	}

	private static String asHtml(final String text) {
		if (text == null) {
			return "";
		}
		return text.regionMatches(true, 0, "<html>", 0, 6) ? text : "<html>" + text + "</html>";
	}

	private static String escape(final String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
