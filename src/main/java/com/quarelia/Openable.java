/*
 * Something that can be opened and closed and hands out its UpdateScheduler content.
 */
package com.quarelia;

public interface Openable {
    public UpdateScheduler getContent();

    public void onOpen();

    public void onClose();
}
