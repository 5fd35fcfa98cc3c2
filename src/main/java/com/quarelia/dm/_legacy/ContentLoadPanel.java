package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;
import com.quarelia.BuildException;
import com.quarelia.Resource2;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.StyledButton;
import com.quarelia.StyledEditorPane;
import com.quarelia.util.Messages;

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

/**
 * Displays the contents of a {@link Resource2}.
 */
public class ContentLoadPanel extends BasePanel implements PropertyChangeListener, Exporter {
    
    StyledEditorPane contentView;
    private StyledButton retryButton, cancelButton;
    JPanel progressPanel;
    private JProgressBar progressBar;
    
    private TextButton loadWorker;
    
    final Bits owner;

    private static final String[] strings;

    // decodes the encoded string table
    static {
        String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = '\u0018';
        int offset = -1;
        int key = 60;
        boolean lastPart = false;
        if (data.length() > 0) while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < dataLength) {
                segmentLength = data.charAt(offset);
            } else if (lastPart) {
                break;
            } else {
                data = "";
                dataLength = data.length();
                segmentLength = '\u0006';
                offset = -1;
                key = 57;
                lastPart = true;
            }
        }
        strings = decoded;
    }

    public ContentLoadPanel(Bits owner) {
        this.owner = owner;
    }

    @Override
    protected void buildUi() throws BuildException {
        
        contentView = createContentView();
        progressPanel = createProgressPanel();
        
        ScrollPaneWithFont scrollPane = new ScrollPaneWithFont(contentView);
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        
        setLayout(new BorderLayout(2,2));
        setBorder(createBorder());

        add(createLabel(owner.getTitle()),strings[6]);
        add(scrollPane,strings[12]);
        add(progressPanel,strings[5]);
        contentView.setContentType(owner.getContentType());
    }
    
    private Border createBorder() {
        return BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0,0,0,1,Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(5,5,5,5));
    }
    
    private StyledEditorPane createContentView() {
        final StyledEditorPane editor = new ResettableLabel(this);
        editor.setEditable(false);
        editor.getFontSettings().setEnabled(true);
        return editor;
    }
    
    private JPanel createProgressPanel() {
        
        progressBar = new JProgressBar();

        retryButton = createButton(Messages.get(strings[13]),strings[1]);
        retryButton.addActionListener(this);
        
        cancelButton = createButton(Messages.get(strings[9]),strings[8]);
        cancelButton.addActionListener(this);
        
        progressPanel = new BasePanel();
        progressPanel.setVisible(false);
        progressPanel.add(progressBar,strings[0]);
        progressPanel.add(retryButton,strings[4]);
        progressPanel.add(cancelButton,strings[3]);
        
        return progressPanel;
    }
    
    @Override
    public void write(Resource2 resource, Charset charset) {
        
        // cancel any current worker
        cancelWorker();
        
        // remove property change listener from any prior worker
        if (loadWorker!=null) {
            loadWorker.removePropertyChangeListener(this);
        }
        
        // clear the contentView
        contentView.setText(null);
        
        // create, listen to, and execute a new worker
        loadWorker = new TextButton(this,resource,charset);
        loadWorker.addPropertyChangeListener(this);
        loadWorker.execute();
        
        // retry/cancel
        cancelButton.setVisible(true);
    }
    
    @Override
    public void attach(WorkerHost source) {
        
        // cancel any current worker
        cancelWorker();
        
        // remove property change listener from any prior worker
        if (loadWorker!=null) {
            loadWorker.removePropertyChangeListener(this);
        }
        
        // clear the contentView
        contentView.setText(null);
        contentView.setContentType(strings[11]);
        
        // create, listen to, and execute a new worker
        loadWorker = new Column3(this,source);
        loadWorker.addPropertyChangeListener(this);
        loadWorker.execute();
        
        // retry/cancel
        cancelButton.setVisible(true);
    }
    
    public boolean isLoading() {
        return loadWorker != null;
    }
    
    @Override
    public void flush() {
        cancelWorker();
    }
    
    private void cancelWorker() {
        if (loadWorker!=null) {
            loadWorker.cancel(true);
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (e.getSource()==retryButton) {
            retryLoad();
        }
        if (e.getSource()==cancelButton) {
            dismissLoad();
        }
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String property = e.getPropertyName();
        Object value = e.getNewValue();
        
        if (strings[10].equals(property)) {
            if (SwingWorker.StateValue.STARTED.equals(value)) {
                progressPanel.setVisible(true);
            }
            if (SwingWorker.StateValue.DONE.equals(value)) {
                progressPanel.setVisible(false);
            }
        }
        
        if (strings[2].equals(property)) {
            Integer intValue = (Integer) value;
            progressBar.setValue(intValue);
            if (progressBar.isIndeterminate()) {
                progressBar.setIndeterminate(false);
            }
        }
        
        if (strings[7].equals(property)) {
            Boolean booleanValue = (Boolean) value;
            progressBar.setIndeterminate(booleanValue.booleanValue());
        }
    }
    
    private void retryLoad() {
        if (loadWorker!=null) {
            loadWorker.retry();
        }
    }
    
    private void dismissLoad() {
        cancelButton.setVisible(false);
        cancelWorker();
    }

    
    /**
     * Attempt to reload with the current settings
     */
    @Override
    public void reset() {
        if (loadWorker==null)
            return;
        write(loadWorker.resource,loadWorker.charset);
    }

    /** Shows the panel over the given component (its owner). */
    @Override
    public void prompt(java.awt.Component parent) {
        setOwner(parent);
    }

}
