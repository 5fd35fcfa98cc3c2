package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.util.DataException;
import com.quarelia.util.Errors;
import com.quarelia.util.ResourceException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import org.apache.commons.lang3.StringUtils;

public class NominatimQuery<OPTIONS extends NominatimGeocodeReportOptions>
    extends AbstractRowLoader<OPTIONS>
{
  private static final String[] STRINGS;

  static
  {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    int offset = -1;
    if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int pos = 0;
      int limit = charCount;
      char[] buffer = chars;
      int seed = 20;
      int state;
      if (charCount <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int maskSeed = seed;
          char[] target = buffer;
          int index = pos;
          while (true) {
            char[] out = target;
            int outIndex = index;
            int mask = maskSeed;
            char ch = target[index];
            int xorKey;
            switch (pos % 7) {
              case 0:
                xorKey = 54;
                break;
              case 1:
                xorKey = 16;
                break;
              case 2:
                xorKey = 99;
                break;
              case 3:
                xorKey = 68;
                break;
              case 4:
                xorKey = 13;
                break;
              case 5:
                xorKey = 125;
                break;
              default:
                xorKey = 4;
                break;
            }
            out[outIndex] = (char) (ch ^ (mask ^ xorKey));
            pos++;
            if (seed != 0) {
              break;
            }
            maskSeed = seed;
            target = buffer;
            index = seed;
          }
          state = 1;
          continue;
        }
        int currentLimit = limit;
        char[] target = buffer;
        int seedCopy = seed;
        limit = currentLimit;
        if (currentLimit <= pos) {
          String value = new String(buffer).intern();
          int limitCopy = limit;
          decoded[count++] = value;
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          STRINGS = decoded;
          break outer;
        }
        state = 0;
      }
    }
  }

  public NominatimQuery(OPTIONS options, ExecutionContext2 settings) throws Exception
  {
    super(options, settings);
  }

  @Override
  public ServiceDefinition createProvider()
  {
    return ServiceDefinitions.NOMINATIM;
  }


  @Override
  public void load(List inputFields, boolean empty, Output2 sink) throws Exception
  {
    Errors.resetContext();

    // Only add an address field for a free format query
    if (!options.structuredQuery)
    {
      inputFields.add(resolve(options.addressField, inputFields));
    }

    if (!empty)
    {
      // Build parameter map
      Map params = resolveAll(inputFields, loadLabels(options));

      if (options.maxResultsPerSearch != null)
        params.put(STRINGS[0], String.valueOf(options.maxResultsPerSearch));

      if (options.restrictCountry)
      {
        if (!options.restrictCountryCodes.isEmpty())
          params.put(STRINGS[1], String.join("", options.restrictCountryCodes));
      }

      Resource response = ResourceLoader2.load(NominatimUrls.buildUrl(params, options.authOptions.emailAddress));
      MapTableResult result = new MapTableResult(options.buildRequest().getInputFields(options), clockContext.getClock(), STRINGS[2]);

      clearRows();
      try {
        JsonSeriesReader.instance.load(response, "", result);
        setRows(result.buildRows());
      } catch (ResourceException e) {
        throw new DataException(e.getMessage());
      }

    }

    // Add padding to the result fields
    addPadded(inputFields, options.addressFields.size(), sink);

    // Add everything to the output 
    addToAll(inputFields, sink);

  }

  @Override
  public Map<String, FormattedColumn> buildFieldMap() throws Exception
  {
    boolean flag = ServiceDefinitions.flag();
    Map<String, FormattedColumn> inputs = new HashMap<String, FormattedColumn>();
    PageCursor f = clockContext.fields.createChunkSource(getOffset(), Grid.zero());
    if (f.nextPage() != null)
    {
      DataTable row = f.nextPage();
      if (options.structuredQuery)
      {
        if (StringUtils.isNotBlank(options.structuredQueryAmenityField))
          inputs.put(options.structuredQueryAmenityField, row.findRow(options.structuredQueryAmenityField, true));
        if (StringUtils.isNotBlank(options.structuredQueryStreetField))
          inputs.put(options.structuredQueryStreetField, row.findRow(options.structuredQueryStreetField, true));
        if (StringUtils.isNotBlank(options.structuredQueryCityField))
          inputs.put(options.structuredQueryCityField, row.findRow(options.structuredQueryCityField, true));
        if (StringUtils.isNotBlank(options.structuredQueryCountyField))
          inputs.put(options.structuredQueryCountyField, row.findRow(options.structuredQueryCountyField, true));
        if (StringUtils.isNotBlank(options.structuredQueryStateField))
          inputs.put(options.structuredQueryStateField, row.findRow(options.structuredQueryStateField, true));
        if (StringUtils.isNotBlank(options.structuredQueryCountryField))
          inputs.put(options.structuredQueryCountryField, row.findRow(options.structuredQueryCountryField, true));
        if (!StringUtils.isNotBlank(options.structuredQueryPostalCodeField))
          return inputs;
        inputs.put(options.structuredQueryPostalCodeField, row.findRow(options.structuredQueryPostalCodeField, true));
        if (flag)
          return inputs;
      }
      // Free format query limited to address
      inputs.put(options.addressField, row.findRow(options.addressField, true));
    }
    return inputs;
  }

  @Override
  public void apply(Output2 sink) throws Exception
  {
    reportRowCount();
  }
}
