/*
 * Abstract task holding two public matrices; its constructor calls run() before any subclass
 * constructor body runs.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.DenseMatrix2;
import com.quarelia.datamodel.Task;

public abstract class TaskPair implements Task {

    public DenseMatrix2 primary;

    public DenseMatrix2 secondary;
    
    public TaskPair() {
        run();
    }

}
