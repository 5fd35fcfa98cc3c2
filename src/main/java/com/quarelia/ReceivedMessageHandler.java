/*
 * Turns each incoming message into a view, queues that view, and stamps receipts as received
 * before passing messages on to the base handler. When a reload is pending, a message that
 * produced a view or was a receipt stops after that work and never reaches the base handler. The
 * recovery path shows a two-part message dialog and then releases the plugin.
 */
package com.quarelia;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Messages;

class ReceivedMessageHandler extends ReceivedMessageBase {

    final ActionPlugin plugin;
    final TaskQueue messageQueue = new TaskQueue();
    private static final String[] messages;

    // Decodes the message table
    static {
        // The table holds two entries, which showRecoveryDialog reads at indexes 0 and 1.
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk. After each chunk, the character at the current offset gives
        // the next chunk's length.
        char chunkLength = '\f';
        // Starting at -1 makes the first increment land on 0. Later increments step past each
        // length character.
        int offset = -1;
        if (encodedLength > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0: {
                        key = 56;
                        break;
                    }
                    case 1: {
                        key = 87;
                        break;
                    }
                    case 2: {
                        key = 89;
                        break;
                    }
                    case 3: {
                        key = 29;
                        break;
                    }
                    case 4: {
                        key = 7;
                        break;
                    }
                    case 5: {
                        key = 55;
                        break;
                    }
                    default: {
                        key = 40;
                        break;
                    }
                }
                // Each chunk character is XORed with 23 ^ key, where key cycles through seven
                // constants by position within that chunk.
                chars[pos] = (char) (chars[pos] ^ (23 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[index++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        messages = decoded;
    }

    ReceivedMessageHandler(ActionPlugin plugin, WorkspacePanel workspace) {
        super(plugin.host.getSession(), workspace);
        this.plugin = plugin;
    }

    @Override
    protected void showRecoveryDialog() {
        MessageDialogs.showMessage(workspace, Messages.get(ReceivedMessageHandler.messages[0]), Messages.get(ReceivedMessageHandler.messages[1]));
        // The plugin is released only after the dialog call returns.
        plugin.release();
    }

    @Override
    protected void handleMessage(ModelSource msg) throws Exception {
        // The pending state is read once, before any work, so a change during handling does not
        // affect the early returns below.
        boolean flag = ReloadNotifier.isPending();
        Handler2 chatListItem = NodeBuilder.createView(msg, workspace.getPreferences());
        if (chatListItem != null) {
            // A ListView2 view's owner is pointed at this plugin before the view is queued.
            if (chatListItem instanceof ListView2)
                ((ListView2) chatListItem).getOwner().plugin = plugin;
            messageQueue.add(chatListItem);
            // Without a pending reload, the same message may still go on to the receipt check and
            // the base handler after being queued.
            if (flag) return;
        }
        // A receipt is matched by its type code. It is cast to ReceiptMessage, and its sentMessage
        // is cast to SentMessage.
        if (msg.type == MessageType3.RECEIPT.code) {
            markReceived((SentMessage) ((ReceiptMessage) msg).sentMessage);
            if (flag) return;
        }
        super.handleMessage(msg);
    }

    private void markReceived(SentMessage sentMessage) {
        // The received time is the current wall-clock time in milliseconds. The sent message is
        // recorded in the history after it is stamped, and the plugin dialog is then shown and
        // brought to the front.
        sentMessage.receivedDateTime = new Long(System.currentTimeMillis());
        plugin.host.history.record(sentMessage);
        plugin.getDialog().setVisible(true);
        plugin.getDialog().toFront();
    }
}
