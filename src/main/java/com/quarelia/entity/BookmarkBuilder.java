/*
 * Serves GET requests for a resource's block bookmarks. The public ones come from the resource's
 * bookmark bean and the current user's private ones from the profile store. Each is converted in
 * minimum or extended detail, chosen by a query parameter. A static initializer fills a small
 * string table, whose entries name that parameter and its extended value, and only then creates
 * the single instance. Both lists go through one helper that drops bookmarks whose conversion
 * returns null.
 */
package com.quarelia.entity;

import com.quarelia.AccessContext;
import com.quarelia.BlockBookmark;
import com.quarelia.BlockBookmarkMeta;
import com.quarelia.BookmarkRequest;
import com.quarelia.BookmarkResponse;
import com.quarelia.Bookmarks;
import com.quarelia.DetailLevel;
import com.quarelia.GetBlockBookmarkResponse;
import com.quarelia.LicenceFeatures;
import com.quarelia.RequestException;
import com.quarelia.Visibility;
import com.quarelia.util.HttpMethod2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Responds to a request for the public and per-user block bookmarks of the currently viewed resource, in either the
 * minimum or the extended form.
 */
public final class BookmarkBuilder extends ResourceResponder<BookmarkRequest> {

    /** Single instance to handle all bookmarks resources. */
    public static final BookmarkBuilder INSTANCE;
    private static final String[] strings;

    // Decodes the string table used by this class, then creates the single instance.
    static {
        // Two slots, one per chunk; count indexes the next free slot.
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk; each later chunk's length is read from the character just
        // before it.
        char chunkLength = '\b';
        int pos = -1;
        // With no input, the table is assigned as allocated and the instance is created at once;
        // otherwise the loop below does both after the last chunk.
        if (encodedLength == 0) { strings = decoded; INSTANCE = new BookmarkBuilder(); } else outer: while (true) {
            // Steps past the length character so the chunk starts at the next position.
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            // Fixed key, combined with a position-dependent mask for every character of the chunk.
            int key = 14;
            int decodedFlag;
            // Single-character chunks enter the loop at the transform step. Longer chunks first
            // pass the completion check, which fails at index 0 and sends them to the transform.
            if (charCount <= 1) {
                decodedFlag = 0;
            } else {
                decodedFlag = 1;
            }
            while (true) {
                if (decodedFlag == 0) {
                    int keyValue = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetAlias = target;
                        int positionAlias = position;
                        int keyAlias = keyValue;
                        char original = target[position];
                        int mask;
                        // The mask cycles with period 7, so positions 0 and 7 use the same one.
                        switch (index % 7) {
                            case 0:
                                mask = 52;
                                break;
                            case 1:
                                mask = 47;
                                break;
                            case 2:
                                mask = 40;
                                break;
                            case 3:
                                mask = 28;
                                break;
                            case 4:
                                mask = 42;
                                break;
                            case 5:
                                mask = 15;
                                break;
                            default:
                                mask = 48;
                                break;
                        }
                        targetAlias[positionAlias] = (char) (original ^ (keyAlias ^ mask));
                        index++;
                        // The key is nonzero, so exactly one character is transformed per pass
                        // before control returns to the completion check.
                        if (key != 0) {
                            break;
                        }
                        keyValue = key;
                        target = buffer;
                        position = key;
                    }
                    decodedFlag = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferCopy = buffer;
                int keyCopy = key;
                limit = limitCopy;
                // Once every character is transformed, the chunk becomes a stored, interned
                // string.
                if (limitCopy <= index) {
                    String value = new String(buffer).intern();
                    int limitAlias = limit;
                    decoded[count++] = value;
                    // pos now points at the next length character; if it lies inside the input,
                    // that length is read and the outer loop takes the next chunk.
                    if ((pos += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    // Created only after the table is complete.
                    INSTANCE = new BookmarkBuilder();
                    break outer;
                }
                decodedFlag = 0;
            }
        }
    }

    private BookmarkBuilder() {}

    /**
     * Only GET requests are handled; any other method does not match.
     */
    @Override
    protected boolean matches(com.quarelia.util.HttpRequest2 req,
                                   BookmarkRequest requestBody) {
        return req.parseMethod() == HttpMethod2.GET;
    }

    @Override
    protected BookmarkResponse handle(ResourceSource source,
                                              com.quarelia.util.HttpRequest2 req, String id, BookmarkRequest requestBody, AbstractDataset dataset)
            throws RequestException {
        int[] flags = ResponderFlags.get();
        //Quick shortcut to fetch the mode of accessing this resource: Extended vs Minimum
        String mode = req.queryParams.get(strings[1]);
        // A value equal to strings[0], ignoring case, selects EXTENDED; any other value selects
        // MINIMUM.
        DetailLevel bookmarkMode =
                com.quarelia.util.ValueUtils.equalIgnoreCase(mode, strings[0]) ? DetailLevel.EXTENDED : DetailLevel.MINIMUM;

        //Collect the public bookmarks stored with the resource.
        List<BlockBookmarkMeta> publicBookmarks =
                collectBlockBookmarks(bookmarkMode,
                        source.getBookmarkType().getBean().blocks, Visibility.PUBLIC);

        //If a per user context is available, generate the per user bookmarks
        List<BlockBookmarkMeta> perUserBookmarks;
        // Reads only the bookmarks field of the user's profile.
        Bookmarks perUserBookmarksData =
                com.quarelia.ent.omniserver.security.SecurityContext2.profileStore.read(source.getUser(),
                        (p) -> p.bookmarks);
        // No stored per-user bookmarks gives an empty list, so the response carries none.
        if (perUserBookmarksData == null) {
            perUserBookmarks = Collections.<BlockBookmarkMeta>emptyList();
        } else {
            perUserBookmarks =
                    collectBlockBookmarks(bookmarkMode,
                            perUserBookmarksData.blocks, Visibility.PRIVATE);
        }

        //Build the final response.
        GetBlockBookmarkResponse bookmarkResponse = new GetBlockBookmarkResponse();
        bookmarkResponse.publicBlockBookmarks.addAll(publicBookmarks);
        bookmarkResponse.perUserBlockBookmarks.addAll(perUserBookmarks);
        // True exactly when a user is attached to the source, whether or not any per-user
        // bookmarks exist.
        bookmarkResponse.canCreatePerUserBookmarks = source.getUser() != null;
        // When the responder flags are null, Bean.run is called with a one-element array before
        // returning.
        if (flags == null) {
            com.quarelia.bean.Bean.run(new String[1]);
        }
        return bookmarkResponse;
    }

    /**
     * Converts the supplied block bookmarks for the given mode and visibility, dropping those that convert to
     * <code>null</code>.
     *
     * @param mode
     *            The preferred mode of access to the individual bookmarks.
     * @param allBookmarks
     *              The bookmarks to translate. Note that this list will
     *            be unchanged.
     * @param restrictToVisiblity
     *              The visibility passed to each conversion.
     * @return The generated bookmarks.
     */
    private List<BlockBookmarkMeta> collectBlockBookmarks(DetailLevel mode,
                                                           List<BlockBookmark> allBookmarks, Visibility restrictToVisiblity) {
        // Captured once so every conversion in this call uses the same context.
        AccessContext licenceFeatures = com.quarelia.util.AccessContexts.current();
        // Input order is kept; an empty input gives an empty, mutable list.
        return
                allBookmarks.stream()
                        .map((b) -> b.toItem(mode, restrictToVisiblity, licenceFeatures))
                        .filter((v) -> v != null)
                        .collect(Collectors.toCollection(ArrayList<BlockBookmarkMeta>::new));
    }
}
