/*
 * Adapts a MacroSession to the reader contract. The first run or read creates the session for a
 * capped grid and prepares it, and later reads reuse it until release disposes it. Each call into
 * the session attaches the current task to the session's task holder first and clears it in a
 * finally block, so the task is attached only while that call runs. getResult and merge both
 * report the session summary once a session exists, and otherwise fall back to a supplied value.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.LoadFailure;
import com.quarelia.util.TaskException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;
import com.quarelia.datamodel.AbstractMacroOptions;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.Position2;

public class MacroReader extends AbstractReader<AbstractMacroOptions> {

    private MacroSession delegate;

    public MacroReader(ExecutionContext2 appContext) {
        super(appContext);
    }

    @Override
    public void run(Grid location, TaskNode task) throws Exception {
        this.ensureLoaded(location, task);
    }

    @Override
    public DisplayValue getResult(DisplayValue defaultValue) {
        return this.delegate != null
                ? this.delegate.getSummary()
                : defaultValue;
    }

    @Override
    public DisplayValue merge(DisplayValue value1, DisplayValue value2) {
        return this.delegate != null
                ? this.delegate.getSummary()
                : value2;
    }

    private void ensureLoaded(Grid location, TaskNode task) throws UserException {
        // The capped grid replaces the argument before use, so the session is built and prepared
        // with the capped value.
        location = location.capped();
        if (this.delegate == null) {
            // The field is assigned before prepare runs, so a session whose prepare threw is kept
            // and is not prepared again on later calls.
            this.delegate = new MacroSession(this.sourceContext, location);
            this.delegate.taskHolder.setTask(task);
            try {
                this.delegate.prepare(location, task);
            } finally {
                this.delegate.taskHolder.setTask(null);
            }
        }
    }

    @Override
    protected ImportResult read(String location, Position2 position, TaskNode task) throws Exception {
        this.ensureLoaded(position.grid, task);
        this.delegate.taskHolder.setTask(task);
        try {
            return this.delegate.read(location, position);
        } catch (TaskException | LoadFailure e) {
            throw e; // passthrough
        } catch (MacroException e) {
            throw new UserException(e.getMessage(), e); // wrap
        } finally {
            this.delegate.taskHolder.setTask(null);
        }
    }

    @Override
    protected void release() {
        if (this.delegate != null) {
            this.delegate.dispose();
            // Clearing the field lets a later run or read build and prepare a fresh session.
            this.delegate = null;
        }
    }
}
