/*
 * A non-cacheable BaseTask that runs a single query through a Connection2 and yields its
 * TableQueryOutput. The constructor passes the label to the base task and stores the service and
 * query node. compute hands these to runQuery with the static queryLabel, null for the second and
 * fourth arguments, and required query flags. ConfigException and WrappedException are swallowed,
 * so the task yields null. Any other QueryException is converted through rethrow().
 */
package com.quarelia.datamodel;

class MetadataFetchTask extends com.quarelia.util.BaseTask<com.quarelia.queryapi.TableQueryOutput, com.quarelia.queryapi.QueryException3> {
/**
 * Assigned once in the static initializer and shared by every instance as the label argument to
 * runQuery.
 */
private static final String queryLabel;
final com.quarelia.queryapi.Connection2 queryService;
final com.quarelia.queryapi.QueryNode queryDescriptor;
MetadataFetchTask (String label, com.quarelia.queryapi.Connection2 queryService, com.quarelia.queryapi.QueryNode queryDescriptor) {
    super (label);
    this.queryService = queryService;
    this.queryDescriptor = queryDescriptor;
}

@Override
protected boolean isCacheable () {
    return false;
}

@Override
protected com.quarelia.queryapi.TableQueryOutput compute() throws com.quarelia.queryapi.QueryException3 {
    try {
        return this.queryService.runQuery (this.queryDescriptor,null,queryLabel,null,com.quarelia.queryapi.QueryFlags.ofRequired());
    } catch (final ConfigException | com.quarelia.util.WrappedException ex) {
    } catch (com.quarelia.queryapi.QueryException ex) {
        // What reaches the caller is the exception that rethrow() returns, not the caught one.
        throw ex.rethrow();
    }
    // Reached only after a ConfigException or WrappedException was caught and ignored, so callers
    // must handle a null result.
    return null;
}
static {
    // Decodes the obfuscated string constant
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    int limit = length;
    char[] buffer = chars;
    int seed = 80;
    int phase;
    if (length <= 1) {
        phase = 0;
    } else {
        phase = 1;
    }
    // Each character is XORed with seed 80 and with a mask chosen by its index modulo 7. The
    // interned result becomes queryLabel once index reaches the length.
    if (chars.length == 0) queryLabel = new String(buffer).intern(); else while (true) {
        if (phase == 0) {
            int key = seed;
            char[] target = buffer;
            int position = index;
            while (true) {
                char[] out = target;
                int outPosition = position;
                int outKey = key;
                char ch = target[position];
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                out[outPosition] = (char) (ch ^ (outKey ^ mask));
                index++;
                if (seed != 0) {
                    break;
                }
                key = seed;
                target = buffer;
                position = seed;
            }
            phase = 1;
            continue;
        }
        int current = limit;
        char[] spareBuffer = buffer;
        int spareSeed = seed;
        limit = current;
        if (current <= index) {
            String value = new String(buffer).intern();
            int spareLimit = limit;
            queryLabel = value;
            break;
        }
        phase = 0;
    }
}
}
