/*
 * Shows a document in a read-only editor pane whose content is produced by a ContentLoader
 * background worker, with a progress bar and retry and cancel buttons below it. attach stops any
 * current worker, clears the pane and starts a new loader for the given request. This panel
 * listens to that loader's property changes to reveal the progress row and move the bar. The
 * buttons forward to the current loader's retry and stop, and reset replays the last attached
 * request. Writing content out is refused, and the layout keys, message keys and property names
 * come from a static string table built when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;
import com.quarelia.BuildException;
import com.quarelia.Resource2;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.StyledButton;
import com.quarelia.StyledEditorPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.swing.border.Border;

public class DocumentLoadPanel extends BasePanel implements PropertyChangeListener,
    Exporter
{
    StyledEditorPane textPane;
    StyledButton retryButton;
    StyledButton cancelButton;
    private JPanel progressPanel;
    private JProgressBar progressBar;
    /**
     * Worker for the latest attach; it is replaced on each attach and read by the button handlers,
     * so they act on the newest load.
     */
    private ContentLoader loader;
    /**
     * Last request passed to attach, kept so reset can start the same load again.
     */
    private WorkerHost request;

    final Bits owner;

    public DocumentLoadPanel(Bits owner)
    {
        this.owner = owner;
    }

    @Override
    protected void buildUi() throws BuildException
    {
        // The editor is built first because the scroll pane wraps it and the last step of this
        // method sets its content type.
        textPane = createEditor();
        progressPanel = createProgressPanel();

        ScrollPaneWithFont scrollPane = new ScrollPaneWithFont(textPane);
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        setLayout(new BorderLayout(2, 2));
        setBorder(createBorder());

        add(createLabel(owner.getTitle()), strings[6]);
        add(scrollPane, strings[5]);
        add(progressPanel, strings[4]);

        // The initial content type comes from the owner; attach later replaces it with a type from
        // the string table before each load.
        textPane.setContentType(owner.getContentType());
    }

    private Border createBorder()
    {
        return BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 0, 1, Color.LIGHT_GRAY),
            BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    private StyledEditorPane createEditor()
    {
        // The editor pane is given a reference to this panel, and it is read-only because its text
        // comes from the loader.
        StyledEditorPane editor = new DocumentLoadEditorPane(this);
        editor.setEditable(false);
        editor.getFontSettings().setEnabled(true);
        return editor;
    }

    private JPanel createProgressPanel()
    {
        progressBar = new JProgressBar();
        retryButton =
            createButton(com.quarelia.util.Messages.get(strings[12]), strings[1]);
        retryButton.addActionListener(this);
        cancelButton =
            createButton(com.quarelia.util.Messages.get(strings[8]), strings[9]);
        cancelButton.addActionListener(this);

        // Hidden until a worker reports that it has started (see propertyChange).
        progressPanel = new BasePanel();
        progressPanel.setVisible(false);
        progressPanel.add(progressBar, strings[3]);
        progressPanel.add(retryButton, strings[11]);
        progressPanel.add(cancelButton, strings[2]);
        return progressPanel;
    }

    @Override
    public void write(Resource2 resource, Charset charset)
    {
        // Writing is not supported, and any call throws.
        throw new UnsupportedOperationException(strings[14]);
    }

    @Override
    public void attach(WorkerHost request)
    {
        // The previous worker is cancelled and loses this panel as listener first, so an old load
        // that is still running cannot update the bar after the new one begins.
        cancelWorker();
        if ( loader != null ) loader.removePropertyChangeListener(this);
        this.request = request;
        // Clearing the text before switching the content type means each new load starts from an
        // empty document.
        textPane.setText(null);
        textPane.setContentType(strings[0]);
        loader = new ContentLoader(this, request);
        loader.addPropertyChangeListener(this);
        // execute runs the loader on a Swing worker thread, and its property changes reach
        // propertyChange.
        loader.execute();
    }

    public boolean isLoading()
    {
        // True once attach has created a loader; cancelling or finishing a load does not set the
        // field back to null in this class.
        return loader != null;
    }

    @Override
    public void flush()
    {
        cancelWorker();
    }

    private void cancelWorker()
    {
        // cancel(true) may interrupt the worker's thread; before any attach there is nothing to
        // cancel.
        if ( loader != null ) loader.cancel(true);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);
        if ( e.getSource() == cancelButton ) stopWorker();
        else if ( e.getSource() == retryButton ) retry();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        Object newValue = evt.getNewValue();
        if ( strings[10].equals(propertyName) )
        {
            // Only the STARTED state is handled here, so the progress row stays visible after the
            // load ends.
            if ( SwingWorker.StateValue.STARTED.equals(newValue) )
            {
                progressPanel.setVisible(true);
            }
        }
        else if ( strings[13].equals(propertyName) )
        {
            // The new value must be an Integer. The first numeric update turns off indeterminate
            // mode so the bar shows the value.
            progressBar.setValue(((Integer) newValue));
            if ( progressBar.isIndeterminate() ) progressBar.setIndeterminate(false);
        }
        else if ( strings[7].equals(propertyName) )
        {
            // The new value must be a Boolean.
            progressBar.setIndeterminate(((Boolean) newValue));
        }
    }

    private void retry()
    {
        // Both button actions do nothing until attach has created a loader.
        if ( loader != null ) loader.retry();
    }

    private void stopWorker()
    {
        if ( loader != null ) loader.stop();
    }

    @Override
    public void reset()
    {
        // Restarts the last request from scratch through attach, which first cancels the current
        // worker. Before any attach, this does nothing.
        if ( request != null ) attach(request);
    }

    /** Shows the panel over the given component (its owner), as the result view's other sections are. */
    @Override
    public void prompt(java.awt.Component parent)
    {
        setOwner(parent);
    }

    private static final String[] strings;

    // Decodes the string table from its encoded blocks.
    static
    {
        // Fifteen slots; a table with more segments would overflow the array.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 9;
        int key = 118;
        boolean lastBlock = false;
        int pos = -1;
        if (data.length() > 0) while ( true )
        {
            pos++;
            // pos starts at -1, and the increment skips the length character that comes before
            // each segment after the first.
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch ( index % 7 )
                {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                // Each character is XORed with the block key combined with a mask that cycles over
                // seven positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while ( index < chars.length );
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if ( pos < dataLength )
            {
                // The character right after a segment gives the length of the next segment.
                segmentLength = data.charAt(pos);
            }
            else if ( lastBlock )
            {
                break;
            }
            else
            {
                // At the end of the first block, decoding moves to the second block with its own
                // first segment length and key. The end of that block stops the loop.
                data = "";
                dataLength = data.length();
                segmentLength = 8;
                key = 77;
                lastBlock = true;
                pos = -1;
            }
        }
        strings = decoded;
    }
}
