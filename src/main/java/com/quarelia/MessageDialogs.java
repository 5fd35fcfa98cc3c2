package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.JTextComponent;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.KeyBindings;
import com.quarelia.AccessPolicy;
import com.quarelia.util.AppResources;
import com.quarelia.util.BrowserLauncher;
import com.quarelia.util.CompletionListener;
import com.quarelia.util.EdtTask;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorSettings;
import com.quarelia.util.ExceptionTranslator;
import com.quarelia.util.LinkHandler;
import com.quarelia.util.Locales;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.TaggedException;

/**
 * Static helpers for showing error, message, question and input dialogs.
 */
public abstract class MessageDialogs extends DialogConstants {

   private static final String[] strings;

   // Decodes the class's string table
   static {
      String[] decoded = new String[32];
      int count = decodeAll("", 23, 23, decoded, 0);
      count = decodeAll("", 23, 13, decoded, count);
      strings = decoded;
   }

   private static int decodeAll(String blob, int firstLength, int key, String[] out, int count) {
      int length = blob.length();
      int segmentLength = firstLength;
      int pos = -1;
      if (blob.length() == 0) return count; else while (true) {
         pos++;
         out[count++] = decode(blob.substring(pos, pos + segmentLength), key);
         pos += segmentLength;
         if (pos >= length)
            return count;
         segmentLength = blob.charAt(pos);
      }
   }

