/*
 * Shows the program's message, question, choice and input dialogs, mostly through JOptionPane, and
 * builds a few text fields, labels and panes for them. Every dialog finds its parent through
 * owner(): a component parent is used as given, and any other object falls back to the shared,
 * mutable defaultParent. The many aliases lead to a few core methods: the message methods call
 * showMessageDialog directly, the yes/no methods go through confirm, and confirm hands named
 * buttons to choose, which flattens its options, shows them by their text() labels and returns the
 * option object itself. The colours, labels and actions below are read from UIManager once, when
 * the class loads, so a later change of look leaves them as they were.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * The message, question and choice dialogs of the program, on top of
 * {@link JOptionPane}. A parent may be any object: where it is a component,
 * the dialog is centred on its window.
 */
public final class Dialogs {

	/**
	 * These mirror JOptionPane's message and option types, and several share a value:
	 * STANDARD_TYPE and DEFAULT_TYPE are both PLAIN_MESSAGE, and three names hold
	 * OK_CANCEL_OPTION.
	 */
	public static final int WARNING = JOptionPane.WARNING_MESSAGE;
	public static final int STANDARD_TYPE = JOptionPane.PLAIN_MESSAGE;
	public static final int DEFAULT_TYPE = JOptionPane.PLAIN_MESSAGE;
	public static final int CHOICE_TYPE = JOptionPane.QUESTION_MESSAGE;
	public static final int STANDARD_OPTIONS = JOptionPane.OK_CANCEL_OPTION;
	public static final int DEFAULT_OPTIONS = JOptionPane.OK_CANCEL_OPTION;
	public static final int OK_CANCEL_OPTIONS = JOptionPane.OK_CANCEL_OPTION;
	public static final int CHOICE_FLAGS = JOptionPane.YES_NO_CANCEL_OPTION;
	public static final int LIST_CHOICE = 1;
	/** The colour of a dialog's main button (the look's highlighted button colour, as {@link #highlightColor}). */
	public static final Color PRIMARY_OPTION = UIManager.getColor("Button.select");
	/** The colour of a dialog's other buttons (the look's button colour, as {@link #defaultColor}). */
	public static final Color NORMAL_OPTION = UIManager.getColor("Button.background");
	/** The colour of the first option of a three-way choice (the main button). */
	public static final Color OPTION_FIRST = PRIMARY_OPTION;
	/** The colour of the second option of a three-way choice. */
	public static final Color OPTION_SECOND = NORMAL_OPTION;
	/** The colours of the buttons that say yes (the main button) and no in a choice of actions. */
	public static final Color YES = PRIMARY_OPTION;
	public static final Color NO = NORMAL_OPTION;
	/** The button that cancels a choice of actions (it is also the one that Escape presses), labelled as the look labels it. */
	public static final BaseAction2 CANCEL = new BaseAction2(UIManager.getString("OptionPane.cancelButtonText"), NORMAL_OPTION, false, true);
	/** The styles of the confirm, discard and cancel buttons of a dialog that asks what to do with an edit (ValidatedCellEditor). */
	public static final Color ACTION_CONFIRM = YES;
	public static final Color ACTION_DISCARD = NO;
	public static final Color ACTION_CANCEL = NORMAL_OPTION;

	public static final String DEFAULT_TEXT = "";
	public static final String DEFAULT_TITLE = "";
	public static final String RIGHT_NAME = "right";

	/**
	 * okText is read once at class load, and defaultLabel, OK_LABEL, OK_ACTION and VISIT_ACTION
	 * copy it then, so assigning okText later changes none of them.
	 */
	public static String okText = UIManager.getString("OptionPane.okButtonText");
	public static String defaultLabel = okText;
	public static final String OK_LABEL = okText;
	public static final String CANCEL_TEXT = UIManager.getString("OptionPane.cancelButtonText");
	public static final String CLOSE_LABEL = CANCEL_TEXT;

	/**
	 * These two are public and mutable, but OK_ICON and the actions below copy them while the
	 * class initialises. Static initialisers run in textual order, so anything that copies these
	 * fields must stay below them.
	 */
	public static Color defaultColor = UIManager.getColor("Button.background");
	public static Color highlightColor = UIManager.getColor("Button.select");
	/** The colour of the OK button of a picker's apply action (ItemPicker), as {@link #OK_ACTION} has it. */
	public static final Color OK_ICON = defaultColor;

