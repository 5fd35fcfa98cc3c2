package com.quarelia;

/**
 * Whether a modal dialog (or a platform popup) is showing, under the name the cycling
 * controller uses: the same statics as {@link WindowPositioner}.
 */
public class ModalTracker extends WindowPositioner {
}
