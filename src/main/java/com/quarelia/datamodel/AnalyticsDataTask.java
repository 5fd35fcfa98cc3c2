/*
 * Pulls Google Analytics report rows for one profile over a date range and feeds each page of
 * results to a ReportRowLoader bound to this block's output. runInternal resolves the profile and
 * segments through a cached client. fetchProfiles then fans out per profile, fetchSegments per
 * segment, and fetchPages pages through the query. A child TaskNode is added for each profile or
 * segment only when there are several, so progress is tracked per branch.
 */
package com.quarelia.datamodel;

import com.google.api.services.analytics.Analytics;
import com.google.api.services.analytics.model.Account;
import com.google.api.services.analytics.model.GaData;
import com.google.api.services.analytics.model.Profile;
import com.google.api.services.analytics.model.Segment;
import com.quarelia.bean.Startup;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsDataTask extends AbstractQueryRunner<GoogleAnalyticsOptions> {
  public AnalyticsDataTask(ExecutionContext2<GoogleAnalyticsOptions> ctx) {
    super(ctx);
  }

  @Override
  protected DisplayValue runInternal(Map<String, Output2> dest, Grid gridSize, TaskNode progress)
      throws Exception {
    GoogleAnalyticsOptions q = this.sourceContext.getOptions2();
    // Rows go to the output whose key the item source derives from these options.
    ReportRowLoader loader = new ReportRowLoader(dest.get(this.sourceContext.getItemSource().keyFor(q)));
    // Only the first OAuth connection id is used, so an empty id list fails here.
    AnalyticsEntityCache rc = ReportConfig2.CLIENTS.getClient(
        this.sourceContext.getOAuthConfigLookup(), q.oauthOptions.oauthConnectionIds.get(0));
    ArrayList profiles = new ArrayList();
    String marker = ReportConfig2.getMarker();
    // The profile list holds exactly this one profile, so fetchProfiles takes its single-profile
    // branch.
    profiles.add(rc.getProfile(q.profile));
    List dimensions = q.dimensions;
    List metrics = q.metrics;
    ArrayList segments = new ArrayList();

    // Each segment name is resolved to a Segment through the client; when the marker is null, only
    // the first is resolved before Startup.run is called.
    for (String segmentName : q.segments) {
      segments.add(rc.getSegment(segmentName));
      if (marker == null) {
        Startup.run(new String[5]);
        break;
      }
    }

    // Both bounds are epoch milliseconds computed in the same fixed zone.
    fetchProfiles(loader, rc, profiles,
        DateRangeHelper.getStartMillis(q.dateRangeOptions, SystemTimeZones.fixedZone),
        DateRangeHelper.getEndMillis(q.dateRangeOptions, SystemTimeZones.fixedZone),
        dimensions, metrics, segments, progress);
    return null;
  }

  private static void fetchProfiles(ReportRowLoader handler,
      AnalyticsEntityCache clientConnection, List<Profile> profileIDs,
      long startTime, long endTime, List<String> dimensions, List<String> metrics,
      List<Segment> segments, TaskNode task) throws Exception {
    String marker = ReportConfig2.getMarker();
    try {
      // With a single profile no child node is added and the caller's task receives progress
      // directly; with a non-null marker the method ends here.
      if (profileIDs.size() == 1) {
        fetchSegments(handler, clientConnection, profileIDs.get(0),
            startTime, endTime, dimensions, metrics, segments, task);
        if (marker != null) {
          return;
        }
      }
    } catch (Exception e) {
      throw passThrough(e);
    }

    // Several profiles get one child node each, named by profile name; entries stay null if the
    // loop stops early.
    TaskNode[] tasks = new TaskNode[profileIDs.size()];

    for (int i = 0; i < profileIDs.size(); ++i) {
      tasks[i] = task.addChild(profileIDs.get(i).getName());
      if (marker == null) {
        break;
      }
    }

    for (int i = 0; i < profileIDs.size(); ++i) {
      TaskNode child = tasks[i];
      try {
        if (child != null) {
          child.start();
        }
      } catch (Exception e) {
        throw passThrough(e);
      }

      fetchSegments(handler, clientConnection, profileIDs.get(i),
          startTime, endTime, dimensions, metrics, segments, child);
      if (marker == null) {
        break;
      }
    }
  }

  private static void fetchSegments(ReportRowLoader handler,
      AnalyticsEntityCache clientConnection, Profile profile, long startTime, long endTime,
      List<String> dimensions, List<String> metrics, List<Segment> segments, TaskNode task)
      throws Exception {
    String marker = ReportConfig2.getMarker();
    // Zero segments query with a null segment id and one segment queries with its id, both
    // reporting to the given task without a child node.
    if (segments.size() <= 1) {
      Segment segment = null;
      if (segments.size() == 1) {
        segment = segments.get(0);
      }

      fetchPages(handler, clientConnection, profile, startTime, endTime, dimensions, metrics,
          segment, task);
      if (marker != null) {
        return;
      }
    }

    // Two or more segments each get a child node and are fetched one after another in list order.
    TaskNode[] tasks = new TaskNode[segments.size()];

    for (int i = 0; i < segments.size(); ++i) {
      tasks[i] = task.addChild(segments.get(i).getName());
      if (marker == null) {
        break;
      }
    }

    for (int i = 0; i < segments.size(); ++i) {
      TaskNode child = tasks[i];

      try {
        if (child != null) {
          child.start();
        }
      } catch (Exception e) {
        throw passThrough(e);
      }

      fetchPages(handler, clientConnection, profile, startTime, endTime, dimensions, metrics,
          segments.get(i), child);
      if (marker == null) {
        break;
      }
    }
  }

  private static void fetchPages(ReportRowLoader handler,
      AnalyticsEntityCache clientConnection, Profile profile, long startTime, long endTime,
      List<String> dimensions, List<String> metrics, Segment segment, TaskNode progress)
      throws Exception {
    String marker = ReportConfig2.getMarker();
    String segmentId;
    try {
      if (segment != null) {
        segmentId = segment.getId();
      } else {
        segmentId = null;
      }
    } catch (Exception e) {
      throw passThrough(e);
    }

    Account account = clientConnection.getAccount(profile.getAccountId());
    Analytics.Data.Ga.Get query = clientConnection.createGaQuery(profile.getId(), startTime, endTime,
        dimensions, metrics, segmentId);
    query.setMaxResults(10000);

    int startIndex = 0;
    while (true) {
      // startIndex counts rows loaded so far while the API index is 1-based, hence the plus one.
      query.setStartIndex(startIndex + 1);
      GaData gaResult = query.execute();
      int loaded = handler.loadRows(gaResult, account, profile, segment);
      // An empty page ends paging even if totalResults reports more rows.
      if (loaded == 0) {
        return;
      }

      startIndex += loaded;
      int totalResults = gaResult.getTotalResults();

      try {
        if (progress != null) {
          progress.setProgressRatio(startIndex, totalResults);
        }
      } catch (Exception e) {
        throw passThrough(e);
      }

      try {
        // With a non-null marker this reduces to startIndex < totalResults. For 25000 total rows
        // at 10000 per page, requests start at 1, 10001 and 20001; after the third, startIndex is
        // 25000 and the loop returns. A null marker returns after one page.
        if ((startIndex < totalResults || marker == null) && marker != null) {
          continue;
        }
      } catch (Exception e) {
        throw passThrough(e);
      }

      return;
    }
  }

  /**
   * Returns the exception unchanged so callers can write throw passThrough(e) and rethrow it as
   * is.
   */
  private static Exception passThrough(Exception e) {
    return e;
  }
}
