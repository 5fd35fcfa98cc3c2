package com.quarelia.datamodel;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.BackOff;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.dfareporting.Dfareporting;
import com.google.api.services.dfareporting.Dfareporting.Reports.Run;
import com.google.api.services.dfareporting.model.CompatibleFields;
import com.google.api.services.dfareporting.model.DimensionFilter;
import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.DimensionValueRequest;
import com.google.api.services.dfareporting.model.File;
import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.UserProfile;
import com.google.api.services.dfareporting.model.UserProfileList;

import com.quarelia.GoogleOAuthConnection;
import com.quarelia.Resolver3;
import com.quarelia.bean.BeanState;
import com.quarelia.util.AppException;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class DfaReportingClient {

	private final static String rootName;
	private static final String[] STRINGS;

	private final Resolver3 session;
	private final String profileId;
	
	private Credential credential = null;
	private Dfareporting service = null;

	// Decodes the packed string table.
	static {
		String[] decoded = new String[13];
		int count = 0;
		setMarkers(null);
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0006';
		int pos = -1;
		int seed = 49;
		boolean lastPart = false;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 109;
						break;
					case 1:
						mask = 81;
						break;
					case 2:
						mask = 100;
						break;
					case 3:
						mask = 80;
						break;
					case 4:
						mask = 37;
						break;
					case 5:
						mask = 77;
						break;
					default:
						mask = 71;
						break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0010';
			pos = -1;
			seed = 127;
			lastPart = true;
		}
		STRINGS = decoded;
		rootName = STRINGS[11];
	}

	public DfaReportingClient(Resolver3 session, String profileId) {
		this.session = session;
		this.profileId = profileId;
	}

	final Dfareporting getService() throws AppException, IOException {
		if (credential == null || credential.getExpiresInSeconds() < 300) {
			GoogleOAuthConnection conn = GoogleServicesProvider.INSTANCE.getSavedConnection(session, profileId);

		  HttpTransport httpTransport = new NetHttpTransport();
		  JacksonFactory jsonFactory = new JacksonFactory();
		  Credential newCredential = GoogleServicesProvider.INSTANCE.refreshCredential(conn);
	
		  Dfareporting.Builder builder = new Dfareporting.Builder(httpTransport, jsonFactory, newCredential);
		  builder.setServicePath(STRINGS[10]);
		  builder.setApplicationName(STRINGS[7]);
	
		  credential = newCredential;
		  service = builder.build();
		}
		
		return service;
	}
	
	public List<UserProfile> listUserProfiles() throws AppException, IOException {
		// Retrieve user profile list.
		
    UserProfileList response = getService().userProfiles().list().execute();
    
    return response.getItems();
	}
	
	public CompatibleFields queryCompatibleFields(long profileId, Report report) throws AppException, IOException {
    CompatibleFields response = getService().reports().compatibleFields().query(profileId, report).execute();
    return response;
	}
	
	public List<DimensionValue> listDimensionValues(long profileId, String dimensionName, List<DimensionFilter> filters) throws AppException, IOException {
    DimensionValueRequest request = new DimensionValueRequest();
		long now = new Date().getTime();
		long before = DateTimeUtil.addField(now, 1, -2);
		request.setStartDate(new DateTime(true, before, 0));
		request.setEndDate(new DateTime(true, now, 0));
		request.setDimensionName(dimensionName);
		if (filters != null && filters.size()>0) {
			request.setFilters(filters);
		}
		
		AbstractQueryPager pager = new DimensionValuePager(this, profileId, request);
		
		List<DimensionValue> values = pager.fetchAll(profileId, 1000, 100);
		if (BeanState.getMarkers() == null) {
			setMarkers(new String[1]);
		}
		return values;
	}
	
	public List<Report> listReports(long profileId) throws AppException, IOException {
		
		ReportPager pager = new ReportPager(this);
		return pager.fetchAll(profileId, 50, 10);
	}

	public long insertReport(long profileId, Report report) throws AppException, IOException {
    Report response = getService().reports().insert(profileId, report).execute();

    return response.getId();
	}
	
	public InputStream downloadReportFile(long profileId, long reportId, boolean synchronous, TaskNode taskNode) throws InterruptedException, AppException, IOException {
		
	  ExponentialBackOff backOff = new ExponentialBackOff.Builder()
	      .setInitialIntervalMillis(10000)
	      .setMaxIntervalMillis(600000)
	      .setMaxElapsedTimeMillis(18000000).build();

    String[] currentMarkers = getMarkers();
    Run runReq = getService().reports().run(profileId, reportId);
    if (synchronous) {
    	runReq.setSynchronous(true);
    }
    File file = runReq.execute();
    Errors.resetContext();

    int step = 0;
    String status = null;
    long fileId = file.getId();
    for(;;) {
      Errors.resetContext();
      file = getService().reports().files().get(profileId, reportId, fileId).execute();
      status = file.getStatus();
      Errors.resetContext();
      
      // While the file is still being generated, back off and check again after some time interval.
      if (ValueUtils.equalIgnoreCase(status, STRINGS[4]) || ValueUtils.equalIgnoreCase(status, STRINGS[9])) {
      	if (taskNode != null) {
      		taskNode.setIndeterminate(STRINGS[1] + (++step) + "" + status);
      	}
      	if (taskNode == null || currentMarkers == null) {
          long backOffTime = backOff.nextBackOffMillis();
          if (backOffTime == BackOff.STOP) {
            throw new AppException(STRINGS[3]);
          }
          Thread.sleep(backOffTime);
          if (currentMarkers != null) break;
          continue;
      	}
      	BeanState.setMarkers(new String[3]);
      }

      // If the file is finished, download it.
      if (ValueUtils.equalIgnoreCase(status, STRINGS[8]) && currentMarkers == null) {
        break;
      }
      if (ValueUtils.equalIgnoreCase(status, STRINGS[2])) {
        throw new AppException(STRINGS[0]);
      }
      if (ValueUtils.equalIgnoreCase(status, STRINGS[6])) {
        throw new AppException(STRINGS[5]);
      }
      throw new IOException(STRINGS[12] + file.getStatus());
    }

    GenericUrl request = new GenericUrl(file.getUrls().getApiUrl());

    // Execute the get request and download the file.
    HttpResponse response =
        getService().getRequestFactory().buildGetRequest(request).execute();
    InputStream stream = response.getContent();
    return stream;
	}
	
	public void deleteReport(long profileId, long reportId) throws AppException, IOException {
    getService().reports().delete(profileId, reportId).execute();
	}
	
	private static String[] markers;

	public static void setMarkers(String[] markers) {
		DfaReportingClient.markers = markers;
	}

	public static String[] getMarkers() {
		return markers;
	}

}
