package com.quarelia.queryapi;

import com.quarelia.RetainedMarker;
import com.quarelia.DebugFlags3;
import com.quarelia.util.SqlFormatter;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Implement step error resolution.
 */
@RetainedMarker
public class QueryErrorHandler  extends ServerController {

  private static boolean debugMode;

  private final Map<Class<? extends QueryNode>, ClassPairBase> handlers = new IdentityHashMap<>();
  private NodeResolver context;

  public QueryErrorHandler(NodeResolver context) {
    this.context = context;
    registerHandlers(handlers);
  }

  private static void registerHandlers(Map<Class<? extends QueryNode>, ClassPairBase> handlers) {
    handlers.put(AggregateQuery.class, new ComputeValidator());
    handlers.put(AppendOperation.class, new UnionQueryBuilder());
    handlers.put(MappedQuery.class, new SqlMappingBuilder());
    handlers.put(BinaryQuery.class, new JoinMatcher());
    handlers.put(RangeOperation.class, new RangeFilter());
    handlers.put(RecordFilterQuery.class, new SqlFilterPushdown());
    handlers.put(SortQuery.class, new SortQueryPart());
  }

  @Override
  protected Criterion createResult(AbstractLookup current) {
    Class<? extends QueryNode> qClass = (Class<? extends QueryNode>) current.getNode().getClass();
    ClassPairBase handler = handlers.get(qClass);
    if (handler != null) {
      Criterion wrappedResult = handler.create((QueryBase)current);
      if (wrappedResult != null && wrappedResult.getRelation().size() == 0) {
        throw new IllegalStateException(strings[2]);
      }
      return wrappedResult;
    }
    return null;
  }

  private static final String[] strings;

  static {
    String[] values = new String[6];
    int stringIndex = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char chunkSize = '\u0014';
    int pos = -1;
    int seed = 15;
    boolean lastBlock = false;
    if (encodedLength > 0)
    lookupLoop:
    while(true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkSize).toCharArray();
      int i = 0;
      do {
        int caseKey;
        switch (i % 7) {
          case 0:
            caseKey = 107;
            break;
          case 1:
            caseKey = 44;
            break;
          case 2:
            caseKey = 52;
            break;
          case 3:
            caseKey = 27;
            break;
          case 4:
            caseKey = 9;
            break;
          case 5:
            caseKey = 101;
            break;
          default:
            caseKey = 17;
            break;
        }
        chars[i] = (char) (chars[i] ^ (seed ^ caseKey));
        i++;
      } while (i < chars.length);
      values[stringIndex++] = new String(chars).intern();
      pos += chunkSize;
      if (pos < encodedLength) {
        chunkSize = encoded.charAt(pos);
        continue lookupLoop;
      }
      if (lastBlock) {
        break lookupLoop;
      }
      // The second block is decoded with another seed.
      encoded = "";
      encodedLength = encoded.length();
      chunkSize = '\u0004';
      pos = -1;
      seed = 13;
      lastBlock = true;
    }
    strings = values;
    debugMode = true;
  }

  public static boolean setDebugMode(boolean debugMode) {
    boolean oldDebugMode = QueryErrorHandler.debugMode;
    QueryErrorHandler.debugMode = debugMode;
    return oldDebugMode;
  }

  @Override
  public Optional<RequestOptions> handleError(
      Criterion error,
      QueryDefinition definition,
      Throwable cause) {

    if (!debugMode) {
      return Optional.empty();
    }

    if (!(error instanceof RangeException)) {
      return Optional.empty();
    }

    RangeException range = (RangeException)error;
    if (!range.getDialect().hasDistinctOn() && !range.getDialect().supportsMerge()) {
      if ((cause instanceof QueryException || cause instanceof QueryException3)) {
        ErrorCode2 errorCode = cause instanceof QueryException
            ? ((QueryException) cause).errorCode()
            : ((QueryException3) cause).errorCode();
        if (errorCode == ErrorCode2.DATABASE_QUERY_ERROR) {
          return Optional.of(new CachedQueryEngine(context));
        }
      }

      return Optional.empty();
    }

    if (DebugFlags3.isEnabled()) {
      System.err.println(strings[3]);
      System.err.println(strings[1]);
      System.err.println(strings[5]);

      RecursiveExplainer debuggerSql = range.getTrace();

      debuggerSql.dump();
      System.err.println(strings[4]);
      System.err.println(SqlFormatter.format(range.getSql()));
      cause.printStackTrace();
      System.err.println(strings[0]);
    }
    return Optional.empty();
  }
}
