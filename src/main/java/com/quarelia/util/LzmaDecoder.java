/*
 * Decodes a raw LZMA stream into an output stream. setProperties parses the 5-byte header into
 * literal and position parameters and a dictionary size. It must run before decode, because the
 * position-state mask, the literal tables and the window size all come from it. decode resets
 * every probability model, then for each symbol picks between a literal, a repeat of one of four
 * recent distances, or a new match, and writes each result through the output window.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoder for LZMA-compressed streams.
 */
public class LzmaDecoder {

    OutputWindow m_OutWindow = new OutputWindow();
    RangeDecoder m_RangeDecoder = new RangeDecoder();

    // indexed by (state << 4) + posState
    short[] m_IsMatchDecoders = new short[192];
    /**
     * Indexed by state alone: 12 entries, one per LZMA state.
     */
    short[] m_IsRepDecoders = new short[12];
    short[] m_IsRepG0Decoders = new short[12];
    short[] m_IsRepG1Decoders = new short[12];
    short[] m_IsRepG2Decoders = new short[12];
    /**
     * Same (state << 4) + posState layout as m_IsMatchDecoders, where 192 = 12 states × 16
     * position states.
     */
    short[] m_IsRep0LongDecoders = new short[192];

    /**
     * One 6-bit tree (64 position slots) per length state, chosen through lenToPosState(len).
     */
    BitTree[] m_PosSlotDecoder = new BitTree[4];
    /**
     * Reverse bit-tree probabilities for the low distance bits of slots 4 to 13; each slot's tree
     * starts at offset base - posSlot - 1 in this shared array.
     */
    short[] m_PosDecoders = new short[114];

    /**
     * Decodes the lowest 4 distance bits for slots 14 and up, after the direct bits.
     */
    BitTree m_PosAlignDecoder = new BitTree(4);

    LenDecoder m_LenDecoder = new LenDecoder(this);
    /**
     * A separate length model for repeat matches, so repeat and normal lengths keep their own
     * statistics.
     */
    LenDecoder m_RepLenDecoder = new LenDecoder(this);

    SlotTable m_LiteralDecoder = new SlotTable(this);

    /**
     * Stays -1 until setDictionarySize runs, and so does m_DictionarySizeCheck. rep0 >= -1 then
     * holds for any non-negative distance, so decode rejects every match until properties are set.
     */
    int m_DictionarySize = -1;
    int m_DictionarySizeCheck = -1;

    int m_PosStateMask;

    public LzmaDecoder() {
        for (int i = 0; i < 4; i++)
            m_PosSlotDecoder[i] = new BitTree(6);
    }

    /**
     * A negative size appears when the top size byte in the header is 0x80 or more. The window is
     * re-initialised only when the size changes, and never with fewer than 4096 bytes. The check
     * value is at least 1, so a zero size still allows distance 0.
     */
    boolean setDictionarySize(int dictionarySize) throws InvalidDataException {
        if (dictionarySize < 0)
            return false;
        if (m_DictionarySize != dictionarySize) {
            m_DictionarySize = dictionarySize;
            m_DictionarySizeCheck = Math.max(m_DictionarySize, 1);
            m_OutWindow.init(Math.max(m_DictionarySizeCheck, 4096));
        }

        return true;
    }

    /**
     * Values above the LZMA limits return false before anything is configured. For example, pb = 2
     * gives 4 position states and mask 3.
     */
    boolean setLcLpPb(int lc, int lp, int pb) {
        if (lc > 8 || lp > 4 || pb > 4)
            return false;
        m_LiteralDecoder.configure(lp, lc);
        int numPosStates = 1 << pb;
        m_LenDecoder.grow(numPosStates);
        m_RepLenDecoder.grow(numPosStates);
        m_PosStateMask = numPosStates - 1;
        
        return true;
    }

    /**
     * Runs at the start of every decode, so no probability or window state carries over between
     * streams. The range decoder is initialised last, after both streams have been attached.
     */
    void reset() throws java.io.IOException {
    	m_OutWindow.reset(false);
    	RangeDecoder.initProbs(m_IsMatchDecoders);
    	RangeDecoder.initProbs(m_IsRep0LongDecoders);
    	RangeDecoder.initProbs(m_IsRepDecoders);
    	RangeDecoder.initProbs(m_IsRepG0Decoders);
    	RangeDecoder.initProbs(m_IsRepG1Decoders);
    	RangeDecoder.initProbs(m_IsRepG2Decoders);
    	RangeDecoder.initProbs(m_PosDecoders);
        
        m_LiteralDecoder.reset();
        for (int i = 0; i < 4; i++)
            m_PosSlotDecoder[i].reset();
        m_LenDecoder.reset();
        m_RepLenDecoder.reset();
        m_PosAlignDecoder.reset();
        m_RangeDecoder.init();
    }

