/*
 * Task that flushes HeadlessSupport when it is executed.
 */
package com.quarelia;

class ShutdownAction implements Task2 {
    @Override
    public void execute() throws CodedException {
        HeadlessSupport.flush();
    }
}
