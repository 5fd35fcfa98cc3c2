/*
 * Holds optional callbacks for messages, results, errors and completion, plus two configuration
 * objects, all set through chained setters that each return the same builder. A static init code
 * defaults to 74 at class load, so getStatusCode returns 0 unless the code is later reset to 0, in
 * which case it returns 106.
 */
package com.quarelia.datamodel;

import java.util.function.Consumer;

public class CallbackBuilder {

    public Consumer<String> messageHandler;
    public Consumer<DatasetBinding> resultHandler;
    public Consumer<Throwable> errorHandler;
    public Runnable completionHandler;

    public RecordConsumer2 options;
    public FlagCallback settings;

    public static int getStatusCode() {
        if(CallbackBuilder.getInitCode() == 0) {
            return 106;
        }

        return 0;
    }

    private static int initCode;

    public static void setInitCode(int initCode) {
        CallbackBuilder.initCode = initCode;
    }

    public static int getInitCode() {
        return CallbackBuilder.initCode;
    }

    static {
        // Runs once at load; a nonzero value that is already set is kept as it is.
        if(CallbackBuilder.getInitCode() == 0) {
            CallbackBuilder.setInitCode(74);
        }
    }


    /**
     * Each call returns a fresh builder whose handler and configuration fields all start as null.
     */
    public static CallbackBuilder create() {
        return new CallbackBuilder();
    }

    public CallbackBuilder setMessageHandler(Consumer<String> messageHandler) {
        this.messageHandler = messageHandler;
        return this;
    }

    public CallbackBuilder setResultHandler(Consumer<DatasetBinding> resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    public CallbackBuilder setErrorHandler(Consumer<Throwable> errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public CallbackBuilder setCompletionHandler(Runnable completionHandler) {
        this.completionHandler = completionHandler;
        return this;
    }

    public CallbackBuilder setOptions(RecordConsumer2 options) {
        this.options = options;
        return this;
    }

    public CallbackBuilder setSettings(FlagCallback settings) {
        this.settings = settings;
        return this;
    }
}
