package com.quarelia.dm._legacy;

import com.quarelia.DialogConstants;
import com.quarelia.RuntimeFlags;
import com.quarelia.SortedValueSource;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.StyledEditorPane;
import com.quarelia.UiScaling;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class QueryPanel extends Config implements ActionListener, DocumentListener {

	protected final SortedValueSource source;

    private StyledButton actionButton;
    private JTextPane hintPane;

    private static final String[] strings;
    static {
        // decodes the string table, chunk by chunk, from two encoded parts
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0010';
        int position = -1;
        int key = 99;
        boolean lastPart = false;
        if (encoded.length() > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 59; break;
                    case 1: mask = 15; break;
                    case 2: mask = 112; break;
                    case 3: mask = 14; break;
                    case 4: mask = 89; break;
                    case 5: mask = 85; break;
                    default: mask = 105; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0005';
            position = -1;
            key = 35;
        }
        strings = decoded;
    }

	public QueryPanel(MongoDbSourcePanel parent, SortedValueSource source, float fontSize, int rows, int cols) {
		super(parent, fontSize, rows, cols);
		setSizeHint(Math.max(rows, cols));
		this.source = source;
        actionButton = parent.createButton(Messages.get(strings[9]));
        actionButton.setMarginAll(1);
        actionButton.addActionListener(this);
        addButton(actionButton);
	}
	
    @Override
	protected JComponent wrapScrollPane(JScrollPane scrollPane) {
        JPanel panel = new JPanel(new StringGridBagLayout());
        panel.setOpaque(false);
        panel.add(scrollPane, strings[0]);
        int flag = RuntimeFlags.getFlag();
        hintPane = DialogConstants.createTextPane(buildQueryText(), (int) config, UiScaling.scaleDimension(200));
        hintPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(1, 2, 1, 2)));
        panel.add(hintPane, strings[7]);
        if (flag != 0) {
            Bean.setArguments(new String[4]);
        }
        return panel;
	}

    @Override
    protected final JScrollPane createScrollPane(StyledEditorPane editorPane) {
        final JScrollPane sp = super.createScrollPane(editorPane);
        configureEditor(editorPane);
        return sp;
    }

	@Override 
	public void actionPerformed(ActionEvent e) { 
		if (e.getSource() == actionButton) {
			setEditorText((String) null);
			backdropLayout.refreshContent();
		}
	}

    public final void setText(String text) {
        try {
            editor.getDocument().removeDocumentListener(this);
            setEditorText(text);
            hintPane.setVisible(!source.getSortedKeys().isEmpty());
        }
        finally {
            editor.getDocument().addDocumentListener(this);
        }
    }

    @Override public void changedUpdate(DocumentEvent e) { notifyChanged(); }
    @Override public void insertUpdate(DocumentEvent e) { notifyChanged(); }
    @Override public void removeUpdate(DocumentEvent e) { notifyChanged(); }

    private void notifyChanged() {
        backdropLayout.refreshContent();
    }
    private void configureEditor(final StyledEditorPane editorPane) {
        editorPane.setContentType(strings[4]);
        editorPane.getDocument().addDocumentListener(this);
    }
    
    private String buildQueryText() {
    	final String one = Messages.get(strings[10]); 
    	final String two = Messages.get(strings[1]);
    	final String three = Messages.get(strings[3]);
    	return strings[2] + one + strings[6] + two + strings[8] + three + strings[5];
    }

}
