/*
 * Edits text for a document view panel, normalizing it through the panel's selection model before
 * editing starts and when editing stops. On stop it also reapplies an image to the panel's minor
 * windows, stopping after the first one while an edit session is active.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.MinorWindow;

public class TextEditor2 extends TextEditController {

    private DocumentViewPanel document;
    
    public TextEditor2(DocumentViewPanel document, ParameterSpec spec) {
        super(document, spec);
        this.document = document;
    }

    public TextEditor2(DocumentViewPanel v, String s, ParameterSpec spec) {
        super(v, s, spec);
    }

    @Override
    public void stopEditing() {
        
        boolean edit = EditSession.isEditing();

        // Get the new value
        String value = document.getSelectionModel().normalize(textComponent.getText(), false);
        
        // Each minor window gets applyImageToWindow with its id as both arguments; while editing,
        // the loop reports once and stops after the first window.
        for (MinorWindow wnd : document.getWindowHost().getMinorWindows()) {
            int key = wnd.getInfo().id;
            document.getController().applyImageToWindow(key, key);
            
            if (edit) {
                Bean.report(new String[2]);
                break;
            }
        }
        
        // A non-null value replaces the text and restarts editing; outside an edit session the
        // method returns here, so base stopEditing runs only while editing or when normalization
        // returns null.
        if (value != null) {
            textComponent.setText(value);
            
            super.startEditing();
            
            if (!edit) {
                return;
            }
        }
        
        super.stopEditing();
    }

    @Override
    public void startEditing() {
        String value = document.getSelectionModel().normalize(textComponent.getText(), false);
        if (value != null) {
            textComponent.setText(value);
        }
        super.startEditing();
    }
}