   private static String decode(String encoded, int key) {
      int[] mask = { 110, 73, 69, 60, 75, 90, 70 };
      char[] chars = encoded.toCharArray();
      int i = 0;
      do {
         chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   protected MessageDialogs() {}

   /** The colours of the buttons of a dialog: the answer that goes ahead, the one that holds back, and the others. */
   public static final Color positiveStyle = new Color(0x2E7D32);
   public static final Color negativeStyle = new Color(0xC62828);
   public static final Color neutralStyle = new Color(0x455A64);
   /** The colours of a dialog's primary (affirming) and secondary (dismissing) buttons, as its OK/Cancel pair uses them. */
   public static final Color BUTTON_PRIMARY = positiveStyle;
   public static final Color BUTTON_SECONDARY = negativeStyle;

   public static final String okText = com.quarelia.util.Messages.get("OK");
   public static final String cancelText = com.quarelia.util.Messages.get("Cancel");

   /** The labels of the two buttons of a choice from a list (chooseValue): the one that takes the chosen value, and the one that cancels. */
   public static final String CHOICE_TYPE = okText;
   public static final String CHOICE_OPTIONS = cancelText;

   public static final BaseAction2 okAction = new BaseAction2(okText, positiveStyle, true, false);
   public static final BaseAction2 cancelAction = new BaseAction2(cancelText, negativeStyle, false, true);

   /** The single button of a message that only needs to be acknowledged. */
   public static final BaseAction2 heartbeatTimer = new BaseAction2(okText, neutralStyle, true, true);

   public static final FocusListener focusSelectAll = new SelectAllOnFocus();

   public static boolean showErrorWithReportOption(Component parent, String title, String summary, Throwable t, String plainText, String htmlText) {
      if (t==null)
         return askYesNo(parent, title, summary, plainText, htmlText);
      else {
         JCheckBox cb = new ThemedCheckBox(com.quarelia.util.Messages.get(strings[7]), false);
         cb.setOpaque(false);
         boolean answer = askYesNoChecked(parent, title, summary, plainText, htmlText, cb);
         if (cb.isSelected())
            showError(parent, title, null, t);
         return answer;
      }
   }

   static boolean bugReported = false;

   public static void reportBugError(Component parent, String title, String summary, Throwable t) {
      String ctx = ErrorContext.current();
      synchronized(lock) {
         if (!bugReported) {
            bugReported = true;
            EdtUtil.invokeLater2(new ErrorDialogTask(parent, title, summary, t));
            if (ctx!=null)
               return;
         }
         System.err.println(strings[26] + title + "\n" + summary);
         if (t != null)
            t.printStackTrace();
      }
   }
   
   /**
    * Report an error to the user, including offering to submit a bug report
    */
   public static void showError(Component parent, String title, String summary, Throwable t) {
      showErrorWithDetail(parent, title, summary, null, t, false);
   }

   /**
    * Report an error that has no exception of its own to the user
    */
   public static void showError(Component parent, String title, String summary) {
      showError(parent, title, summary, null);
   }
   
   public static void showErrorFlagged(Component parent, String title, String summary, Throwable t, boolean initial) {
      showErrorWithDetail(parent, title, summary, null, t, initial);
   }

   public static void showErrorWithDetail(Component parent, String title, String summary, String detail, Throwable t, boolean initial) {
      showErrorWithHandler(parent, title, summary, detail, t, true, initial);
   }
   
   public static void showErrorWithHandler(Component parent, String title, String summary, String detail, Throwable t, boolean handleCompletions, boolean initial) {
      try {
       handleErrorDialog(parent, title, summary, detail, t, handleCompletions, initial);
      } catch(Exception e) {
         // If reporting the error creates a 2ndary error, at least report that
         System.err.println("\nError with bug handler:");
         e.printStackTrace();
         System.err.println("\nOriginal exception:");
         ErrorReporter2 br = new ErrorReporter2();
         if (title != null)
            br.addDetail((Object) title);
         if (summary != null)
            br.addDetail((Object) summary);
         if (t != null)
            br.addDetail(t);
         if (detail != null)
            br.addDetail((Object) detail);
         br.addNote((Object) "Reporting this error caused 2ndary error:");
         br.addNote(e);
         br.send();
      }
      
   }
   
   private static void handleErrorDialog(Component parent, String title, String summary, String detail, Throwable t, boolean handleCompletions, boolean initial) {

      ErrorSettings.record("Error dialog");

      // Show stack trace if reporting is disabled
      if (t!=null && !ErrorSettings.isEnabled())
         t.printStackTrace();

      if (ErrorSettings.isDebug()) {    
         ErrorSettings.setDebug(true);
      }

      // Don't report the error if we've been disabled
      if (!ErrorSettings.isEnabled())
         return;

      if (t != null)
         t = ErrorLogger.normalize(t);

      // Low-memory errors go straight to the error reporter
      if (t!=null && ExceptionTranslator.isOutOfMemory(t)) {
         showErrorOnEdt(parent, summary, detail, t);
         return;
      }

      // If the error object contains usable information, build an ErrorInfo object to show a dialog.
      bailOut: {

         ErrorInfo info = (!handleCompletions || t==null) ? null : ErrorInfo.from(t);
         if (info != null) {
            // Error object contains usable suggestions!
            info.show(parent, title, summary);
            break bailOut;
         }
         
         if (summary == null && (t instanceof CompletionListener || t instanceof TaggedException)) {
            summary = t.getMessage();
         }
         
         if (summary==null)
            summary = com.quarelia.util.Messages.get("An unknown error occurred.");

         // Mark message as an error
         summary = "<b style='color: #880000'>" + summary + "";

         if (handleCompletions && t != null && (t.getMessage() == null || summary.indexOf(t.getMessage()) < 0)) {
            summary += "";
            if (!(t instanceof CompletionListener || t instanceof TaggedException || t.getClass()==Exception.class))
               summary += ObjectDescriber.simpleName(t.getClass())+": ";
            if (t.getMessage() != null)
               summary += t.getMessage();
            summary += "";
         }

         // Completion errors are shown as a plain message box
         if (initial && t instanceof CompletionListener && !ErrorReporter2.isDisabled()) {
            showMessage(parent, title, summary);
            break bailOut;
         }

         if (Accessibility.isActive() || ErrorReporter2.isDisabled()) {
            showErrorOnEdt(parent, summary, detail, t);
         }
         else  {
            summary += "\n\n"
                  + com.quarelia.util.Messages.get("This may be a fault with Omniscope, or an unanticipated external error.  Please submit an error report.");
            if (askYesNo(
                  parent,
                  title,
                  summary,
                  com.quarelia.util.Messages.get("Error report"),
                  com.quarelia.util.Messages.get("Dismiss"))) {
               showErrorOnEdt(parent, summary, detail, t);
            } else {
               // Dismissing.
               if (t != null)
                  t.printStackTrace();
            }

         }

      }

   }

   private static void showErrorOnEdt(final Component parent, final String summary, final String detail, final Throwable t) {
      if (!SwingUtilities.isEventDispatchThread() && parent!=null)
         EdtUtil.invokeAndGet((EdtTask) new ErrorReportTask(parent, summary, detail, t));
      else {
         ErrorReporter2 er;
         if (SwingUtilities.isEventDispatchThread() && parent!=null)
            er = new ErrorReporter2(parent);
         else
            er = new ErrorReporter2();
         er.addDetail((Object) summary);
         if (detail != null)
            er.addDetail((Object) detail);
         er.setSilent(true);
         if (t != null)
            er.addDetail(t);
         er.send();
      }
   }
   
   public static void showMessage(final Component parent, final String title, final String summary) {
      showInfoMessage(parent, title, summary, true);
   }

   /** Shows the message over the parent, in a message dialog with no title of its own. */
   public static void showMessage(final Component parent, final String message) {
      showMessage(parent, null, message);
   }

   public static void showInfoMessage(final Component parent, final String title, final String summary, boolean errorFormat) {
      if (ErrorSettings.isEnabled() && EdtUtil.canRunBlocking())
         chooseActionsIn(parent, title, summary, new BaseAction2[] {heartbeatTimer}, LinkHandler.hyperlinkListener, null);
      else if (errorFormat)
         System.err.println(title+", "+summary);
   }

   public static DialogConstants choose(final Component parent, final String title, final String message) {
      return chooseWithAction(parent, title, message, new BaseAction2[] { heartbeatTimer }, LinkHandler.hyperlinkListener, null, null);
   }

   /**
    * Shows a modal dialog with the message, the content below it and a button for each action, and gives the dialog
    * once it is closed: its closedActionRef holds the action whose button closed it (none where it was closed without
    * one). The policy holds nothing that the dialog reads (as chooseActionsIn).
    */
   public static DialogConstants chooseWithAction(final Component parent, final String title, final String message, BaseAction2[] actions, HyperlinkListener linkListener, JComponent content, AccessPolicy policy) {
      Window owner = parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent);
      final DialogConstants dialog = new DialogConstants(owner, parent, title, null, null, true, false, false, false, true) {
         private static final long serialVersionUID = 1L;
      };
      JPanel body = new JPanel(new BorderLayout());
      body.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      if (message != null && message.length() > 0) {
         JEditorPane text = new JEditorPane(DialogConstants.isSimpleValue(message) ? "text/plain" : "text/html", message);
         text.setEditable(false);
         text.setOpaque(false);
         if (linkListener != null)
            text.addHyperlinkListener(linkListener);
         body.add(text, BorderLayout.NORTH);
      }
      if (content != null)
         body.add(content, BorderLayout.CENTER);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.setOpaque(false);
      JButton dismissButton = null;
      for (final BaseAction2 action : actions) {
         JButton button = new JButton(action.label);
         button.addActionListener(e -> {
            if (action.perform(e)) {
               dialog.closedActionRef = new java.lang.ref.WeakReference<BaseAction2>(action);
               dialog.dispose();
            }
         });
         if (action.checked)
            dialog.getRootPane().setDefaultButton(button);
         if (action.visible)
            dismissButton = button;
         buttons.add(button);
      }
      body.add(buttons, BorderLayout.SOUTH);
      if (dismissButton != null)
         bindEscape(dialog, dismissButton);
      dialog.setContentPane(body);
      dialog.pack();
      dialog.setLocationRelativeTo(parent != null ? parent : owner);
      dialog.setVisible(true);
      return dialog;
   }

   public static void showAlert(final Component parent, final String title, JComponent body) {
      if (!ErrorSettings.isEnabled())
         System.err.println(title);
      else
         chooseActionsIn(parent, title, "", new BaseAction2[] { heartbeatTimer }, LinkHandler.hyperlinkListener, body);
   }

   /** Shows a message that the user can ask not to be shown again. */
   public static void showMessage(final Component parent, final String title, final String summary, MessageAction action) {
      showIfEnabled(parent, title, summary, action);
   }

   public static void showWarning(final Component parent, final String title, final String summary) {
      showMessage(parent, title, summary);
   }

   /** Asks a yes/no question with a check box below it; true for yes. */
   public static boolean confirmWithCheckBox(Component parent, String title, String question, String yesText, String noText, JCheckBox checkBox) {
      return askYesNoChecked(parent, title, question, yesText, noText, checkBox);
   }

   /** Shows the content with an OK and a cancel button of the given texts; true if OK was chosen. */
   public static boolean showConfirmDialog(Component parent, String title, JComponent content, String okText, String cancelText) {
      final BaseAction2 ok = new BaseAction2(okText, positiveStyle, true, false);
      final BaseAction2 cancel = new BaseAction2(cancelText, negativeStyle, false, true);
      return chooseActionsIn(parent, title, "", new BaseAction2[] { ok, cancel }, null, content) == ok;
   }

   /** Shows a panel with the given buttons. */
   public static void showDismissibleFullAction(Component parent, String title, JComponent content, BaseAction2[] actions) {
      chooseActionsIn(parent, title, "", actions, content);
   }

   /** Registers a validated field of a message dialog: its invalid input shows highlighted while the dialog is up. */
   public static void register(IValidatedTextField field) {
      field.setHighlightErrors(true);
   }

   /** Shows the content with one button per action; the action chosen, or null where the dialog was closed. */
   public static BaseAction2 showOptions(Component parent, String title, JComponent content, BaseAction2[] actions) {
      return chooseActionsIn(parent, title, "", actions, (HyperlinkListener) null, content);
   }

   public static BaseAction2 chooseActionsIn(final Component parent, final String title, final String question, BaseAction2[] actions, HyperlinkListener linkListener, JComponent content) {
      return DialogConstants.chooseActionsIn(parent, title, question, actions, linkListener, content);
   }

   /** As {@link #chooseActionsIn(Component, String, String, BaseAction2[], HyperlinkListener, JComponent)}; the policy holds nothing that the dialog reads. */
   public static BaseAction2 chooseActionsIn(final Component parent, final String title, final String question, BaseAction2[] actions, HyperlinkListener linkListener, JComponent content, AccessPolicy policy) {
      return chooseActionsIn(parent, title, question, actions, linkListener, content);
   }

   public static void showMessageAt(final Component parent, final String title, final String summary, JComponent details) {
      if (!ErrorSettings.isEnabled())
         System.err.println(title + strings[8] + summary);
      else
         chooseActionsIn(parent, title, summary, new BaseAction2[] { heartbeatTimer }, LinkHandler.hyperlinkListener, details);
   }

   public static void showInformation(final Component parent, final String message) {
      if (!ErrorSettings.isEnabled())
         System.err.println(message);
      else
         chooseActionsIn(parent, com.quarelia.util.Messages.get("Information"), message, new BaseAction2[] { heartbeatTimer }, LinkHandler.hyperlinkListener, null);
   }

   public static String askText(final Component parent, final String title, final String question) {
      return askTextWithDefault(parent, title, question, "");
   }

   /** Asks for a text, offering the given value; null if cancelled. */
   public static String prompt(final Component parent, final String title, final String question, final String value) {
      return askTextWithDefault(parent, title, question, value);
   }

   public static String askLine(final Component parent, final String question) {
      return askTextWithDefault(parent, com.quarelia.util.Messages.get(strings[20]), question, "");
   }

   /**
    * Asks for the same entry twice in password fields.
    * Returns the trimmed entry when both match, or null if cancelled.
    */
   public static String askConfirmed(final Component parent, final String title, final String questionLabel) {
      String ctx = ErrorContext.current();
      String haveWarned = "";
      for (;;) {
         // Ask first time
         String answer1 = askPassword(parent, title, haveWarned + questionLabel);
         if (answer1==null)
            return null;
         String answer1Trim = answer1.trim();
         if (answer1Trim.length() == 0) {
            haveWarned = strings[30] + com.quarelia.util.Messages.get(strings[18]) + "\n";
            if (ctx!=null)
               continue;
         }
         // Ask second time
         String answer2 = askPassword(parent, title, com.quarelia.util.Messages.get(strings[14]));
         if (answer2==null)
            return null;
         String answer2Trim = answer2.trim();
         // Check result
         if (answer1Trim.equals(answer2Trim))
            return answer1Trim;
         haveWarned = strings[0] + com.quarelia.util.Messages.get(strings[29]) + "\n";
         if (ctx==null)
            break;
      }
      return null;
   }

   public static String askPassword(final Component parent, final String title, final String question) {
      return askPasswordWith(parent, title, question, (String)null);
   }

   public static String askPasswordWith(final Component parent, final String title, final String question, String initial) {

      JPasswordField pwd = new IPasswordField(20);
      pwd.addFocusListener(focusSelectAll);
      pwd.addActionListener(new HidePasswordListener(pwd));
      pwd.setMinimumSize(pwd.getPreferredSize());
      configureField(pwd);
      return askTextIn(parent, title, question, initial, pwd);

   }

   public static String askTextWithDefault(final Component parent, final String title, final String msg, String value) {
      return askTextIn(parent, title, msg, value, (JTextComponent)null);
   }

   public static String askTextEntry(final Component parent, final String title, final String question, String value) {
      return askTextInValue(parent, title, question, value, (JTextComponent)null);
   }

   /** Asks for a line of text, starting from the given value; null if cancelled. */
   public static String askValue(final Component parent, final String title, final String question, String value) {
      return askTextEntry(parent, title, question, value);
   }

   public static String askTextIn(final Component parent, final String title, final String question, String value, JTextComponent entry) {
      return askFieldWithActions(parent, title, question, value, entry, okAction, cancelAction);
   }

   public static String askTextInValue(final Component parent, final String title, final String question, String value, JTextComponent entry) {
      return askAreaWithActions(parent, title, question, value, entry, okAction, cancelAction);
   }

   /**
    * Returns the value of the validated field, or null if cancelled.
    */
   public static Object askValue(final Component parent, final String title, final String question, final IValidatedTextField entry) {
      if (!askValidated(parent, title, question, entry))
         return null;
      return entry.getValue();
   }

   /**
    * A non-validating field that needs some text.
    * Returns null if cancelled.
    */
   public static String askTextOf(final Component parent, final String title, final String question, final JTextComponent entry) {
      if (!askTextField(parent, title, question, entry))
         return null;
      return entry.getText();
   }

   /**
    * Returns true if the user confirms the validated field rather than cancelling.
    */
   public static boolean askValidated(final Component parent, final String title, final String question, final IValidatedTextField entry) {
      BaseAction2 ok = new ValidatingAction(MessageDialogs.okAction, entry);
      BaseAction2 cancel = MessageDialogs.cancelAction;
      BaseAction2 answer = askFieldWithChoices(parent, title, question, null, entry, new BaseAction2[] { ok, cancel });
      return (answer!=null && !answer.equals(cancel));
   }

   public static boolean askTextField(final Component parent, final String title, final String question, final JTextComponent entry) {

      BaseAction2 ok = MessageDialogs.okAction;
      BaseAction2 cancel = MessageDialogs.cancelAction;
      BaseAction2[] actions = new BaseAction2[] { ok, cancel };

      // Ask the question using a non-validating textfield
      BaseAction2 answer = chooseWithBorderless(parent, title, question, (String)null, entry, actions);
      return (answer!=null && !answer.equals(cancel));
   }

   public static String askTextChoice(Component parent, String title, String question, String value, String ok, String cancel) {
      return askTextWithOptions(parent, title, question, value, null, ok, cancel);
   }

   public static String askTextWithOptions(Component parent, String title, String question, String value, JTextComponent entry, String ok, String cancel) {
      return askFieldWithActions(parent, title, question, value, entry, new BaseAction2(ok, neutralStyle, true, false), new BaseAction2(cancel, neutralStyle, true, false));
   }

   public static JTextField createTextField() {
      JTextField entry = new TrackedTextField(35);
      entry.setMinimumSize(entry.getPreferredSize());
      entry.addFocusListener(focusSelectAll);
      configureField(entry);
      return entry;
   }

   public static void configureField(JTextComponent entry) {
      ComponentUtil.install(entry, true, new ContextMenuInstaller(entry));
   }

   public static JTextArea createTextArea() {
      JTextArea entry = new WidthTrackingPanel(4, 40);
      entry.setLineWrap(true);
      entry.setWrapStyleWord(true);
      entry.setMinimumSize(entry.getPreferredSize());
      entry.addFocusListener(focusSelectAll);
      configureField(entry);
      return entry;
   }

   public static IValidatedTextField createValidatedField(String description) { 
      return createValidatedField(description, null);
   }

   public static IValidatedTextField createValidatedField(String description, String value) {
      IValidatedTextField entry = new IValidatedTextField<>(null, description, value, null);
      entry.setColumns(30);
      entry.setMinimumSize(entry.getPreferredSize());
      entry.addFocusListener(focusSelectAll);
      configureField(entry);
      return entry;
   }

   public static String askFieldWithActions(final Component parent, final String title, final String question, String contents, JTextComponent entry, BaseAction2 okAction, BaseAction2 cancelAction) {
      if (entry == null)
         entry = createTextField();
      BaseAction2 answer = askFieldWithChoices(parent, title, question, contents, entry, new BaseAction2[] { okAction, cancelAction });
      if (answer == cancelAction)
         return null;
      return entry.getText();
   }

   public static String askAreaWithActions(final Component parent, final String title, final String question, String contents, JTextComponent entry, BaseAction2 okAction, BaseAction2 cancelAction) {
      if (entry == null)
         entry = createTextArea();
      BaseAction2 answer = chooseWithBorderless(parent, title, question, contents, entry, new BaseAction2[] { okAction, cancelAction });
      if (answer == cancelAction)
         return null;
      return entry.getText();
   }
 
   public static JComponent wrapInPanel(JComponent wrapped) {
      JPanel panel = new JPanel(new StringGridBagLayout());
      panel.setFocusable(false);
      panel.setOpaque(false);
      panel.add(wrapped, strings[9]);
      return panel;
   }

   public static BaseAction2 askFieldWithChoices(final Component parent, final String title, final String question, String contents, JTextComponent entry, BaseAction2[] choices) {
      if (contents != null)
         entry.setText(contents);
      // Wrap it in a panel
      JComponent panel = wrapInPanel(entry);
      // Ask the question
      BaseAction2 answer = chooseActionsIn(parent, title, question, choices, LinkHandler.hyperlinkListener, panel);
      return answer;
   }
   
   /**
    * Like askFieldWithChoices() but the field is placed in an adapter and its border is removed.
    */
   public static BaseAction2 chooseWithBorderless(final Component parent, final String title, final String question, String contents, JTextComponent entry, BaseAction2[] choices) {
      if (contents != null)
         entry.setText(contents);
      JComponent adaptor = new MinSizeAdapter(entry);
      // Remove the border from the field
      entry.setBorder(null);
      // Wrap it in a panel
      JComponent panel = wrapInPanel(adaptor);
      // Ask the question
      BaseAction2 answer = chooseActionsIn(parent, title, question, choices, LinkHandler.hyperlinkListener, panel);
      return answer;
   }

   public static String askChoiceList(Component parent, String title, String question, String[] values, String selected, String ok, String cancel) {
      if (values==null || values.length==0)
         return askFieldWithActions(parent, title, question, selected, null, new BaseAction2(ok, positiveStyle, true, false), new BaseAction2(cancel, negativeStyle, false, true));
      return pickItem(parent, title, question, values, selected, ok, cancel, true);
   }

   public static <T> T pickFromCollection(Component parent, String title, String description, Collection<T> collection, String ok, String cancel) {
      return pickFromArrayDefault(parent, title, description, (T[]) collection.toArray(), null, ok, cancel);
   }

   public static <T> T pickFromCollectionDefault(Component parent, String title, String description, Collection<T> collection, T selected, String ok, String cancel) {
      return pickFromArrayDefault(parent, title, description, (T[]) collection.toArray(), selected, ok, cancel);
   }

   public static <T> T pickFromArray(Component parent, String title, String description, T[] collection, String ok, String cancel) {
      return pickFromArrayDefault(parent, title, description, collection, null, ok, cancel);
   }

   public static <T> T pickFromArrayDefault(Component parent, String title, String description, T[] collection, T selected, String ok, String cancel) {
      return pickItem(parent, title, description, collection, selected, ok, cancel, false);
   }

   /** Lets the user choose one of the values, with the given labels on the buttons; null if cancelled. */
   public static <T> T chooseValue(Component parent, String title, String description, T[] values, String ok, String cancel) {
      return pickFromArray(parent, title, description, values, ok, cancel);
   }

   private static <T> T pickItem(Component parent, String title, String description, T[] collection, T selected, String ok, String cancel, boolean andEmpty) {
      if (andEmpty) {
         FilterConverterBase selector = new FilterConverterBase(collection, selected);
         if (!askYesNoChecked(parent, title, description, ok, cancel, wrapInPanel(selector)))
            return null;
         return (T)(selector.getSelectedItem());
      } else {
         if (selected != null && !Arrays.asList(collection).contains(selected))
            selected = null;
         KeyedComboBox selector = new KeyedComboBox(collection, selected);
         if (!askYesNoChecked(parent, title, description, ok, cancel, wrapInPanel(selector)))
            return null;
         return (T) selector.getSelectedValue();
      }
   }
   
   public static BaseAction2 chooseActionsIn(final Component parent, final String title, final String question, BaseAction2[] actions, JComponent tag) {
      return chooseActionsIn(parent, title, question, actions, LinkHandler.hyperlinkListener, tag);
   }
   public static BaseAction2 chooseActions(final Component parent, final String title, final String question, BaseAction2... actions) {
      return chooseActionsIn(parent, title, question, actions, LinkHandler.hyperlinkListener, null);
   }
   public static BaseAction2 chooseActionsWith(Component parent, String title, String message, BaseAction2[] actions, JComponent content, AccessPolicy policy) {
      return chooseActionsIn(parent, title, message, actions, LinkHandler.hyperlinkListener, content, policy);
   }

   public static boolean askOkCancel(Component parent, String title, String question) {
      return askYesNoOn(parent, title, question, okText, cancelText, (AccessPolicy)null);
   }
   public static boolean askYesNo(Component parent, String title, String question, String ok, String cancel) {
      return askYesNoOn(parent, title, question, ok, cancel, (AccessPolicy)null);
   }

   /** Asks the question with the two answers; true for the first. */
   public static boolean confirm(Component parent, String title, String question, String yesText, String noText) {
      return askYesNo(parent, title, question, yesText, noText);
   }
   public static boolean askYesNoOn(Component parent, String title, String question, String ok, String cancel, AccessPolicy policy) {
      return askYesNoIn(parent, title, question, ok, cancel, null, policy);
   }
   public static boolean askYesNoChecked(Component parent, String title, String question, String ok, String cancel, JComponent content) {
      return askYesNoIn(parent, title, question, ok, cancel, content, null);
   }
   public static boolean askYesNoIn(Component parent, String title, String question, String ok, String cancel, JComponent content, AccessPolicy policy) {
      BaseAction2 answer = chooseActionsWith(parent, title, question, new BaseAction2[] {
         new BaseAction2(ok, positiveStyle, true, false),
         new BaseAction2(cancel, negativeStyle, false, true)}, content, policy);
      return (answer!=null && answer.equals(ok));
   }
   /** Asks for a value in the input shown below the question; true when the OK text's button was chosen. */
   public static boolean showInputDialog(Component parent, String title, String question, String ok, String cancel, JComponent input) {
      return askYesNoIn(parent, title, question, ok, cancel, input, null);
   }
   public static String askThreeWay(Component parent, String title, String question, String positive, String negative, String cancel, JComponent content) {
      BaseAction2 answer = chooseActionsIn(parent, title, question, new BaseAction2[] {
         new BaseAction2(positive, positiveStyle, true, false),
         new BaseAction2(negative, neutralStyle, false, true),
         new BaseAction2(cancel, negativeStyle, false, true)}, content);
      return answer==null ? cancel : answer.label;
   }
   public static boolean askBoolean(Component parent, String message, String title, String yesNow, String noLater) {
      return askBooleanIn(parent, message, title, yesNow, noLater, (JComponent)null);
   }
   public static boolean askBooleanIn(Component parent, String message, String title, String yesNow, String noNever, JComponent content) {
      BaseAction2 answer = chooseActionsIn(parent, message, title, new BaseAction2[] {
            new BaseAction2(yesNow, neutralStyle, true, false),
            new BaseAction2(noNever, neutralStyle, false, true) }, content);
      return (answer!=null && answer.equals(yesNow));
   }
   public static boolean askBooleanDefault(Component parent, String message, String title, String yesNow, String noNever) {
      return askBooleanOn(parent, message, title, yesNow, noNever, (JComponent)null);
   }
   public static boolean askBooleanOn(Component parent, String message, String title, String yesNow, String noNever, JComponent content) {
      return askBooleanOnWith(parent, message, title, yesNow, noNever, content, null);
   }
   public static boolean askBooleanOnWith(Component parent, String message, String title, String defaultTitle, String otherTitle, JComponent content, AccessPolicy policy) {
      BaseAction2 answer = chooseActionsWith(parent, message, title, new BaseAction2[] {
            new BaseAction2(defaultTitle, negativeStyle, true, false),
            new BaseAction2(otherTitle, positiveStyle, false, true) }, content, policy);
      return (answer!=null && answer.equals(defaultTitle));
   }

   /**
    * Ask a question with three options.  Returns TRUE for the first, FALSE for the second,
    * or null otherwise.
    */
   public static Boolean askBoolean3(Component parent, String message, String title, String stopNow, String keepRunning, String notNow) {
      String answer = askThreeChoice(parent, message, title, stopNow, keepRunning, notNow, null);
      if (answer==stopNow)
         return Boolean.TRUE;
      else if (answer==keepRunning)
         return Boolean.FALSE;
      else
         return null;
   }
   public static String askThreeChoice(Component parent, String title, String message, String option1, String option2, String option3) {
      return askThreeChoice(parent, title, message, option1, option2, option3, null);
   }
   public static String askThreeChoice(Component parent, String title, String message, String option1, String option2, String option3, JComponent contents) {
      BaseAction2 answer = chooseActionsIn(parent, title, message, new BaseAction2[] {
         new BaseAction2(option1, positiveStyle, true, false),
         new BaseAction2(option2, negativeStyle, false, false),
         new BaseAction2(option3, neutralStyle, false, true)}, contents);
      return answer==null ? option3 : answer.label;
   }
   /** Asks the question with the three options, as {@link #askThreeChoice(Component, String, String, String, String, String, JComponent)} with the message first. */
   public static String showOptionDialog(Component parent, String message, String title, String option1, String option2, String option3, JComponent contents) {
      return askThreeChoice(parent, title, message, option1, option2, option3, contents);
   }
   public static String askChoiceFromArray(Component parent, String title, String message, String[] options, String cancel) {
      return askChoiceFromArrayIn(parent, title, message, options, cancel, (JComponent)null);
   }
   public static String askChoiceFromArrayIn(Component parent, String title, String message, String[] options, String cancel, JComponent content) {
      String ctx = ErrorContext.current();
      int count = options.length;
      if (cancel!=null)
         count++;
      BaseAction2[] actions = new BaseAction2[count];
      for (int i=0; i<options.length; i++) {
         actions[i] = new BaseAction2(options[i], neutralStyle, false, false);
         if (ctx==null)
            break;
      }
      if (cancel!=null)
         actions[count-1] = new BaseAction2(cancel, negativeStyle, false, true);                  
      BaseAction2 answer = chooseActionsIn(parent, title, message, actions, content);
      return answer==null ? cancel : answer.label;
   }

   /** Show a panel inside a popup window with up to two buttons. */
   public static boolean showDismissible(Component parent, String title, JComponent content, String okButtonText, String useButtonText) {
      return showDismissibleSized(parent, title, content, okButtonText, useButtonText, Integer.MAX_VALUE, false, true, null);
   }

   public static boolean showDismissibleFixed(Component parent, String title, JComponent content, String okButtonText, String useButtonText, boolean centred, DimensionStore perSize) {
      return showDismissibleSized(parent, title, content, okButtonText, useButtonText, Integer.MAX_VALUE, true, centred, perSize);
   }

   public static boolean showDismissibleSized(Component parent, String title, JComponent content, String okButtonText, String useButtonText, int maxHeight, boolean fixed, boolean centred, DimensionStore perSize) {
      return showDismissibleFull(parent, title, content, okButtonText, useButtonText, false, null, maxHeight, fixed, centred, perSize, true);
   }

   public static boolean showDismissibleFull(Component parent, String title, JComponent content, String okButtonText, String useButtonText, boolean blocking, Color bgColor, int maxHeight, boolean fixedSize, boolean centred, DimensionStore perSize, boolean resizeToContent) {
      String ctx = ErrorContext.current();
      BaseAction2[] actions;
      chosen: {
         if (okButtonText!=null && useButtonText!=null) {  // 2 buttons
            actions = new BaseAction2[] {
                  new BaseAction2(okButtonText, positiveStyle, true, false),
                  new BaseAction2(useButtonText, negativeStyle, false, true) };
            if (ctx!=null)
               break chosen;
         }
         if (okButtonText!=null) {                         // just OK button
            actions = new BaseAction2[] {
                  new BaseAction2(okButtonText, positiveStyle, true, true) };
            if (ctx!=null)
               break chosen;
         }
         if (useButtonText!=null) {                        // just Cancel button
            actions = new BaseAction2[] {
                  new BaseAction2(useButtonText, negativeStyle, true, true) };
            if (ctx!=null)
               break chosen;
         }
         actions = new BaseAction2[] {                     // no buttons
               new BaseAction2(com.quarelia.util.Messages.get(strings[11]), neutralStyle, true, true) };
      }
      BaseAction2 answer = chooseActionsIn(parent, title, content, actions, blocking, bgColor, maxHeight, fixedSize, centred, perSize, resizeToContent, null, true, false);
      return (answer!=null && answer.equals(okButtonText));
   }
   /**
    * Shows the content in a dialog with a button for each action, and returns the action whose button closed it
    * (null when the dialog was closed otherwise, or at once when it does not block). The dialog takes the
    * background colour when one is given, scrolls content taller than maxHeight, keeps its size when fixedSize,
    * opens centred on the parent when centred, and opens at the size that perSize keeps unless it is sized to its
    * content; perSize keeps the size it is left at. Links in the content go to the link listener. The escape key
    * presses the dismissing button when escapeCancels; alwaysOnTop keeps the dialog above the other windows.
    */
   public static BaseAction2 chooseActionsIn(Component parent, String title, JComponent content, BaseAction2[] actions, boolean blocking, Color bgColor, int maxHeight, boolean fixedSize, boolean centred, final DimensionStore perSize, boolean resizeToContent, HyperlinkListener linkListener, boolean escapeCancels, boolean alwaysOnTop) {
      Window owner = parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent);
      final JDialog dialog = new JDialog(owner, title, blocking ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setResizable(!fixedSize);
      dialog.setAlwaysOnTop(alwaysOnTop);
      JPanel body = new JPanel(new BorderLayout());
      body.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      if (bgColor != null)
         body.setBackground(bgColor);
      if (content != null) {
         if (linkListener != null && content instanceof JEditorPane)
            ((JEditorPane) content).addHyperlinkListener(linkListener);
         JComponent shown = content;
         Dimension size = content.getPreferredSize();
         if (size.height > maxHeight) {
            JScrollPane scroll = new JScrollPane(content);
            scroll.setPreferredSize(new Dimension(size.width + scroll.getVerticalScrollBar().getPreferredSize().width, maxHeight));
            shown = scroll;
         }
         body.add(shown, BorderLayout.CENTER);
      }
      final BaseAction2[] chosen = new BaseAction2[1];
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.setOpaque(false);
      JButton dismissButton = null;
      for (final BaseAction2 action : actions) {
         JButton button = new JButton(action.label);
         button.addActionListener(e -> {
            if (action.perform(e)) {
               chosen[0] = action;
               dialog.dispose();
            }
         });
         if (action.checked)
            dialog.getRootPane().setDefaultButton(button);
         if (action.visible)
            dismissButton = button;
         buttons.add(button);
      }
      body.add(buttons, BorderLayout.SOUTH);
      if (escapeCancels && dismissButton != null)
         bindEscape(dialog, dismissButton);
      dialog.setContentPane(body);
      dialog.pack();
      Dimension kept = perSize == null ? null : perSize.getDimension();
      if (kept != null && !resizeToContent)
         dialog.setSize(kept);
      if (centred)
         dialog.setLocationRelativeTo(owner);
      else
         dialog.setLocationByPlatform(true);
      if (perSize != null) {
         dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
               perSize.setDimension(dialog.getSize());
            }
         });
      }
      dialog.setVisible(true);
      return chosen[0];
   }

   /** Show a panel inside a popup window with a single dismiss button. */
   public static void showPanel(Component parent, String title, JComponent content) {
      showDismissibleFullAction(parent, title, content, new BaseAction2[] { MessageDialogs.heartbeatTimer });
   }

   public static String defaultUrl() {
      return getUrlPath(AppResources.getDefaultUrl());
   }
   
   public static String getUrlPath(String url) {
      String stripped = stripUrlPrefix(url);
      return makeHyperlink(stripped, url); 
   }
   
   public static String stripUrlPrefix(String url) {
       String result = url;
       if (result.toLowerCase(Locales.DEFAULT).startsWith("") || result.toLowerCase(Locales.DEFAULT).matches("http\\:\\/\\/[^\\\\]+\\/?")) {
          result = result.substring(7);
       }
       if (result.endsWith("/")) {
          String alt = result.substring(0, result.length()-1);
          if (alt.indexOf("/") < 0) {
             result = alt;
          }
       }
       if (result.toLowerCase(Locales.DEFAULT).startsWith("mailto:")) {
          result = result.substring(7);
       }
       return result;
   }

   public static String makeHyperlink(String text, String url) {
      return "<a href=\""+url+"\" ><u><font color=blue >"+text+"</font></u></a>";
   }

   private static JCheckBox createCheckBox() {
      return createCheckBoxWith(com.quarelia.util.Messages.get(strings[28]));
   }
   
   private static JCheckBox createCheckBoxWith(String text) {
      String ctx = ErrorContext.current();
      JCheckBox cb = new ThemedCheckBox(text, false);
      cb.setBackground(Color.white);
      cb.setFocusPainted(false);
      // Add space above the checkbox
      Border originalBorder = cb.getBorder();
      Border spacing = BorderFactory.createEmptyBorder(8, 0, 0, 0);
      // Keep any existing border inside the spacing
      if (originalBorder == null) {
         cb.setBorder(spacing);
         if (ctx!=null)
            return cb;
      }
      cb.setBorder(BorderFactory.createCompoundBorder(spacing, originalBorder));
      return cb;
   }

   // Keys of messages dismissed while this application instance runs
   private static HashSet dismissedKeys = new HashSet<>();

   /** Show a message repeatedly, unless the user has ticked the "don't show again" box.
    *  @param dontBother If true, the dismissal is stored with KeyValueStore; otherwise it lasts for this session.
    */
   public static void showUnlessDismissed(Component parent, String title, String summary, String key, boolean dontBother) {

      String ctx = ErrorContext.current();

      // If the user has requested never to see this message, don't show anything
      if (dontBother) {
         if (KeyValueStore.getValue(key, strings[3]).equals(strings[1]))
            return;
      } else if (dismissedKeys.contains(key))
         return;

      // Show the message with an option to dismiss
      JCheckBox cb = createCheckBox();

      // Show the message dialog
      showMessageAt(parent, title, summary, cb);

      // If user doesn't want to hide the message, time for us to leave
      if (!cb.isSelected())
         return;

      // Hide the message if user asked us to do so
      if (dontBother) {
         KeyValueStore.putValue(key, strings[4]);
         if (ctx!=null)
            return;
      }
      dismissedKeys.add(key);
   }

   public static boolean showIfEnabled(Component parent, String title, String summary, MessageAction action) {

      // If the user has requested a permanent dismissal of this message, don't show anything
      if (action.isDismissed())
         return false;

      // Show the message with an option to do NOT show it next time.
      JCheckBox cb = createCheckBox();

      // Show the message dialog
      showMessageAt(parent, title, summary, cb);

      if (cb.isSelected())
         action.setDismissed(true);

      return true;
   }

   /** Ask the user to choose an action from a list, but with an option to suppress the question in future.
    *  @param action Indicates whether the question has been "turned off", plus allows it to be turned off.
    *  @return The action chosen, or null if the question is suppressed.
    */
   public static BaseAction2 chooseWithDontAsk(Component parent, String title, String summary, MessageAction action, BaseAction2[] choices) {
      // If the user has requested a permanent dismissal of this message, don't show anything
      if (action.isDismissed())
         return null;

      // Show the message with an option to do NOT show it next time.
      JCheckBox cb = createCheckBox();

      // Show the question dialog
      BaseAction2 answer = chooseActionsIn(parent, title, summary, choices, cb);

      if (cb.isSelected())
         action.setDismissed(true);

      return answer;
   }

   public static boolean askWithDontAsk(Component parent, String title, String summary, MessageAction action) {
      return askWithDontAskText(parent, title, summary, action, com.quarelia.util.Messages.get(strings[5]), com.quarelia.util.Messages.get(strings[17]));
   }
   
   public static boolean askWithDontAskText(Component parent, String title, String summary, MessageAction action, String yesText, String noText) {
      // If the user has requested a permanent dismissal of this message, don't show anything
      if (action.isDismissed())
         return true;

      // Show the message with an option to do NOT show it next time.
      JCheckBox cb = createCheckBoxWith(com.quarelia.util.Messages.format(strings[31], new Object[] { yesText }));

      // Show the question dialog
      boolean answer = askYesNoChecked(parent, title, summary, yesText, noText, cb);

      if (answer && cb.isSelected())
         action.setDismissed(true);

      return answer;
   }

   /**
    * Yes/no question with a checkbox to stop asking for the rest of this session.
    * Returns true without asking if the question was already dismissed.
    */
   public static boolean confirmOnce(Component parent, String title, String summary, String key, String yesText, String noText) {
      return confirmRemember(parent, title, summary, key, yesText, noText, false);
   }

   /**
    * Yes/no question with a checkbox to stop asking, stored with KeyValueStore.
    * Returns true without asking if the question was already dismissed.
    */
   public static boolean confirmWithRemember(Component parent, String title, String summary, String key, String yesText, String noText) {
      return confirmRemember(parent, title, summary, key, yesText, noText, true);
   }

   public static boolean confirmRemember(Component parent, String title, String summary, String key, String yesText, String noText, boolean preserve) {

      String ctx = ErrorContext.current();

      // If the user has requested a dismissal of this message, don't show anything
      String buttonText;
      chooseText: {
         if (preserve) {
            if (KeyValueStore.getValue(key, strings[6]).equals(strings[4]))
               return true;
            buttonText = com.quarelia.util.Messages.format(strings[21], new Object[] { yesText });
            if (ctx!=null)
               break chooseText;
         }
         if (dismissedKeys.contains(key))
            return true;
         buttonText = com.quarelia.util.Messages.format(strings[15], new Object[] { yesText });
      }

      // Show the message with an option to do NOT show it next time.
      JCheckBox cb = createCheckBoxWith(buttonText);

      if (preserve)
         cb.setToolTipText(com.quarelia.util.Messages.format(strings[23], new Object[] { "\"" + Constants2.getText(Constants2.optionKey) + "\"" }));

      // Show the question dialog
      boolean answer = askYesNoChecked(parent, title, summary, yesText, noText, cb);

      if (!answer || !cb.isSelected())
         return answer;

      // Hide the message in future
      if (preserve) {
         KeyValueStore.putValue(key, strings[4]);
         if (ctx!=null)
            return answer;
      }
      dismissedKeys.add(key);

      return answer;
   }

   public static boolean askDontAskStrings(Component parent, String title, String summary, MessageAction action, String positive, String negative) {
      return askDontAskFull(parent, title, summary, action, positive, negative, null);
   }
   
   /**
    * Ask a yes/no question with an option to suppress it in future.
    * The option only takes effect when the answer is negative.
    * @return false if the question is suppressed, otherwise the answer.
    */
   public static boolean askDontAskFull(Component parent, String title, String summary, MessageAction action, String positive, String negative, String prefix) {

      // If the user has requested a permanent dismissal of this message, don't show anything
      if (action.isDismissed())
         return false;

      // Show the message with an option to do NOT show it next time.
      if (prefix == null)
         prefix = "";
      JCheckBox cb = createCheckBoxWith(prefix+com.quarelia.util.Messages.get(strings[16]));

      // Show the question dialog
      boolean answer = askYesNoChecked(parent, prefix+title, summary, prefix+positive, prefix+negative, cb);

      if (answer || !cb.isSelected())
         return answer;

      action.setDismissed(true);
      return answer;
   }

   /** Makes the button the dialog's default (Enter) button, and lets the escape key press it too. */
   public static void bindDefault(RootPaneContainer dialog, JButton button) {
      dialog.getRootPane().setDefaultButton(button);
      bindEscape(dialog, button);
   }

   public static void bindEscape(RootPaneContainer dialog, JButton cancelButton) {
      String cancelKey = strings[27];
      InputMap inputMap = dialog.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      inputMap.put(KeyBindings.INSTANCE.escapeKey, cancelKey);
      ActionMap actionMap = dialog.getRootPane().getActionMap();
      actionMap.put(cancelKey, new ClickThroughAction(cancelButton));
   }

   public static void promptBrowseAndExit(final ActionContext context, String title, String description) {
      String ctx = ErrorContext.current();
      try {
         BaseAction2 open = new BaseAction2(com.quarelia.util.Messages.get(strings[24]), positiveStyle, true, false);
         BaseAction2 exit = new BaseAction2(com.quarelia.util.Messages.get(strings[12]), negativeStyle, false, true);
         String correct = com.quarelia.util.Messages.format(strings[13], new Object[] { FeatureFlags.getVersion() });
         BaseAction2 answer = DialogConstants.chooseActionsIn(null, title, description + strings[10] + correct, new BaseAction2[] { open, exit }, LinkHandler.hyperlinkListener, null);
         if (answer == open) {
            BrowserLauncher.instance.open(context);
            if (ctx!=null)
               return;
         }
         context.setEnabled(false);
      } finally {
         // Always exit
         System.exit(0);
      }
   }

   public static void promptExit(final ActionContext context, String title, String description) {
      BaseAction2 root = new BaseAction2(com.quarelia.util.Messages.get(strings[19]), positiveStyle, true, false);
      BaseAction2 exit = new BaseAction2(com.quarelia.util.Messages.get(strings[2]), neutralStyle, false, true);
      String correct = com.quarelia.util.Messages.format(strings[25], new Object[] { FeatureFlags.getVersion() });
      BaseAction2 answer = DialogConstants.chooseActionsIn(null, title, description + strings[22] + correct, new BaseAction2[] { root, exit }, LinkHandler.hyperlinkListener, null);
      if (answer == root) {
         BrowserLauncher.instance.open(context);
         System.exit(0);
      }
   }

   public static void setFlowFlags(int[] sizes) {
      savedSizes = sizes;
   }

   public static int[] getFlowFlags() {
      return savedSizes;
   }

   private static int[] savedSizes = new int[2];
   static final Object lock = new Object();

}
