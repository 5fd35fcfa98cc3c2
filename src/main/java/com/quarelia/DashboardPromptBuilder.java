/*
 * Assembles the system prompt for a dashboard-building assistant from a fixed table of text
 * pieces. The assistant kind, the integration settings and the visualization size decide which
 * pieces are used and in what order. buildPrompt appends, in a fixed order: action descriptions,
 * chart examples, the filter section from buildFilterPrompt, response-format examples, the measure
 * function list, style and size hints, and a layout section. Between pieces it splices constant
 * names from DashboardChatSession.enumToString and per-class examples from
 * DashboardChatSession.wrapSection. The text table is filled once in the static initializer,
 * before either method can run.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.quarelia.queryapi.MeasureFunction;

@Deprecated
class DashboardPromptBuilder {
  /**
   * Indexed text pieces shared by both builders; the array has 85 slots and is assigned once, at
   * the end of the static initializer.
   */
  private static final String[] STRINGS;

  // Decodes the string table
  static {
    String[] strings = new String[85];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u008e';
    int pos = -1;
    // Each chunk after the first is preceded in data by one char that gives its length; the first
    // chunk's length comes from chunkLength.
    if (data.length() != 0) outer:
    while (true) {
      // Chunks from the first block use key 67 with mode -1; when that block runs out, the second
      // block is read with key 76 and mode 0, and the loop ends when it runs out too.
      int key = 67;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // Each char is XORed with the key combined with one of seven masks, chosen by its
          // position modulo 7.
          switch (index % 7) {
            case 0:
              mask = 38;
              break;
            case 1:
              mask = 42;
              break;
            case 2:
              mask = 29;
              break;
            case 3:
              mask = 108;
              break;
            case 4:
              mask = 86;
              break;
            case 5:
              mask = 19;
              break;
            default:
              mask = 88;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Pieces are stored in read order and interned; count always points at the next free slot.
        strings[count++] = new String(chars).intern();
        if (mode == 0) {
          if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
          } else {
            break outer;
          }
        } else {
          if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
            continue outer;
          }
          data = "";
          dataLength = ""
              .length();
          chunkLength = '\u0136';
          pos = -1;
        }
        key = 76;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        mode = 0;
      }
    }
    STRINGS = strings;
  }

  /**
   * Only VISIBLE_FILTERS and ACTIVE_FILTERS are handled: the first returns one fixed piece, and
   * any mode other than these two throws IllegalStateException.
   */
  static String buildFilterPrompt(IntegrationContext<? extends ReportAiSettings> context, AssistantKind assistant) {
    boolean flag = ReportGenerator.checking();

    FilterMode scope = FilterMode.resolve(assistant, context);

    if (scope == FilterMode.VISIBLE_FILTERS)
      return STRINGS[3];
    if (scope != FilterMode.ACTIVE_FILTERS)
      throw new IllegalStateException(STRINGS[50]);
    String prompt = STRINGS[13]
                  + DashboardChatSession.wrapSection(Dashboard.class, STRINGS[52])
                  + STRINGS[34]
                  + DashboardChatSession.wrapSection(SingleValueFilter.class, STRINGS[62])
                  + STRINGS[16];
    // When the assistant supports tool calls, five more pieces are added and the text returns
    // without the closing piece, unless flag is set, in which case the closing piece is still
    // appended.
    if (DashboardChatSession.supportsToolCalls(assistant, context)) {
      prompt += STRINGS[31];
      prompt += STRINGS[36];
      prompt += STRINGS[70];
      prompt += STRINGS[74];
      prompt += STRINGS[76];
      if (!flag)
        return prompt;
    }
    prompt += STRINGS[60];
    return prompt;
  }

  /**
   * vizWidth and vizHeight may be null; then the cell-count hint is skipped and grid rows stay at
   * 12.
   */
  static String buildPrompt(IntegrationContext<? extends ReportAiSettings> context, AssistantKind assistant, Integer vizWidth, Integer vizHeight) {
    boolean flag = ReportGenerator.checking();

    String prompt = STRINGS[46];
    if (assistant == AssistantKind.INSTANT_DASHBOARD) {
      prompt += STRINGS[59]
                    + DashboardChatSession.enumToString(ActionType.UPDATE_DASHBOARD)
                    + STRINGS[33]
                    + DashboardChatSession.wrapSection(ChatAction2.class, STRINGS[37])
                    + STRINGS[69]
                    + DashboardChatSession.wrapSection(ChatAction2.class, STRINGS[82])
                    + STRINGS[83];
    }
    // Other assistants get the update, suggest and provide-choices actions; INSTANT_DASHBOARD gets
    // only the block above, unless flag is set, which appends both blocks.
    if (assistant != AssistantKind.INSTANT_DASHBOARD || flag) {
      prompt += STRINGS[8]
                    + DashboardChatSession.enumToString(ActionType.UPDATE_DASHBOARD)
                    + STRINGS[25]
                    + DashboardChatSession.wrapSection(ChatAction2.class, STRINGS[79])
                    + STRINGS[72]
                    + DashboardChatSession.wrapSection(ChatAction2.class, STRINGS[64])
                    + STRINGS[22]
                    + DashboardChatSession.enumToString(ActionType.SUGGEST_DASHBOARD)
                    + STRINGS[51]
                    + DashboardChatSession.wrapSection(ChatAction2.class, STRINGS[6])
                    + STRINGS[0]
                    + DashboardChatSession.enumToString(ActionType.PROVIDE_CHOICES)
                    + STRINGS[9]
                    + DashboardChatSession.wrapSection(ChatAction2.class, STRINGS[45])
                    + STRINGS[14];
    }
    prompt += STRINGS[47]
                  + DashboardChatSession.enumToString(ChartType.PIE)
                  + STRINGS[15]
                  + DashboardChatSession.wrapSection(DashboardWidget.class, STRINGS[7])
                  + STRINGS[10]
                  + DashboardChatSession.enumToString(ChartType.BAR)
                  + STRINGS[67]
                  + DashboardChatSession.wrapSection(DashboardWidget.class, STRINGS[71])
                  + STRINGS[49]
                  + DashboardChatSession.enumToString(ChartType.BAR)
                  + STRINGS[44]
                  + DashboardChatSession.wrapSection(DashboardWidget.class, STRINGS[71])
                  + STRINGS[17];
    // The filter section always sits after the chart examples and before the response-format text.
    prompt += buildFilterPrompt(context, assistant);
    // Structured output counts only when the context supports it and the grammar style is
    // OPENAI_STRUCTURED_OUTPUTS; without it, two extra format pieces are appended below.
    boolean structuredOutput = DashboardChatSession.supportsStructuredOutput(context)
                                   && context.options.grammarStyle == GrammarStyle.OPENAI_STRUCTURED_OUTPUTS;
    if (!structuredOutput)
      prompt += STRINGS[84];
    prompt += STRINGS[40] + DashboardChatSession.wrapSection(AssistantResponse.class, STRINGS[43])
                  + STRINGS[77]
                  + DashboardChatSession.wrapSection(AssistantResponse.class, STRINGS[35])
                  + STRINGS[39];
    if (assistant != AssistantKind.INSTANT_DASHBOARD) {
      // Non-instant assistants get one example set for structured output and another for plain
      // output; with flag set, both sets are appended.
      if (structuredOutput)
        prompt += STRINGS[5]
                      + DashboardChatSession.wrapSection(ChatAction2.class, STRINGS[79])
                      + STRINGS[81]
                      + DashboardChatSession.wrapSection(Dashboard.class, STRINGS[55])
                      + STRINGS[42]
                      + DashboardChatSession.wrapSection(Dashboard.class, STRINGS[4])
                      + STRINGS[30]
                      + DashboardChatSession.wrapSection(Dashboard.class, STRINGS[73])
                      + STRINGS[65]
                      + DashboardChatSession.wrapSection(Dashboard.class, STRINGS[23])
                      + STRINGS[41];
      if (!structuredOutput || flag)
        prompt += STRINGS[75]
                      + DashboardChatSession.wrapSection(ChatAction2.class, STRINGS[79])
                      + STRINGS[78]
                      + DashboardChatSession.wrapSection(Dashboard.class, STRINGS[1])
                      + STRINGS[38]
                      + DashboardChatSession.wrapSection(Dashboard.class, STRINGS[18])
                      + STRINGS[27]
                      + DashboardChatSession.wrapSection(Dashboard.class, STRINGS[12])
                      + STRINGS[32]
                      + DashboardChatSession.wrapSection(Dashboard.class, STRINGS[23])
                      + STRINGS[61];
    }
    if (!structuredOutput)
      prompt += STRINGS[57];

    // Lists every MeasureFunction constant by its enumToString name, using the same separator
    // piece as the zone list.
    prompt += STRINGS[29]
                  + Stream.of(MeasureFunction.values()).map(t -> DashboardChatSession.enumToString(t)).collect(Collectors.joining(STRINGS[27]))
                  + STRINGS[54];
    if (context.integration.applyStyles)
      prompt += STRINGS[53];
    // Suggests a minimum widget count, one cell per 400 units in each direction and at least one:
    // width 1200 and height 800 give 3 and 2, so 6.
    if (vizWidth != null && vizHeight != null && vizHeight > 0) {
      int gridRows = Math.max(1, vizWidth / 400);
      int gridCols = Math.max(1, vizHeight / 400);
      int minCells = gridRows * gridCols;
      prompt += STRINGS[48]
                    + minCells
                    + STRINGS[2];
    }

    if (context.integration.applyStyles) {
      prompt
          += STRINGS[56];
    }

    // Zonal layouts list all ZoneKind names; grid layouts describe a 12-column grid; any other
    // layout type adds no layout section.
    if (context.integration.layoutType == LayoutType.ZONAL) {
      String allZones = Stream.of(ZoneKind.values()).map(z -> DashboardChatSession.enumToString(z))
                            .collect(Collectors.joining(STRINGS[27]));

      String dashboardZonal = STRINGS[66]
          + DashboardChatSession.wrapSection(DashboardWidget.class, STRINGS[80])
          + STRINGS[19]
          + allZones
          + STRINGS[21]
          + DashboardChatSession.wrapSection(DashboardWidget.class, STRINGS[58])
          + STRINGS[68];
      prompt += STRINGS[28] + dashboardZonal;
    } else if (context.integration.layoutType == LayoutType.GRID) {
      final int cols = 12;
      int rows = cols;
      // Rows follow the aspect ratio and are clamped to 6 through 24: 1600 by 900 gives ar about
      // 1.78, 12 / 1.78 = 6.75, rounded to 7; 600 by 1200 gives 24; 4000 by 500 gives 1.5, rounded
      // to 2, then raised to 6.
      if (vizWidth != null && vizHeight != null && vizHeight > 0) {
        double ar = (double) vizWidth / (double) vizHeight; // width/height, < 1 = portrait, > 1 = landscape
        // A zero or negative width makes ar non-positive, so rows stay at 12.
        if (ar > 0) {
          rows = Math.min(24, Math.max(6, (int) Math.round(cols / ar)));
        }
      }

      prompt += STRINGS[26] + STRINGS[24]
                    + cols + "" + rows + STRINGS[20]
                    + DashboardChatSession.wrapSection(DashboardWidget.class, STRINGS[63])
                    + STRINGS[11];
    }
    // ReportGenerator.check receives the negated flag only when Bean has no registry instance.
    if (Bean.getRegistryInstance() == null)
      ReportGenerator.check(!flag);
    return prompt;
  }
}
