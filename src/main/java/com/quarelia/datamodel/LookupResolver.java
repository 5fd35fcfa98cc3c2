/*
 * Fills a parameter template with values read from a lookup table. buildIndex reads the table
 * chunk by chunk from the ChunkSource, starting at the origin position. On the first chunk it
 * picks the columns named by the template's input parameters and gives each a CappedValueSet, then
 * offers column values to those sets. resolveValue hands the finished index to substitute, which
 * asks for each parameter name and gets back that column's collected strings.
 */
package com.quarelia.datamodel;

import com.quarelia.datamodel.TextSearchHandler;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LookupResolver {

  private static final String[] messages;

  // Decodes the string table.
  static {
    String[] strings = new String[10];
    int count = 0;
    String blob = "";
    int length = ""
        .length();
    char segLen = ')';
    int pos = -1;
    int key = 11;
    boolean lastBlob = false;
    if (blob.length() > 0) while(true) {
      pos++;
      char[] cs = blob.substring(pos, pos + segLen).toCharArray();
      int i = 0;
      do {
        int mask;
        switch(i % 7) {
          case 0: mask = 27; break;
          case 1: mask = 3; break;
          case 2: mask = 84; break;
          case 3: mask = 43; break;
          case 4: mask = 82; break;
          case 5: mask = 52; break;
          default: mask = 13; break;
        }
        cs[i] = (char) (cs[i] ^ (key ^ mask));
        i++;
      } while(i < cs.length);
      strings[count++] = new String(cs).intern();
      if((pos += segLen) < length) {
        segLen = blob.charAt(pos);
        continue;
      }
      if(lastBlob) break;
      blob = "";
      length = ""
          .length();
      segLen = 'i';
      pos = -1;
      key = 108;
      lastBlob = true;
    }
    messages = strings;
  }

  public static ParamTemplate resolveValue(
      Integer lookupTableId,
      ChunkSource chunks,
      ParamTemplate source,
      com.quarelia.ComponentIcon textSearchHandler
  ) throws ValidationException, Exception {

    // Collect the values seen for each input parameter column.
    Map<String, CappedValueSet> paramValueMap = buildIndex(lookupTableId, chunks, source);

    // Replace each parameter name in the template text with its collected values.
    ParamTemplate templ = source.substitute(key -> {
      // The index is a case-insensitive TreeMap, so a key of "Region" finds a column named
      // "REGION".
      CappedValueSet v = paramValueMap.get(key);
      if(v==null) throw new ValidationException(messages[9]+key+messages[2]);
      // A column that is in the index but whose set holds no values is also an error, and the
      // message names that source column.
      if(v.seen.size()==0) throw new ValidationException(messages[7]+ v.source.getName() +messages[5]);
      return v.collectStrings();
    });

    return templ;

  }

  private static Map<String, CappedValueSet> buildIndex(
      Integer lookupTableId,
      ChunkSource chunks,
      ParamTemplate source
  ) throws ValidationException, Exception {

    boolean isFirstChunk = true;

    String emptyMessages = ParamTemplate.getPendingValue();

    Set<String> inputNames = source.getInputParamNames();
    // With no input parameters nothing is read and null is returned, before the lookup table id is
    // checked, so a null id is accepted in that case.
    if(inputNames.isEmpty()) return null;

    // Prepare a fresh index of column names to hold lists of seen values.
    Map<String, CappedValueSet> index = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    if(lookupTableId==null) throw new ValidationException(messages[8]+TextUtil.join(inputNames, messages[6])+messages[4]);

    Position2 pos = Position2.atOrigin(Grid.DEFAULT);
    DataTable table;
    while((table=chunks.readChunk(lookupTableId, pos)) != null) {

      // This is cleared by any chunk that is read, so the check after the loop fires only when the
      // table yielded no chunk at all.
      isFirstChunk = false;

      // Columns are chosen only from the chunk at the origin; later chunks only feed values into
      // the sets built here.
      if(pos.isZero()) {

        for(FormattedColumn column : table.selectRows(inputNames, new DataType2[0]))
        {
          if(column.getDataType()==DataType2.DATE) throw new ValidationException(messages[3]+column.getName());
          // Put replaces any earlier set stored under a name that is equal when case is ignored.
          index.put(column.getName(), new CappedValueSet(column));
          if(emptyMessages==null) break;
        }

      }

      boolean capped = true;
      for(int col=0; col<table.getColumnCount(); col++) {
        List<Object> colList = table.getColumnValues(col);
        // This is reset for each column. When any set's tryAddValue returns false, the scan of
        // this chunk's remaining columns ends, but the next chunk is still read.
        capped = false;
        // stop looking for more values as soon as any parameter takes no more
        for(CappedValueSet cvs : index.values()) {
          if(!cvs.tryAddValue(colList)) capped = true;
          if(emptyMessages==null) break;
        }
        if(capped) break;
        if(emptyMessages==null) break;
      }

      pos = pos.next();
      if(emptyMessages==null) break;
    }

    if(isFirstChunk) {
      String text = source.getInputParamText();
      throw new ValidationException(messages[0]+text+messages[1]);
    }

    return index;

  }

}
