/*
 * Options spec for comment reports. It creates a CommentQueryRunner, lists the URL and path
 * columns ahead of the configured comment fields, and checks the query options before a run. A
 * static flag, false at class load, is read by CommentQueryRunner to decide whether to stop after
 * one fetch, and the runner may flip it after each run.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.util.ValidationException;

public class CommentQueryType<OPTIONS extends RedditCommentReportOptions> extends OptionsSpec<OPTIONS> {
    public static final CommentQueryType INSTANCE = new CommentQueryType();
    /**
     * Static state shared by every runner and every spec instance.
     */
    private static boolean enabled;

    @Override
    public AbstractStage createFetcher(OPTIONS opts, ExecutionContext2<RedditOptions> ea2) {
        return new CommentQueryRunner<OPTIONS>(opts, ea2);
    }

    @Override
    public List<FieldMeta> getFields(OPTIONS optsi) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(ColumnDefinitions.urlColumn.getSource());
        arrayList.add(ColumnDefinitions.pathColumn.getSource());
        arrayList.addAll(FieldResolver.resolveValues(optsi.commentFieldsOptions));
        return arrayList;
    }

    @Override
    public void applyUpstreamBlock(OPTIONS optsi, OPTIONS upstreamOpts, ArrayList<ArrayList<FieldMeta>> upstream, 
    		ArrayList<ArrayList<FieldMeta>> downstream, boolean changed) {
        boolean upstreamAssigned = upstreamOpts.queryOptions.useUpstreamBlock;
        // Returns early in the same three cases as ArticleQueryType.applyUpstreamBlock; otherwise
        // it turns on the upstream block and auto-fills field names.
        if ((RecordCounts.isEmpty(upstream) && changed) || !RecordCounts.isEmpty(downstream) || upstreamAssigned) return;
        upstreamOpts.queryOptions.useUpstreamBlock = true;
        new FieldNameAssigner().autoFillFields(downstream, upstreamOpts);
    }

    @Override
    public List<NamedSource> getFieldSources(OPTIONS optsi) {
        return FieldResolver.resolveFields(optsi.commentFieldsOptions);
    }

    @Override
    public void prepare(Block blk, OPTIONS optsi) throws ValidationException {
        super.prepare(blk, optsi);
        // Unlike the article spec, there is no maxCount check; only the base checks and the query
        // options are applied.
        optsi.queryOptions.validate(blk);
    }

    public static void setEnabled(boolean en) {
        enabled = en;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Plain negation of isEnabled.
     */
    public static boolean isDisabled() {
        if (!CommentQueryType.isEnabled()) return true;
        return false;
    }

    static {
        // Starts false, so a first run fetches every pair.
        CommentQueryType.setEnabled(false);
    }
}
