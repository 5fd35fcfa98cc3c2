/*
 * Executes a table query node and returns its records as a TableQueryOutput, timing the fetch and
 * recording that time on the definition's options. executeTable builds diagnostics, which hold a
 * copy of the node, and a QueryDefinition, then hands them to the inherited executeAndMap.
 * buildResult performs the fetch, and a failure other than WrappedException may be retried with
 * fallback options supplied by the context. A static checkingEnabled flag, read through
 * isNotChecking, decides whether Bean's names are reset after a call.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.WrappedException;

import java.util.Optional;

public class TableQuery extends QueryExecutor2<TableQueryOutput>
{
    /**
     * Static, so shared by every TableQuery; it starts false.
     */
    private static boolean checkingEnabled;
    public static final String TABLE_NAME = "Table";
    private static final String scrambledText;

    static
    {
        // checkingEnabled still has its default false here, so isNotChecking() is true and this
        // branch does not set the flag.
        if (!isNotChecking())
        {
            setCheckingEnabled(true);
        }
        // decodes the scrambled text in place
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 4;
        boolean decrypting = length <= 1;
        // Transforms each character with key ^ a table entry chosen by index % 7, one per pass,
        // until index reaches the length.
        if (length == 0) scrambledText = new String(chars).intern(); else while (true)
        {
            if (decrypting)
            {
                int charKey = key;
                int charIndex = index;
                while (true)
                {
                    char c = chars[charIndex];
                    int value;
                    switch (index % 7)
                    {
                    case 0:
                        value = 110;
                        break;
                    case 1:
                        value = 41;
                        break;
                    case 2:
                        value = 123;
                        break;
                    case 3:
                        value = 106;
                        break;
                    case 4:
                        value = 97;
                        break;
                    case 5:
                        value = 10;
                        break;
                    default:
                        value = 26;
                        break;
                    }
                    chars[charIndex] = (char) (c ^ (charKey ^ value));
                    index++;
                    if (key != 0)
                    {
                        break;
                    }
                    charKey = key;
                    charIndex = key;
                }
                decrypting = false;
                continue;
            }
            if (length <= index)
            {
                scrambledText = new String(chars).intern();
                break;
            }
            decrypting = true;
        }
    }

    public TableQuery(final Connection2 context, final RequestOptions options)
    {
        // The superclass takes options first and context second.
        super(options, context);
    }

    @Override
    protected void populateDiagnostics(final TableQueryOutput output, final TableQueryDiagnostics diagnostics)
    {
        output.diagnostics = diagnostics;
    }

    @Override
    protected TableQueryOutput buildResult(final QueryNode query, final Long executionLimit, final Criterion criterion, final QueryDefinition definition)
    {
        final boolean notChecking = isNotChecking();
        final long startMillis = System.currentTimeMillis();
        TableQueryOutput result = null;
        try
        {
            // Any Throwable from the fetch, errors included, is caught below.
            result = criterion.fetchRecords(definition, executionLimit);
        }
        catch (final Throwable queryError)
        {
            // WrappedException passes through unchanged, with no recovery attempted.
            if (queryError instanceof WrappedException)
            {
                throw queryError;
            }
            // The context may propose replacement RequestOptions. They are used only when the
            // definition's flags do not mark the query as required.
            final Optional<RequestOptions> fallback = this.context.recover(criterion, definition, queryError);
            if (!definition.flags.required && fallback.isPresent())
            {
                definition.getSchema().logRefError(query, fallback.get(), queryError);
                // The retry runs in a fresh TableQuery built from this instance's settings and the
                // fallback options, with the same definition and limit. Its result is returned
                // without the timing and flag handling below.
                return new TableQuery(this.settings, fallback.get()).executeAndMap(query, executionLimit, definition);
            }
            throw queryError;
        }
        if (result == null)
        {
            // A null from fetchRecords is treated as a failure rather than an empty result.
            throw new IllegalStateException(TableQuery.scrambledText);
        }
        final long endMillis = System.currentTimeMillis();
        // Wall-clock difference in milliseconds, then formatted for the user's locale; for
        // example, start 1000 and end 1250 give 250.0.
        final double conversionMillis = (double)(endMillis - startMillis);
        definition.options.conversionTime = SizeAndTimeFormatter.forUserLocale().formatMillis(conversionMillis);
        // notChecking was read at entry as the flag's negation, so this writes back the value the
        // flag had when the call began. For example, a flag that was true at entry and cleared
        // during the fetch is set true again. This happens only when Bean has no state flags.
        if (Bean.getStateFlags() == null)
        {
            setCheckingEnabled(!notChecking);
        }
        return result;
    }

    public TableQueryOutput executeTable(final QueryNode query, final Long executionLimit, final String statementId, final TraceNode trace, final QueryFlags flags)
    {
        final boolean notChecking = isNotChecking();
        final TableQueryDiagnostics diagnostics = new TableQueryDiagnostics(statementId, trace.getId(), trace.getParentId());
        // The diagnostics keep a copy of the node as received, taken before executeAndMap runs.
        diagnostics.queryNode = query.copyNode();
        final QueryDefinition definition = new QueryDefinition(this.settings, trace, diagnostics, query, flags);
        final TableQueryOutput tableQueryOutput = super.executeAndMap(query, executionLimit, definition);
        // Uses the state read at entry; when checking was on, Bean's names become a new five-slot
        // array of nulls.
        if (!notChecking)
        {
            Bean.setNames(new String[5]);
        }
        return tableQueryOutput;
    }

    public static void setCheckingEnabled(final boolean enabled)
    {
        TableQuery.checkingEnabled = enabled;
    }

    public static boolean getCheckingEnabled()
    {
        return TableQuery.checkingEnabled;
    }

    /**
     * Negation of the static flag; the static initializer and both execute paths use this test.
     */
    public static boolean isNotChecking()
    {
        return !getCheckingEnabled();
    }
}
