/*
 * Options spec for article reports. It creates a SubredditSearchTask as the fetcher, builds the
 * field list from the primary article column plus the configured article fields, and checks
 * options before a run. When conditions allow, it also switches the upstream options to read from
 * an upstream block and auto-fills their field names from the downstream fields.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.util.ValidationException;

public class ArticleQueryType<OPTIONS extends RedditArticleReportOptions> extends OptionsSpec<OPTIONS> {
    /**
     * Shared raw-typed instance; CommentQueryRunner.getType returns it.
     */
    public static final ArticleQueryType INSTANCE = new ArticleQueryType();
    private static final String errorMessage;

    // Unpacks the validation message stored in the class.
    static {
        // Filled once at class load and used as the message of the maxCount validation error in
        // prepare.
        errorMessage = decode("", 94);
    }

    /**
     * Each char is XORed with the key combined with a mask picked by its position modulo 7, so the
     * masks repeat every seven chars; the empty-length guard skips the loop and the result is
     * interned.
     */
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 2;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public AbstractStage createFetcher(OPTIONS opts, ExecutionContext2<RedditOptions> ea2) {
        return new SubredditSearchTask<OPTIONS>(opts, ea2);
    }

    @Override
    public List<FieldMeta> getFields(OPTIONS optsi) {
        // The primary column always comes first, ahead of the configured article fields.
        ArrayList arrayList = new ArrayList();
        arrayList.add(ArticleColumns.primaryColumn.toFieldMeta());
        arrayList.addAll(FieldResolver.lookupValues(optsi.articleFieldsOptions));
        return arrayList;
    }

    @Override
    public void applyUpstreamBlock(OPTIONS optsi, OPTIONS upstreamOpts, ArrayList<ArrayList<FieldMeta>> upstream, 
    		ArrayList<ArrayList<FieldMeta>> downstream, boolean changed) {
        boolean upstreamAssigned = upstreamOpts.queryOptions.useUpstreamBlock;
        // Leaves the options unchanged when upstream has no fields after a change, when downstream
        // already has fields, or when the upstream block is already on; otherwise it turns the
        // block on and fills field names from downstream.
        if ((RecordCounts.isEmpty(upstream) && changed) || !RecordCounts.isEmpty(downstream) || upstreamAssigned) return;
        upstreamOpts.queryOptions.useUpstreamBlock = true;
        new FieldNameAssigner().autoFillFields(downstream, upstreamOpts);
    }

    @Override
    public List<NamedSource> getFieldSources(OPTIONS optsi) {
        return FieldResolver.lookupFields(optsi.articleFieldsOptions);
    }

    @Override
    public void prepare(Block blk, OPTIONS optsi) throws ValidationException {
        super.prepare(blk, optsi);
        // A null maxCount skips this check; zero or a negative value fails before the query
        // options are validated.
        if (optsi.maxCount != null && optsi.maxCount <= 0) throw new ValidationException(errorMessage);
        optsi.queryOptions.validate(blk);
    }
}
