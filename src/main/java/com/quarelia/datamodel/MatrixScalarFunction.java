package com.quarelia.datamodel;

public interface MatrixScalarFunction {
    public double apply(ErrorSample arg);
}
