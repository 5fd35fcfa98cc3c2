/*
 * Supplies the content hash of one Dropbox file, as a string, to the Directory2 base, along with a
 * cache key. fetchValue builds a client from the stored access token, maps the location options to
 * a ResourcePath2 and asks DropboxFiles for the hash. cacheKey joins a class-wide prefix to the
 * same options' path.
 */
package com.quarelia;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.quarelia.LoadException;

import java.io.IOException;

/**
 * Loads the content hash of a Dropbox file.
 */
public class DropboxFileLoader extends Directory2<String>
{

    public DropboxFileLoader( DropboxFileLocationOptions dsf ) {
        source = dsf;
    }


    private final DropboxFileLocationOptions source;


    @Override
    protected String fetchValue() throws IOException, LoadException {
        // A new client is built on every fetch from the token in the connection options.
        DbxClientV2 dbxClient = DropboxFiles.createClient(source.connectionOptions.accessToken);

        ResourcePath2 ds = PathMapper.mapper.toResourcePath(source);

        try {
            String hash = DropboxFiles.getContentHash2(dbxClient, ds);
            return hash;
        }
        catch( DbxException ex ) {
            // Dropbox errors are rethrown as IOException, so callers face one checked failure type
            // besides LoadException.
            throw new IOException(ex);
        }
    }


    private static final String PREFIX;
    static {
        // PREFIX is built once at class load: each character is XORed with 89 combined with one of
        // seven masks chosen by its position modulo 7, and the result is interned.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch( index % 7 ) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 123;
                    break;
                case 5:
                    mask = 27;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (89 ^ mask));
            index++;
        } while( index<chars.length );
        PREFIX = new String(chars).intern();
    }


    @Override
    protected String cacheKey() throws IOException {
        String path = source.path;
        return PREFIX +path;
    }


}
