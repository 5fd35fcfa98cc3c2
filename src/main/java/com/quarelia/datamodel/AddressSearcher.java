/*
 * Runs the address columns of each input row through a search service and writes the row with the
 * result columns appended. load takes one of two paths: when maxResultsPerSearch is set to
 * anything other than 1, or the client's access check fails, it sends one parameterised request
 * per row and stores the parsed rows. Otherwise it queues an address item in the matcher and posts
 * the batch through createResult whenever matcher.add returns true. apply posts whatever is left
 * in the matcher and reports the row count. The matcher, client, pending flag and rowCount are
 * shared between load and apply, so apply is expected after the last load.
 */
package com.quarelia.datamodel;

import com.google.gson.stream.MalformedJsonException;
import com.quarelia.ByteArrayStream;
import com.quarelia.dm.EsriGeocodeReportOptions;
import com.quarelia.dm.PageSource;
import com.quarelia.dm.PagedParams;
import com.quarelia.util.Charsets;
import com.quarelia.util.Errors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * {@code AddressSearcher} looks up the address columns of each input row
 * through a search service, either one row per request or in batches.
 * <p/>
 * <b>Input:</b> A single row from the {@code options.address},
 * {@code options.city}, {@code options.region} and {@code options.postal}
 * columns
 * <b>Output:</b> The input row with the result columns of the search added
 */
public class AddressSearcher<OPTIONS extends EsriGeocodeReportOptions> extends AbstractRowLoader<OPTIONS> {

    /**
     * Queue of address items waiting for a batched post. It is built in the constructor from a
     * client config value and cleared in load after each post.
     */
    private PageSource<Item> matcher;

    /**
     * Whether the most recent processed row had no address and was written
     * with empty result columns.
     */
    private boolean pending;

    /**
     * Service client used for per-row requests (fetchWithParams) and batched posts (postItems),
     * built from the first OAuth connection id.
     */
    private OAuthTokenService client;

