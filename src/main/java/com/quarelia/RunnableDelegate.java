/*
 * A Runnable that calls repaintSafely on its BusyIndicator when it runs.
 */
package com.quarelia;

class RunnableDelegate implements Runnable{
    final BusyIndicator target;
    RunnableDelegate(BusyIndicator target){
        this.target = target;
    }
    @Override
    public void run() {
        target.repaintSafely();
    }
}
