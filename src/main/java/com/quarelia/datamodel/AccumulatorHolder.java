/*
 * Mutable holder for one ChatMessageAccumulator; the public field stays null until a caller
 * assigns it.
 */
package com.quarelia.datamodel;

import com.theokanning.openai.service.ChatMessageAccumulator;

class AccumulatorHolder {
    public ChatMessageAccumulator accumulator = null;
}