	/**
	 * OK_OPTION and okAction are the same instance as OK_ACTION. confirm compares the chosen
	 * option by identity, so passing any of the three names matches a press of that button.
	 */
	public static final BaseAction2 OK_ACTION = new BaseAction2(okText, defaultColor, true, true);
	public static final BaseAction2 OK_OPTION = OK_ACTION;
	public static final BaseAction2 okAction = OK_ACTION;
	/**
	 * CANCEL_ACTION, EXIT_ACTION and OPTION_THIRD carry the same label but are separate instances,
	 * so the identity comparisons in confirm and choose tell them apart.
	 */
	public static final BaseAction2 CANCEL_ACTION = new BaseAction2(CANCEL_TEXT, defaultColor, false, false);
	public static final BaseAction2 CANCEL_OPTION = CANCEL_ACTION;
	public static final BaseAction2 cancelAction = CANCEL_ACTION;
	public static final DialogAction closeAction = new DialogAction(CLOSE_LABEL, defaultColor, false, false);
	public static final BaseAction2 EXIT_ACTION = new BaseAction2(CANCEL_TEXT, defaultColor, false, false);
	/** The third option of a three-way choice: abort. */
	public static final BaseAction2 OPTION_THIRD = new BaseAction2(CANCEL_TEXT, defaultColor, false, false);
	public static final BaseAction2 VISIT_ACTION = new BaseAction2(okText, defaultColor, true, false);

	/** The action whose label and colour a dialog's own run action takes by default. */
	public static final ActionBase defaultOwner = OK_ACTION;

	/** The window that dialogs without a parent are shown over, or null. */
	public static Component defaultParent;

	/** Selects the whole text of a field when it gets the focus. */
	public static final FocusListener focusSelectAll = new FocusAdapter() {
		// One shared instance serves every field, which is what lets install remove it before
		// adding it again.
		@Override
		public void focusGained(FocusEvent e) {
			// The guard lets the listener be attached to any component; focus on anything other
			// than a text component does nothing.
			if (e.getComponent() instanceof JTextComponent) {
				((JTextComponent) e.getComponent()).selectAll();
			}
		}
	};
	public static final FocusListener focusListener = focusSelectAll;

	/**
	 * Used by wrap as the line length and, halved to 40, as the column count of the text area in
	 * showTextDialog.
	 */
	private static final int WRAP_WIDTH = 80;

	private Dialogs() {
	}

	// --- owners

	private static Component owner(Object parent) {
		// A title string, null or any other non-component parent falls back to defaultParent,
		// which may itself be null; JOptionPane then uses its own default frame.
		if (parent instanceof Component) {
			return (Component) parent;
		}
		return defaultParent;
	}

	/**
	 * The window of a component, or the default owner.
	 */
	public static Window getOwnerWindow(Component c) {
		// A null component is replaced by defaultParent before the window lookup, and null is
		// returned only when both are null.
		if (c == null) {
			c = defaultParent;
		}
		if (c == null) {
			return null;
		}
		// A window is its own owner; any other component yields its window ancestor, which is null
		// while the component is not in a window.
		return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
	}

