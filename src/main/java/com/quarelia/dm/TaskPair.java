package com.quarelia.dm;

public abstract class TaskPair implements Task {

    public DenseMatrix2 primary;

    public DenseMatrix2 secondary;
    
    public TaskPair() {
        run();
    }

}
