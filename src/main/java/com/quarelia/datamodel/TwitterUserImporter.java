/*
 * Collects user handles and feeds them to a UserBatchLookup, which is built from the client,
 * options, result sink, listener and a clock in a fixed time zone. Handles come from a named
 * column of the upstream block when useUpstreamBlock is set and the field name is not blank, or
 * otherwise from the stored userKeys, and flush runs at the end in every case. When
 * UserSelectionProcessor is not initialized, each source stops after its first entry. If
 * useUpstreamBlock is set but the field name is blank, no handles are added.
 */
package com.quarelia.datamodel;

import org.apache.commons.lang3.StringUtils;

import twitter4j.Twitter;

import com.quarelia.bean.Bean;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.Errors;

public class TwitterUserImporter<OPTIONS extends TwitterUserslookupReportOptions> extends FetcherBase<OPTIONS> {

    public TwitterUserImporter(OPTIONS op, ExecutionContext2 executionContext) {
        super(op, executionContext);
    }

    @Override
    public AbstractReportHandler getType() {
        return UserSelectionProcessor.INSTANCE;
    }

    @Override
    public void fetchUsers(Output2 resultSink) throws Exception {

        // Read once and used by both loops to stop after the first entry.
        boolean active = UserSelectionProcessor.isInitialized();
        UserBatchLookup source = new UserBatchLookup<>(getClient(), options, resultSink, listener, executionContext.getClock().withZone(SystemTimeZones.fixedZone));
        
        // Use upstream block as input?
        if (options.userSelectionOptions.useUpstreamBlock && StringUtils.isNotBlank(options.userSelectionOptions.userKeyFieldName)) {
            
            // Pages of upstream data are read through this cursor.
            PageCursor block = executionContext.fields.createChunkSource(0, Grid.ofVerified(100));
            
            while (block.nextPage() != null) {
                DataTable page = block.nextPage();
            
                // The key column is found by its configured name.
                FormattedColumn column = page.findRow(options.userSelectionOptions.userKeyFieldName, true);

                for (int row=0; row<page.getColumnCount(); row++) {
                    // Reset per entry, so errors are reported against the current one.
                    Errors.resetContext();
                    
                    // Cells are converted to text and trimmed, e.g. "  alice " is added as "alice"
                    // and an all-blank cell is skipped.
                    CharSequence localHandle = String.valueOf(page.getCell(column.columnIndex, row));
                    if (localHandle != null) {
                        String trimmed = localHandle.toString().trim();
                        if (trimmed.length() > 0) {
                            source.add(trimmed);
                        }
                    }
                    
                    if (!active) {
                        Bean.setMarkers(new String[4]);
                        break;
                    }
                }
                // Moves to the next page after each one has been processed.
                block.advance();
                if (!active)
                    break;
            }
        }

        // Otherwise use internal storage for user handles
        if (!options.userSelectionOptions.useUpstreamBlock) {
            
            // The stored handles are added as they are, without trimming or blank checks.
            for (String key : options.userSelectionOptions.userKeys) {
                source.add(key);
                if (!active)
                    break;
            }
        }
        
        // Runs after either source, so handles still held by the lookup are processed.
        source.flush();
    }

}
