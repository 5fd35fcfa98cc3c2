/*
 * A read-only styled text pane that shows a list of chat messages. setModel renders the model's
 * items at once on the event thread, and otherwise queues a ModelUpdate. renderMessages compares
 * the new list with the last list it showed. It appends only the missing items when every shown
 * item is still present, and otherwise clears the document and writes every item again. It then
 * queues a scroll and stores the list. appendMessage writes each message as styled runs, and
 * whether it has a received time decides between the pending and the received styles.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;

@SuppressWarnings("serial")
public class MessageHistoryPane extends com.quarelia.BeanCachePane implements MarathonPreserveName
{

	/**
	 * Holds the list rendered last. It starts empty, so containsAll passes on the first render and
	 * every item is appended.
	 */
	private List messages
      = Collections.EMPTY_LIST;

	public MessageHistoryPane(MessageHistory model)
	{
		setEditable(false);
	}

	@Override
   public Dimension getPreferredScrollableViewportSize() {
		return new Dimension(250, 120);
 	}

   private static final SimpleAttributeSet pendingNameStyle;
   private static final SimpleAttributeSet receivedNameStyle;
   private static final SimpleAttributeSet headerStyle;
   private static final SimpleAttributeSet pendingToStyle;
   private static final SimpleAttributeSet receivedToStyle;
   private static final SimpleAttributeSet messageStyle;

	
	private void appendStyled(String body, javax.swing.text.AttributeSet style)
	{
		try {
			javax.swing.text.StyledDocument doc = getStyledDocument();
			doc.insertString(doc.getLength(), body, style);
      } catch (javax.swing.text.BadLocationException ex) {
			// Insertion errors are reported rather than thrown, so the remaining runs still get
			// appended.
			com.quarelia.util.ErrorReporter2.report(labels[5], ex);
			}
	}


	public void setModel(final MessageHistory model)
	{
		// On the event thread the items are rendered at once, and the method returns when keys is
		// null; in all other cases a ModelUpdate is queued.
		int[] keys = com.quarelia.ScrollHost.getKeys();
		if (SwingUtilities.isEventDispatchThread()) {
			renderMessages(model.getItems());
			if (keys == null) {
				return;
			}
		}

		EdtUtil.invokeLater2(new ModelUpdate(this, model));
	}


	private void renderMessages(List items)
	{
		int[] keys = com.quarelia.ScrollHost.getKeys();
		// A null item list is treated the same as an empty one.
		if (items == null)
			items = Collections.EMPTY_LIST;

		// An equal list needs no redraw, so no scroll is queued either.
		if (items.equals(this.messages))
			return;

		render: {
			// only append the new ones while everything shown is still in the list
			if (items.containsAll(this.messages)) {
				// Example: shown [a,b] and new [a,b,c] appends only c; shown [a,b] and new [b,c]
				// fails containsAll and takes the full redraw below.
				Iterator iItem = items.iterator();
				while (iItem.hasNext()) {
					ChatMessage6 item = (ChatMessage6)iItem.next();
					if (!this.messages.contains(item)) {
						appendMessage(item);
						// When keys is non-null, the loop stops after the first new item and
						// control goes on into the full redraw.
						if (keys != null) {
							break;
						}
					}
				}
				if (keys == null) {
					break render;
				}
			}
			try {
				StyledDocument doc = getStyledDocument();
				// The whole document is cleared so that the redraw starts from an empty document.
				doc.remove(0, doc.getLength());
				Iterator iItem = items.iterator();
				while (iItem.hasNext()) {
					appendMessage((ChatMessage6)iItem.next());
					if (keys != null) {
						break;
					}
				}
			}
			catch (BadLocationException ex) {
				ErrorReporter2.report(labels[8], ex);
			}
		}

		EdtUtil.invokeLater2(new ScrollAfterRender(this));
		// The list object itself is stored, so the next equals check compares against this same
		// object.
		this.messages = items;
	}


	private void appendMessage(ChatMessage6 item)
	{
		// Each message begins with two newlines, which separate it from the text before it.
		appendStyled("\n", null);

      ChatMessage6 msg = item;

      int[] keys = com.quarelia.ScrollHost.getKeys();

		appendStyled("\n", null);

      // One ISO date format is looked up per message from the system fallback settings.
      java.text.DateFormat DateFormat = com.quarelia.util.DateFormatCache.forKey(com.quarelia.util.FormatSettings.systemFallback()).getIsoFormat();

      render: {
         // A null receivedDateTime marks a pending message, shown in gray runs with its sent time;
         // otherwise blue runs with its received time are used.
         if (msg.receivedDateTime == null) {
      appendStyled(msg.fromName, pendingNameStyle);
            appendStyled(com.quarelia.util.Messages.format(labels[2], 1), pendingToStyle);
      appendStyled(msg.toName, pendingToStyle);
            appendStyled(labels[6] + com.quarelia.util.Messages.format(labels[3], new Object[] {DateFormat.format(new java.util.Date(msg.sentDateTime))}) + "", headerStyle);
            if (keys == null) {
               break render;
            }
         }
      appendStyled(msg.fromName, receivedNameStyle);
            appendStyled(com.quarelia.util.Messages.format(labels[4], 1), receivedToStyle);
      appendStyled(msg.toName, receivedToStyle);
            appendStyled(labels[0] + com.quarelia.util.Messages.format(labels[7], new Object[] {DateFormat.format(new java.util.Date(msg.receivedDateTime.longValue()))}) + "", headerStyle);
      }

      // The message body always comes last, after labels[1], in black.
      appendStyled(labels[1] + msg.message, messageStyle);
	}


	static
	{
      pendingNameStyle = new SimpleAttributeSet();
      receivedNameStyle = new SimpleAttributeSet();
      headerStyle = new SimpleAttributeSet();
      pendingToStyle = new SimpleAttributeSet();
      receivedToStyle = new SimpleAttributeSet();
      messageStyle = new SimpleAttributeSet();

      // Only the sender names are bold. Received names and recipients are 0x4444aa, pending ones
      // are 0x555555, headers are the lighter 0x888888 and bodies are black.
      StyleConstants.setBold(pendingNameStyle, true);
	StyleConstants.setBold(receivedNameStyle, true);
      StyleConstants.setForeground(receivedNameStyle, new Color(0x4444aa));
      StyleConstants.setForeground(receivedToStyle, new Color(0x4444aa));
      StyleConstants.setForeground(pendingNameStyle, new Color(0x555555));
      StyleConstants.setForeground(pendingToStyle, new Color(0x555555));
      StyleConstants.setForeground(headerStyle, new Color(0x888888));
      StyleConstants.setForeground(messageStyle, new Color(0x000000));
   }
   private static final String[] labels;
   // XOR-decodes one obfuscated string constant
   private static String decode(String s, int key) {
      char[] array = s.toCharArray();
      int n = 0;
      do {
         array[n] ^= (char)(key ^ (n % 7 == 0 ? 45 : (n % 7 == 1 ? 30 : (n % 7 == 2 ? 86 : (n % 7 == 3 ? 103 : (n % 7 == 4 ? 98 : (n % 7 == 5 ? 53 : 95)))))));
         ++n;
      } while (n < array.length);
      return new String(array).intern();
   }
   static {
      // The nine slots are filled from two packed sequences, read with keys 1 and 28, and count
      // carries on from the first sequence into the second.
      String[] str = new String[9];
      int count = 0;
      // each packed chunk is preceded by its length, except the first one
      String packed = "";
      int pos = -1;
      int length = 2;
      if (packed.length() > 0) while (true) {
         ++pos;
         str[count++] = decode(packed.substring(pos, pos + length), 1);
         pos += length;
         if (pos >= packed.length()) {
            break;
         }
         length = packed.charAt(pos);
      }
      packed = "";
      pos = -1;
      length = 23;
      if (packed.length() > 0) while (true) {
         ++pos;
         str[count++] = decode(packed.substring(pos, pos + length), 28);
         pos += length;
         if (pos >= packed.length()) {
            break;
         }
         length = packed.charAt(pos);
      }
      labels = str;
   }
}
