/*
 * Holds a lazily computed result that can also run as a Callable. getResult calls compute only
 * while result is null, so compute must assign result or it runs again on every call.
 */
package com.quarelia.datamodel;

import java.util.concurrent.Callable;

abstract public class ResultTask<RESULT extends Clusterable> implements Callable<RESULT> {

    protected int columnIndex;
    protected int rowIndex;
    protected RESULT result = null;
    abstract public void compute();

    public RESULT getResult(){
        if(this.result == null)
            compute();

        return this.result;
    }

    @Override
    public RESULT call() throws Exception {
        return getResult();
    }

    @Override
    public String toString(){
        return result.toString();
    }
}
