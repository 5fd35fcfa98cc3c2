/*
 * When run, shows an information dialog through Dialogs.showInformation, passing the stored target
 * and method name.
 */
package com.quarelia;

class TaskRunner4 implements Runnable
{
    TaskRunner4(FormulaPanel owner, Controller2 target, String methodName)
    {
        this.owner = owner;
        this.target = target;
        this.methodName = methodName;
    }

    @Override
    public void run()
    {
        Dialogs.showInformation(target, methodName);
    }

    final FormulaPanel owner;
    final Controller2 target;
    final String methodName;
}
