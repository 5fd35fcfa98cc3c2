package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class TextComponentBinding extends FocusDelayTimer implements FocusListener, ActionListener, DocumentListener {

    private final JTextComponent textComponent;

    private static final String LABEL;

    // Decodes the encoded message string with key 31.
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length != 0) do {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 47;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (31 ^ mask));
            pos++;
        } while (pos < chars.length);
        LABEL = new String(chars).intern();
    }
    
	TextComponentBinding(JTextComponent textComponent, CommitHandler focusOwner, int delay) {
		super(textComponent, focusOwner, delay);
		this.textComponent = textComponent;
		
		// For text fields (but not text areas), add an action listener to commit any
		// pending data change on hitting Return.
		if (textComponent instanceof BorderedPanel3) {
			((JTextField) textComponent).addActionListener(this); // for text fields (not text areas)
		}
		
		attach();
	}	
	
	 public void attach() {
		 this.textComponent.getDocument().addDocumentListener(this);
	 }
	 
	 public void detach() {
		 this.textComponent.getDocument().removeDocumentListener(this);
	 }

	 /** Takes the text that the field shows now into its form (ArcGisConnectionDialog, once shown): a waiting commit is done at once. */
	 public void load() {
		 flush();
	 }

	 /** Whether the field is locked: it shows its value but takes no typing (BorderedPanel3.setLocked). */
	 public boolean isLocked() {
		 return !this.textComponent.isEditable();
	 }

	 /** The listeners told of each change of the text, before it is committed. */
	 public ChangeNotifier3 getListeners() {
		 return getPending();
	 }

	 /**
	  * Drops a pending commit and stops listening to the document (the component is removed).
	  */
	 public void dispose() {
		 stopTimer();
		 detach();
	 }

	 /**
	  * Drops the pending commit and the text of the field, and stops listening to it (its view is closed).
	  */
	 public void clear() {
		 dispose();
		 this.textComponent.setText(null);
	 }
	 
	 
	/***
	 * Document change events restart the pending commit of data.
	 */
	@Override public void changedUpdate(DocumentEvent e) { notifyChanged(); }
	@Override public void insertUpdate(DocumentEvent e) { notifyChanged(); }
	@Override public void removeUpdate(DocumentEvent e) { notifyChanged(); }
        
    private void notifyChanged() { restart(); }
		
    
	@Override
    protected boolean canCommit() {
		if (!super.canCommit()) {
			return false;
		}
        else {
			return this.textComponent.isShowing();
		}
    }
	
	
	/**
	 * Text commitment
	 */	 

	@Override
	public void actionPerformed(ActionEvent e) { // Return is pressed
	    boolean flag = BorderedPanel3.isGloballyEnabled();
		
		if (e.getSource() == textComponent) {
			// Ignore no data to be committed
			if (!isPending())
				return;
			
			// Commit data
			commit();
			if (flag)
				return;
		}
		
		commit();
	}
	
	@Override
	protected void commit() {	
		super.commit();
		
		// Repaint the field	
		textComponent.repaint();
		
		// Show an accessibility message
		Accessibility.showModalMessage((Component) textComponent, LABEL);
	}
}
