package com.quarelia;

import com.quarelia.bean.restapi.RestApiException;

/**
 * Lifecycle hooks. The final methods run the core, extended and final hooks of a phase in order.
 */
public class LifecycleBase {

  public static LifecycleBase INSTANCE = new LifecycleBase();

  static {
    setFlagTable(null);
  }

  public boolean isEnabled() {
    return true;
  }

  /**
   * @throws ResourceNotFoundException
   */
  protected void onOpenCore() throws ResourceNotFoundException {}

  /**
   * @throws ProjectNotFoundException
   */
  protected void onOpenExtended() throws ProjectNotFoundException {}

  /**
   * @throws CancelledException
   */
  protected void onOpenFinal() throws CancelledException {}

  protected void onCloseCore() throws ResourceNotFoundException {}

  /**
   * @throws ProjectNotFoundException
   */
  protected void onCloseExtended() throws ProjectNotFoundException {}

  /**
   * @throws CancelledException
   */
  protected void onCloseFinal() throws CancelledException {}


  protected boolean hasPendingWork() {
    return false;
  }

  public boolean isBusy() {
    return false;
  }

  /** Whether the lifecycle is suspended; a lifecycle that can pause says so. */
  public boolean isSuspended() {
    return false;
  }

  public void refresh() throws RestApiException {
    // Default implementation does nothing
  }

  public void dispose() {
  }

  public void onStart() {
  }

  public void onStop() {
  }

  public boolean isSupported() {
    return true;
  }

  public void onPause() {
  }

  protected void onInitCore() throws ResourceNotFoundException {}

  protected void onInitExtended() throws ProjectNotFoundException {}  
  protected void onInitFinal() throws CancelledException {}  

  protected void onResetCore() throws ResourceNotFoundException {}

  protected void onResetExtended() throws ProjectNotFoundException {}

  protected void onResetFinal() throws CancelledException {}

  public void finishWork() throws Error, RuntimeException {
  }

  public void abortWork() throws Error, RuntimeException {
  }


  /* Lifecycle methods */

  public final void initialize() throws LoadException3 {
    onInitCore();
    onInitExtended();
    onInitFinal();
  }


  /**
   * Runs the open hooks.
   * Uses template method pattern.
   *
   * @throws LoadException3
   */
  public final void open() throws LoadException3 {
    onOpenCore();
    onOpenExtended();
    onOpenFinal();
  }

  /**
   * Runs the close hooks.
   * Uses template method pattern.
   *
   * @throws LoadException3
   */
  public final void close() throws LoadException3 {
    onCloseCore();
    onCloseExtended();
    onCloseFinal();
  }

  /**
   * Runs the reset hooks.
   *
   * @throws LoadException3
   */
  public void reset() throws LoadException3 {
    onResetCore();
    onResetExtended();
    onResetFinal();
  }

  public boolean isFinished() {
    return false;
  }

  private static int[] flagTable;

  public static void setFlagTable(int[] flagTable) {
    LifecycleBase.flagTable = flagTable;
  }

  public static int[] getFlagTable() {
    return LifecycleBase.flagTable;
  }
}
