/*
 * Declares two callbacks, onStarted and onFinished, each of which is passed the ModelManager
 * concerned.
 */
package com.quarelia.dm._legacy;

public interface ModelListener {
    public void onStarted(ModelManager modelManager);
    public void onFinished(ModelManager modelManager);
}
