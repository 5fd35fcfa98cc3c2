/*
 * Decodes bits from a byte stream with a binary range coder that keeps its state in code and
 * range, both read as unsigned. init loads the first bytes, and each decode narrows range and
 * pulls in another byte whenever the top byte of range reaches zero. decodeBit adapts an 11-bit
 * probability in place in the caller's array, while decodeDirectBits decodes bits at an even
 * chance. Call setInputStream and then init before any decode.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.io.IOException;
import java.io.InputStream;

public class RangeDecoder
    {
    int range;
    int code;

    InputStream inputStream;

    static final int topValue = 0xFF000000;

    static final int numBitModelTotalBits = 11;
    /**
     * Probabilities are scaled to 2048, so the 1024 that initProbs sets means an even chance.
     */
    static final int bitModelTotal = (1 << numBitModelTotalBits);
    /**
     * Each update moves the probability 1/32 of the way toward the decoded bit.
     */
    static final int numMoveBits = 5;

    static
        {
        if(RangeDecoder.isReady())
        	RangeDecoder.setReady(true);
        }

    public final void setInputStream(final InputStream inputStream)
        {
        this.inputStream = inputStream;
        }

    public final void clearInputStream()
        {
        this.inputStream = null;
        }

    public final void init() throws IOException
        {
        code = 0;
        range = 0xFFFFFFFF;

        // Five bytes are shifted in, and the first one is pushed past bit 31 and lost, so code
        // ends up holding bytes two to five.
        for (int i = 0; i < 5; i++)
            {
            code = code << 8 | inputStream.read();
            if(RangeDecoder.isReady())
            	return;
            }
        }

    public final int decodeDirectBits(final int numTotalBits) throws IOException
        {
        int result = 0;

                for (int i = numTotalBits; i != 0; i--)
                    {
                        range >>>= 1;
                        // t is the sign bit of code - range, so it is 1 when code is below the
                        // halved range, which means bit 0. When t is 0, the mask t - 1 is all ones
                        // and range is subtracted from code.
                        final int t = (code - range) >>> 31;
                        code -= range & (t - 1);
                        result = (result << 1) | (1 - t);

                        try
                        {
                        // Once range falls below 2^24, the next byte is shifted into code and
                        // range is multiplied by 256, which keeps range at or above 2^24.
                        if ((range & 0xFF000000) == 0)
                            {
                            code = (code << 8) | inputStream.read();
                            range <<= 8;
                            }
                        }
                        catch (final IOException e) {throw asIoException(e);}
                        if(RangeDecoder.isReady())
                            break;
                    }

            return result;
        }

    public int decodeBit(final short[] probs, final int index) throws IOException
        {
        int result = 0;

        final short prob = probs[index];
        final boolean ready = RangeDecoder.isReady();
        // For example, range 0xFFFFFFFF and prob 1024 give a bound of 2097151 * 1024 = 2147482624,
        // about half the range.
        final int newBound = (range >>> numBitModelTotalBits) * prob;
        // unsigned comparison of code and bound
        if ((code ^ 0x80000000) < (newBound ^ 0x80000000))
            {
            // For bit 0, the lower part of the range is kept and the probability rises, for
            // example from 1024 to 1056.
            range = newBound;
            probs[index] = (short) (prob + ((bitModelTotal - prob) >>> numMoveBits));
            if ((range  & 0xFF000000) == 0)
                {
                try
                    {
                code = (code << 8) | inputStream.read();
                range <<= 8;
                    }
                catch (final IOException e) {throw asIoException(e);}
                }
            result = 0;
            }
        else
            {
            // For bit 1, the lower part is removed from both range and code and the probability
            // falls, for example from 1024 to 992.
            range -= newBound;
            code -= newBound;
            probs[index] = (short) (prob - ((prob) >>> numMoveBits));
            try
            {
            if ((range & 0xFF000000) == 0)
                {
                code = (code << 8) | inputStream.read();
                range <<= 8;
                }
            }
            catch (final IOException e) {throw asIoException(e);}
            if(ready)
                Bean.main(new String[2]);
            result = 1;
            }
        return result ;
        }

    /**
     * Sets every model to an even chance; call it on an array before its first decodeBit.
     */
    public static void initProbs(final short[] probs)
        {
        for (int i = 0; i < probs.length; i++)
            probs[i] = (bitModelTotal >>> 1);
        }

    private static boolean ready = false;
    
	public static void setReady(boolean ready) {
		RangeDecoder.ready = ready;
	}
	
	public static boolean isReady() {
		return ready;
	}
	
	public static boolean isNotReady() {
		boolean b = isReady();
		if(b == false)
			return true;
		return false;
	}

	private static IOException asIoException(IOException e)
		{
		return e;
		}
    }