	/**
	 * Turns a title or an option into its shown text: null gives an empty string, an Action gives
	 * its NAME, and a BaseAction2 gives its label, or its toString when the label is null. The
	 * Action test comes first, so an object that is both takes the Action's name.
	 */
	private static String text(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Action) {
			final Object name = ((Action) o).getValue(Action.NAME);
			return name == null ? "" : name.toString();
		}
		if (o instanceof BaseAction2) {
			final Object label = ((BaseAction2) o).label;
			return label == null ? o.toString() : label.toString();
		}
		return o.toString();
	}

	// --- messages

	public static void showMessage(Object parent, Object message) {
		JOptionPane.showMessageDialog(owner(parent), message, null, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessage(Object parent, Object message, boolean error) {
		JOptionPane.showMessageDialog(owner(parent), message, null,
				error ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessage(Object parent, Object title, Object message) {
		JOptionPane.showMessageDialog(owner(parent), message, text(title), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Show a message with a further component or text below it.
	 */
	public static void showMessage(Object parent, Object title, Object message, Object more) {
		// When there is a second part, both go in as an Object[], which JOptionPane lays out as
		// one row per element: the message on top, the extra component or text below.
		JOptionPane.showMessageDialog(owner(parent), more == null ? message : new Object[] { message, more },
				text(title), JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessage(Object parent, Object title, Object message, Object more, boolean error) {
		JOptionPane.showMessageDialog(owner(parent), more == null ? message : new Object[] { message, more },
				text(title), error ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessageDialog(Object parent, Object title, Object message) {
		showMessage(parent, title, message);
	}

	/**
	 * Anything that is not an Icon is passed as null, and JOptionPane then shows the look's own
	 * icon for an information message.
	 */
	public static void showMessageWithIcon(Object parent, Object title, Object message, Object icon) {
		JOptionPane.showMessageDialog(owner(parent), message, text(title), JOptionPane.INFORMATION_MESSAGE,
				icon instanceof Icon ? (Icon) icon : null);
	}

	public static void showInformation(Object parent, Object message) {
		JOptionPane.showMessageDialog(owner(parent), message, null, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showInfoMessage(Object parent, Object title, Object message, Object type) {
		showMessage(parent, title, message);
	}

	/**
	 * An Integer is used directly as the JOptionPane message type, so passing WARNING gives a
	 * warning dialog; any other type object gives an information dialog.
	 */
	public static void showTyped(Object parent, Object title, Object message, Object type) {
		JOptionPane.showMessageDialog(owner(parent), message, text(title),
				type instanceof Integer ? ((Integer) type).intValue() : JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarning(Object parent, Object title, Object message) {
		JOptionPane.showMessageDialog(owner(parent), message, text(title), JOptionPane.WARNING_MESSAGE);
	}

	public static void showWarning(Object parent, Object title, Object message, Throwable cause) {
		JOptionPane.showMessageDialog(owner(parent), withCause(message, cause), text(title), JOptionPane.WARNING_MESSAGE);
	}

	public static void showWarnings(Object parent, Object[] messages) {
		for (Object message : messages) {
			// Each message gets its own modal dialog, shown one after another, so the loop moves
			// on only as each dialog closes.
			showWarning(parent, null, message);
		}
	}

	public static void showMessages(Object parent, Object messages) {
		showMessage(parent, null, messages);
	}

	public static void showError(Object parent, Object message) {
		JOptionPane.showMessageDialog(owner(parent), message, null, JOptionPane.ERROR_MESSAGE);
	}

	public static void showError(Object parent, Object title, Object message) {
		JOptionPane.showMessageDialog(owner(parent), message, text(title), JOptionPane.ERROR_MESSAGE);
	}

	public static void showError(Object parent, Object message, Object details, Throwable cause) {
		// The details, when given, are stacked below the message, and withCause may then add the
		// cause's text beneath both.
		final Object body = details == null ? message : new Object[] { message, details };
		JOptionPane.showMessageDialog(owner(parent), withCause(body, cause), null, JOptionPane.ERROR_MESSAGE);
	}

	public static void showError(Object parent, Object message, Object details, Throwable cause, boolean modal) {
		showError(parent, message, details, cause);
	}

	private static Object withCause(Object message, Throwable cause) {
		// A missing cause and a cause without a message leave the body as it is. Otherwise the
		// cause's message is word-wrapped and stacked below, so a body "Save failed" with a cause
		// "disk full" is shown as those two rows.
		if (cause == null || cause.getMessage() == null) {
			return message;
		}
		return new Object[] { message, wrap(cause.getMessage()) };
	}

	// --- questions

	public static boolean confirm(Object parent, Object title, Object message) {
		// Only the OK button yields true; Cancel and closing the window, which return
		// CANCEL_OPTION and CLOSED_OPTION, both yield false.
		return JOptionPane.showConfirmDialog(owner(parent), message, text(title), JOptionPane.OK_CANCEL_OPTION)
				== JOptionPane.OK_OPTION;
	}

	/**
	 * Ask the user to confirm; true where the first button was pressed. The
	 * last argument names the second button, or is the message type.
	 */
	public static boolean confirm(Object parent, Object title, Object message, Object yes, Object no) {
		// An Integer in the last place is taken as the message type. The dialog then has the
		// look's OK and Cancel buttons, and the yes argument is not used.
		if (no instanceof Integer) {
			return JOptionPane.showConfirmDialog(owner(parent), message, text(title), JOptionPane.OK_CANCEL_OPTION,
					((Integer) no).intValue()) == JOptionPane.OK_OPTION;
		}
		// choose returns the very option object that was pressed, so the identity test is true
		// only for the yes button. Closing gives null and so false, and when neither yes nor no is
		// a kind that choose accepts as a button, it returns a Boolean, which never equals yes.
		return choose(parent, title, message, new Object[] { yes, no }) == yes;
	}

	public static boolean confirm(Object parent, Object title, Object message, Object yes, Object no, Object more) {
		// A non-component extra is dropped from the body. An Integer in the yes place turns the
		// dialog into a plain OK/Cancel confirm of that body, and no is then not used.
		final Object body = more instanceof Component ? new Object[] { message, more } : message;
		if (yes instanceof Integer) {
			return confirm(parent, title, body);
		}
		return choose(parent, title, body, new Object[] { yes, no }) == yes;
	}

	public static boolean showConfirm(Object parent, Object title, Object message) {
		return confirm(parent, title, message);
	}

	public static boolean showConfirm(Object parent, Object title, Object message, Object yes, Object no) {
		return confirm(parent, title, message, yes, no);
	}

	public static boolean showConfirm(Object parent, Object title, Object message, Object detail, Object yes, Object no) {
		// The message and its detail become an Object[], so the detail shows below the message in
		// the same dialog.
		return confirm(parent, title, new Object[] { message, detail }, yes, no);
	}

	public static boolean ask(Object parent, Object title, Object message, Object yes, Object no) {
		return confirm(parent, title, message, yes, no);
	}

	public static boolean askConfirm(Object parent, Object title, Object message, Object yes, Object no) {
		return confirm(parent, title, message, yes, no);
	}

	public static boolean askRetry(Object parent, Object title, Object message, Object retry, Object cancel) {
		return confirm(parent, title, message, retry, cancel);
	}

	public static boolean confirmAction(Object parent, Object title, Object message, Object yes, Object no) {
		return confirm(parent, title, message, yes, no);
	}

	public static boolean showQuestion(Object parent, Object title, Object message, Object yes, Object no) {
		return confirm(parent, title, message, yes, no);
	}

	public static boolean showPanelDialog(Object parent, Object title, Object panel, Object ok, Object cancel) {
		return confirm(parent, title, panel, ok, cancel);
	}

	public static boolean confirmPanel(Object parent, Object title, Object panel, Object ok, Object cancel) {
		return confirm(parent, title, panel, ok, cancel);
	}

	public static boolean confirmMessage(Object parent, Object title, Object message, Object ok, Object cancel) {
		return confirm(parent, title, message, ok, cancel);
	}

	public static boolean showFormDialog(Object parent, Object title, Object panel, Object ok, Object cancel) {
		return confirm(parent, title, panel, ok, cancel);
	}

	public static boolean showOkCancel(Object parent, Object title, Object message, Object ok, Object cancel, Object more) {
		return confirm(parent, title, message, ok, cancel, more);
	}

	public static boolean showConfirmDialog(Object parent, Object title, Object message, Object ok, Object cancel, Object more) {
		return confirm(parent, title, message, ok, cancel, more);
	}

	public static boolean shouldCancel(Object parent) {
		// The cancel label itself is the question, shown with OK and Cancel; the result is true
		// when the user does not press OK, whether by Cancel or by closing the dialog.
		return !confirm(parent, null, CANCEL_TEXT);
	}

	// --- choices

	/**
	 * Show the content with one button per option and return the option that
	 * was chosen, or null where the dialog was closed. Arrays and collections
	 * among the options are opened up; numbers, flags and settings among them
	 * are not buttons.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T choose(Object parent, Object title, Object content, Object... options) {
		// Options are flattened first, so choose(p, t, c, "Save", 3, new String[] { "Yes", "No" })
		// shows the buttons Save, Yes and No, and the 3 is dropped.
		final List<Object> buttons = new ArrayList<Object>();
		collectOptions(options, buttons);
		// With no usable option the dialog falls back to OK/Cancel, and the returned T is then a
		// Boolean, so a caller that assigns the result to an action type gets a
		// ClassCastException.
		if (buttons.isEmpty()) {
			final boolean ok = confirm(parent, title, content);
			return (T) Boolean.valueOf(ok);
		}
		// The buttons show plain label strings, but the returned index reads the original object
		// back from the list. Two options with the same label are therefore still told apart by
		// their position.
		final Object[] labels = new Object[buttons.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = text(buttons.get(i));
		}
		// With an options array, DEFAULT_OPTION leaves the buttons to that array, and the first
		// label is the initial selection. The result is the index pressed, or CLOSED_OPTION (-1)
		// when the window was closed.
		final int chosen = JOptionPane.showOptionDialog(owner(parent), content, text(title), JOptionPane.DEFAULT_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, labels, labels[0]);
		// A negative index, meaning the window was closed, maps to null; any other index returns
		// the option object at that position.
		return chosen < 0 ? null : (T) buttons.get(chosen);
	}

	/**
	 * Recurses through nested arrays and collections; a String[] counts as an Object[], so it is
	 * opened up as well. A collection adds its elements in its own iteration order.
	 */
	private static void collectOptions(Object options, List<Object> into) {
		if (options instanceof Object[]) {
			for (Object o : (Object[]) options) {
				collectOptions(o, into);
			}
		} else if (options instanceof Collection) {
			for (Object o : (Collection<?>) options) {
				collectOptions(o, into);
			}
		} else if (options instanceof String || options instanceof Action || options instanceof BaseAction2
				|| options instanceof ActionBase) {
			// Only strings and the three action types become buttons; null, numbers, booleans and
			// any other object are left out without notice.
			into.add(options);
		}
	}

	public static <T> T showChoice(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T showOptionDialog(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T showOptions(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T showDialog(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T show(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	/**
	 * Show a popup or dialog component that is already built.
	 */
	public static void show(Object dialog) {
		// A built dialog is made visible; an object that is not a component is ignored.
		if (dialog instanceof Component) {
			((Component) dialog).setVisible(true);
		}
	}

	public static <T> T runDialog(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T showWithActions(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T showActionDialog(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T showContentDialog(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T chooseOption(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T chooseAction(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T confirmWithOptions(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T showPanelChoice(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T askWithOption(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	public static <T> T showChoiceDialog(Object parent, Object title, Object content, Object... options) {
		return choose(parent, title, content, options);
	}

	/**
	 * Let the user pick one of the values from a list; null where cancelled.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T chooseFromArray(Object parent, Object title, Object message, Object[] values, Object initial, Object ok, Object cancel) {
		// A null or empty list returns null without showing a dialog. Otherwise JOptionPane shows
		// the values as a selection, preselects the initial value or the first one, and returns
		// the chosen value, or null on Cancel or close.
		if (values == null || values.length == 0) {
			return null;
		}
		return (T) JOptionPane.showInputDialog(owner(parent), message, text(title), JOptionPane.QUESTION_MESSAGE, null,
				values, initial == null ? values[0] : initial);
	}

	public static <T> T chooseFromList(Object parent, Object title, Object message, Collection<?> values, Object ok, Object cancel) {
		// The collection is copied into an array, so its iteration order is the order shown; no
		// initial value is passed, so the first element is preselected.
		return chooseFromArray(parent, title, message, values == null ? null : values.toArray(), null, ok, cancel);
	}

	// --- input

	public static String showInput(Object parent, Object title, Object message) {
		return showInput(parent, title, message, null);
	}

	/**
	 * Without selection values JOptionPane shows a text field holding the initial text. The result
	 * is null on Cancel or close, and an empty string when the field is confirmed empty.
	 */
	public static String showInput(Object parent, Object title, Object message, Object initial) {
		final Object v = JOptionPane.showInputDialog(owner(parent), message, text(title), JOptionPane.QUESTION_MESSAGE,
				null, null, initial == null ? "" : initial.toString());
		return v == null ? null : v.toString();
	}

	public static String input(Object parent, Object title, Object message, Object initial) {
		return showInput(parent, title, message, initial);
	}

	/**
	 * This alias takes the message before the title, the reverse of the other input methods, and
	 * swaps them back here.
	 */
	public static String prompt(Object parent, Object message, Object title, Object initial) {
		return showInput(parent, title, message, initial);
	}

	public static String promptText(Object parent, Object title, Object message, Object initial) {
		return showInput(parent, title, message, initial);
	}

	public static String askText(Object parent, Object title, Object message, Object initial) {
		return showInput(parent, title, message, initial);
	}

	public static String showInputDialog(Object parent, Object title, Object message) {
		return showInput(parent, title, message, null);
	}

	/**
	 * Ask for a name in the given field; the actions are the buttons. Returns the
	 * action chosen (the text stays in the field), or null where the dialog was closed.
	 */
	public static Object showInputDialog(Object parent, Object title, Object message, Object initial, JTextField field, Object[] actions) {
		// The field is filled and given select-all-on-focus before it is shown below the message.
		// Only the chosen action comes back; the caller reads the entered text from the field
		// itself.
		field.setText(initial == null ? "" : initial.toString());
		install(field);
		return choose(parent, title, new Object[] { message, field }, actions);
	}

	public static String showTextDialog(Object parent, Object title, Object initial) {
		// The area is 10 rows by 40 columns, wraps at word boundaries and sits in a scroll pane.
		// Its text is returned only when the user presses OK; otherwise the result is null.
		final JTextArea area = new JTextArea(initial == null ? "" : initial.toString(), 10, WRAP_WIDTH / 2);
		configureTextArea(area);
		if (!confirm(parent, title, new javax.swing.JScrollPane(area))) {
			return null;
		}
		return area.getText();
	}

	// --- components

	public static JTextField createTextField() {
		final JTextField field = new JTextField();
		install(field);
		return field;
	}

	public static FormLabel createLabel(String text) {
		return new FormLabel(text);
	}

	public static JLabel createLabel(String text, float fontSize, int width) {
		// The text goes into the HTML unescaped, so any markup in it renders. The CSS width in
		// pixels sets the width at which the label's lines wrap.
		final JLabel label = new JLabel("<html><body style='width:" + width + "px'>" + text + "</body></html>");
		label.setFont(label.getFont().deriveFont(fontSize));
		return label;
	}

	/** A read-only, transparent pane that shows the given HTML text at the given font size, laid out to the given width. */
	public static FontAwareComponent createComponent(String html, float fontSize, int width) {
		final FontAwareComponent pane = new FontAwareComponent();
		pane.setContentType("text/html");
		pane.setText(html);
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.setBorder(javax.swing.BorderFactory.createEmptyBorder());
		pane.setFontSize(fontSize);
		// Integer.MAX_VALUE means no fixed width. Any other width is set with a very tall height,
		// so that the pane's HTML view lays out its lines to that width.
		if (width < Integer.MAX_VALUE) {
			pane.setSize(width, Short.MAX_VALUE);
		}
		return pane;
	}

	public static JEditorPane createHtmlPane(String html) {
		final JEditorPane pane = new JEditorPane("text/html", html);
		pane.setEditable(false);
		pane.setOpaque(false);
		return pane;
	}

	public static JTextPane createTextPane(Object style) {
		final JTextPane pane = new JTextPane();
		pane.setEditable(false);
		return pane;
	}

	/** A pane that shows the given HTML text; not editable. */
	public static JTextPane createTextPane(String html) {
		final JTextPane pane = new JTextPane();
		pane.setContentType("text/html");
		pane.setText(html);
		pane.setEditable(false);
		return pane;
	}

	/** A message dialog (not modal) over the parent, with the title and the message; shown by {@link #show(Object)}. */
	public static DialogConstants createMessage(Object parent, String title, String message) {
		// Only a component parent gives the dialog an owner window and a position. With any other
		// parent it has no owner, and setLocationRelativeTo(null) centres it on the screen.
		final Component over = parent instanceof Component ? (Component) parent : null;
		final DialogConstants dialog = new MessageDialog(over == null ? null : getOwnerWindow(over), over, title);
		// The message is word-wrapped at 80 characters before it goes into the label.
		dialog.getContentPane().add(createLabel(wrap(message)));
		dialog.pack();
		dialog.setLocationRelativeTo(over);
		return dialog;
	}

	/** The dialog of {@link #createMessage}: closing it disposes it. */
	private static final class MessageDialog extends DialogConstants {

		MessageDialog(Window owner, Component parent, String title) {
			super(owner, parent, title, null, null, false, false, false, false, true);
		}
	}

	/**
	 * Make a text field select its whole text when it gets the focus.
	 */
	public static void install(JTextComponent field) {
		// Removing first keeps exactly one copy of the shared listener, however often a field is
		// installed; removing a listener that is not attached does nothing.
		field.removeFocusListener(focusSelectAll);
		field.addFocusListener(focusSelectAll);
	}

	public static void track(JTextComponent field) {
		install(field);
	}

	public static void register(JTextComponent field) {
		install(field);
	}

	public static void register(Component component) {
		if (component instanceof JTextComponent) {
			install((JTextComponent) component);
		}
	}

	public static void configureField(JTextComponent field) {
		install(field);
	}

	public static void setupField(JTextComponent field) {
		install(field);
	}

	public static void styleTextField(JTextComponent field) {
		install(field);
	}

	public static void configureEditor(JTextComponent editor) {
		install(editor);
	}

	public static void configureTextArea(JTextArea area) {
		// A wrapped, editable area whose text is selected on focus; styleTextArea below instead
		// makes it a read-only, transparent text with no focus behaviour.
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		install(area);
	}

	public static void styleTextArea(JTextArea area) {
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		area.setOpaque(false);
	}

	public static void attachDefaultButton(JDialog dialog, JButton button) {
		dialog.getRootPane().setDefaultButton(button);
	}

	// --- text

	/**
	 * Break a long message into lines of at most about 80 characters.
	 */
	public static String wrap(String message) {
		// Wraps greedily, word by word. Two 40- and 39-character words fit on one line, since 40 +
		// 1 + 39 = 80 is not over the limit, but two 50-character words go on two lines. A word
		// longer than 80 keeps a line to itself and is never cut. The -1 keeps empty lines at the
		// end. Runs of spaces survive as empty words, each adding one space, but spaces at the end
		// of a line are dropped.
		if (message == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder();
		for (String line : message.split("\n", -1)) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			int lineLength = 0;
			for (String word : line.split(" ")) {
				if (lineLength > 0 && lineLength + word.length() + 1 > WRAP_WIDTH) {
					sb.append('\n');
					lineLength = 0;
				} else if (lineLength > 0) {
					sb.append(' ');
					lineLength++;
				}
				sb.append(word);
				lineLength += word.length();
			}
		}
		return sb.toString();
	}

	public static String formatMessage(String message) {
		return wrap(message);
	}

	public static String toLinkText(Object url) {
		// The address is placed into the HTML as it is, used both as the link target and as the
		// shown text.
		return url == null ? "" : "<html><a href=\"" + url + "\">" + url + "</a></html>";
	}

	public static String getMessageSuffix() {
		return "";
	}

	public static String getDefaultUrl() {
		return "";
	}

	public static String getPermissionHint() {
		return "";
	}

	public static String getSupportInfo() {
		// Joins the Java vendor and version with the operating system's name and version from the
		// system properties.
		return System.getProperty("java.vendor") + " " + System.getProperty("java.version") + ", "
				+ System.getProperty("os.name") + " " + System.getProperty("os.version");
	}

	/**
	 * Ask to open a link in the browser, and open it where the user agrees.
	 */
	public static void openLink(Object parent, Object title, Object url) {
		// Nothing opens unless the user presses OK in a dialog that shows the link. Where the
		// desktop cannot browse, the method returns without a message, and a malformed address or
		// a failed browser launch is reported in an error dialog.
		if (url == null || !confirm(parent, title, toLinkText(url))) {
			return;
		}
		try {
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(new URI(url.toString()));
			}
		} catch (Exception e) {
			showError(parent, e.getMessage());
		}
	}
}
