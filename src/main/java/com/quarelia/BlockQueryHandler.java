/*
 * Resolves IndexedSource nodes of a query to the report's numbered inputs. getSource looks up the
 * input's metadata in the synchronizer, then rejects an input that needs a missing capability, is
 * halted upstream or is not ready, and otherwise returns a TableQuery2 over the input's schema
 * view. getStatus matches the input's name against the data manager's blocks and asks the shared
 * cache access for that block's query. The error texts come from MESSAGES, which a static
 * initializer fills when the class loads.
 */
package com.quarelia;

import com.quarelia.datamodel.Block;
import com.quarelia.queryapi.Criterion;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.IndexedSource;
import com.quarelia.queryapi.RegistryItem;
import com.quarelia.queryapi.NodeResolver;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.SourceExpander;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.queryapi.TableQuery2;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.Messages;
import com.quarelia.util.Capabilities;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class BlockQueryHandler extends NodeResolver<IndexedSource> {

    /**
     * Nine entries; getSource builds its error texts from indices 0 to 8.
     */
    private static final String[] MESSAGES;

    /**
     * Shared synchronizer state: getSource and getStatus read inputMetadataByIndex, and getStatus
     * also reads dataManager.blocks.
     */
    final DataTableSynchronizer here;

    BlockQueryHandler(DataTableSynchronizer here, QueryContext3 ctx) {
        super(ctx);
        this.here = here;
    }

    @Override
    public List<Class<? extends SourceNode>> getSupportedTypes() {
        return Arrays.asList(IndexedSource.class);
    }

    @Override
    protected Criterion getSource(IndexedSource indexed) throws QueryException3 {
        int inputIndex = indexed.index;
        // Missing metadata is a programming error, so it raises IllegalStateException rather than
        // a query error.
        ReportInputMetadata metadata = here.inputMetadataByIndex.get(inputIndex);
        if (metadata == null) {
            throw new IllegalStateException();
        }

        // If not the first input, check that multi-source data is supported
        if (indexed.index > 0 && !Capabilities.current().canUseMultiSourceInReports) {
            // Index 0 skips this check. Any later input needs the multi-source capability, and the
            // error names a host label and the edition name.
            String hostLabel = Messages.get(MESSAGES[8]);
            String licenceName = FeatureFlags.getEditionName();
            throw QueryException3.ofTwoStringsC(MESSAGES[4] + hostLabel + " " + licenceName, MESSAGES[0]);
        }

        // If an upstream block is halted, halt
        FieldList schemaView = metadata.getSchemaView();
        // isHaltedUpstream is a Boolean, and a null value counts as not halted.
        if (metadata.isHaltedUpstream != null && metadata.isHaltedUpstream) {
            // The message shows a 1-based input number: index 2 is shown as 3.
            throw QueryException3.ofTwoStringsB(MESSAGES[1] + (inputIndex + 1) + MESSAGES[7], MESSAGES[3]);
        }

        // If no dataGuidForQuerying or schemaView has been set, halt
        if (metadata.dataGuidForQuerying == null || schemaView == null) {
            // The input needs both a data id for querying and a schema view.
            throw QueryException3.ofTwoStringsB(MESSAGES[6] + (inputIndex + 1) + MESSAGES[2], MESSAGES[5]);
        }

        // Return a TableQuery to access the specified block
        return new TableQuery2(schemaView);
    }

    @Override
    public boolean hasQueryApiDataSignatureChanged(Collection<IndexedSource> queryItems, TraceNode trace) {
        // Always false, so no signature change is ever reported.
        return false;
    }

    @Override
    public boolean accepts(Collection<SourceNode> items) {
        // Returns false for every collection.
        return false;
    }

    @Override
    public RegistryItem getInitialSignature(
            Collection<IndexedSource> items,
            Map<IndexedSource, QueryNode> map,
            TraceNode parentTraceNode
    ) {
        return null;
    }

    @Override
    public SourceExpander expand(IndexedSource item, TraceNode parentTraceNode) {
        // Every item gets an unwrapped expander.
        return SourceExpander.createUnwrapped();
    }

    @Override
    public PairMatcher getStatus(IndexedSource queryItem) {
        // Look up the block to access the specified input
        int inputIndex = queryItem.index;
        ReportInputMetadata m = here.inputMetadataByIndex.get(inputIndex);
        if (m == null) {
            // With no metadata, or no block of that name, the default matcher is returned instead
            // of an error.
            return PairMatcher.DEFAULT;
        }
        String blockName = m.name;
        // Names are compared ignoring case; findAny may pick any one of several blocks whose names
        // differ only in case.
        Block b = here.dataManager.blocks.stream()
                .filter(q -> q.name.equalsIgnoreCase(blockName))
                .findAny()
                .orElse(null);
        if (b == null) {
            return PairMatcher.DEFAULT;
        }

        return AbstractCacheAccess.instance.buildQuery(b);
    }

    static {
        // Decode the packed message strings: each piece is prefixed by its length
        String[] messages = new String[9];
        int messagesCounter = 0;
        String pieces = "";
        int runLength = "".length();
        char piece = 42;
        int runIndex = -1;
        int key = 16;
        boolean secondPass = false;
        if (pieces.length() > 0) while (true) {
            runIndex++;
            // runIndex starts at -1 and is incremented before each read, so it skips the length
            // character. The first piece's length is the initial value of piece, and each later
            // length is read from the text.
            char[] chars = pieces.substring(runIndex, runIndex + piece).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position: index 9 gives 9 % 7 = 2, which
                // picks case 2.
                switch (index % 7) {
                    case 0:
                        mask = 57;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                // XOR with key ^ mask, which undoes the same XOR applied to the packed text.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            messages[messagesCounter++] = new String(chars).intern();

            // Look for a new string
            runIndex += piece;
            // More pieces remain in this run; the next length character is at runIndex.
            if (runIndex < runLength) {
                piece = pieces.charAt(runIndex);
                continue;
            }
            if (secondPass) {
                break;
            }

            // Continue with the second packed run
            pieces = "";
            runLength = "".length();
            // Resets the piece length, position and key for the second packed run; secondPass ends
            // the loop once that run is done.
            piece = 20;
            runIndex = -1;
            key = 67;
            secondPass = true;
        }
        // Published only after both runs have been processed.
        MESSAGES = messages;
    }
}
