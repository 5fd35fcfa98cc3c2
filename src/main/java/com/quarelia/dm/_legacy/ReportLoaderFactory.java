/*
 * Loads a report as a `DataTable` wrapped in a `ContextBinding`. It logs in for a token, resolves
 * the campaigns the settings point to, and builds either a standard or a dynamic report over a
 * date period. Progress is split into three weighted subtasks, and cancellation is checked between
 * stages. Test mode changes which builders run and how many entities are gathered.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.ContextBinding;
import com.quarelia.Node3;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.util.Errors;
import com.quarelia.LoadException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.rpc.ServiceException;

public class ReportLoaderFactory implements Node3 {
	
	private static final String[] STRINGS;
	
	static {
		// Two decode passes fill one array; the second starts at the index the first returned so
		// their chunks do not overlap.
		String[] strings = new String[6];
		int count = decode("", '\u001b', 55, strings, 0);
		decode("", '\u0011', 69, strings, count);
		STRINGS = strings;
	}
	
	// the packed text holds chunks, each after the first prefixed by its length char
	private static int decode(String packed, int length, int mask, String[] target, int index) {
		int start = 0;
		if (packed.length() == 0) return index;
		while (true) {
			char[] chars = packed.substring(start, start + length).toCharArray();
			for (int i=0; i<chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (mask ^ keyAt(i)));
			}
			target[index++] = new String(chars).intern();
			int next = start + length;
			if (next >= packed.length()) {
				return index;
			}
			length = packed.charAt(next);
			start = next + 1;
		}
	}
	
	private static int keyAt(int i) {
		switch (i % 7) {
			case 0:
				return 106;
			case 1:
				return 95;
			case 2:
				return 13;
			case 3:
				return 18;
			case 4:
				return 63;
			case 5:
				return 36;
			default:
				return 70;
		}
	}
	
	@Override
	public ContextBinding load(FieldValue f, TaskNode task, Component parent, FormatSettings format) throws Exception {
		
		boolean USE_LOCAL_TEST_DATA = DefaultSettings.isTestMode();
		
		ReportSettings2 settings = (ReportSettings2)f;
		
		TaskNode t1 = null;
		TaskNode t2 = null;
		if (task!=null) {
			// Weights 0.2, 0.2 and 0.6; the first subtask is never started here, and the entity
			// and report subtasks are started before their stages.
			task.addChild(Messages.get(STRINGS[5]), 0.2f);
			t1 = task.addChild(Messages.get(STRINGS[4]), 0.2f);
			t2 = task.addChild(Messages.get(STRINGS[1]), 0.6f);
		}
		
		String token = DefaultSettings.login(settings.connectionDetails.username, settings.connectionDetails.password);
		
		Errors.checkCancelled();
		
		List tags = null;
		
		try {
			if (settings.conversionTags!=null && settings.conversionTags.length>0) {
				tags = Arrays.asList(settings.conversionTags);
			}
		} catch (Exception e) {
			throw asException(e);
		}
		
		try {
			if (t1!=null) t1.start();
		} catch(Exception e) {
			throw asException(e);
		}
		
		Errors.checkCancelled();

		List<Campaign3> v = collectEntities(t1, settings, token);
		
		try {
			if (t2!=null) t2.start();
		} catch(Exception e) {
			throw asException(e);
		}
		
		Errors.checkCancelled();

		long startTime = settings.datePeriod.getStartTime(format.timeZone);
		long endTime = settings.datePeriod.getEndTime();
		
		DataTable dt = null;
		if (settings.reportType==ReportType.STANDARD) {
			try {
				dt = ReportBuilder.buildStandardReport(t2, token, v, startTime, endTime, settings.dataLevelId, settings.applyFormatting, format);
			} catch(Exception e) {
				throw asException(e);
			}
		}
		
		// In test mode a standard report is built and then overwritten by the dynamic one, so both
		// builders are exercised; outside test mode `dt` comes from only one builder.
		if (settings.reportType!=ReportType.STANDARD || USE_LOCAL_TEST_DATA) {
			List metrics;
			try {
				metrics = settings.metrics!=null ? Arrays.asList(settings.metrics) : null;
			} catch (Exception e) {
				throw asException(e);
			}

			List viewerGroupBy = null;
			if (settings.groupByLevels!=null)
				try {
					viewerGroupBy = Arrays.asList(settings.groupByLevels);
				} catch (Exception e) {
					throw asException(e);
				}

			dt = ReportBuilder2.buildDynamicReport(t2, token, tags, v, startTime, endTime, metrics, viewerGroupBy, settings.resolution, format);
		}

		// Records the settings on the table as its source before wrapping it.
		dt.setSource(settings);

		return new ContextBinding(dt);
	}
	
	/**
	 * Picks the first non-null group, trying campaigns, then advertisers, then the whole agency,
	 * and returns after it. In test mode only the first item of each group is used and every group
	 * is visited, so results from all three can mix.
	 */
	private List<Campaign3> collectEntities(TaskNode t1, ReportSettings2 settings, String token) throws RemoteException, ServiceException, LoadException {
		
		List<Campaign3> campaigns = new ArrayList<Campaign3>();
		
		boolean USE_LOCAL_TEST_DATA = DefaultSettings.isTestMode();

		// Campaigns
		//
		if (settings.campaigns!=null) {

			for (int i=0; i<settings.campaigns.length; i++) {
				
				// Dynamic reports use the given campaigns without a lookup. In test mode the same
				// campaign is also looked up, so it appears twice: as given and as fetched.
				if (settings.reportType==ReportType.DYNAMIC) {
					campaigns.add(settings.campaigns[i]);
					if (!USE_LOCAL_TEST_DATA) continue;
				}
				
				Errors.checkCancelled();

				Campaign3 cam1 = settings.campaigns[i];

				if (t1!=null) t1.setProgressRatio(i, settings.campaigns.length, Messages.format(STRINGS[0], new Object[]{cam1.name}));
				
				Campaign3 cam2 = DefaultSettings.getCampaign(token, cam1.id, true);
				
				// A campaign the service cannot find aborts the whole load with a message naming
				// it.
				if (cam2==null) 
					throw new LoadException(Messages.format(STRINGS[3], new Object[]{cam1.name}));

				campaigns.add(cam2);
				
				if (USE_LOCAL_TEST_DATA) break;
			}
			
			if (!USE_LOCAL_TEST_DATA) return campaigns;
		}

		// Advertisers
		//
		if (settings.advertisers!=null) {

		    for (int i=0; i<settings.advertisers.length; i++) {

		    	Errors.checkCancelled();

		    	Advertiser adv = settings.advertisers[i];

				if (t1!=null) t1.setProgressRatio(i, settings.advertisers.length, Messages.format(STRINGS[2], new Object[]{adv.name}));
				
				campaigns.addAll( DefaultSettings.getCampaignsByAdvertiser(token, adv.id, true) );
				
				if (USE_LOCAL_TEST_DATA) break;
		    }
		    
		    if (!USE_LOCAL_TEST_DATA) return campaigns;
		}

		// Whole Agency
		//
		campaigns.addAll( DefaultSettings.getCampaignsByAgency(token, settings.agency.id, true) );
	
		return campaigns;
	}

	@Override
	public Node3 getFactory() {
		return this;
	}

	private static Exception asException(Exception e) {
		return e;
	}
}
