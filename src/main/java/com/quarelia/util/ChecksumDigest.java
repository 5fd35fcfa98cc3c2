package com.quarelia.util;

import com.quarelia.bean.FieldFilter;
import java.util.function.Supplier;
import java.util.zip.Adler32;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * A ValueWriter which calculates a checksum.
 */
public class ChecksumDigest
        extends ValueWriter
{
    private final Supplier<Checksum> checksumFactory;

    private final Checksum checksum;

    private ChecksumDigest(Supplier<Checksum> checksumFactory)
    {
        super(false);

        this.checksumFactory = checksumFactory;

        this.checksum = checksumFactory.get();
    }

    /**
     * Returns the current checksum value as an integer.
     */
    public int checksumValue()
    {
        return (int) checksum.getValue();
    }

    /**
     * Override to reset the checksum.
     */
    @Override
    public void reset(FieldFilter filter)
    {
        super.reset(filter);

        checksum.reset();
    }

    /**
     * Outputs a single byte to the checksum.
     */
    @Override
    protected void emitByte(byte b)
    {
        checksum.update(b);
    }

    /**
     * Outputs a sequence of bytes to the checksum.
     */
    @Override
    protected void emitBytes(byte[] bytes, int offset, int count)
    {
        checksum.update(bytes, offset, count);
    }

    /**
     * Gets a byte representation of the current checksum value.
     */
    @Override
    protected byte[] getBytes()
    {
        return BinaryCodec.intToBytes((int) checksum.getValue());
    }

    /**
     * Creates a new digester using the same checksum factory.
     */
    @Override
    public ValueWriter newInstance()
    {
        return new ChecksumDigest(checksumFactory);
    }

    /**
     * Instantiate an Adler32 checksum digester.
     */
    public static ChecksumDigest newAdler32()
    {
        return new ChecksumDigest(Adler32::new);
    }

    /**
     * Instantiate a CRC32 checksum digester.
     */
    public static ChecksumDigest newCrc32()
    {
        return new ChecksumDigest(CRC32::new);
    }

}
