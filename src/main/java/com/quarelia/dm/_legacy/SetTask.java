package com.quarelia.dm._legacy;

import com.quarelia.util.Task5;

/**
 * Checks the project of an {@link ExcelTask}'s view with the value set on it (the checker's
 * {@code checkProject} flag); ExcelTask runs it through AuthHelper.runSuppressed.
 */
class SetTask extends Task5<Void, RuntimeException> {
    final ExcelTask task;
    final boolean value;

    SetTask(ExcelTask task, boolean value) {
        this.task = task;
        this.value = value;
    }

    @Override
    public Void call() {
        this.task.callback.checkProject(this.value);
        return null;
    }
}
