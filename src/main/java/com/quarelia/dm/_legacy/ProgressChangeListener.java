/*
 * Change listener that adds the current label to the ProgressModel's history on each change, then
 * updates the back and forward buttons. When the event has a source, it is read as an Iterator,
 * and once that iterator has no next item the model is marked finished. After the update, the
 * listener blocks on the model's lock until another thread notifies it, so the thread firing the
 * change pauses after each step.
 */
package com.quarelia.dm._legacy;

import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProgressChangeListener
implements ChangeListener {
    final ProgressModel owner;
    final LabelProvider source;

    ProgressChangeListener(ProgressModel progressModel, LabelProvider labelProvider) {
        this.owner = progressModel;
        this.source = labelProvider;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        int[] stateVector = Bits.getState();
        if (changeEvent != null && changeEvent.getSource() != null) {
            // A non-null source that is not an Iterator throws ClassCastException here.
            Iterator iterator = (Iterator)changeEvent.getSource();
            if (!iterator.hasNext()) {
                this.owner.finished = true;
            }
        }
        // A cancelled model skips the history update and the wait.
        if (this.owner.isCancelled()) {
            return;
        }
        String label = this.source.getLabel();
        ProgressModel.publishLabels(this.owner, new String[]{label});
        this.owner.history.add(label);
        // The index always points at the newest entry: after the third label it is 2.
        this.owner.historyIndex = this.owner.history.size() - 1;
        this.owner.refresh();
        if (this.owner.historyIndex > 0) {
            if (!this.owner.controls.backButton.isEnabled()) {
                this.owner.controls.backButton.setEnabled(true);
                if (stateVector != null) {
                    this.owner.controls.backButton.setEnabled(false);
                }
            }
        } else {
            // With only one history entry (index 0), back stays disabled.
            this.owner.controls.backButton.setEnabled(false);
        }
        // Forward is disabled only when the newest entry is shown and the source has run out.
        if (this.owner.historyIndex == this.owner.history.size() - 1 && this.owner.finished) {
            this.owner.controls.forwardButton.setEnabled(false);
        }
        synchronized (this.owner.lock) {
            try {
                // An interrupt ends the wait without any report.
                this.owner.lock.wait();
            }
            catch (InterruptedException interruptedException) {}
        }
    }
}
