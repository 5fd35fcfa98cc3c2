/*
 * Handles POST requests that carry a RenameBlockBookmarkRequest, renaming a block bookmark inside
 * the dataset's bookmark update. The new name, bookmarkName, is refused when another bookmark
 * already holds it, unless it equals the old name ignoring case. A missing old bookmark raises a
 * validation error. The static initializer sets a scratch array, decodes a two-entry message table
 * and creates INSTANCE; PutBlockHandler reads and writes the scratch array through the static
 * accessors.
 */
package com.quarelia.entity;

import com.quarelia.BlockBookmark;
import com.quarelia.BlockBookmarkResponse;
import com.quarelia.BookmarkRequest;
import com.quarelia.BookmarkResponse;
import com.quarelia.RenameBlockBookmarkRequest;
import com.quarelia.ServerException;
import com.quarelia.ValidationException3;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public final class RenameBookmarkHandler
extends ResourceResponder<RenameBlockBookmarkRequest> {
    public static final RenameBookmarkHandler INSTANCE;
    /**
     * Set from this class's static block and from PutBlockHandler; getScratch returns the same
     * array reference that was last set.
     */
    private static int[] scratch;
    /**
     * Entry 0 is the name-taken message. Entry 1 is the old-bookmark-not-found message, which
     * takes the old name as its argument.
     */
    private static final String[] MESSAGES;

    static {
        // Decodes the packed message table.
        String[] decoded = new String[2];
        int[] initialScratch = new int[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkSize = '*';
        int offset = -1;
        // Set before the table branch, so the array exists once class initialization finishes,
        // whichever path the decoder takes.
        setScratch(initialScratch);
        if (packedLength == 0) { MESSAGES = decoded; INSTANCE = new RenameBookmarkHandler(); } else outer: while (true) {
            offset++;
            char[] chunk = packed.substring(offset, offset + chunkSize).toCharArray();
            int chunkLength = chunk.length;
            int pos = 0;
            int limit = chunkLength;
            char[] buffer = chunk;
            // key never changes during the decode, so the inner loop's key != 0 test exits after a
            // single char each time.
            int key = 59;
            int state;
            if (chunkLength <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keyCopy = key;
                    char[] source = buffer;
                    int index = pos;
                    while (true) {
                        char[] target = source;
                        int targetIndex = index;
                        int keyValue = keyCopy;
                        char ch = source[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 85;
                                break;
                            case 1:
                                mask = 111;
                                break;
                            case 2:
                                mask = 97;
                                break;
                            case 3:
                                mask = 3;
                                break;
                            case 4:
                                mask = 70;
                                break;
                            case 5:
                                mask = 18;
                                break;
                            default:
                                mask = 65;
                                break;
                        }
                        target[targetIndex] = (char) (ch ^ (keyValue ^ mask));
                        pos++;
                        if (key != 0) {
                            break;
                        }
                        keyCopy = key;
                        source = buffer;
                        index = key;
                    }
                    state = 1;
                    continue;
                }
                int end = limit;
                char[] bufferCopy = buffer;
                int lastKey = key;
                limit = end;
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    int lastLimit = limit;
                    decoded[count++] = value;
                    // offset now points at the length char of the next chunk. Reading it and
                    // breaking restarts the outer loop, whose offset++ steps past that char.
                    if ((offset += chunkSize) < packedLength) {
                        chunkSize = packed.charAt(offset);
                        break;
                    }
                    MESSAGES = decoded;
                    INSTANCE = new RenameBookmarkHandler();
                    break outer;
                }
                state = 0;
            }
        }
    }

    private RenameBookmarkHandler() {
    }

    @Override
    protected boolean matches(HttpRequest2 request, BookmarkRequest bookmarkRequest) {
        // POST is required, and it is checked before the request type.
        boolean isPost = request.parseMethod() == HttpMethod2.POST;
        if (!isPost) {
            return false;
        }
        return bookmarkRequest instanceof RenameBlockBookmarkRequest;
    }

    @Override
    protected BookmarkResponse handle(ResourceSource resourceSource, HttpRequest2 request, final String bookmarkName, final RenameBlockBookmarkRequest renameRequest, AbstractDataset abstractDataset) throws ServerException, ValidationException3 {
        abstractDataset.updateBookmarks(bookmarks -> {
            // A rename that only changes letter case passes this check. For example, renaming
            // "report" to "Report" finds the old bookmark itself as existing, but the two names
            // are equal ignoring case, so nothing is thrown.
            BlockBookmark existing = bookmarks.blocks.stream().filter(blockBookmark -> ValueUtils.equalIgnoreCase(bookmarkName, blockBookmark.name)).findFirst().orElse(null);
            if (existing != null && !ValueUtils.equalIgnoreCase(bookmarkName, renameRequest.oldBookmarkName)) {
                throw new ServerException(Messages.get(MESSAGES[0]));
            }
            // The old bookmark is looked up after the conflict check, so a taken name is reported
            // even when the old name does not exist.
            BlockBookmark renamed = bookmarks.blocks.stream().filter(blockBookmark -> ValueUtils.equalIgnoreCase(blockBookmark.name, renameRequest.oldBookmarkName)).findFirst().orElse(null);
            if (renamed == null) {
                throw new ValidationException3(Messages.format(MESSAGES[1], new Object[]{renameRequest.oldBookmarkName}));
            }
            // Only the name changes, plus the description when replaceDescription is set. A null
            // description in that case is stored as null.
            renamed.name = bookmarkName;
            if (renameRequest.replaceDescription) {
                renamed.description = renameRequest.description;
            }
        });
        // The same empty response is returned whether or not the description changed.
        return new BlockBookmarkResponse();
    }

    public static void setScratch(int[] values) {
        scratch = values;
    }

    public static int[] getScratch() {
        return scratch;
    }
}
