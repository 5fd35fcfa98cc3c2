package com.quarelia;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import com.quarelia.entity.ScriptSession;
import com.quarelia.util.res.Resource;

/**
 * The thread on which a {@link ScriptRunner} runs one script: it evaluates the script's expression in a script engine
 * whose bindings the runner fills, and hands the runner the outcome (an error, or none) when it has finished.
 */
class ScriptWorker implements Runnable {

    private final ScriptCallback runner;
    private final String expression;
    private final Resource context;
    private final int timeout;
    private final Thread thread;
    private volatile boolean done;

    ScriptWorker(ScriptCallback runner, String expression, Resource context, int timeout) {
        this.runner = runner;
        this.expression = expression;
        this.context = context;
        this.timeout = timeout;
        this.thread = new Thread(this, expression);
        this.thread.setDaemon(true);
    }

    void start() {
        thread.start();
    }

    /** Stops the script: its thread is interrupted. */
    void stop() {
        if (Thread.currentThread() != thread) {
            thread.interrupt();
        }
    }

    /** Waits until the script has finished, at most the runner's timeout (milliseconds; 0 waits on). */
    void await() throws ScriptException {
        if (Thread.currentThread() == thread) {
            return;
        }
        try {
            thread.join(Math.max(0, timeout));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ScriptException(e);
        }
        if (!done) {
            throw new ScriptException(new java.util.concurrent.TimeoutException(expression));
        }
    }

    @Override
    public void run() {
        Exception error = null;
        try {
            runner.onBeforeRun(context);
            ScriptEngine engine = ScriptEngineHelper.getProxiedEngine();
            Bindings bindings = engine.getBindings(ScriptContext.ENGINE_SCOPE);
            runner.onBindings(bindings);
            ScriptSession session = ScriptSession.open(bindings);
            try {
                engine.eval(expression, bindings);
            } catch (RuntimeException x) {
                throw ScriptEngineHelper.toScriptException(x);
            } finally {
                session.close();
            }
            runner.onAfterRun(context);
        } catch (Exception e) {
            error = e;
        } finally {
            done = true;
        }
        runner.onFailure(expression, error);
    }
}