    /**
     * Filled once by the static initialiser; entries 0 and 1 are passed to the JSON parser, 2, 4
     * and 5 to result constructors, and 3 is used as a request parameter key.
     */
    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 9;
        int key = 115;
        boolean lastPart = false;
        int pos = -1;
        // Each chunk is XORed char by char with key ^ mask, where mask cycles through seven
        // constants by position in the chunk. The char after a chunk gives the length of the next
        // one. When the first input is used up, the loop switches once to a second input with a
        // new key and chunk length, and it breaks when that one is used up.
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 63;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 20;
            key = 47;
            lastPart = true;
            pos = -1;
        }
        strings = decoded;
    }

    public @Override
    ServiceDefinition createProvider() {
        return ServiceDefinitions.ADDRESS_SEARCH;
    }

    @Override
    public void load(List input, boolean finished, Output2 output) throws Exception {
        Errors.resetContext();

        // The resolved address is appended to the caller's row list, so resolveAll, buildAddress
        // and the written rows all see the row with this extra column.
        input.add(resolve(options.address, input));

        // Example: maxResultsPerSearch = 5 takes the per-row path. maxResultsPerSearch = null with
        // access granted takes the batched path below. A value of exactly 1 also takes the batched
        // path when access is granted.
        if ((options.maxResultsPerSearch != null && options.maxResultsPerSearch != 1) || !client.checkAccessGranted()) {

            // On the finished call no request is sent; only the padding and addToAll run.
            if (!finished) {
                Map params = resolveAll(input, loadLabels(options));
                if (options.maxResultsPerSearch != null) {
                    // Only sent when configured, as its decimal string.
                    params.put(strings[3], String.valueOf(options.maxResultsPerSearch));
                }

                String response = client.fetchWithParams(params);
                List<NamedSource> queryCols = options.buildRequest().getInputFields(options);
                MapTableResult tableResult = new MapTableResult(queryCols, clockContext.getClock(), strings[2]);
                // Rows from the previous request are dropped before parsing, and setRows runs only
                // if the whole response parses.
                clearRows();

                try {
                    ByteArrayStream stream = new ByteArrayStream(response.getBytes(Charsets.UTF8));
                    JsonSeriesReader.instance.parseStream(stream, strings[1], tableResult);
                    setRows(tableResult.buildRows());
                } catch (MalformedJsonException e) {
                    // a response that is not valid JSON leaves the rows unchanged
                }
            }

            addPadded(input, options.addressFields.size(), output);
            addToAll(input, output);
            return;
        }

        // The batched path runs while input is still arriving. On the finished call it runs only
        // if the matcher still holds items; otherwise control falls through to the final count
        // below.
        if (!finished || matcher.hasItems()) {
            Item addr = buildAddress(input);
            // buildAddress returns null when no configured address field resolved to a value.
            if (addr != null) {
                if (matcher.add(addr, input)) {

                    // A country code is passed only when restrictCountry is set; otherwise the
                    // post gets null.
                    String countryCode = !options.restrictCountry ? null : options.restrictCountryCode;
                    PagedParams r = createResult(output, client, options.buildRequest().getInputFields(options), matcher, countryCode, options.category);
                    // Cleared after the post so the next add starts a fresh batch.
                    matcher.clear();

                    setRows(r.getLastValues());
                    pending = false;
                }
            } else {
                // A row with no address skips the search and is written at once with one null per
                // address field. Example: a row of 3 values with 4 address fields is written as 7
                // values, and the last 4 are null.
                List searchRow = new ArrayList(input.size() + options.addressFields.size());
                searchRow.addAll(input);

                List completedRow = new ArrayList(Collections.nCopies(options.addressFields.size(), null));

                searchRow.addAll(completedRow);
                output.write(searchRow);

                // The null block is also stored and counted, and pending records that the latest
                // row had no search.
                addRow(completedRow);
                rowCount++;
                pending = true;
            }
            return;
        }

        // Final call with an empty matcher: one more row is counted if the last processed row had
        // no address.
        if (pending) {
            rowCount++;
        }
        addToAll(input, output);
    }

    @Override
    public void apply(Output2 oa) throws Exception {
        createResult(oa, client, options.buildRequest().getInputFields(options), matcher, !options.restrictCountry ? null : options.restrictCountryCode, options.category);
        reportRowCount();
    }

    /**
     * Wraps the matcher in a PagedParams and, if the matcher has items, posts them all in one
     * request and parses the reply into it. A reply that is not valid JSON increments rowCount
     * instead of failing. emitRows runs in every case, including an empty matcher.
     */
    private PagedParams createResult(Output2 output, OAuthTokenService client, List<NamedSource> queryCols, PageSource<Item> matcher, String countryCode, String category) throws Exception {
        PagedParams r = new PagedParams<>(false, clockContext.getClock(), queryCols, matcher, strings[4], strings[5]);
        if (matcher.hasItems()) {

            String response = client.postItems(matcher.items, countryCode, category);

            try {
                ByteArrayStream stream = new ByteArrayStream(response.getBytes(Charsets.UTF8));
                JsonSeriesReader.instance.parseStream(stream, strings[0], r);
            } catch (MalformedJsonException e) {
                rowCount++;
            }
        }
        r.emitRows(output);

        return r;
    }

    /**
     * Returns null only when no field resolved to a non-null value. Example: a null address with
     * city "Lyon" gives an item with only the city set. Optional columns are used only when
     * additionalAddressFields is on, and a blank option name is skipped without resolving.
     */
    private Item buildAddress(List values) {
        boolean hasAddr = false;
        Item addr = new Item();

        String addressValue = resolve(options.address, values);
        if (addressValue != null) {
            addr.setAddress(addressValue);
            hasAddr = true;
        }

        if (options.additionalAddressFields) {
            if (StringUtils.isNotBlank(options.neighbourhood)) {
                String neighbourhood = resolve(options.neighbourhood, values);
                if (neighbourhood != null) {
                    addr.setNeighbourhood(neighbourhood);
                    hasAddr = true;
                }
            }
            if (StringUtils.isNotBlank(options.city)) {
                String city = resolve(options.city, values);
                if (city != null) {
                    addr.setCity(city);
                    hasAddr = true;
                }
            }
            if (StringUtils.isNotBlank(options.subregion)) {
                String subregion = resolve(options.subregion, values);
                if (subregion != null) {
                    addr.setSubregion(subregion);
                    hasAddr = true;
                }
            }
            if (StringUtils.isNotBlank(options.region)) {
                String region = resolve(options.region, values);
                if (region != null) {
                    addr.setRegion(region);
                    hasAddr = true;
                }
            }
            if (StringUtils.isNotBlank(options.postal)) {
                String postal = resolve(options.postal, values);
                if (postal != null) {
                    addr.setPostal(postal);
                    hasAddr = true;
                }
            }
            if (StringUtils.isNotBlank(options.countryCode)) {
                String cc = resolve(options.countryCode, values);
                if (cc != null) {
                    addr.setCountryCode(cc);
                    hasAddr = true;
                }
            }
        }

        if (!hasAddr) {
            addr = null;
        }
        return addr;
    }

    @Override
    public Map<String, FormattedColumn> buildFieldMap() throws Exception {
        Map<String, FormattedColumn> fieldSpecs = new HashMap();
        PageCursor reader = clockContext.fields.createChunkSource(getOffset(), Grid.zero());
        if (reader.nextPage() != null) {
            DataTable table = reader.nextPage();

            fieldSpecs.put(options.address, table.findRow(options.address, true));

            if (StringUtils.isNotBlank(options.city)) {
                fieldSpecs.put(options.city, table.findRow(options.city, true));
            }
            if (StringUtils.isNotBlank(options.region)) {
                fieldSpecs.put(options.region, table.findRow(options.region, true));
            }
            if (StringUtils.isNotBlank(options.postal)) {
                fieldSpecs.put(options.postal, table.findRow(options.postal, true));
            }
        }
        return fieldSpecs;
    }

    /**
     * The client must exist before the matcher, because the matcher is created from the client's
     * config value. get(0) throws when no connection id is configured.
     */
    public AddressSearcher(OPTIONS options, ExecutionContext2 settings) throws Exception {
        super(options, settings);

        OAuthServiceProvider serviceProvider = OAuthServiceProvider.INSTANCE;
        client = serviceProvider.buildServiceFromSession(settings.getOAuthConfigLookup(), options.oauthOptions.oauthConnectionIds.get(0));
        matcher = new PageSource<>(client.getConfigValue());
    }

}
