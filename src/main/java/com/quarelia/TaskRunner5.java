package com.quarelia;

/**
 * Lays out again the parents of a {@link TextEditController}'s text component once a validated
 * text has been committed.
 */
class TaskRunner5 implements Runnable {

    final TextEditController controller;

    TaskRunner5(TextEditController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.revalidateParents();
    }
}