    /**
     * Returns true when outSize bytes have been produced or the end marker is read. A negative
     * outSize means the length is unknown, so only the end marker stops the loop.
     */
    public boolean decode(InputStream inStream, OutputStream outStream, long outSize) throws IOException {
        m_RangeDecoder.setInputStream(inStream);
        m_OutWindow.attachStream(outStream);

        reset();
        
        int state = LzmaConstants.initialState();
        int rep0 = 0, rep1 = 0, rep2 = 0, rep3 = 0;
        int len = 0;
        long nowPos64 = 0;
        byte previousByte = 0;

        while (outSize < 0 || nowPos64 < outSize) {
            // The low pb bits of the output position pick the context; with pb = 2, position 13
            // gives posState 1.
            int posState = (int) nowPos64 & m_PosStateMask;

            if (m_RangeDecoder.decodeBit(m_IsMatchDecoders, (state << 4) + posState)
                    == 0) {
                LiteralDecoder decoder2 = m_LiteralDecoder.slotAt((int) nowPos64, previousByte);
                // After a match or repeat the state is not a literal state, and the byte at
                // distance rep0 guides how the literal is decoded.
                if (!LzmaConstants.isLiteralState(state))
                    previousByte = decoder2.decodeWithMatchByte(m_RangeDecoder, m_OutWindow.getByte(rep0));
                else
                    previousByte = decoder2.decodeNormal(m_RangeDecoder);

                m_OutWindow.putByte(previousByte);
                state = LzmaConstants.afterLiteral(state);
                nowPos64++;
            } else {
                if (m_RangeDecoder.decodeBit(m_IsRepDecoders, state) == 1) {
                    len = 0;
                    if (m_RangeDecoder.decodeBit(m_IsRepG0Decoders, state) == 0) {
                        // A 0 here makes a short repeat: one byte at distance rep0, with no length
                        // decoded.
                        if (m_RangeDecoder.decodeBit(m_IsRep0LongDecoders,
                                (state << 4) + posState) == 0) {
                            state = LzmaConstants.afterShortRep(state);
                            len = 1;
                        }
                    } else {
                        // Choosing rep1, rep2 or rep3 moves it to the front and shifts the more
                        // recent distances down one place, so the list stays ordered by recency.
                        int distance;
                        if (m_RangeDecoder.decodeBit(m_IsRepG1Decoders, state) == 0) 
                        {
                            distance = rep1;
                        } else {
                            if (m_RangeDecoder.decodeBit(m_IsRepG2Decoders, state) == 0)
                                distance = rep2;
                            else {
                                distance = rep3;
                                rep3 = rep2;
                            }
                            rep2 = rep1;
                        }
                        rep1 = rep0;
                        rep0 = distance;
                    }
                    // len is still 0 for every repeat except a short one; repeat lengths start at
                    // 2.
                    if (len == 0) {
                        len = m_RepLenDecoder.decode(m_RangeDecoder, posState) + 2;
                        state = LzmaConstants.afterRep(state);
                    }
                } else {
                    // A new match pushes every distance back one place and drops rep3.
                    rep3 = rep2;
                    rep2 = rep1;
                    rep1 = rep0;

                    len = 2 + m_LenDecoder.decode(m_RangeDecoder, posState);
                    state = LzmaConstants.afterMatch(state);

                    int posSlot = m_PosSlotDecoder[LzmaConstants.lenToPosState(len)].decode(m_RangeDecoder);
                    if (posSlot >= 4) {
                        // Example: posSlot 9 gives numDirectBits 3 and base (2|1) << 3 = 24, so
                        // the distance lies in 24..31, with 3 more bits still to read.
                        int numDirectBits = ((posSlot >> 1) - 1);
                        rep0 = ((2 | (posSlot & 1)) << numDirectBits);
                        if (posSlot < 14) {
                            rep0 += BitTree.decodeReverseAt(m_PosDecoders,
                                    rep0 - posSlot - 1, m_RangeDecoder, numDirectBits);
                        } else {
                            // Slots 14 and above read the middle bits directly, without a model,
                            // and the low 4 bits through the align tree.
                            rep0 += (m_RangeDecoder
                                    .decodeDirectBits(numDirectBits - 4) << 4);
                            rep0 += m_PosAlignDecoder.decodeReverse(m_RangeDecoder);
                            // An all-ones distance (-1) is the end-of-stream marker; any other
                            // negative value fails.
                            if (rep0 < 0) {
                                if (rep0 == -1)
                                    break;
                                return false;
                            }
                        }
                    } else
                        rep0 = posSlot;
                }
                // rep0 is the distance minus one, so rep0 >= nowPos64 would point before the first
                // output byte. Distances beyond the dictionary are rejected too.
                if (rep0 >= nowPos64 || rep0 >= m_DictionarySizeCheck) {
                    return false;
                }
                m_OutWindow.copyMatch(rep0, len);
                nowPos64 += len;
                // Refreshes the literal context byte from the window after the copy.
                previousByte = m_OutWindow.getByte(0);
            }
        }
        m_OutWindow.flush();
        m_OutWindow.close();
        m_RangeDecoder.clearInputStream();
        return true;
    }

    /**
     * Header byte 0 packs (pb * 5 + lp) * 9 + lc. For example, 0x5D = 93 gives lc 3, remainder 10,
     * lp 0, pb 2. Bytes 1 to 4 hold the dictionary size, low byte first. With bad lc, lp or pb the
     * method returns false before the dictionary size is set.
     */
    public boolean setProperties(byte[] properties) throws InvalidDataException {
        if (properties.length < 5)
            return false;
        
        int val = properties[0] & 0xFF;
        int lc = val % 9;
        int remainder = val / 9;
        int lp = remainder % 5;
        int pb = remainder / 5;
        int dictionarySize = 0;
        for (int i = 0; i < 4; i++)
            dictionarySize += ((int) (properties[1 + i]) & 0xFF) << (i * 8);
        
        if (!setLcLpPb(lc, lp, pb))
            return false;
        
        return setDictionarySize(dictionarySize);
    }

}
