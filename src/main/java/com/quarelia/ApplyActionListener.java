package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
    {
        final ApplyPanel owner;

        ApplyActionListener(ApplyPanel owner)
        {
            this.owner = owner;
        }

        @Override public void actionPerformed(ActionEvent e)
        {
            this.owner.apply();
        }
    }
