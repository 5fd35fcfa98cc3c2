/*
 * Shows an error as a clickable link when the background work of an async panel fails, and
 * otherwise passes the input and output to the subclass's process. showError stores the exception
 * in the error field only if isReportable accepts it. It then sets the link text from
 * describeError and makes the link the panel's content. actionPerformed reads the same field when
 * the link is clicked: with no stored error it shows a dialog holding the link text, and it hands
 * the exception to ErrorInfo.report. Subclasses can filter errors, reword them, or react once an
 * error is shown.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.TextUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

public abstract class ErrorLinkTask<WorkInput, WorkOutput> extends AsyncPanel<WorkInput, WorkOutput> implements ActionListener {
   /**
    * The constructor registers this task as the link's action listener, so clicks arrive at
    * actionPerformed.
    */
   private final StyledButton link = new StyledButton();
   /**
    * Null whenever the last shown error was not reportable, and reset by onFinished before process
    * runs.
    */
   private Exception error;
   private static int[] marks;
   private static final String[] messages;

   static {
      String[] decoded = new String[3];
      int count = 0;
      String source = "";
      setMarks(null);
      // length-prefixed, XOR-masked chunks
      int[] mask = {27, 14, 75, 13, 14, 125, 93};
      int chunkLength = 2;
      int pos = -1;
      // Each chunk is XORed per position with 81 combined with a seven-entry mask; at index 8 the
      // key is 81 ^ mask[1] = 81 ^ 14 = 95. The char after each chunk gives the next chunk's
      // length, and the first length is 2.
      if (source.length() != 0) while (true) {
         pos++;
         char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            chars[index] = (char) (chars[index] ^ (81 ^ mask[index % 7]));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos >= source.length()) {
            break;
         }
         chunkLength = source.charAt(pos);
      }
      messages = decoded;
   }

   protected ErrorLinkTask() {
      link.setStyle(LinkStyle.LINK);
      link.setForeground(Palette.LINK_COLOR);
      link.addActionListener(this);
   }

   public void setFontSize(float fontSize) {
      link.setFontSize(fontSize);
   }

   public final void showError(Exception error) {
      // The link text is built from the error even when it is not kept for reporting.
      this.error = isReportable(error) ? error : null;
      link.setText(describeError(error));
      setContent(link);
      onErrorShown();
   }

   @Override
   final protected void onFinished(WorkInput workInput, WorkOutput workOutput, Exception error) {
      int[] flags = AsyncPanel.getGuard();
      if (error != null) {
         showError(error);
         if (flags != null) {
            return;
         }
      }
      // Clearing here makes getError return null after a finish that reaches process.
      this.error = null;
      process(workInput, workOutput);
   }

   public Exception getError() {
      return error;
   }

   protected boolean isReportable(Exception error) {
      return true;
   }

   protected String describeError(Exception error) {
      final Throwable cause = ErrorLogger.normalize(error);
      String info = ObjectDescriber.stackTraceOf(cause);
      // The stack trace text is shortened by TextUtil.truncate with a limit of 40 before it goes
      // into the label.
      info = TextUtil.truncate(info, 40);
      // The label is the localized text for the key in messages[2], then messages[0], then the
      // shortened trace.
      return Messages.get(messages[2]) + messages[0] + info;
   }

   protected void onErrorShown() {
   }

   protected abstract void process(WorkInput workInput, WorkOutput workOutput);

   @Override
   public final void actionPerformed(ActionEvent ev) {
      int[] flags = AsyncPanel.getGuard();
      if (ev.getSource() == link) {
         if (error == null) {
            Dialogs.showMessage(this, Messages.get(messages[1]), link.getText());
            if (flags != null) {
               return;
            }
         }
         ErrorInfo.report(this, error);
      }
   }

   /**
    * Static, so one array is shared by every instance; this class only stores and returns it.
    */
   public static void setMarks(int[] marks) {
      ErrorLinkTask.marks = marks;
   }

   public static int[] getMarks() {
      return marks;
   }

   /** The panel's form was built or changed: it is laid out again (a panel that shows more on a change overrides this). */
   public void accept(FormBuilder form) {
      form.relayout();
   }
}
