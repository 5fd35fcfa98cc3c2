/*
 * Shows the result of a connection attempt in one label, handing the work and the formatting to a
 * ConnectionCallback. The task base calls onBeforeStart, which puts the label in place and
 * disposes the callback. It then calls compute, which runs the callback's connect, and finally
 * process, which writes the described response into the label and reports it back. On failure,
 * onErrorShown reports only the error to the same callback. The fallback label text comes from
 * Messages, looked up with a key decoded once when the class loads.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

/**
 * A task component that shows the outcome of a connection attempt in a label.
 */
public class ConnectionStatusPanel<D extends ConnectionStatusProvider, ConnectionResponse>
    extends ErrorLinkTask<D, ConnectionResponse>
{

    private final ConnectionCallback<D, ConnectionResponse> connector;
    private final BaseLabel statusLabel;

    private static final String labelKey = decode("");

    ConnectionStatusPanel(ConnectionCallback consumer) {
        String message = ConnectionRunner.getPendingMessage();
        connector = consumer;
        statusLabel = new BaseLabel();
        setContent(statusLabel);
        if (message == null) {
            Bean.setStrings(new String[3]);
        }
    }

    @Override
    public void setFontSize(float fontSize) {
        super.setFontSize(fontSize);
        statusLabel.setFontSize(fontSize);
    }

    /**
     * A non-null response is first described by the callback; that text stays only while a pending
     * message exists, and otherwise it is overwritten by the fallback text. A null response always
     * shows the fallback text.
     */
    protected void showResponse(ConnectionResponse response) {
        String message = ConnectionRunner.getPendingMessage();
        if (response != null) {
            statusLabel.setText(connector.describeResponse(response));
            if (message != null) {
                return;
            }
        }
        statusLabel.setText(Messages.getString(labelKey));
    }

    void load(D data) {
        super.load(data);
    }

    @Override
    protected ConnectionResponse compute(TaskNode taskNode, D data)
        throws Exception
    {
        return connector.connect(taskNode, data);
    }

    /**
     * The label is set as content again after the text is written, so it replaces whatever the
     * base task showed while running; the callback then gets the data and response with a null
     * error.
     */
    @Override
    protected void process(D data, ConnectionResponse response) {
        this.showResponse(response);
        this.setContent(statusLabel);
        connector.onResult(data, response, null);
    }

    /**
     * The error path reports null data and a null response, so the callback must tell success from
     * failure by the third argument.
     */
    @Override
    protected void onErrorShown() {
        connector.onResult(null, null, this.getError());
    }

    @Override
    protected void onBeforeStart() {
        this.setContent(statusLabel);
        this.revalidate();
        connector.dispose();
    }

    /**
     * Decodes a string stored in encoded form.
     */
    private static String decode(String text) {
        // The do-while body reads chars[0] before it tests the length, so empty input must return
        // here or it would throw.
        if (text.isEmpty()) return text;
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 117;
                    break;
                case 4:
                    key = 101;
                    break;
                case 5:
                    key = 98;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (55 ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
