/*
 * Holds the code, type and message of an error as public fields; copy() passes this object to the
 * copy constructor, which copies all three fields through copyFrom.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * The error that a model service reports in a response: its code, its type and its message.
 */
public class ResponseError extends Bean {

    public String code;

    public String type;

    public String message;

    public ResponseError() {
    }

    /**
     * The holder argument is not read; only the three fields of other are copied.
     */
    public ResponseError(final ResponseError other, ArgumentHolder holder) {
        copyFrom(other);
    }

    @MethodAnnotation
    protected void copyFrom(final ResponseError other) {
        this.code = other.code;
        this.type = other.type;
        this.message = other.message;
    }

    @Override
    @MethodAnnotation
    public ResponseError copy() {
        return new ResponseError(this, null);
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds the three fields in with factor 31, counting null as 0, so all three null gives
        // 29791.
        int result = 1;
        result = 31 * result + ((this.code == null) ? 0 : this.code.hashCode());
        result = 31 * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = 31 * result + ((this.message == null) ? 0 : this.message.hashCode());
        return result;
    }
}
