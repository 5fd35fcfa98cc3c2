/*
 * Defines public constants for metric names with a "ga:" prefix, and registers a catalogue of
 * metric items into an ItemRegistry. The registration code reads only the private `strings` table,
 * never the public constants. A static initializer fills that table once, when the class loads, so
 * it is complete before any register helper can run. registerAll then calls sixteen group helpers
 * in a fixed order. Each helper passes ItemType.METRIC, four table entries and a type token to
 * registry.register, and several helpers build numbered families of items in loops.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;

public class AnalyticsMetricNames {

    /**
     * Each constant joins the "ga:" prefix to a metric name. Nothing else in this class reads
     * them, so renaming one changes only outside callers.
     */
    public static final String users = "ga:users";
    public static final String newUsers = "ga:newUsers";
    public static final String percentNewSessions = "ga:percentNewSessions";
    public static final String sessions = "ga:sessions";
    public static final String bounces = "ga:bounces";
    public static final String bounceRate = "ga:bounceRate";
    public static final String sessionDuration = "ga:sessionDuration";
    public static final String avgSessionDuration = "ga:avgSessionDuration";
    public static final String organicSearches = "ga:organicSearches";
    public static final String impressions = "ga:impressions";
    public static final String adClicks = "ga:adClicks";
    public static final String blankMetric1 = "";
    public static final String blankMetric2 = "";
    public static final String blankMetric3 = "";
    public static final String ctr = "ga:CTR";
    public static final String costPerTransaction = "ga:costPerTransaction";
    public static final String costPerGoalConversion = "ga:costPerGoalConversion";
    public static final String costPerConversion = "ga:costPerConversion";
    public static final String rpc = "ga:RPC";
    public static final String blankMetric4 = "";
    public static final String margin = "ga:margin";
    public static final String goalStartsAll = "ga:goalStartsAll";
    public static final String goalCompletionsAll = "ga:goalCompletionsAll";
    public static final String goalValueAll = "ga:goalValueAll";
    public static final String goalValuePerSession = "ga:goalValuePerSession";
    public static final String goalConversionRateAll = "ga:goalConversionRateAll";
    public static final String goalAbandonsAll = "ga:goalAbandonsAll";
    public static final String goalAbandonRateAll = "ga:goalAbandonRateAll";
    public static final String socialActivities = "ga:socialActivities";
    public static final String pageValue = "ga:pageValue";
    public static final String entrances = "ga:entrances";
    public static final String entranceRate = "ga:entranceRate";
    public static final String pageviews = "ga:pageviews";
    public static final String pageviewsPerSession = "ga:pageviewsPerSession";
    public static final String uniquePageviews = "ga:uniquePageviews";
    public static final String timeOnPage = "ga:timeOnPage";
    public static final String avgTimeOnPage = "ga:avgTimeOnPage";
    public static final String exits = "ga:exits";
    public static final String exitRate = "ga:exitRate";
    public static final String searchResultViews = "ga:searchResultViews";
    public static final String searchUniques = "ga:searchUniques";
    public static final String avgSearchResultViews = "ga:avgSearchResultViews";
    public static final String searchSessions = "ga:searchSessions";
    public static final String percentSessionsWithSearch = "ga:percentSessionsWithSearch";
    public static final String searchDepth = "ga:searchDepth";
    public static final String avgSearchDepth = "ga:avgSearchDepth";
    public static final String searchRefinements = "ga:searchRefinements";
    public static final String percentSearchRefinements = "ga:percentSearchRefinements";
    public static final String searchDuration = "ga:searchDuration";
    public static final String avgSearchDuration = "ga:avgSearchDuration";
    public static final String searchExits = "ga:searchExits";
    public static final String searchExitRate = "ga:searchExitRate";
    public static final String searchGoalConversionRateAll = "ga:searchGoalConversionRateAll";
    public static final String goalValueAllPerSearch = "ga:goalValueAllPerSearch";
    public static final String pageLoadTime = "ga:pageLoadTime";
    public static final String pageLoadSample = "ga:pageLoadSample";
    public static final String avgPageLoadTime = "ga:avgPageLoadTime";
    public static final String domainLookupTime = "ga:domainLookupTime";
    public static final String avgDomainLookupTime = "ga:avgDomainLookupTime";
    public static final String pageDownloadTime = "ga:pageDownloadTime";
    public static final String avgPageDownloadTime = "ga:avgPageDownloadTime";
    public static final String redirectionTime = "ga:redirectionTime";
    public static final String avgRedirectionTime = "ga:avgRedirectionTime";
    public static final String serverConnectionTime = "ga:serverConnectionTime";
    public static final String avgServerConnectionTime = "ga:avgServerConnectionTime";
    public static final String serverResponseTime = "ga:serverResponseTime";
    public static final String avgServerResponseTime = "ga:avgServerResponseTime";
    public static final String speedMetricsSample = "ga:speedMetricsSample";
    public static final String domInteractiveTime = "ga:domInteractiveTime";
    public static final String avgDomInteractiveTime = "ga:avgDomInteractiveTime";
    public static final String domContentLoadedTime = "ga:domContentLoadedTime";
    public static final String avgDomContentLoadedTime = "ga:avgDomContentLoadedTime";
    public static final String domLatencyMetricsSample = "ga:domLatencyMetricsSample";
    public static final String screenviews = "ga:screenviews";
    public static final String uniqueScreenviews = "ga:uniqueScreenviews";
    public static final String screenviewsPerSession = "ga:screenviewsPerSession";
    public static final String timeOnScreen = "ga:timeOnScreen";
    public static final String avgScreenviewDuration = "ga:avgScreenviewDuration";
    public static final String totalEvents = "ga:totalEvents";
    public static final String uniqueEvents = "ga:uniqueEvents";
    public static final String eventValue = "ga:eventValue";
    public static final String avgEventValue = "ga:avgEventValue";
    public static final String sessionsWithEvent = "ga:sessionsWithEvent";
    public static final String eventsPerSessionWithEvent = "ga:eventsPerSessionWithEvent";
    public static final String transactions = "ga:transactions";
    public static final String transactionsPerSession = "ga:transactionsPerSession";
    public static final String transactionRevenue = "ga:transactionRevenue";
    public static final String revenuePerTransaction = "ga:revenuePerTransaction";
    public static final String transactionRevenuePerSession = "ga:transactionRevenuePerSession";
    public static final String transactionShipping = "ga:transactionShipping";
    public static final String transactionTax = "ga:transactionTax";
    public static final String totalValue = "ga:totalValue";
    public static final String itemQuantity = "ga:itemQuantity";
    public static final String uniquePurchases = "ga:uniquePurchases";
    public static final String revenuePerItem = "ga:revenuePerItem";
    public static final String itemRevenue = "ga:itemRevenue";
    public static final String itemsPerPurchase = "ga:itemsPerPurchase";
    public static final String localTransactionRevenue = "ga:localTransactionRevenue";
    public static final String localTransactionShipping = "ga:localTransactionShipping";
    public static final String localTransactionTax = "ga:localTransactionTax";
    public static final String localItemRevenue = "ga:localItemRevenue";
    public static final String socialInteractions = "ga:socialInteractions";
    public static final String uniqueSocialInteractions = "ga:uniqueSocialInteractions";
    public static final String socialInteractionsPerSession = "ga:socialInteractionsPerSession";
    public static final String userTimingValue = "ga:userTimingValue";
    public static final String userTimingSample = "ga:userTimingSample";
    public static final String avgUserTimingValue = "ga:avgUserTimingValue";
    public static final String exceptions = "ga:exceptions";
    public static final String exceptionsPerScreenview = "ga:exceptionsPerScreenview";
    public static final String fatalExceptions = "ga:fatalExceptions";
    public static final String fatalExceptionsPerScreenview = "ga:fatalExceptionsPerScreenview";
    public static final String adsenseRevenue = "ga:adsenseRevenue";
    public static final String adsenseAdUnitsViewed = "ga:adsenseAdUnitsViewed";
    public static final String adsenseAdsViewed = "ga:adsenseAdsViewed";
    public static final String adsenseAdsClicked = "ga:adsenseAdsClicked";
    public static final String adsensePageImpressions = "ga:adsensePageImpressions";
    public static final String adsenseCTR = "ga:adsenseCTR";
    public static final String blankMetric5 = "";
    public static final String adsenseExits = "ga:adsenseExits";

    /**
     * Lookup table that every register helper indexes by fixed position, up to index 412. It is
     * final and is assigned on each exit path of the static initializer, so its length and order
     * must match those hard-coded indexes.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        // Sized 413 so that index 412, the highest used by the helpers, fits. count is the next
        // free slot, and entries are stored in the order their chunks appear.
        String[] decoded = new String[413];
        int count = 0;
        // Source text for the first pass. A length-0 source takes the shortcut below and publishes
        // the array as allocated, with no transform run.
        String data = "";
        int dataLength = data.length();
        // The first chunk of each pass has a fixed length (20 here, 18 in the second pass). Every
        // later chunk's length is read from the single character just before it.
        int chunkLength = 20;
        // Starts at -1 because every chunk read is preceded by position++. The first chunk
        // therefore begins at 0, and each later one begins just past its length character.
        int position = -1;
        // The labelled outer loop runs the first pass; `continue decoding` restarts it for each
        // chunk so that key is reset to 30. The inner loop carries the second pass, which keeps
        // key 62.
        if (data.length() == 0) { strings = decoded; } else decoding:
        while (true) {
            int key = 30;
            position++;
            // Example: with chunkLength 20 and position 0 this takes characters 0 to 19. position
            // += chunkLength then moves to 20, where the next length character is read, and the
            // next chunk starts at 21.
            String chunk = data.substring(position, position + chunkLength);
            // Mode -1 marks the first pass, which uses the default branch of the switch below;
            // mode 0 marks the second pass. Mode is set to 0 only after the first source runs out.
            int mode = -1;
            while (true) {
                // Works on a copy of the chunk's characters, so the source string is left as it
                // is.
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                // Chunks of at most one character are transformed before the bounds check
                boolean checkBounds = length > 1;
                while (true) {
                    if (checkBounds && length <= index) {
                        break;
                    }
                    checkBounds = true;
                    int mask;
                    // The mask cycles through seven fixed values by character position, so
                    // characters 0, 7, 14 and so on share a mask. Each is combined with the pass
                    // key before being applied.
                    switch (index % 7) {
                        case 0:
                            mask = 92;
                            break;
                        case 1:
                            mask = 5;
                            break;
                        case 2:
                            mask = 31;
                            break;
                        case 3:
                            mask = 33;
                            break;
                        case 4:
                            mask = 24;
                            break;
                        case 5:
                            mask = 95;
                            break;
                        default:
                            mask = 67;
                            break;
                    }
                    // Each character is XORed with key ^ mask. The same operation applied twice
                    // restores a character, and the result depends on both the pass key and the
                    // position within the chunk.
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                }
                // Interning makes equal table entries share one String instance.
                String value = new String(chars).intern();
                switch (mode) {
                    // Second-pass branch. While data remains, it reads the next length, leaves the
                    // switch and loops the inner while with key 62. When the source is used up, it
                    // publishes the table and leaves both loops.
                    case 0:
                        decoded[count++] = value;
                        // Moves position onto the length character that follows the chunk just
                        // consumed; this assumes every chunk except the last is followed by one.
                        position += chunkLength;
                        if (position < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        // Only exit of the second pass. The final field gets its value here, after
                        // every chunk of both sources has been stored.
                        strings = decoded;
                        break decoding;
                    // First-pass branch. While data remains, `continue decoding` restarts the
                    // outer loop, which resets key to 30 and mode to -1 for the next chunk.
                    default:
                        decoded[count++] = value;
                        position += chunkLength;
                        if (position < dataLength) {
                            chunkLength = data.charAt(position);
                            continue decoding;
                        }
                        // First source used up: switch to the second source and restart position
                        // and chunk length for it. count is not reset, so second-pass entries
                        // follow the first-pass ones in the table.
                        data = "";
                        dataLength = data.length();
                        chunkLength = 18;
                        position = -1;
                        break;
                }
                // Reached only from the switch's break paths. From here on every chunk uses key 62
                // and mode 0 until the second source ends.
                key = 62;
                position++;
                chunk = data.substring(position, position + chunkLength);
                mode = 0;
            }
        }
    }

    /**
     * Registers every group in this fixed order, so items reach the registry in that sequence.
     * Each helper reads the shared table, which the static initializer has already filled when
     * this runs.
     */
    static void registerAll(final ItemRegistry registry) {
        addUserMetrics(registry);
        addSessionMetrics(registry);
        addBounceMetrics(registry);
        addGoalMetrics(registry);
        addCustomMetrics(registry);
        addRedirectionMetric(registry);
        addSearchMetrics(registry);
        addPageMetrics(registry);
        addEventMetrics(registry);
        addTimingMetrics(registry);
        addPageLoadMetrics(registry);
        addEcommerceMetrics(registry);
        addSocialMetrics(registry);
        addUserTimingMetrics(registry);
        addAdsenseMetrics(registry);
        addScreenMetrics(registry);
    }

    /**
     * Three user metrics. The first uses a different third argument from the other two, which
     * share strings[404].
     */
    private static void addUserMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[151], strings[129], strings[309], strings[94], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[112], strings[365], strings[404], strings[175], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[79], strings[324], strings[404], strings[244], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Five session metrics. The first has its own third argument (strings[276]), and the other
     * four share strings[367].
     */
    private static void addSessionMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[230], strings[105], strings[276], strings[70], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[144], strings[190], strings[367], strings[68], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[405], strings[218], strings[367], strings[198], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[3], strings[400], strings[367], strings[322], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[13], strings[221], strings[367], strings[148], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * A single registration in its own group.
     */
    private static void addBounceMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[262], strings[372], strings[127], strings[231], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Twelve goal metrics. Only the first differs in the third argument (strings[33]); the
     * remaining eleven share strings[101].
     */
    private static void addGoalMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[308], strings[292], strings[33], strings[349], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[370], strings[54], strings[101], strings[227], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[375], strings[170], strings[101], strings[138], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[31], strings[323], strings[101], strings[287], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[39], strings[72], strings[101], strings[205], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[117], strings[90], strings[101], strings[28], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[313], strings[316], strings[101], strings[319], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[232], strings[376], strings[101], strings[352], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[0], strings[18], strings[101], strings[208], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[361], strings[256], strings[101], strings[236], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[360], strings[311], strings[101], strings[283], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[45], strings[163], strings[101], strings[20], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Registers six numbered families of LAST_INDEX items each, plus seven single items, for 6 *
     * 20 + 7 = 127 registrations. The first family uses strings[222] as its third argument, and
     * every other registration here uses strings[73].
     */
    private static void addCustomMetrics(final ItemRegistry registry) {
        // Upper bound shared by all six loops; changing it changes every family's size at once.
        int LAST_INDEX = 20;

        // n runs from 1 to 20 inclusive and is joined as decimal text between a prefix and a
        // suffix. For n = 3 the second argument is strings[265] + "3" + strings[379], and from n =
        // 10 the number adds two characters.
        for (int n=1; n <= LAST_INDEX; n++) {
            registry.register(ItemType.METRIC,
                    strings[265]+n+strings[379],
                    strings[325]+n+strings[390],
                    strings[222],
                    strings[104],
                    TypeTokens.DEFAULT_TOKEN);
        }

        // Single item registered between the first and second families; it uses the third argument
        // that all later registrations here share.
        registry.register(ItemType.METRIC,
                strings[350],
                strings[77],
                strings[73],
                strings[143],
                TypeTokens.DEFAULT_TOKEN);

        // From here on the families share prefixes strings[188] and strings[193] and differ only
        // in their suffixes. Two families given the same suffix would therefore produce identical
        // arguments for each n.
        for (int n=1; n <= LAST_INDEX; n++) {
            registry.register(ItemType.METRIC,
                    strings[188]+n+strings[257],
                    strings[193]+n+strings[120],
                    strings[73],
                    strings[60],
                    TypeTokens.DEFAULT_TOKEN);
        }

        registry.register(ItemType.METRIC,
                strings[380],
                strings[267],
                strings[73],
                strings[187],
                TypeTokens.DEFAULT_TOKEN);

        // Third family: same prefixes, and suffixes strings[333] and strings[154].
        for (int n=1; n <= LAST_INDEX; n++) {
            registry.register(ItemType.METRIC,
                    strings[188]+n+strings[333],
                    strings[193]+n+strings[154],
                    strings[73],
                    strings[274],
                    TypeTokens.DEFAULT_TOKEN);
        }

        registry.register(ItemType.METRIC,
                strings[186],
                strings[87],
                strings[73],
                strings[303],
                TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC,
                strings[344],
                strings[278],
                strings[73],
                strings[268],
                TypeTokens.DEFAULT_TOKEN);

        // Fourth family: suffixes strings[9] and strings[91], with strings[298] as the fourth
        // argument.
        for (int n=1; n <= LAST_INDEX; n++) {
            registry.register(ItemType.METRIC,
                    strings[188]+n+strings[9],
                    strings[193]+n+strings[91],
                    strings[73],
                    strings[298],
                    TypeTokens.DEFAULT_TOKEN);
        }

        registry.register(ItemType.METRIC,
                strings[234],
                strings[86],
                strings[73],
                strings[167],
                TypeTokens.DEFAULT_TOKEN);

        for (int n=1; n <= LAST_INDEX; n++) {
            registry.register(ItemType.METRIC,
                    strings[188]+n+strings[285],
                    strings[193]+n+strings[5],
                    strings[73],
                    strings[83],
                    TypeTokens.DEFAULT_TOKEN);
        }

        registry.register(ItemType.METRIC,
                strings[411],
                strings[299],
                strings[73],
                strings[180],
                TypeTokens.DEFAULT_TOKEN);

        for (int n=1; n <= LAST_INDEX; n++) {
            registry.register(ItemType.METRIC,
                    strings[188]+n+strings[255],
                    strings[193]+n+strings[315],
                    strings[73],
                    strings[220],
                    TypeTokens.DEFAULT_TOKEN);
        }

        registry.register(ItemType.METRIC,
                strings[318],
                strings[75],
                strings[73],
                strings[346],
                TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Public, unlike the other helpers, so a caller can register this one item on its own without
     * running registerAll.
     */
    public static void addRedirectionMetric(final ItemRegistry registry) {
        registry.register(ItemType.METRIC,
                strings[11],
                strings[34],
                strings[99],
                strings[119],
                TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Ten search metrics. The first uses strings[27] as its third argument, and the other nine
     * share strings[199].
     */
    private static void addSearchMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[214], strings[38], strings[27], strings[329], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[149], strings[114], strings[199], strings[172], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[381], strings[166], strings[199], strings[398], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[337], strings[391], strings[199], strings[377], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[159], strings[7], strings[199], strings[242], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[245], strings[243], strings[199], strings[238], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[122], strings[302], strings[199], strings[290], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[183], strings[239], strings[199], strings[279], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[37], strings[84], strings[199], strings[335], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[185], strings[248], strings[199], strings[145], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Fifteen single page metrics plus one family of 20, for 35 registrations. The first uses
     * strings[331] as its third argument, and all others share strings[233].
     */
    private static void addPageMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[343], strings[408], strings[331], strings[247], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[182], strings[80], strings[233], strings[150], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[110], strings[4], strings[233], strings[8], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[15], strings[288], strings[233], strings[357], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[82], strings[109], strings[233], strings[97], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[66], strings[140], strings[233], strings[406], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[55], strings[307], strings[233], strings[393], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[108], strings[85], strings[233], strings[76], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[69], strings[98], strings[233], strings[135], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[158], strings[217], strings[233], strings[389], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[32], strings[332], strings[233], strings[301], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[10], strings[206], strings[233], strings[36], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[407], strings[305], strings[233], strings[241], TypeTokens.DEFAULT_TOKEN);

        // Family bound written inline as 20 rather than shared with LAST_INDEX. Example: for n =
        // 12 the first string is strings[330] + "12" + strings[16].
        for (int n=1; n <= 20; n++) {
            registry.register(ItemType.METRIC,
                    strings[330]+n+strings[16],
                    strings[293]+n+strings[347],
                    strings[233],
                    strings[136],
                    TypeTokens.DEFAULT_TOKEN);
        }

        // These two singles come after the family, so they are registered after all 20 numbered
        // items.
        registry.register(ItemType.METRIC, strings[273], strings[403], strings[233], strings[253], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[366], strings[156], strings[233], strings[195], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Nineteen event metrics. The first uses strings[162] as its third argument and the rest share
     * strings[113]. Exactly three of them pass ALT_TOKEN instead of DEFAULT_TOKEN.
     */
    private static void addEventMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[132], strings[385], strings[162], strings[200], TypeTokens.DEFAULT_TOKEN);
        // First of the three event metrics registered with ALT_TOKEN; the others are the
        // strings[269] and strings[264] entries.
        registry.register(ItemType.METRIC, strings[95], strings[155], strings[113], strings[356], TypeTokens.ALT_TOKEN);
        registry.register(ItemType.METRIC, strings[204], strings[57], strings[113], strings[321], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[92], strings[215], strings[113], strings[189], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[62], strings[270], strings[113], strings[369], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[24], strings[294], strings[113], strings[160], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[300], strings[137], strings[113], strings[147], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[269], strings[184], strings[113], strings[133], TypeTokens.ALT_TOKEN);
        registry.register(ItemType.METRIC, strings[21], strings[64], strings[113], strings[25], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[125], strings[224], strings[113], strings[209], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[264], strings[216], strings[113], strings[89], TypeTokens.ALT_TOKEN);
        registry.register(ItemType.METRIC, strings[49], strings[359], strings[113], strings[71], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[178], strings[14], strings[113], strings[339], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[74], strings[78], strings[113], strings[280], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[41], strings[52], strings[113], strings[258], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[396], strings[254], strings[113], strings[296], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[1], strings[212], strings[113], strings[338], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[368], strings[141], strings[113], strings[161], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[196], strings[249], strings[113], strings[51], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Five timing metrics. The first has its own third argument (strings[19]), and the other four
     * share strings[146].
     */
    private static void addTimingMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[116], strings[17], strings[19], strings[240], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[207], strings[164], strings[146], strings[46], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[35], strings[59], strings[146], strings[281], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[286], strings[306], strings[146], strings[124], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[142], strings[48], strings[146], strings[317], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Six page-load metrics. The first uses strings[191], and the remaining five share
     * strings[289].
     */
    private static void addPageLoadMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[123], strings[235], strings[191], strings[412], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[121], strings[394], strings[289], strings[219], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[201], strings[263], strings[289], strings[295], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[382], strings[371], strings[289], strings[358], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[260], strings[152], strings[289], strings[43], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[111], strings[353], strings[289], strings[176], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Seventeen ecommerce metrics. The first uses strings[42] as its third argument, and the other
     * sixteen share strings[103].
     */
    private static void addEcommerceMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[320], strings[130], strings[42], strings[181], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[50], strings[250], strings[103], strings[106], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[387], strings[277], strings[103], strings[81], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[192], strings[153], strings[103], strings[384], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[314], strings[202], strings[103], strings[399], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[252], strings[93], strings[103], strings[272], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[363], strings[401], strings[103], strings[282], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[171], strings[173], strings[103], strings[26], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[174], strings[310], strings[103], strings[165], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[107], strings[395], strings[103], strings[194], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[271], strings[44], strings[103], strings[229], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[203], strings[251], strings[103], strings[168], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[355], strings[223], strings[103], strings[275], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[131], strings[354], strings[103], strings[374], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[128], strings[61], strings[103], strings[328], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[259], strings[348], strings[103], strings[261], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[63], strings[30], strings[103], strings[226], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Three social metrics. The first uses strings[115], and the other two share strings[139].
     */
    private static void addSocialMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[383], strings[410], strings[115], strings[386], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[2], strings[409], strings[139], strings[96], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[246], strings[362], strings[139], strings[334], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Three user-timing metrics. The first uses strings[56], and the other two share strings[179].
     */
    private static void addUserTimingMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[65], strings[392], strings[56], strings[197], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[126], strings[291], strings[179], strings[341], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[402], strings[169], strings[179], strings[225], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Four AdSense metrics, all with the same third argument, strings[67].
     */
    private static void addAdsenseMetrics(final ItemRegistry registry) {
        registry.register(ItemType.METRIC, strings[211], strings[345], strings[67], strings[397], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[351], strings[373], strings[67], strings[23], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[340], strings[88], strings[67], strings[177], TypeTokens.DEFAULT_TOKEN);
        registry.register(ItemType.METRIC, strings[228], strings[213], strings[67], strings[210], TypeTokens.DEFAULT_TOKEN);
    }

    /**
     * Eight screen metrics, the last group registered. The first uses strings[40] as its third
     * argument, and the other seven share strings[157].
     */
    private static void addScreenMetrics( final ItemRegistry registry ) {
        registry.register( ItemType.METRIC, strings[58], strings[237], strings[40], strings[22], TypeTokens.DEFAULT_TOKEN );
        registry.register( ItemType.METRIC, strings[336], strings[29], strings[157], strings[364], TypeTokens.DEFAULT_TOKEN );
        registry.register( ItemType.METRIC, strings[388], strings[12], strings[157], strings[284], TypeTokens.DEFAULT_TOKEN );
        registry.register( ItemType.METRIC, strings[134], strings[6], strings[157], strings[118], TypeTokens.DEFAULT_TOKEN );
        registry.register( ItemType.METRIC, strings[47], strings[326], strings[157], strings[378], TypeTokens.DEFAULT_TOKEN );
        registry.register( ItemType.METRIC, strings[342], strings[312], strings[157], strings[304], TypeTokens.DEFAULT_TOKEN );
        registry.register( ItemType.METRIC, strings[53], strings[327], strings[157], strings[297], TypeTokens.DEFAULT_TOKEN );
        registry.register( ItemType.METRIC, strings[266], strings[102], strings[157], strings[100], TypeTokens.DEFAULT_TOKEN );
    }
}
