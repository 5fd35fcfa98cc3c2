/*
 * Workflow model over a TextInputOptions block that serves queries as streaming results. runQuery
 * checks an optional config against the block's reset token and then wraps a DataSignatureHandler
 * bound to the context's connector. createCriterion builds results from an evaluator looked up by
 * the stored connector, block name, options and format settings. The model accepts every block and
 * expands sources unwrapped.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.BlockEntry;
import com.quarelia.Project;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.Criterion;
import com.quarelia.queryapi.DataSignatureHandler;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryOptions;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.util.ValueUtils;

import java.util.Objects;
import java.util.Optional;

public class QueryRunner2 extends AbstractWorkflowModel<TextInputOptions> {

    QueryRunner2(Project project, FormatSettings executor, Block<TextInputOptions> source, String caption) {
        // Project, source and the project's connector must be non-null, or construction fails here
        // with NullPointerException; executor is stored without a null check.
        super(Objects.requireNonNull(project), source, caption);
        this.executor = executor;
        this.source = Objects.requireNonNull(source);
        this.connector = Objects.requireNonNull(project.getConnector());
    }

    @Override
    public Connection2 runQuery(QueryContext3 context, Optional<String> config, QueryOptions filter) throws QueryException3 {
        try {
            // A supplied config must equal the block's reset token, or the query fails with the
            // default exception. An empty config skips the check.
            if (config.isPresent() && !ValueUtils.equalObjects(config.get(), DatabaseSourceReader.getResetToken(source))) {
                throw QueryException3.ofDefault();
            }
            // Uses the connector from requireContext(), not the connector field captured at
            // construction.
            return Connection2.wrap(DataSignatureHandler.create(context, Optional.of(requireContext().getConnector().getId()), this), filter);
        } catch (QueryException3 ex) {
            throw passThrough(ex);
        }
    }

    @Override
    public Criterion createCriterion(SourceNode node) throws QueryException3 {
        return ResultSetUtils.createQueryResult(EvaluatorCache.lookup(connector, source.getName(), source.getOptions(), executor), true);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected boolean isSupported(Block block) {
        return true;
    }

    @Override
    public com.quarelia.queryapi.SourceExpander getExpander() {
        return com.quarelia.queryapi.SourceExpander.createUnwrapped();
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    private static QueryException3 passThrough(QueryException3 e) {
        return e;
    }

    private final Block<TextInputOptions> source;
    private final FormatSettings executor;
    private final BlockEntry connector;
}
