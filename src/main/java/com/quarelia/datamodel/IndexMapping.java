package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.TreeNode2;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.DefaultQuerySource;
import com.quarelia.queryapi.FilterConverter;
import com.quarelia.queryapi.MappedQuery;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryMapper;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.RecordFilterQuery;

/**
 * Maps from original row numbers to other row numbers.
 */
@Deprecated  public class IndexMapping
{
  public IndexMapping(final int[] mapping, final int size)
  {
    this.mapping = mapping;
    this.size = size;
  }
  
  public int map(final int originalRowIndex) throws ArrayIndexOutOfBoundsException
  {
    return (this.mapping != null)  ?  this.mapping[originalRowIndex]  :  originalRowIndex;  //Get mapped row, else works as identity mapping 
  }
  
  /**
   * @return The number of rows in the mapped output.
   */
  public int getSize()
  {
    return this.size;
  }
  
  /**
   * Create a mapping from a source context and a query.
   */
  public static IndexMapping fromQuery(final DataTable2 context, final QueryNode neoQueryFromEdge) throws QueryException3  {
    int[] mapping; //Row Mapping
    int inputSize; //Number of rows in input to be filtered
                    if (neoQueryFromEdge instanceof DefaultQuerySource)
                    {
                      mapping = null;
                    } else if (!QueryMapper.isPassThrough(neoQueryFromEdge) || !(((MappedQuery) neoQueryFromEdge).input instanceof DefaultQuerySource)) {
                      if (neoQueryFromEdge instanceof RecordFilterQuery && ((RecordFilterQuery) neoQueryFromEdge).input instanceof DefaultQuerySource) {
                        mapping = IndexMapping.evaluateFilter((RecordFilterQuery) neoQueryFromEdge, context);
                      } else if (neoQueryFromEdge instanceof RecordFilterQuery && QueryMapper.isPassThrough(((RecordFilterQuery) neoQueryFromEdge).input) && ((MappedQuery) ((RecordFilterQuery) neoQueryFromEdge).input).input instanceof DefaultQuerySource) {
                        mapping = IndexMapping.evaluateFilter((RecordFilterQuery) neoQueryFromEdge, context);
                      } else {
                        throw QueryException3.ofTwoStringsD(IndexMapping.strings[0], IndexMapping.strings[2]);
                      }
                    } else {
                      mapping = null;
                    }
                    inputSize = mapping != null ? mapping.length : context.getRowCount(); //Without a mapping all source rows are used
                    
    return new IndexMapping(mapping, inputSize);
  }
  
  /**
   * Evaluate a filter query against a source Context to convert it to a concrete mapping
   * @param filter Filter query
   * @param context Source Context
   * @return Mapping according filter which can be used to transform/subset data from the given context
   */
  private static int[] evaluateFilter(final RecordFilterQuery filter, final DataTable2 context)
  {
    final com.quarelia.AbstractCachedBitSet keywordBooleanMapping;
    try
    {
      final FilterConverter needsAstChanging = new FilterConverter(context);
      keywordBooleanMapping = needsAstChanging.convert(filter.filter);  //Filter Expr only
    } catch(final RestApiException e) { throw new IllegalStateException(IndexMapping.strings[1], e); } 
    
    return keywordBooleanMapping.toIndexArray(context);
  }
    
  
  /** The mapping array maps original row numbers to mapped row numbers; null means identity. */
  private int[] mapping;
  private int size;
  
  public static final PairMatcher fallback;

  private static final String[] strings;

  // Decodes the message strings.
  static {
        String[] tmp = new String[3];
        int tmpLen = 0;
        String stringTableString = "";
        int stringTableNameEnd = stringTableString.length();
        char k = 'P';
        int i = -1;
        if (stringTableString.length() > 0) while (true) {
            int stringTableOffset = 13;
            i++;
            char[] stringTableChars = stringTableString.substring(i, i + k).toCharArray();
            int j = 0;
            do {
                stringTableChars[j] = (char) (stringTableChars[j] ^ (stringTableOffset ^ (j % 7 == 0 ? 44 : j % 7 == 1 ? 99 : j % 7 == 2 ? 8 : j % 7 == 3 ? 44 :
                        j % 7 == 4 ? 15 : j % 7 == 5 ? 9 : 38)));
                j++;
            } while (j < stringTableChars.length);
            tmp[tmpLen++] = new String(stringTableChars).intern();
            if ((i += k) < stringTableNameEnd) {
                k = stringTableString.charAt(i);
                continue;
            }
            break;
        }
        strings = tmp;
        fallback = new InputFilter();
  }
}
