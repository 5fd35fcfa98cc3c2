/*
 * Rewrites a query tree through a fixed series of stages and records how long each stage took.
 * execute passes the tree from one stage to the next in a set order: expression resolution,
 * sequence and context rewrites, mapping transformation, singleton-to-unique rewriting, format
 * rewriting, an optional range-condition rewrite, then field exclusion. After every stage it adds
 * an elapsed time under a label from the string table. It then hands the original query, the
 * rewritten tree, the total time and the per-stage timings to the schema's logTransfer.
 * printInputSchemas is separate: it prints the schemas of the query's sources to standard error as
 * JSON.
 */
package com.quarelia.queryapi;

import com.google.common.base.Stopwatch;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ErrorReporter3;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

public class QueryPipeline {

    /**
     * Shared by execute and printInputSchemas; every stage and every check reads its rules from
     * this definition.
     */
    private final QueryDefinition context;

    public QueryPipeline(QueryDefinition context) {
        this.context = context;
    }

    public QueryNode execute(QueryNode query) {

        // The stages work on a copy without its comment, while the caller's query object is what
        // gets logged at the end beside the rewritten tree.
        QueryNode input = query.copyWithoutComment();

        // LinkedHashMap keeps insertion order, so the logged timings come out in the order the
        // stages ran.
        final Map<String,Duration> timings = new LinkedHashMap<String, Duration>();

        // range conditions are only rewritten when the sources cannot be optimised
        boolean optimised = context.canOptimise(Connection2.sourcesOf(input));


        // stopwatch runs across the whole pipeline for the total passed to logTransfer, while sw
        // is reset and restarted after each stage so each timing entry covers only that one stage.
        Stopwatch stopwatch = Stopwatch.createStarted();
        Stopwatch sw = Stopwatch.createStarted();

        // resolve expressions
        {
            input = ExpressionResolver.resolve(context, input);
            timings.put(strings[0], sw.elapsed());
            sw.reset().start();
        }

        // CHECK QUERY
        {
            // The built value is not kept here; the call is made and timed under its own label,
            // before the rewrites start.
            context.createBuilder(input);
            timings.put(strings[4], sw.elapsed());
            sw.reset().start();
        }

        // rewrite QUERY
        {
            QueryNode q1 = input;
            // From here on each stage takes the previous stage's output, so the order of these
            // blocks is the order the tree is transformed in.
            q1 = SequenceQueryRewriter.apply(context, q1);
            timings.put(strings[3], sw.elapsed());
            sw.reset().start();
            q1 = QueryRewriter.rewriteWithContext(context, q1);
            timings.put(strings[12], sw.elapsed());
            sw.reset().start();
            context.createBuilder(q1);
            timings.put(strings[9], sw.elapsed());
            sw.reset().start();
            input = q1;
        }

        // apply MAPPING TRANSFORMATION
        {
            QueryNode q1 = input;
            q1 = MappingRewriter.apply(context, q1);
            timings.put(strings[1], sw.elapsed());
            sw.reset().start();

            // Simplification runs right after the mapping rewrite, on its output, and gets its own
            // timing label.
            q1 = TreeSimplifier.simplify(q1);
            timings.put(strings[2], sw.elapsed());
            sw.reset().start();
            input = q1;
        }

        // replace singleton with unique value groupings
        {
            QueryNode q1 = input;
            q1 = SingletonToUniqueRewriter.rewrite(context, q1);
            timings.put(strings[5], sw.elapsed());
            sw.reset().start();
            input = q1;
        }

        // apply FORMAT TRANSFORM
        {
            QueryNode q1 = input;
            q1 = FormatQueryRewriter.rewrite(context, q1);
            timings.put(strings[7], sw.elapsed());
            sw.reset().start();
            input = q1;
        }

        // Range conditions are rewritten only when canOptimise said no for the sources; when it
        // said yes, this stage and its timing entry are skipped, so the map holds one entry fewer.
        if (!optimised)
        {
            QueryNode q1 = input;
            q1 = RangeConditionRewriter.rewriteQuery(context, q1);
            timings.put(strings[11], sw.elapsed());
            sw.reset().start();
            input = q1;
        }

        // exclude fields and simplify
        {
            QueryNode q1 = input;
            q1 = ExcludeFieldsTransform.apply(context, q1);
            timings.put(strings[10], sw.elapsed());
            sw.reset().start();
            q1 = TreeSimplifier.simplify(q1);
            timings.put(strings[6], sw.elapsed());
            sw.reset().start();
            input = q1;
        }


            // CHECK QUERY
            {
                // The same builder call runs again on the fully rewritten tree, under a label of
                // its own separate from the earlier checks.
                context.createBuilder(input);
                timings.put(strings[8], sw.elapsed());
                sw.reset().start();
            }

        Duration elapsed = stopwatch.elapsed();

        // The optimised flag is logged too, which tells whether the range stage ran.
        context.getSchema().logTransfer(query, input, elapsed, timings, optimised);

        return input;
    }

    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 19;
        int key = 24;
        boolean secondPart = false;
        int position = -1;
        // Each chunk is XORed character by character with the key combined with a mask that cycles
        // every seven positions. The character that follows a chunk gives the next chunk's length.
        if (encodedLength > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                // When input runs out on the first string, decoding moves on to a second string
                // with its own first chunk length and key, and a second exhaustion ends the loop.
                chunkLength = encoded.charAt(position);
            } else if (!secondPart) {
                // the rest of the table is held in a second encoded string
                secondPart = true;
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = 31;
                key = 29;
                position = -1;
            } else {
                break;
            }
        }
        strings = decoded;
    }

    /**
     * Collects debug info that pairs each source node of the query with its field definition from
     * the context's source info, then prints it.
     */
    public void printInputSchemas(QueryNode query) {
        boolean isDebugMode = QueryExecutor2.isDebugMode();
        QueryNodePreProcessingDebugInfo query_info = new QueryNodePreProcessingDebugInfo();
        query_info.queryNode = query;
        try {
            for (SourceNode sourceNode : Connection2.sourcesOf(query)) {
                query_info.inputSchemas.add(new SourceNodeSchemaInfo(sourceNode, context.getSourceInfo().getFields(sourceNode).toDefinition()));
                // Outside debug mode the loop stops after the first source, so at most one schema
                // is printed.
                if (!isDebugMode) {
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure while reading source fields is reported first and then rethrown as an
            // unchecked IllegalStateException, so nothing is printed.
            ErrorReporter3.report(e);
            throw new IllegalStateException(e);

        }
        System.err.println(JsonBinder.plainInstance.toJson(query_info));
    }
}
