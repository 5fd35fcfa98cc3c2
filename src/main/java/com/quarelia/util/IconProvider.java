package com.quarelia.util;

/**
 * The range encoder that the length and literal coder tables belong to (LengthEncoder, DecoderTable, NodeState keep
 * it as their owner).
 */
interface IconProvider {
}
