package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.io.OutputStream;

/**
 * Base class for states that compute a result and are then finished. The derived
 * class implements the {@link #compute} and {@link #doFinish} methods.
 * {@link #execute} calls the former; {@link #finish} calls the latter, as does
 * {@link #close} when neither {@link #execute} nor {@link #finish} has been called.
 */
public abstract class SessionState {

    public final Md5Key key;
    public final OutputStream output;
    
    /** Whether {@link #execute()} or {@link #finish()} has been called. */
    private boolean completed = false;

    protected SessionState(Md5Key key, OutputStream output) {
        this.key = key;
        this.output = output;
    }

    /**
     * Marks the state as completed and computes its result.
     *    
     * @return the result of {@link #compute}
     */
    public final LookupOptions execute() throws WrappedException {
        completed = true;
        return compute();
    }
    
    /**
     * Computes the result of this state.
     */
    protected abstract LookupOptions compute();
    
    /**
     * Marks the state as completed and finishes it.
     */
    public final void finish() {
        completed = true;
        doFinish();
    }

    /** Performs the work needed to finish the state. */
    protected abstract void doFinish();
    
    /**
     * Finishes the state unless {@link #execute} or {@link #finish} has already been called.
     */
    public final void close() {
        try {
            if (!completed) {
                doFinish();
            }
        } catch (WrappedException e) {
            throw rethrow(e);
        }
    }

    
    
    static private Bean[] cache = null;
    
    static public void setCache(Bean[] cache) {
        SessionState.cache = cache;
    }
    
    static public Bean[] getCache() {
        return cache;
    }
    
    static {
        if( getCache() == null ) setCache(new Bean[2]);
    }
    
    
    static private WrappedException rethrow(final WrappedException e) {
        return e;
    }
    
}
