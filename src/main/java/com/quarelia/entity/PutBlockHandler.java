/*
 * Handles PUT requests that carry a BlockAddOrReplaceBookmarkRequest. It looks up the named block
 * in the document's workflow and rejects an unknown block with 404, or a block whose definition
 * does not support bookmarks with 403. It then builds a bookmark and stores it through the
 * dataset's bookmark update, copying it into any bookmark whose name matches ignoring case. The
 * static initializer decodes a two-entry message table and creates INSTANCE; the private
 * constructor makes INSTANCE the only handler. The update reads a static scratch array owned by
 * RenameBookmarkHandler.
 */
package com.quarelia.entity;

import com.quarelia.BlockAddOrReplaceBookmarkRequest;
import com.quarelia.BlockBookmark;
import com.quarelia.BlockBookmarkBuilder;
import com.quarelia.BlockBookmarkResponse;
import com.quarelia.BookmarkRequest;
import com.quarelia.BookmarkResponse;
import com.quarelia.NamedItem;
import com.quarelia.ServerException;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.dm.WorkflowUtils;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public final class PutBlockHandler
extends ResourceResponder<BlockAddOrReplaceBookmarkRequest> {
    /**
     * Both branches of the static block assign this after MESSAGES.
     */
    public static final PutBlockHandler INSTANCE;
    /**
     * Entry 0 formats the unknown-block error and entry 1 the bookmarks-not-supported error; each
     * takes the block name as its argument.
     */
    private static final String[] MESSAGES;

    static {
        // Decodes the packed message table.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkSize = '\u0019';
        int offset = -1;
        // Uses the same chunk layout as the other packed tables: the first chunk's length is the
        // initial chunkSize, and each later chunk is preceded by its length char.
        if (packedLength == 0) { MESSAGES = decoded; INSTANCE = new PutBlockHandler(); } else outer: while (true) {
            offset++;
            char[] chunk = packed.substring(offset, offset + chunkSize).toCharArray();
            int chunkLength = chunk.length;
            int pos = 0;
            int limit = chunkLength;
            char[] buffer = chunk;
            int key = 4;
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
                        // The mask repeats with period 7 over pos, so chars at positions 0, 7 and
                        // 14 share a mask.
                        switch (pos % 7) {
                            case 0:
                                mask = 28;
                                break;
                            case 1:
                                mask = 84;
                                break;
                            case 2:
                                mask = 120;
                                break;
                            case 3:
                                mask = 35;
                                break;
                            case 4:
                                mask = 55;
                                break;
                            case 5:
                                mask = 37;
                                break;
                            default:
                                mask = 74;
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
                // When pos reaches the chunk length, the whole chunk has been transformed; it is
                // then interned and stored in the next table slot.
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    int lastLimit = limit;
                    decoded[count++] = value;
                    if ((offset += chunkSize) < packedLength) {
                        // offset now points at the next length char, and the outer loop's offset++
                        // steps past it before the next substring is taken.
                        chunkSize = packed.charAt(offset);
                        break;
                    }
                    MESSAGES = decoded;
                    INSTANCE = new PutBlockHandler();
                    break outer;
                }
                state = 0;
            }
        }
    }

    private PutBlockHandler() {
    }

    @Override
    protected boolean matches(HttpRequest2 request, BookmarkRequest bookmarkRequest) {
        // The method is checked first, so a non-PUT request is rejected without looking at the
        // bookmark request type.
        boolean isPut = request.parseMethod() == HttpMethod2.PUT;
        if (!isPut) {
            return false;
        }
        return bookmarkRequest instanceof BlockAddOrReplaceBookmarkRequest;
    }

    @Override
    protected BookmarkResponse handle(ResourceSource resourceSource, HttpRequest2 request, String bookmarkName, final BlockAddOrReplaceBookmarkRequest addRequest, AbstractDataset abstractDataset) throws ServerException {
        // The block is found by name through the workflow's block map inside the model's read
        // callback. A missing name yields null, which leads to the 404 below.
        Block block = resourceSource.getDocument().getModelAccess().read(model -> WorkflowUtils.getBlockMap(model.workflow).get(addRequest.blockName));
        if (block == null) {
            throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, Messages.format(MESSAGES[0], new Object[]{addRequest.blockName}));
        }
        // Existence is checked before bookmark support, so an unknown name gives 404 rather than
        // 403.
        if (!DefinitionRegistry.forBlock(block).supportsBookmarks()) {
            throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, Messages.format(MESSAGES[1], new Object[]{addRequest.blockName}));
        }
        // The bookmark is built outside the update callback, from the found block plus the
        // document, user and session of the resource source. Its name is bookmarkName.
        final BlockBookmark bookmark = new BlockBookmarkBuilder(bookmarkName, addRequest.description, block, resourceSource.getDocument(), resourceSource.getUser(), resourceSource.getSession()).build();
        abstractDataset.updateBookmarks(bookmarks -> {
            int[] scratch = RenameBookmarkHandler.getScratch();
            // The comparison ignores case, so an existing bookmark named "sales" counts as the
            // same as a new "Sales" and receives its fields through copyFrom.
            NamedItem namedItem = (NamedItem) bookmarks.blocks.stream().filter(blockBookmark -> ValueUtils.equalIgnoreCase(blockBookmark.name, bookmark.name)).findAny().orElse(null);
            // Replace a bookmark of the same name, otherwise add the new one.
            if (namedItem != null) {
                namedItem.copyFrom(bookmark);
                if (scratch != null) {
                    return;
                }
            }
            bookmarks.blocks.add(bookmark);
        });
        // The response is a new BlockBookmarkResponse; none of the stored bookmark's data is put
        // into it.
        BlockBookmarkResponse blockBookmarkResponse = new BlockBookmarkResponse();
        if (Bean.getRegistryInstance() == null) {
            RenameBookmarkHandler.setScratch(new int[4]);
        }
        return blockBookmarkResponse;
    }
}
