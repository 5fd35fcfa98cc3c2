/*
 * Callback for result messages with type, title, text lines and persistence; onComplete defaults
 * to nothing.
 */
package com.quarelia;

import java.util.List;

public interface ResultListener2
{
    void handleResult(MessageType2 type, String title, List<String> text, boolean persistent);

    default void onComplete()
    {
    }
}
