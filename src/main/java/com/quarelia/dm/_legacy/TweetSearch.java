/*
 * Searches Twitter through twitter4j for one or more topics and builds a DataTable from the
 * returned statuses. searchEach runs searchOne for each term, adds each non-empty result to one
 * builder and reports empty terms in a message. searchOne authenticates with the request's access
 * token, pages through results starting from buildQuery until the requested count is met, then
 * hands the statuses to ResultTableBuilder. Dates in the query are formatted in the zone returned
 * by getTimeZone.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.DataTableBuilder;
import com.quarelia.util.TaskNode;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.TimeZone;

import twitter4j.GeoLocation;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

public class TweetSearch {

    public static final int MAX_RESULTS = 1500;

    private static final String[] strings;
    static {
        String[] decoded = new String[3]; int i = 0;
        String s = ""; int len = s.length(); int p = -1; char drop = 2;
        if (s.length() > 0) while (true) {
            char[] u = s.substring(++p, p + drop).toCharArray(); int k = 0;
            do {
                u[k] ^= 102 ^ (k % 7 == 0 ? 95 : k % 7 == 1 ? 101 : k % 7 == 2 ? 117 : k % 7 == 3 ? 55 : k % 7 == 4 ? 36 : k % 7 == 5 ? 52 : 46);
            } while (++k < u.length);
            decoded[i++] = new String(u).intern();
            if ((p += drop) >= len) break; else drop = s.charAt(p);
        }
        strings = decoded;
    }

    public static DataTable searchEach(com.quarelia.util.TaskNode task,SearchRequest params,String[] terms,com.quarelia.util.FormatSettings opt) throws twitter4j.TwitterException,InterruptedException {
        // With a single term the parent task is used directly; with several, each term gets its
        // own child task named after it. When task is null every entry stays null.
        com.quarelia.util.TaskNode[] subTasks=new com.quarelia.util.TaskNode[terms.length];
        if (task!=null) {
            if (terms.length==1) {
                subTasks[0]=task;
            }
            else {
                for (int i=0;i<terms.length;i++) {
                    subTasks[i]=task.addChild(terms[i]);
                }
            }
        }

        final DataTableBuilder builder=new DataTableBuilder(false,opt);
        for (int i=0;i<terms.length;i++) {
            final com.quarelia.util.TaskNode subTask=subTasks[i];
            if (subTask!=null) subTask.start();
            String topic=terms[i];
            final com.quarelia.DataTable subResult=searchOne(subTask,params,topic,opt);
            // A term with no rows is not added to the builder. Instead the user is shown a message
            // formatted with the topic, and the loop continues with the next term.
            if (subResult.getRowCount()==0) com.quarelia.util.MessageDialogs.showGlobalMessages(new com.quarelia.util.CacheListener(com.quarelia.util.Messages.get(strings[1]),com.quarelia.util.Messages.format(strings[2], new Object[] { topic })));
            else builder.addSource(null,subResult);
        }

        return builder.build(false);
    }

    /**
     * Performs a topic search and returns the result as a data table.
     */
    public static DataTable searchOne(TaskNode task, SearchRequest params, String topic, FormatSettings opt) throws TwitterException,InterruptedException {
        final Twitter twitter = com.quarelia.datamodel.TwitterService.createTwitter();
        twitter.setOAuthAccessToken(new AccessToken(params.connectionResponse.accessToken,params.connectionResponse.tokenSecret));

        // A LinkedHashSet drops statuses already seen on an earlier page while keeping arrival
        // order.
        LinkedHashSet<Status> statuses=new LinkedHashSet<Status>();
        for (Query q=buildQuery(topic,params);q!=null;) {
            // Example: with maxResults 250 and pages of 100, the total goes to 100, then 200, then
            // only 50 are taken from the third page; the next pass sees remaining 0 and stops.
            int remaining=params.maxResults-statuses.size();
            if (remaining<=0) break;

            // run query
            final QueryResult queryResult = twitter.search(q);

            int resultsThisPage=queryResult.getTweets().size();
            // An empty page ends paging, and so does a null nextQuery through the loop condition.
            if (resultsThisPage==0) break;

            // keep results
            statuses.addAll(queryResult.getTweets().subList(0, Math.min(remaining, resultsThisPage)));
            q=queryResult.nextQuery();
        }

        final ResultTableBuilder builder=new ResultTableBuilder();
        final DataTable result=builder.buildResult(params.fields, new ArrayList<Status>(statuses),opt);
        return result;
    }

    /**
     * Builds the first-page query. Page size is capped at 100, and the geocode defaults to miles,
     * switching to kilometres only when radiusUnit equals strings[0]. Language and date range are
     * set only when they are given.
     */
    private static Query buildQuery(String topic,SearchRequest params) {
        Query query = new Query(topic);
        query.setCount(Math.min(100,params.maxResults));
        if (params.locationOptions!=null) {
            String unit=Query.MILES.toString();
            GeoLocation loc=new GeoLocation(params.locationOptions.latitude,params.locationOptions.longitude);
            if (com.quarelia.util.ValueUtils.equalObjects(params.locationOptions.radiusUnit,strings[0])) unit=Query.KILOMETERS.toString();
            query.setGeoCode(loc, params.locationOptions.radius, unit);
        }
        if (params.language!=null) query.setLang(params.language);
        query.setResultType(params.resultType.toQueryValue());
        if (params.datePeriod!=null) {
            TimeZone tz=getTimeZone();
            DateFormat df=com.quarelia.util.DateFormatCache.getZonedDateFormat(tz);

            // The end date is moved forward by one day.
            Calendar cal=com.quarelia.util.CalendarFactory.calendarIn(tz);
            cal.setTimeInMillis(params.datePeriod.getEndTime());
            cal.add(Calendar.DATE, 1);

            // Example: a period ending on the 10th yields until set to the 11th, while since is
            // the formatted start time.
            String startDate=df.format(new Date( params.datePeriod.getStartTime(tz) ));
            String endDate	=df.format(cal.getTime()); // end date + 1 day

            query.setSince(startDate);
            query.setUntil(endDate);
        }

        return query;
    }

    /**
     * The same fixed zone is used for the calendar and the formatter, so both date bounds are
     * computed in one zone.
     */
    public static TimeZone getTimeZone() {
        return com.quarelia.util.SystemTimeZones.fixedZone;
    }
}
