/*
 * Runs a comment query: for each subreddit and article id pair it builds a RemoteFetcher that
 * writes into the output, counts fetches that return false, and shows one notice with that count
 * at the end. Pairs come either from two named columns of input 0, read page by page through a
 * cursor, or from the configured list of comment query items. While the static CommentQueryType
 * flag is set, only the first pair is fetched. After the run, if no bean registry instance exists,
 * the flag is set to the opposite of its value at the start.
 */
package com.quarelia.datamodel;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;

public class CommentQueryRunner<OPTIONS extends RedditCommentReportOptions> extends AbstractStage<OPTIONS> {

    /**
     * Count of fetches that returned false; it is never reset, so it adds up across execute calls
     * on the same runner.
     */
    private int blockedCount = 0;
    private static final String[] messages;

    // Unpacks the message texts stored in the class.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int key = 47;
        boolean lastPart = false;
        int position = -1;
        int chunkLength = '\b';
        // The first chunk is 8 chars long, and the char right after each chunk gives the next
        // chunk's length (position++ skips it). When the first packed text runs out, a second one
        // is read with key 69 and a first length of 29, and the loop ends after it. messages[2] is
        // the missing-input error, messages[1] and messages[0] are count suffixes, and messages[3]
        // is the notice's first argument.
        if (packed.length() > 0) while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), key);
            position += chunkLength;
            if (position < packed.length()) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            key = 69;
            chunkLength = '\u001d';
            position = -1;
            lastPart = true;
        }
        messages = decoded;
    }

    /**
     * Same position-based XOR as in the other specs, with its own mask table; the body runs before
     * the length check, so text must hold at least one char.
     */
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 19;
                    break;
                case 4:
                    mask = 99;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public CommentQueryRunner(OPTIONS options, ExecutionContext2<RedditOptions> ctx) {
        super(options, ctx);
    }

    @Override
    public OptionsSpec getType() {
        return ArticleQueryType.INSTANCE;
    }

    @Override
    public void execute(ExecutionContext2<RedditOptions> executionContext, OauthHandle upstream, 
    		final OPTIONS optionsi, final Output2 output, final TaskNode parentTaskNode) throws Exception {
        // Read once, so the early stop and the final toggle both use the flag's state from the
        // start of the run.
        boolean canShowAlert = CommentQueryType.isEnabled();
        final OauthHandle fetcher = upstream;
        final ApiClient2 client = upstream.createClient();

        // Output columns are set from the report's fields before any row is fetched.
        output.setRecords(optionsi.createReport().getFields(optionsi));
        // Upstream mode needs both column names to be non-blank; with the flag on and either name
        // blank, neither branch fetches anything.
        if (optionsi.queryOptions.useUpstreamBlock && StringUtils.isNotBlank(optionsi.queryOptions.subredditNameFieldName) && StringUtils.isNotBlank(optionsi.queryOptions.articleIdFieldName)) {
            // Throws IllegalStateException with messages[2] when input 0 is absent.
            if (executionContext.getInput(0) == null) {
                throw new IllegalStateException(messages[2]);
            }
            final PageCursor cursor = executionContext.fields.createChunkSource(0, Grid.DEFAULT);
            FormattedColumn subredditNameColumn = null;
            FormattedColumn articleIdColumn = null;
            while (cursor.nextPage() != null) {
                DataTable _data = cursor.nextPage();
                // Each column is looked up by name on the first page only, and its index is reused
                // for later pages.
                if (subredditNameColumn == null) {
                    FormattedColumn provisionalColumn = _data.findRow(optionsi.queryOptions.subredditNameFieldName, true);
                    subredditNameColumn = provisionalColumn;
                }
                if (articleIdColumn == null) {
                    FormattedColumn provisionalArticleId = _data.findRow(optionsi.queryOptions.articleIdFieldName, true);
                    articleIdColumn = provisionalArticleId;
                }
                for (int rowIndex = 0; rowIndex < _data.getRowCount(); ++rowIndex) {
                    // The error context is cleared before each row.
                    Errors.resetContext();
                    Object subreddit = _data.getCell(subredditNameColumn.columnIndex, rowIndex);
                    Object articleId = _data.getCell(articleIdColumn.columnIndex, rowIndex);
                    // Each row gets a new fetcher with field sources rebuilt from the report and
                    // the execution clock set to a fixed zone.
                    RemoteFetcher commentFetcher = new RemoteFetcher(output, client, optionsi.createReport().getFieldSources(optionsi), subreddit, articleId, executionContext.getClock().withZone(SystemTimeZones.fixedZone));
                    try {
                        // A false result counts as blocked; exceptions are rethrown unchanged and
                        // end the run before the notice.
                        if (!commentFetcher.fetch()) {
                            ++this.blockedCount;
                        }
                    }
                    catch (Exception e) {
                        throw e;
                    }
                    // With the flag set, this inner break plus the outer one after advance limit
                    // the run to the first row of the first page.
                    if (canShowAlert) break;
                }
                cursor.advance();
                if (canShowAlert) break;
            }
        }
        // List mode runs whenever the upstream flag is off, with one fetch per configured item in
        // list order.
        if (!optionsi.queryOptions.useUpstreamBlock) {
            for (RedditCommentQueryItemOptions row : optionsi.queryOptions.commentQueryItems) {
                RemoteFetcher remoteTask = new RemoteFetcher(output, client, optionsi.createReport().getFieldSources(optionsi), row.subredditName, row.articleId, executionContext.getClock().withZone(SystemTimeZones.fixedZone));
                try {
                    if (!remoteTask.fetch()) {
                        ++this.blockedCount;
                    }
                }
                catch (Exception e) {
                    throw e;
                }
                if (canShowAlert) break;
            }
        }
        // A count of exactly 1 uses messages[1] as the suffix and any other count uses
        // messages[0]; for example, 3 shows "3" followed by messages[0].
        if (this.blockedCount > 0) {
            String msgSuffix = this.blockedCount == 1 ? messages[1] : messages[0];
            MessageDialogs.showNotice(messages[3], this.blockedCount + msgSuffix);
        }
        // With a bean registry instance present, the flag keeps its value; otherwise it flips, so
        // a run that started with the flag on turns it off, and the reverse.
        if (Bean.getRegistryInstance() != null) return;
        CommentQueryType.setEnabled(!canShowAlert);
    }
}
