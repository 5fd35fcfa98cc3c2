/*
 * Transfer handler for a text pane editor that copies the selection and, for non-plain content,
 * its editor-kit output, content model and form input values, bundled into a ConnectionCache.
 * createTransferable records the source component and selection range; importData and exportDone
 * read that state. A drop back inside the source's own selection clears internalDrag, so
 * exportDone skips removing the source. Other imports go to a FlavorFilterPaneHandler built for
 * the offered flavors.
 */
package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPasswordField;
import javax.swing.JTextPane;
import javax.swing.TransferHandler;
import javax.swing.plaf.UIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;

public class ComboTransferHandler<T extends JTextPane & ActionItem2> extends TransferHandler implements UIResource {
   /**
    * The pane whose document, text and content model are exported and into which imports are made.
    */
   private T editor;
   /**
    * Set by createTransferable and cleared in exportDone; importData compares the drop target
    * against it.
    */
   private JTextPane sourceComponent;
   /**
    * Set true on each export; exportDone removes the source after a move only while it is still
    * true.
    */
   private boolean internalDrag;
   private int selectionStart;
   /**
    * Selection bounds from the last export; importData treats a caret inside this closed range as
    * a drop onto the selection itself.
    */
   private int selectionEnd;
   /**
    * Message keys and property names, filled in the static initializer and used by index.
    */
   private static final String[] strings;

   public ComboTransferHandler(T editor) {
      this.editor = editor;
   }

   public FlavorFilterBase<T> newImporter(DataFlavor[] flavors) {
      return new FlavorFilterPaneHandler(this, this.editor, flavors);
   }

   @Override
   public int getSourceActions(JComponent component) {
      // Returns TransferHandler action constants: NONE (0) for a password field unless the client
      // property is Boolean.TRUE, otherwise COPY_OR_MOVE (3) when editable and COPY (1) when
      // read-only.
      return component instanceof JPasswordField && component.getClientProperty(strings[2]) != Boolean.TRUE?0:(((JTextComponent)component).isEditable()?3:1);
   }

   @Override
   protected Transferable createTransferable(final JComponent component) {
      String[] flags = FlavorFilterBase.currentFlags();
      // The component is cast to JTextPane, so this handler only works on text panes.
      this.sourceComponent = (JTextPane)component;
      this.internalDrag = true;
      this.selectionStart = this.sourceComponent.getSelectionStart();
      this.selectionEnd = this.sourceComponent.getSelectionEnd();
      // An empty selection yields null, which tells Swing there is nothing to export.
      if(this.selectionStart != this.selectionEnd) {
         Document document = this.editor.getDocument();
         String selectedText = null;
         String formattedText = null;
         String contentInfo = null;

         try {
            // Positions fix the range in the document before its text and formatted form are read.
            Position start = document.createPosition(this.selectionStart);
            Position end = document.createPosition(this.selectionEnd);
            selectedText = this.editor.getSelectedText();
            if(this.editor instanceof JEditorPane) {
               JEditorPane pane = (JEditorPane)this.editor;
               // Formatted text and the content model are captured only when the content type does
               // not start with strings[3].
               if(!pane.getContentType().startsWith(strings[3])) {
                  StringWriter writer = new StringWriter(end.getOffset() - start.getOffset());
                  // The editor kit writes exactly the selected length starting at the selection
                  // start.
                  pane.getEditorKit().write(writer, document, start.getOffset(), end.getOffset() - start.getOffset());
                  formattedText = writer.toString();
                  contentInfo = ((ActionItem2)this.editor).getContentModel().serialize();
               }
            }
         } catch (BadLocationException e) {
            // A failed read is only logged: the transferable is still built, with null for any
            // value not yet read.
            ErrorReporter2.warn((Object)Messages.getString(strings[0]), (Throwable)e);
         } catch (IOException e) {
            ErrorReporter2.warn((Object)Messages.getString(strings[1]), (Throwable)e);
         }

         boolean collectInputs;
         // Input values are gathered only for a DocumentViewPanel that is out of edit mode or not
         // editable.
         if(this.editor instanceof DocumentViewPanel && (!((ActionItem2)this.editor).getViewSettings().isEditMode() || !this.editor.isEditable())) {
            collectInputs = true;
         } else {
            collectInputs = false;
         }

         HashMap inputValues = null;
         if(collectInputs && !TextUtil.isBlank(formattedText)) {
            inputValues = new HashMap();

            for(HtmlInput input : StringUtil2.parseInputs(formattedText, (DocumentViewPanel)this.editor)) {
               int id = input.getId();
               // Each input id found in the formatted text maps to its current value in the
               // panel's form state.
               inputValues.put(id, ((DocumentViewPanel)this.editor).getFormState().getValue(id));
               if(flags != null) {
                  break;
               }
            }
         }

         // The editor is held through a WeakReference, so the transferable does not by itself keep
         // the editor alive.
         return new ConnectionCache(new WeakReference(this.editor), this.selectionStart, this.selectionEnd, selectedText, formattedText, contentInfo, inputValues);
      } else {
         return null;
      }
   }

   @Override
   protected void exportDone(JComponent component, Transferable transferable, int action) {
      // Action 2 is MOVE; the source text is removed only if the data was not dropped back into
      // its own selection.
      if(this.internalDrag && action == 2) {
         ((ConnectionCache)transferable).removeSource();
      }

      this.sourceComponent = null;
   }

   @Override
   public boolean importData(JComponent component, Transferable transferable) {
      JTextComponent textComponent = (JTextComponent)component;
      // A drop inside the selection it came from does nothing and reports success; clearing
      // internalDrag keeps exportDone from deleting the text.
      if(textComponent == this.sourceComponent && textComponent.getCaretPosition() >= this.selectionStart && textComponent.getCaretPosition() <= this.selectionEnd) {
         this.internalDrag = false;
         return true;
      } else {
         // Any other drop is imported by a fresh importer built for the offered flavors.
         FlavorFilterBase importer = this.newImporter(transferable.getTransferDataFlavors());
         return importer.importData(transferable);
      }
   }

   @Override
   public boolean canImport(JComponent component, DataFlavor[] flavors) {
      JTextComponent textComponent = (JTextComponent)component;
      // Disabled or read-only components reject every drop before the flavors are checked.
      return textComponent.isEditable() && textComponent.isEnabled()?this.newImporter(flavors).isSupported():false;
   }

   static {
      // Fills the string table from packed text in two passes, each with its own key and first
      // chunk length.
      String[] decoded = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int partLength = 24;
      int key = 36;
      boolean secondPart = false;
      int pos = -1;

      if(packedLength > 0) while(true) {
         ++pos;
         // pos is advanced first, so it steps past the length character that precedes each later
         // chunk.
         char[] chars = packed.substring(pos, pos + partLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 71;
               break;
            case 1:
               mask = 74;
               break;
            case 2:
               mask = 44;
               break;
            case 3:
               mask = 57;
               break;
            case 4:
               mask = 31;
               break;
            case 5:
               mask = 30;
               break;
            default:
               mask = 116;
            }

            // Each char is XORed with the pass key combined with a mask that cycles every seven
            // positions.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = new String(chars).intern();
         pos += partLength;
         if(pos < packedLength) {
            // The character right after a chunk gives the length of the next chunk.
            partLength = packed.charAt(pos);
            continue;
         }

         if(secondPart) {
            break;
         }

         // When the first packed text is used up, the state is reset for the second pass with a
         // new key and first chunk length.
         packed = "";
         packedLength = packed.length();
         partLength = 29;
         pos = -1;
         key = 29;
         secondPart = true;
      }

      strings = decoded;
   }
}
