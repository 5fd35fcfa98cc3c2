/*
 * Stores and restores Chain values through the shared StreamProvider, but only for items that are
 * Relational. Each entry is keyed by an Md5Key built from the item's MD5. The item's StreamCodec,
 * from getRelation, does the actual encoding: write opens an entry writer for the item that
 * chain.getNext returns and hands it to the codec, and load opens a stream for the same key and
 * asks the codec to rebuild the chain. Failures are logged or reported and end in a plain return,
 * so load gives null instead of throwing. Message texts come from TypedString, which the static
 * block fills.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ClosedByInterruptException;

class CacheLoader2 extends CacheLoaderBase
{
    /**
     * Fills TypedString chunk by chunk. The first chunk's length is the starting chunkLength, and
     * the character right after each chunk gives the next chunk's length. Each character is XORed
     * with the key combined with a mask chosen by its position modulo 7. When the first part runs
     * out, a second part is decoded the same way with its own key and starting length, and
     * lastPart ends the loop after that part.
     */
    static
    {
        String[] strings = new String[5];
        int count = 0;
        String encrypted = "";
        int length = encrypted.length();
        char chunkLength = '#';
        int key = 70;
        boolean lastPart = false;
        int i = -1;
        while (!encrypted.isEmpty())
        {
            i++;
            char[] chars = encrypted.substring(i, i + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 4;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            while (++j < chars.length);

            strings[count++] = new String(chars).intern();
            i += chunkLength;
            if (i < length)
            {
                chunkLength = encrypted.charAt(i);
                continue;
            }
            if (lastPart)
            {
                break;
            }

            // continue with the second encoded part
            encrypted = "";
            length = encrypted.length();
            chunkLength = '\'';
            key = 67;
            lastPart = true;
            i = -1;
        }

        TypedString = strings;
    }

    /**
     * Entries are in decoding order: write uses 0 and 1, and load uses 2, 3 and 4.
     */
    static private final String[] TypedString;

    /**
     * load and write both cast to Relational to get the codec, so this check must pass before
     * either cast.
     */
    @Override
    protected boolean isSupported(HashedValue thing)
    {
        return thing instanceof Relational;
    }

    @Override
    protected void write(Chain chain, TaskNode task)
    {
        HashedValue value = chain.getNext();

        if (!isSupported(value))
        {
            return;

        }

        Md5Key key = new Md5Key(value.getMd5());

        StreamCodec codec = ((Relational) value).getRelation();

        SessionState output = null;

        // open stream
        output = logger.openEntryWriter(key);

        // A null writer means no entry could be opened. Returning here also keeps the finally
        // block from closing a null writer.
        if (output == null)
        {
            return;

        }

        // save to stream
        try
        {
            codec.write(chain, output.output, task);
            // execute is reached only when codec.write returns normally.
            output.execute();
        }
        catch (ClosedByInterruptException e)
        {
            // interrupted: nothing to save
        }
        catch (IOException e)
        {
            // IO failures are logged. Interrupts and WrappedException end the write silently, and
            // any other exception goes to ErrorReporter2.
            StreamProvider.logError(TypedString[0], e);
        }
        catch (WrappedException e)
        {
            // ignored
        }
        catch (Exception e)
        {
            ErrorReporter2.report((Object) TypedString[1], (Object) e);
        }
        finally
        {
            output.close();
        }
    }

    @Override
    protected Chain load(HashedValue thing, TaskNode task)
    {
        // Read before anything else and used only in the generic exception path below.
        Bean[] stackTrace = DragState.getStackTrace();

        if (!isSupported(thing))
        {
            return null;

        }

        Md5Key key = new Md5Key(thing.getMd5());

        StreamCodec codec = ((Relational) thing).getRelation();

        InputStream input = null;

        // open stream
        input = logger.openStream(key, task);

        // A null stream is treated as a cache miss.
        if (input == null)
        {
            return null;

        }

        // read from stream
        try
        {
            Chain chain = codec.read(input, thing);

            return chain;

        }
        catch (ClosedByInterruptException e)
        {
            // interrupted while reading
            return null;
        }
        catch (IOException e)
        {
            StreamProvider.logError(TypedString[4], e);
            return null;
        }
        catch (ServiceException2 se)
        {
            StreamProvider.logError(TypedString[2], se);
            return null;
        }
        catch (WrappedException e)
        {
            return null;
        }
        catch (Exception e)
        {
            // An interruption wrapped in another exception is also treated as a plain miss, not
            // reported.
            if (Errors.isInterruption(e)) return null;

            ErrorInfo info = ErrorInfo.of(e);

            if (info == null)
            {
                ErrorReporter2.report((Object) TypedString[2], (Object) e);

                if (stackTrace == null) return null;
            }

            StreamProvider.logError(TypedString[3] + info.getText(), e);

            return null;
        }
        finally
        {
            // Close failures are swallowed so they never replace the result already chosen.
            try
            {
                input.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    @Override
    protected void evict(HashedValue thing)
    {
        if (!isSupported(thing))
        {
            return;

        }

        // Built exactly as in load and write, so all three address the same entry for an item.
        Md5Key key = new Md5Key(thing.getMd5());

        logger.hasEntry(key);
    }
}
