/*
 * Turns a single-input query operation plus the incoming Criterion into a new JoinSide, or into no
 * result when the rule does not fit. build runs the private tryMatch gate first. If the gate
 * passes, build hands off to the subclass's createResult; if it fails, build asks errorFor whether
 * the mismatch should be thrown. Subclasses supply canApply, applies and createResult, and can
 * override errorFor.
 */
package com.quarelia.queryapi;

import java.util.Optional;

abstract class AbstractRuleEvaluator<T extends SingleInputOperation> extends ClassPairBase<T, Criterion> {
    AbstractRuleEvaluator(Class<T> inputClass) {
        super(inputClass, Criterion.class);
    }

    @Override
    public Criterion build(QueryDefinition ctx, T node, Criterion in, FieldList inputFields) throws QueryException {
        // On a mismatch, null is returned unless errorFor yields an exception, which is thrown
        // instead; with the default errorFor, null simply means the rule did not apply.
        if (tryMatch(ctx, node, in, inputFields)) {
            // The cast holds because tryMatch returns false for every input that is not a
            // JoinSide.
            return createResult(node, (JoinSide) in, inputFields, ctx);
        } else {
            Optional<QueryException> error = errorFor(node, in, inputFields);
            if (error.isPresent()) throw error.get();
            return null;
        }
    }

    private final boolean tryMatch(QueryDefinition ctx, T node, Criterion in, FieldList inputFields) {
        if (!(in instanceof JoinSide)) {
            ctx.getSchema().logFlagged(node, in, ctx.isValid());
            return false;
        }

        JoinSide side = (JoinSide) in;
        // A side for which canApply holds and that is not skipped is logged and refused; applies
        // is consulted only for the remaining sides.
        if (canApply(ctx, side, node) && !side.isSkipped()) {
            ctx.getSchema().logFlagged(node, side.getValue(), side.getTag());
            return false;
        }
        return applies(node, side, inputFields, ctx);
    }

    protected abstract boolean canApply(QueryDefinition ctx, JoinSide side, T node);

    protected abstract boolean applies(T node, JoinSide side, FieldList inputFields, QueryDefinition ctx);

    protected abstract JoinSide createResult(T node, JoinSide in, FieldList inputFields, QueryDefinition ctx);

    /**
     * The default reports no error, so a failed match yields null from build.
     */
    protected Optional<QueryException> errorFor(T node, Criterion in, FieldList inputFields) {
        return Optional.empty();
    }
}
