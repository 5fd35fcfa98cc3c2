/*
 * Checks that ChatSession.trimToBudget keeps every exchange when each chat fits the budget on its
 * own.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;

class ChatSessionTest {

    /**
     * Builds a chat whose exchanges report the given sizes and whose timestamps run one
     * millisecond apart, starting at time.
     */
    private static Chat chat(final String id, final long time, final long... exchangeSizes) {
        final Chat chat = new Chat();
        chat.userChatId = id;
        chat.exchanges = new ArrayList<>();
        for (int i = 0; i < exchangeSizes.length; i++) {
            final long size = exchangeSizes[i];
            final ConversationState exchange = new ConversationState() {
                @Override
                public long sizeBytes() {
                    return size;
                }
            };
            exchange.timestamp = new Date(time + i);
            chat.exchanges.add(exchange);
        }
        return chat;
    }

    @Test
    void keepsTheExchangesOfEachChatThatFitsTheBudgetAlone() {
        final ChatSession session = new ChatSession();
        session.chats.add(chat("small", 1000L, 50L, 50L));
        // The two chats hold 100 and 950 bytes, 1050 in all, which is above the budget of 1000.
        // Each chat alone is under the budget, so both keep their two exchanges.
        session.chats.add(chat("large", 2000L, 475L, 475L));

        session.trimToBudget(1000L);

        assertEquals(2, session.chats.size());
        assertEquals(2, session.chats.get(0).exchanges.size());
        assertEquals(2, session.chats.get(1).exchanges.size());
    }
}
