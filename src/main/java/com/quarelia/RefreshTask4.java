/*
 * Runnable that calls exitOnFailure on the given AppInfo when run.
 */
package com.quarelia;

class RefreshTask4 implements Runnable {
    final AppInfo target;
    
    RefreshTask4(AppInfo target) {
        this.target = target;
    }

    @Override
    public void run() {
    	target.exitOnFailure();
    }
}
