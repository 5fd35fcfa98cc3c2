package com.quarelia;

import com.quarelia.util.BaseTask;
import com.quarelia.util.GuardException;

/**
 * Evaluates a formula request ({@link RequestRunner#fetchWithFallback}) as a guarded task:
 * {@link RequestRunner#fetchWithTimeout} waits for it at most the given time ({@code execute(int)}), and the
 * task fails where the evaluation does not end in time.
 */
class RequestTask extends BaseTask<Object, EvaluationException> {

    private final String text;
    private final TreeNode2 node;
    private final ErrorContext errorContext;
    private final DataTable2 table;
    private final NameFilter2 filter;
    private final AbstractEvaluator evaluator;
    private final int row;

    RequestTask(final String name, final String text, final TreeNode2 node, final ErrorContext errorContext,
            final DataTable2 table, final NameFilter2 filter, final AbstractEvaluator evaluator, final int row) {
        super(name);
        this.text = text;
        this.node = node;
        this.errorContext = errorContext;
        this.table = table;
        this.filter = filter;
        this.evaluator = evaluator;
        this.row = row;
    }

    @Override
    protected Object compute() throws EvaluationException {
        return RequestRunner.fetchWithFallback(text, node, errorContext, table, filter, evaluator, row);
    }
}
