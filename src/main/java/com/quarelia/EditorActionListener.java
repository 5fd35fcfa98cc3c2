package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener {

	final EditorContext o;
			
	EditorActionListener(EditorContext o) {
		this.o = o;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
        o.reloadView();
    }	
}
