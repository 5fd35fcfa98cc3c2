package com.quarelia.dm._legacy;

import com.quarelia.Worker;
import com.quarelia.WorkerException;
import com.quarelia.util.ContextException;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The configuration panel of a block whose settings are edited in a worker form (see {@link ImportTask}). The
 * worker is made and filled from the block once the panel is built ({@link InitTask}); whenever the panel is shown
 * or hidden again, the worker's values are taken back into the block while the block is valid, and a change that
 * could not be taken is given up once the block is no longer valid ({@link CheckedTask}).
 */
public abstract class CountMode extends AbstractConfigPanel<ScheduledBlock> {

    /** The block whose settings the worker edits. */
    final ScheduledBlock editable;

    /** The worker, once {@link #load()} made it. */
    Worker content;

    /** The failure of the last attempt to take the worker's values, until it is retried or given up. */
    Exception pending;

    /** The panel that holds the worker. */
    private final JPanel block = new JPanel(new BorderLayout());

    public CountMode(ConnectorNode node) {
        super(node);
        this.editable = getModel();
    }

    /** The block whose settings the panel edits. */
    public ScheduledBlock getImportContext() {
        return getModel();
    }

    /** Makes the worker that edits the block's settings. */
    public abstract Worker createWorker() throws WorkerException;

    /** Fills the worker from the block. */
    public abstract void startWorker() throws ContextException;

    /** Takes the worker's values back into the block. */
    public abstract void finishWorker() throws ContextException;

    /** Lets the worker check its values, leaving the block as it is. */
    public abstract void stopWorker();

    @Override
    protected Component createContent() {
        new CheckedTask(this, this.block);
        SwingUtilities.invokeLater(new InitTask(this));
        return this.block;
    }

    /** The component that holds the worker, over which failures are shown. */
    Component getBlock() {
        return this.block;
    }

    /** Makes the worker, fills it from the block and shows it. */
    void load() throws Exception {
        Worker worker = createWorker();
        this.content = worker;
        if (worker instanceof Component) {
            this.block.removeAll();
            this.block.add((Component) worker, BorderLayout.CENTER);
            this.block.revalidate();
            this.block.repaint();
        }
        startWorker();
        SwingUtilities.invokeLater(new FocusScrollTask(this));
    }

    /** Takes the worker's values into the block; a failure stays pending until it is retried or given up. */
    void applyChanges() throws Exception {
        if (this.content == null) {
            return;
        }
        try {
            finishWorker();
            this.pending = null;
        } catch (ContextException e) {
            this.pending = e;
            throw e;
        }
    }

    /** Gives up the pending change: the worker is checked again and filled anew from the block. */
    void applyFallback() {
        this.pending = null;
        stopWorker();
        try {
            startWorker();
        } catch (ContextException e) {
            this.pending = e;
        }
    }

}
