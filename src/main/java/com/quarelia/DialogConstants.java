package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;

/**
 * The base of the program's own dialogs, and the colours, labels and standard
 * actions of dialog buttons.
 */
public abstract class DialogConstants extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Whether the dialog brings itself to the front and focuses its first field once it is shown. */
	public boolean autoFocus = true;

	/** Whether the dialog draws its own frame (it has no title bar of the system's): its title bar and button bar round their outer corners. */
	public boolean hasRun;

	// --- button colours

	public static final Color STANDARD = UIManager.getColor("Button.background");
	public static final Color DEFAULT_COLOR = STANDARD;
	public static final Color OK = new Color(0x2E7D32);
	public static final Color OK_OPTION = OK;
	public static final Color PRIMARY = new Color(0x1565C0);
	public static final Color PRIMARY_STYLE = PRIMARY;
	public static final Color ACTION_PRIMARY = PRIMARY;
	public static final Color ACTION_SECONDARY = STANDARD;
	public static final Color CANCEL = new Color(0x757575);
	public static final Color CANCEL_OPTION = CANCEL;
	public static final Color CAUTION = new Color(0xEF6C00);
	public static final Color DANGER = new Color(0xC62828);
	public static final Color ICON_DEFAULT = STANDARD;
	public static final Color ICON_OK = OK;
	public static final Color ICON_CANCEL = CANCEL;
	public static final Color ICON_CLEAR = STANDARD;
	public static final Color ICON_INFO = PRIMARY;
	public static final Color ENABLED_COLOR = UIManager.getColor("Label.foreground");
	public static final Color DISABLED_COLOR = UIManager.getColor("Label.disabledForeground");
	public static final Color TEXT_COLOR = ENABLED_COLOR;
	public static final Color FOREGROUND = ENABLED_COLOR;
	public static final Color BACKGROUND = UIManager.getColor("Panel.background");
	public static final Color BACKGROUND_COLOR = BACKGROUND;
	public static final Color HIGHLIGHT_COLOR = UIManager.getColor("List.selectionBackground");
	public static final Color EMPHASIS_COLOR = PRIMARY;
	public static Color titleColour = UIManager.getColor("InternalFrame.activeTitleBackground");
	public static Color panelBackground = BACKGROUND;
	public static Color labelColor = ENABLED_COLOR;
	public static Color linkColor = PRIMARY;

	// --- labels

	public static final String OK_LABEL = UIManager.getString("OptionPane.okButtonText");
	public static final String CANCEL_LABEL = UIManager.getString("OptionPane.cancelButtonText");
	public static final String CLOSE_LABEL = CANCEL_LABEL;
	public static final String ACTION_LABEL = OK_LABEL;
	public static String okLabel = OK_LABEL;

	// --- standard actions

	public static final BaseAction2 OK_ACTION = new BaseAction2(OK_LABEL, OK, true, true);
	/** The confirming action on the right of a dialog's buttons, that a dialog's own apply or save action is made from (RangeEditor, ValueListEditor). */
	public static final BaseAction2 RIGHT_NAME = OK_ACTION;
	/** The apply action that a guarded dialog (ModeConfigPanel) wraps, beside the cancel action. */
	public static final BaseAction2 GUARD_MESSAGE = OK_ACTION;
	public static final BaseAction2 CANCEL_ACTION = new BaseAction2(CANCEL_LABEL, CANCEL, false, false);
	public static final BaseAction2 CLOSE = new BaseAction2(CLOSE_LABEL, STANDARD, false, false);
	public static final BaseAction2 CLOSE_OPTION = CLOSE;
	public static final BaseAction2 CLOSE_ACTION = CLOSE;
	/** The actions of the standard buttons that a button bar adds. */
	public static final BaseAction2 OK_BUTTON = OK_ACTION;
	public static final BaseAction2 CANCEL_BUTTON = CANCEL_ACTION;
	public static final BaseAction2 CLOSE_BUTTON = CLOSE;
	public static final BaseAction2 defaultAction = OK_ACTION;
	/**
	 * The action of a sign-in dialog's login button, labelled as the OK button (CredentialDialog wraps it in the check
	 * that a user name is given); it accepts by itself.
	 */
	public static final ValidatingAction loginLabel = new ValidatingAction(OK_ACTION) {
		@Override
		public boolean perform(java.awt.event.ActionEvent event) {
			return true;
		}
	};
	/** The style of the one button of a plain notice. */
	public static final Color DEFAULT_OPTION = DEFAULT_COLOR;
	public static final BaseAction2 confirmAction = OK_ACTION;
	public static final BaseAction2 cancelAction = CANCEL_ACTION;
	public static final BaseAction2 APPLY = new BaseAction2(OK_LABEL, OK, true, false);
	public static final BaseAction2 CONFIRM = OK_ACTION;
	/** The style of a button that goes on with a step the user was warned about. */
	public static final Color PROCEED = OK;
	public static final BaseAction2 SAVE = new BaseAction2(OK_LABEL, PRIMARY, true, true);
	public static final BaseAction2 RUN_ACTION = new BaseAction2(OK_LABEL, PRIMARY, true, true);
	/** The style of the button that shows a report. */
	public static final Color REPORT = STANDARD;
	public static final BaseAction2 HELP = new BaseAction2(UIManager.getString("FileChooser.helpButtonText"), STANDARD, false, false);

	/** The action whose button closed the dialog, or null while none has. */
	public java.lang.ref.WeakReference<BaseAction2> closedActionRef;

	/** What closing the dialog's window does (DialogWindowListener): it closes the dialog with no button's action. */
	public final CloseAction closeAction = new CloseAction();

	/** Closes the dialog as its window's close box does, so that {@link #closedActionRef} names no action. */
	public final class CloseAction {
		public void perform() {
			setVisible(false);
			dispose();
		}
	}

	/** The dialog's scrolled content, brought back to its top once the dialog is shown (ScrollToVisibleTask2); none unless set. */
	public javax.swing.JComponent view;

	/** The component that the dialog is placed by (its parent), or null to place it over its owner. */
	public Component anchor;

	/** Where the dialog stands by its anchor: a SwingConstants side (NORTH, SOUTH, EAST, WEST), or CENTER over it. */
	public int placement = javax.swing.SwingConstants.CENTER;

	/** Whether the dialog times the work it waits for (WorkerDialog sets it off). */
	protected boolean profiler;

	/** Whether the dialog's content has been made (WorkerDialog sets it once its label is made). */
	protected boolean initialized;

	/** What the dialog's label shows at first and again once a message is over (WorkerDialog's progress label). */
	protected final LabelDefaults defaults = new LabelDefaults("");

	/** The text that a dialog's label starts with. */
	protected static final class LabelDefaults {

		public final String text;

		LabelDefaults(String text) {
			this.text = text;
		}
	}

	protected DialogConstants() {
	}

	/** Makes the dialog's label, showing the text of the defaults, as the content of the dialog. */
	protected StyledLabel createLabel(LabelDefaults defaults) {
		StyledLabel label = new StyledLabel(defaults.text);
		getContentPane().add(label);
		return label;
	}

	/** A label showing the text in the dialog font at the screen's scale (its size times the scale). */
	public static StyledLabel createLabel(String text, float scale) {
		StyledLabel label = new StyledLabel(text);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() * scale));
		return label;
	}

	/** Shows the text in the label, and fits the dialog to it. */
	protected void setLabelText(StyledLabel label, String text) {
		label.setText(text);
		pack();
	}

	/** Frees the dialog's window; a dialog that holds more frees that too. */
	public void disposeResources() {
		dispose();
	}

	/**
	 * @param owner the window that owns the dialog
	 * @param parent the component that the dialog is placed over, or null
	 * @param title the title
	 * @param monitor the progress that the dialog shows, or null
	 * @param graphicsConfig the screen to show it on, or null
	 * @param modal whether the dialog blocks its owner
	 * @param resizable whether the user may resize it
	 * @param undecorated whether it has no title bar
	 * @param alwaysOnTop whether it stays above other windows
	 * @param closable whether closing the window disposes it
	 */
	protected DialogConstants(Window owner, Component parent, String title, Object monitor, GraphicsConfiguration graphicsConfig,
			boolean modal, boolean resizable, boolean undecorated, boolean alwaysOnTop, boolean closable) {
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS, graphicsConfig);
		setResizable(resizable);
		setUndecorated(undecorated);
		this.hasRun = undecorated;
		setAlwaysOnTop(alwaysOnTop);
		setDefaultCloseOperation(closable ? DISPOSE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
		this.anchor = parent;
		setLocationRelativeTo(parent);
	}

	/**
	 * The bounds of a dialog of the given size placed by the anchor (see {@link #placement}): beside it on
	 * the given side, else centred over it. Without a showing anchor the dialog is placed over its owner, else
	 * over its screen. The bounds are kept within the screen.
	 */
	public static java.awt.Rectangle computeBounds(Component anchor, Window dialog, java.awt.Dimension size, int placement) {
		GraphicsConfiguration gc = dialog.getGraphicsConfiguration();
		java.awt.Rectangle screen = gc != null ? gc.getBounds()
				: new java.awt.Rectangle(java.awt.GraphicsEnvironment.isHeadless() ? new java.awt.Dimension(1024, 768)
						: java.awt.Toolkit.getDefaultToolkit().getScreenSize());
		Component over = anchor != null && anchor.isShowing() ? anchor
				: dialog.getOwner() != null && dialog.getOwner().isShowing() ? dialog.getOwner() : null;
		java.awt.Rectangle ref = over == null ? screen : new java.awt.Rectangle(over.getLocationOnScreen(), over.getSize());
		int x = ref.x + (ref.width - size.width) / 2;
		int y = ref.y + (ref.height - size.height) / 2;
		switch (placement) {
		case javax.swing.SwingConstants.NORTH:
			y = ref.y - size.height;
			break;
		case javax.swing.SwingConstants.SOUTH:
			y = ref.y + ref.height;
			break;
		case javax.swing.SwingConstants.EAST:
			x = ref.x + ref.width;
			break;
		case javax.swing.SwingConstants.WEST:
			x = ref.x - size.width;
			break;
		default:
			break;
		}
		x = Math.max(screen.x, Math.min(x, screen.x + screen.width - size.width));
		y = Math.max(screen.y, Math.min(y, screen.y + screen.height - size.height));
		return new java.awt.Rectangle(x, y, size.width, size.height);
	}

	/** Shows the dialog (PackAndShowTask lays it out first). */
	public void display() {
		setVisible(true);
	}

	/** The same as {@link #display()} (CloseWindowTask). */
	public void showWindow() {
		display();
	}

	/**
	 * The largest size a dialog over the given component may take: nine
	 * tenths of its screen.
	 */
	public static java.awt.Dimension maxSize(Object context) {
		GraphicsConfiguration gc = context instanceof Component ? ((Component) context).getGraphicsConfiguration() : null;
		java.awt.Rectangle screen = gc != null ? gc.getBounds()
				: new java.awt.Rectangle(java.awt.GraphicsEnvironment.isHeadless() ? new java.awt.Dimension(1024, 768)
						: java.awt.Toolkit.getDefaultToolkit().getScreenSize());
		return new java.awt.Dimension(screen.width * 9 / 10, screen.height * 9 / 10);
	}

	/**
	 * The smallest size a dialog over the given context may take: the minimum size
	 * of the context where it is a component (see {@link #getMinSize}), else none.
	 */
	public static java.awt.Dimension minSize(Object context) {
		return context instanceof Component ? getMinSize((Component) context) : new java.awt.Dimension();
	}

	/** The title of the application that dialogs name: its name. */
	public static String getAppTitle() {
		return AppInfo.getName();
	}

	/**
	 * A read-only text pane for a dialog, with the text (HTML where it starts with
	 * {@code <html>}), in a font of the given size, laid out to the given width.
	 */
	public static javax.swing.JTextPane createTextPane(String text, float fontSize, int width) {
		final javax.swing.JTextPane pane = new javax.swing.JTextPane();
		if (text != null && text.regionMatches(true, 0, "<html>", 0, 6)) {
			pane.setContentType("text/html");
			pane.putClientProperty(javax.swing.JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		}
		pane.setText(text);
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.setFont(pane.getFont().deriveFont(fontSize));
		pane.setSize(width, Short.MAX_VALUE);
		final java.awt.Dimension preferred = pane.getPreferredSize();
		pane.setPreferredSize(new java.awt.Dimension(width, preferred.height));
		return pane;
	}

	/**
	 * Gives a component shown in a dialog the dialog's colours: the dialog's background
	 * shows through it and its text is in the label colour.
	 */
	public static void apply(Component c) {
		if (c instanceof javax.swing.JComponent) ((javax.swing.JComponent) c).setOpaque(false);
		c.setBackground(panelBackground);
		c.setForeground(labelColor);
	}

	/**
	 * The smallest size of a dialog's content that is measured on the given
	 * component: the component's own minimum size, within {@link #maxSize}.
	 */
	public static java.awt.Dimension getMinSize(Component measurable) {
		java.awt.Dimension max = maxSize(measurable);
		java.awt.Dimension min = measurable != null ? measurable.getMinimumSize() : new java.awt.Dimension();
		return new java.awt.Dimension(Math.min(min.width, max.width), Math.min(min.height, max.height));
	}

	/**
	 * The viewport that holds the component, or null when it stands in none.
	 */
	public static javax.swing.JViewport getViewport(Component c) {
		return c == null ? null : (javax.swing.JViewport) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JViewport.class, c);
	}

	/**
	 * The scroll pane that holds the component, or null when it stands in none.
	 */
	public static javax.swing.JScrollPane getScrollPane(Component c) {
		return c == null ? null : (javax.swing.JScrollPane) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JScrollPane.class, c);
	}

	/**
	 * The room the component is shown in: the visible size of the viewport that
	 * holds it, else its own size.
	 */
	public static java.awt.Dimension getContentSize(Component c) {
		javax.swing.JViewport viewport = getViewport(c);
		return viewport != null ? viewport.getExtentSize() : c.getSize();
	}

	/**
	 * Shows a modal dialog with the question, the content below it and a
	 * button for each action.
	 *
	 * @return the action whose button was pressed, or null when the dialog was
	 *         closed without one
	 */
	public static BaseAction2 chooseActionsIn(Component parent, String title, String question, BaseAction2[] actions,
			HyperlinkListener linkListener, JComponent content) {
		JPanel body = new JPanel();
		body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
		body.setOpaque(false);
		if (question != null && question.length() > 0) {
			JEditorPane text = new JEditorPane(question.startsWith("<html") ? "text/html" : "text/plain", question);
			text.setEditable(false);
			text.setOpaque(false);
			if (linkListener != null)
				text.addHyperlinkListener(linkListener);
			body.add(text);
		}
		if (content != null)
			body.add(content);
		Object[] labels = new Object[actions.length];
		for (int i = 0; i < actions.length; i++)
			labels[i] = String.valueOf(actions[i].label);
		int chosen = JOptionPane.showOptionDialog(parent, body, title, JOptionPane.DEFAULT_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, labels, labels.length > 0 ? labels[0] : null);
		return chosen < 0 || chosen >= actions.length ? null : actions[chosen];
	}

	/**
	 * Accepts the dialog that holds the component, as its default button does: presses that button (a double click
	 * on a choice chooses it and closes the dialog). Nothing happens where the dialog has no default button.
	 */
	public static void accept(Component component) {
		javax.swing.JRootPane root = javax.swing.SwingUtilities.getRootPane(component);
		if (root != null && root.getDefaultButton() != null && root.getDefaultButton().isEnabled())
			root.getDefaultButton().doClick();
	}

	/**
	 * Handles the action of a text field in a dialog (its Enter key, TextComponentAction): accepts the dialog that
	 * holds it, as {@link #accept(Component)} does.
	 */
	public static void handleAction(javax.swing.text.JTextComponent component) {
		accept(component);
	}

	/** The delete item of a formula editor's popup menu (DeleteAction2): removes the selected text of its formula. */
	public static void delete(Controller2 editor) {
		editor.getTextComponent().replaceSelection("");
	}

	/** Shows an error message over the component, under the application's title ({@link #getAppTitle()}). */
	public static void showError(Component parent, String message) {
		MessageDialogs.showError(parent, getAppTitle(), message);
	}

	/** Whether the text is plain, not already HTML (which chooseActionsIn shows as it is). */
	public static boolean isSimpleValue(String text) {
		return text != null && !text.regionMatches(true, 0, "<html", 0, 5);
	}

	/** Plain text made ready to stand in HTML: see fallbackText. */
	public static String formatValue(String text) {
		return fallbackText(text);
	}

	/**
	 * Plain text as HTML that shows it as it is: markup characters escaped and line breaks kept
	 * (HtmlTextComponent shows text that is not already formatted through it).
	 */
	public static String fallbackText(String text) {
		if (text == null) {
			return "";
		}
		final StringBuilder html = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
			case '&':
				html.append("&amp;");
				break;
			case '<':
				html.append("&lt;");
				break;
			case '>':
				html.append("&gt;");
				break;
			case '"':
				html.append("&quot;");
				break;
			case '\n':
				html.append("<br>");
				break;
			case '\r':
				break;
			default:
				html.append(c);
			}
		}
		return html.toString();
	}
}
