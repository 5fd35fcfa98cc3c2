/*
 * Checks that appendContent extends the text of a message's single text part.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class ChatMessage2Test {

    @Test
    void textIsAppendedToASingleContentPart() {
        final ChatMessage2 message = new ChatMessage2();
        message.content = ContentPart.ofText("Hello");

        message.appendContent(" world");

        // After the append, the content is read back as a list of parts.
        assertEquals("Hello world", ((ArrayList<ContentPart>) message.content).get(0).text);
    }
}
