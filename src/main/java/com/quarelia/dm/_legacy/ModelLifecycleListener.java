package com.quarelia.dm._legacy;

/**
 * Told when a {@link ModelManager} is created and when it has finished loading its nodes; registered in
 * {@link ModelManager#plugins}.
 */
public interface ModelLifecycleListener {

  void onStarted(ModelManager manager);

  void onFinished(ModelManager manager);
}
