/*
 * Builds a SQL statement as an ordered list of parts, literal text and bound values, and turns it
 * into a JDBC PreparedStatement. Append and prepend calls fold new text into a neighbouring text
 * part rather than adding another, while each value becomes its own part. prepareStatement builds
 * the text, prepares it on the connection and binds each value part by its position in the list,
 * starting at 1. A static helper asks a chat model to write a query for a free-text question. A
 * static string table, filled once at class load, supplies the exception message, debug labels and
 * the prefix and suffix that render checks.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Errors;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SqlBuilder
{
  /**
   * Text and value parts in the order they appear in the SQL and are bound.
   */
  private final ArrayList<SqlPart> parts = new ArrayList<SqlPart>();

  public SqlBuilder() {
  }

  public SqlBuilder(String text) {
    append(text);
  }

  public SqlBuilder append(String text) {
    // Null is rejected here, since Java string concatenation would otherwise put the word null
    // into the SQL.
    if (text == null) throw new IllegalArgumentException();
    // The last text part is extended in place when there is one, so append("SELECT ") then
    // append("a") leaves one part "SELECT a" rather than two.
    if (parts.size() > 0 && parts.get(parts.size() - 1) instanceof TextPart) {
      TextPart textPart = (TextPart) parts.get(parts.size() - 1);
      textPart.text += text;
    } else {
      parts.add(new TextPart(this, text));
    }
    return this;
  }

  public SqlBuilder prepend(String text) {
    if (text == null) throw new IllegalArgumentException();
    // Mirror of append: text goes in front of an existing leading text part, else becomes a new
    // first part.
    if (parts.size() > 0 && parts.get(0) instanceof TextPart) {
      ((TextPart) parts.get(0)).text = text + ((TextPart) parts.get(0)).text;
    } else {
      parts.add(0, new TextPart(this, text));
    }
    return this;
  }

  public SqlBuilder appendObject(Object object) {
    // Each value is always its own part, even next to another value, so each maps to exactly one
    // bind position.
    parts.add(new ObjectPart(this, object));
    return this;
  }

  public SqlBuilder prependObject(Object object) {
    // Inserting at index 0 makes this value the first bound parameter and shifts every later
    // value's position by one.
    parts.add(0, new ObjectPart(this, object));
    return this;
  }

  public SqlBuilder appendAll(SqlBuilder sql) {
    // Text meeting text at the seam is joined: this = [text "WHERE "], other = [text "x = ", value
    // 5] gives [text "WHERE x = ", value 5].
    if (sql.parts.isEmpty()) {
      // Nothing to append
    } else if (parts.size() > 0 && parts.get(parts.size() - 1) instanceof TextPart && sql.parts.get(0) instanceof TextPart) {
      TextPart textPart = (TextPart) parts.get(parts.size() - 1);
      textPart.text += ((TextPart) sql.parts.get(0)).text;
      // The other builder's part objects are added themselves, after its first text part was
      // merged above.
      parts.addAll(sql.parts.subList(1, sql.parts.size()));
    } else {
      parts.addAll(sql.parts);
    }
    return this;
  }

  public SqlBuilder prependAll(SqlBuilder sql) {
    if (sql.parts.isEmpty()) {
      // Nothing to prepend
    } else if (parts.size() > 0 && parts.get(0) instanceof TextPart && sql.parts.get(sql.parts.size() - 1) instanceof TextPart) {
      ((TextPart) parts.get(0)).text = ((TextPart) sql.parts.get(sql.parts.size() - 1)).text + ((TextPart) parts.get(0)).text;
      // The other's last text part was folded into this builder's first, so only its earlier parts
      // are inserted ahead of it.
      parts.addAll(0, sql.parts.subList(0, sql.parts.size() - 1));
    } else {
      parts.addAll(0, sql.parts);
    }
    return this;
  }

  /**
   * Values in the order prepareStatement passes them to setObject; text parts are skipped.
   */
  public List<Object> getObjects() {
    ArrayList<Object> objects = new ArrayList<Object>();
    for (SqlPart part : parts) {
      if (part instanceof ObjectPart) {
        objects.add(((ObjectPart) part).value);
      }
    }
    return objects;
  }

  public List<SqlPart> getParts() {
    List<SqlPart> result = new ArrayList<SqlPart>();
    for (SqlPart part : parts) {
      // Each entry is what the part's getParent returns, not the part itself.
      result.add(part.getParent());
    }
    return result;
  }

  public PreparedStatement prepareStatement(StatementHolder<PreparedStatement> db) throws SQLException {
    // Forward-only, read-only cursor, with allowZeroFetch passed as false.
    return prepareStatement(db, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, false);
  }

  public PreparedStatement prepareStatement(StatementHolder<PreparedStatement> db, int resultSetType, int resultSetConcurrency, boolean allowZeroFetch) throws SQLException {
    return prepareStatement(db.getConnection(), resultSetType, resultSetConcurrency, allowZeroFetch);
  }

  /**
   * Order matters: the text is built, the statement prepared, values bound, and only then the
   * fetch size set; a binding failure closes the statement before the exception leaves.
   */
  public PreparedStatement prepareStatement(Connection conn, int resultSetType, int resultSetConcurrency, boolean allowZeroFetch) throws SQLException {
    String sqlText = buildSql();
    // Prepare a new statement
    PreparedStatement statement = null;
    // With allowZeroFetch the prepare runs inside a ConnectionScope, and a SQLException there
    // first calls Errors.enforceNoStall before being rethrown.
    if (allowZeroFetch) {
      try (ConnectionScope dbScope = new ConnectionScope(conn)) {
        statement = prepareRaw(conn, sqlText, resultSetType, resultSetConcurrency);
      } catch (SQLException ex) {
        Errors.enforceNoStall();
        throw ex;
      }
    } else {
      statement = prepareRaw(conn, sqlText, resultSetType, resultSetConcurrency);
    }
    // If binding the parameters fails, close the statement so it is not leaked.
    boolean success = false;
    try {
      // Copy the object parts into the statement in order
      int index = 1;
      // JDBC parameter indexes start at 1 and advance only on value parts, so [text, value a,
      // text, value b] binds a at 1 and b at 2.
      for (SqlPart part : parts) {
        if (part instanceof ObjectPart) {
          statement.setObject(index++, ((ObjectPart) part).value);
        }
      }
      success = true;
    } finally {
      // success stays false when setObject throws, so the statement is closed; an error while
      // closing is reported and swallowed, so the original exception is the one that propagates.
      if (!success) {
        try {
          statement.close();
        } catch (Exception ex) {
          ErrorReporter3.reportCaught(ex);
        }
      }
    }
    // Fetch size is the smaller of the configured size and the statement's max rows, applied only
    // when positive: configured 500 with max rows 0 sets nothing, configured 500 with max rows 100
    // sets 100.
    int fetchSize = Settings3.fetchSettings.getFetchSize();
    int sdkFetchSize = statement.getMaxRows();
    int fetchThreshold = Math.min(fetchSize, sdkFetchSize);
    if (fetchThreshold > 0) {
      statement.setFetchSize(fetchThreshold);
    }
    return statement;
  }

  /**
   * Drivers without the three-argument prepareStatement throw AbstractMethodError; the plain
   * overload is then used, but only when the requested cursor is the default forward-only,
   * read-only one.
   */
  private PreparedStatement prepareRaw(Connection conn, String sqlText, int resultSetType, int resultSetConcurrency) throws SQLException {
    // Drivers lacking the cursor-setting overload can only serve the default cursor
    try {
      return conn.prepareStatement(sqlText, resultSetType, resultSetConcurrency);
    } catch (AbstractMethodError ex) {
      if (resultSetType == ResultSet.TYPE_FORWARD_ONLY && resultSetConcurrency == ResultSet.CONCUR_READ_ONLY) {
        return conn.prepareStatement(sqlText);
      }
    }
    // Reached only when such a driver was asked for a non-default cursor; a SQLException from the
    // driver propagates instead.
    throw new SQLException(strings[1]);
  }

  public String toDebugString() {
    // Joins labelled views of the statement: values rendered by a new ComponentIcon, the text from
    // buildSql, and each part's own string form.
    String dump = "";
    for (SqlPart part : parts) {
      dump += part;
    }
    String rendered = render(new ComponentIcon());
    String executed = buildSql();
    return strings[3] + rendered + strings[4] + executed + strings[5] + dump;
  }

  @Override
  public String toString() {
    return buildSql();
  }

  /**
   * The text prepareStatement hands to the driver, with text parts copied in list order.
   */
  public String buildSql() {
    StringBuilder sql = new StringBuilder();
    for (SqlPart part : parts) {
      if (part instanceof ObjectPart) {
        sql.append("");
      } else {
        sql.append(((TextPart) part).text);
      }
    }
    return sql.toString();
  }

  public void printDebug() {
    System.err.println(toDebugString());
  }

  /**
   * A String value that starts with one table string and ends with another is copied verbatim;
   * every other value goes through the coder's renderValue.
   */
  public String render(ComponentIcon coder) {
    StringBuilder sql = new StringBuilder();
    for (SqlPart part : parts) {
      if (part instanceof ObjectPart) {
        ObjectPart objectPart = (ObjectPart) part;
        if (objectPart.value instanceof String && ((String) objectPart.value).startsWith(SqlBuilder.strings[0]) && ((String) objectPart.value).endsWith(SqlBuilder.strings[2])) {
          sql.append(objectPart.value);
        } else {
          sql.append(coder.renderValue(objectPart.value));
        }
      } else {
        sql.append(((TextPart) part).text);
      }
    }
    return sql.toString();
  }

  /**
   * The SQL that answers the question of the options (their free text) over the tables they name in the connection's
   * database, asked of the project's AI model under the project's OpenAI key (FreeTextToSqlService): the text of the
   * model's first answer.
   */
  public static String build(DatabaseVendorConnectionOptions connection, com.quarelia.datamodel.DatabaseSourceOptions options, Project project) throws Exception {
    final String apiKey = com.quarelia.datamodel.OpenAiSupport.getProviderConfigKey(project);
    // A missing key stops the call before any request is made.
    if (apiKey == null) {
      throw new SettingsException("No AI key is set for the project.");
    }
    com.quarelia.datamodel.SymbolInfo model = com.quarelia.datamodel.OpenAiSupport.getProviderConfig(project);
    // With no configured model, the GPT_4o_mini chat model type is used.
    if (model == null) {
      model = com.quarelia.datamodel.ChatModelType.GPT_4o_mini.toModel();
    }
    final StringBuilder question = new StringBuilder();
    // Prompt lines: vendor name and the free-text question, then an optional table line, then the
    // SQL-only instruction; tables [orders, customers] add "Use the tables: orders, customers".
    question.append("Write one SQL query for a ").append(connection.getVendorType().getName())
        .append(" database that answers this question: ").append(options.freeText);
    if (options.sqlCompletionTables != null && !options.sqlCompletionTables.isEmpty()) {
      question.append("\nUse the tables: ").append(String.join(", ", options.sqlCompletionTables));
    }
    question.append("\nAnswer with the SQL only.");
    final com.quarelia.datamodel.ActionRegistry request = new com.quarelia.datamodel.ActionRegistry();
    // The whole prompt goes in as one user text action on the LLM side.
    request.addAction(UserTextAction.newWithText(question.toString()), ExecutionSide.LLM);
    // Each call builds a new OpenAiService with a 120-second timeout.
    final com.quarelia.datamodel.ChoiceList<?> answer = new com.quarelia.datamodel.OpenAiChatClient().complete(
        new com.theokanning.openai.service.OpenAiService(apiKey, java.time.Duration.ofSeconds(120)), request, null, model);
    // An empty choice list is an error; otherwise only the first choice's content is used, trimmed
    // of surrounding whitespace.
    if (answer.getChoices().isEmpty()) {
      throw new SQLException("The AI model gave no answer.");
    }
    return answer.getChoices().get(0).choice.getMessage().getContent().trim();
  }

  /**
   * Filled once by the static initializer below and then only read.
   */
  private static final String strings[];

  static {
    // Two encoded blocks, each a run of length-prefixed segments masked with the block's key
    String[] decoded = new String[6];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int segmentLength = 2;
    int pos = -1;
    int key = 3;
    boolean lastBlock = false;
    // Each pass decodes one segment of the current block, starting just past the current position.
    if (data.length() != 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each char is XORed with the block key combined with one of seven masks, chosen by the
        // char's position modulo 7.
        switch (index % 7) {
          case 0:
            mask = 55;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 99;
            break;
          case 3:
            mask = 65;
            break;
          case 4:
            mask = 49;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 61;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Decoded segments are interned and stored in the order they are read.
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      // Within a block, the char after a segment gives the next segment's length; at the end of
      // the first block the second is loaded with its own key and first length, and after the
      // second the loop ends.
      if (pos < dataLength) {
        segmentLength = data.charAt(pos);
      } else if (!lastBlock) {
        data = "";
        dataLength = data.length();
        segmentLength = 16;
        pos = -1;
        key = 103;
        lastBlock = true;
      } else {
        break;
      }
    }
    // Assigned only after decoding, so the final field is set exactly once.
    strings = decoded;
  }
}
