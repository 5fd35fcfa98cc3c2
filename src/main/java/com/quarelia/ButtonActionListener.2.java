package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
    final ButtonPanel owner;
    
    ButtonActionListener(ButtonPanel owner){
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.onButtonPressed();
    }
}
