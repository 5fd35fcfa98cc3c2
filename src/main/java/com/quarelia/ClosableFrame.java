package com.quarelia;

public abstract class ClosableFrame extends PopupFrame {

  /**
   * The model of this window.
   */
  public final FrameModel model;

  public ClosableFrame(final FrameModel model) {
    this.model = model;
    addWindowListener(new StartupListener(this));
  }

  /**
   * Closes this window.
   *
   * @param pInteractive if <tt>true</tt> then the window is only closed when {@link #canClose()} allows it; if
   *        <tt>false</tt> then it is closed unconditionally.
   */
  public final void requestClose(final boolean pInteractive) {
    if (!pInteractive || canClose()) {
      onClose();
    }
  }

  public abstract void onStart();

  /**
   * Performs the closing of this window.
   */
  public abstract void onClose();

  /**
   * @return <tt>true</tt> if this window may be closed.
   */
  public abstract boolean canClose();

  public static void setSharedKey(final String pSharedKey) {
    sharedKey = pSharedKey;
  }

  public static String getSharedKey() {
    return sharedKey;
  }

  private static String sharedKey;

  static {
    if (ClosableFrame.getSharedKey() == null) {
      ClosableFrame.setSharedKey("TUEXA");
    }
  }
}
