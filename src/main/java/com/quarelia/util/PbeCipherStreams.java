/*
 * Base for codecs that wrap a stream in a cipher keyed from a password. A subclass implements
 * prepare, which sets the key, parameters and cipher through initPassword. createOutput and
 * createInput call prepare first, then initialise the cipher for encryption or decryption and wrap
 * the nested stream. Each call to initPassword replaces the cipher, key and parameters held in
 * instance fields. Algorithm names, messages and the salt come from static fields set in the
 * static block.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import com.quarelia.bean.Bean;

public abstract class PbeCipherStreams extends StreamCodec2 {
    /**
     * Iteration count for the key derivation; initPassword passes the literal 15, the same value.
     */
    private static final int iterationCount = 15;
    private Cipher cipher;
    private SecretKey secretKey;
    private PBEParameterSpec paramSpec;
    private static final byte[] salt;

    /**
     * Called with true before an output stream is built and false before an input stream. It must
     * leave the cipher, key and parameters set, or the cipher init that follows fails.
     */
    protected abstract void prepare(final boolean p0) throws Exception;

    protected final void initPassword(final String password) throws Exception {
        final char[] passwordChars = password.toCharArray();
        final SecretKeyFactory factory = SecretKeyFactory.getInstance(strings[2]);
        this.paramSpec = new PBEParameterSpec(PbeCipherStreams.salt, 15);
        // The PBEKeySpec carries only the password; the salt and iteration count travel in the
        // parameter spec and apply when the cipher is initialised.
        this.secretKey = factory.generateSecret(new PBEKeySpec(passwordChars));
        this.cipher = Cipher.getInstance(PbeCipherStreams.strings[3]);
        if (getSharedInts() == null) {
            Bean.setSharedNames(new String[4]);
        }
    }

    @Override
    public OutputStream createOutput(final OutputStream nested2) throws IOException, FormattedException2 {
        // A Diagnostics2 is rethrown unchanged, and an interruption becomes unchecked through
        // Errors.toUnchecked. Any other failure is wrapped in FormattedException2 with a message
        // from the table.
        try {
            this.prepare(true);
            // Mode 1 is Cipher.ENCRYPT_MODE. Init has to follow prepare because prepare creates a
            // fresh cipher.
            this.cipher.init(1, this.secretKey, this.paramSpec);
            return new GzipCipherStream(nested2, this.cipher);
        }
        catch (Diagnostics2 e) {
            throw e;
        } catch (InterruptedException e) {
            throw Errors.toUnchecked(e);
        }
        catch (Exception e) {
            if (e instanceof Diagnostics2) {
                throw (Diagnostics2)e;
            }
            throw new FormattedException2(PbeCipherStreams.strings[1], e);
        }
    }

    @Override
    public InputStream createInput(final InputStream nested2) throws IOException, FormattedException2 {
        try {
            this.prepare(false);
            // Mode 2 is Cipher.DECRYPT_MODE.
            this.cipher.init(2, this.secretKey, this.paramSpec);
            return new DecryptingGzipInputStream(nested2, this.cipher);
        }
        catch (Diagnostics2 e) {
            throw e;
        } catch (InterruptedException e) {
            throw Errors.toUnchecked(e);
        }
        catch (Exception e) {
            // A CompletionListener is turned into its own exception and a FormattedException is
            // rethrown as it is. Only other failures are wrapped with the formatted message.
            if (e instanceof CompletionListener) {
                throw ((CompletionListener)e).toException();
            }
            if (e instanceof FormattedException) {
                throw (RuntimeException)e;
            }
            throw new FormattedException2(MessageFormatter.format(PbeCipherStreams.strings[0]), e);
        }
    }

    public static void setSharedInts(int[] value) {
        sharedInts = value;
    }
    public static int[] getSharedInts() {
        return sharedInts;
    }
    
    /**
     * Public through its accessors, so any class can replace it, including with null. ContextStack
     * and initPassword branch on whether it is null.
     */
    private static int[] sharedInts;
    private static final String[] strings;
    
    // Decodes the obfuscated string tables.
    static {
        String[] decoded = new String[4];
        int count = 0;
        // Set first during class initialisation, so getSharedInts returns a five-element array
        // until setSharedInts is called again.
        setSharedInts(new int[5]);
        String encoded = "";
        int length = "".length();
        int segmentLength = 121;
        int key = 108;
        boolean secondTable = false;
        int position = -1;
        // Two tables are read in turn. When the first runs out, the source, length, position and
        // key are reset, and secondTable ends the loop after the second table.
        while (!encoded.isEmpty()) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 79;
                        break;
                    }
                    case 1: {
                        mask = 90;
                        break;
                    }
                    case 2: {
                        mask = 24;
                        break;
                    }
                    case 3: {
                        mask = 120;
                        break;
                    }
                    case 4: {
                        mask = 9;
                        break;
                    }
                    case 5: {
                        mask = 49;
                        break;
                    }
                    default: {
                        mask = 72;
                        break;
                    }
                }
                // Each character is XORed with the key combined with a mask that repeats every
                // seven positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < length) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (secondTable) {
                break;
            }
            encoded = "";
            length = "".length();
            segmentLength = 16;
            position = -1;
            key = 109;
            secondTable = true;
        }
        strings = decoded;
        salt = new byte[]{};
    }
}
