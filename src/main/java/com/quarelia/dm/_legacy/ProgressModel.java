package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Steps through a sequence one step at a time: after each step its {@link ProgressChangeListener} adds the step's
 * label to the history, shows it and waits until the forward button is pressed; the back and forward buttons move
 * through the history of the steps already taken.
 */
class ProgressModel extends SwingWorker<Void, String> implements ActionListener {

    /** The back and forward buttons and the label of the step shown. */
    static final class Controls {
        final JButton backButton = new JButton("<");
        final JButton forwardButton = new JButton(">");
        final JLabel label = new JLabel();
    }

    final Object lock = new Object();
    final List<String> history = new ArrayList<String>();
    int historyIndex = -1;
    boolean finished;
    final Controls controls = new Controls();

    private final Iterator<?> steps;
    private final ChangeListener listener;

    ProgressModel(Iterator<?> steps, LabelProvider labels) {
        this.steps = steps;
        this.listener = new ProgressChangeListener(this, labels);
        controls.backButton.setEnabled(false);
        controls.backButton.addActionListener(this);
        controls.forwardButton.addActionListener(this);
    }

    @Override
    protected Void doInBackground() {
        while (!isCancelled() && steps.hasNext()) {
            steps.next();
            listener.stateChanged(new ChangeEvent(steps));
        }
        finished = true;
        return null;
    }

    @Override
    protected void process(List<String> labels) {
        if (!labels.isEmpty()) {
            controls.label.setText(labels.get(labels.size() - 1));
        }
    }

    /** Shows the step of the history that {@link #historyIndex} points at. */
    void refresh() {
        if (historyIndex >= 0 && historyIndex < history.size()) {
            controls.label.setText(history.get(historyIndex));
        }
        controls.backButton.setEnabled(historyIndex > 0);
        controls.forwardButton.setEnabled(historyIndex < history.size() - 1 || !finished);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == controls.backButton) {
            if (historyIndex > 0) {
                historyIndex--;
            }
            refresh();
        } else if (e.getSource() == controls.forwardButton) {
            if (historyIndex < history.size() - 1) {
                historyIndex++;
                refresh();
            } else {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    }

    /** Hands the labels to the label of the step shown, on the event thread. */
    static void publishLabels(ProgressModel model, String[] labels) {
        model.publish(labels);
    }
}
