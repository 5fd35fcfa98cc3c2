/*
 * Change listener whose stateChanged does nothing; it only keeps the DocumentView passed to its
 * constructor.
 */
package com.quarelia.dm._legacy;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

	class NoOpChangeListener implements ChangeListener {
            
            NoOpChangeListener(DocumentView owner) {                
                this.owner = owner;
            }

			@Override
			public void stateChanged(ChangeEvent changeEvent) {}

			final DocumentView owner;

        }
