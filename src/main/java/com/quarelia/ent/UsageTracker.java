package com.quarelia.ent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.DefaultValue;
import com.quarelia.DataTable;
import com.quarelia.FeatureFlags;
import com.quarelia.UsageTrackingRequest;
import com.quarelia.OptionToggle;
import com.quarelia.ResourceHub;
import com.quarelia.bean.OptionToggleState;
import com.quarelia.dm._legacy.CsvExporter;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.FieldTypes;
import com.quarelia.util.MachineIdentity;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ThreadUtil;
import com.quarelia.entity.AnalyticsEvent;
import com.quarelia.entity.IdCounter;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.jena.ext.com.google.common.base.Function;
import org.apache.logging.log4j.Logger;

public class UsageTracker {

	private final ConcurrentHashMap<UsageTrackingRequest, IdCounter> counters = new StrictConcurrentHashMap<>();
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	private final ScheduledExecutorService scheduler;

	public static final UsageTracker INSTANCE;

	static final String SHARED_TEXT;
	private static final String RESERVED_TEXT;

	private static final String KEY_ALGORITHM;
	private static final String RESERVED_LABEL;

	private static final String[] STRINGS;

	static {
		// The text table is stored as two runs of length-prefixed chunks, each run with its own key.
		String[] decoded = new String[29];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0004';
		int pos = -1;
		int key = 57;
		boolean lastRun = false;
		if (encoded.length() != 0) while (true) {
			pos++;
			decoded[count++] = decode(encoded.substring(pos, pos + chunkLength), key);
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastRun) {
				break;
			}
			lastRun = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\n';
			pos = -1;
			key = 64;
		}
		STRINGS = decoded;
		RESERVED_TEXT = STRINGS[15];
		KEY_ALGORITHM = STRINGS[14];
		RESERVED_LABEL = STRINGS[11];
		SHARED_TEXT = STRINGS[1];
		INSTANCE = new UsageTracker();
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 64;
				break;
			case 1:
				mask = 97;
				break;
			case 2:
				mask = 54;
				break;
			case 3:
				mask = 85;
				break;
			case 4:
				mask = 32;
				break;
			case 5:
				mask = 120;
				break;
			default:
				mask = 62;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private UsageTracker() {
		this.scheduler = ThreadUtil.newScheduledSingle(STRINGS[19], STRINGS[9]);
	}

	public void start() {
		String[] state = OptionToggle.getStrings();
		Logger logger = this.getLogger();
		if (this.isEnabled()) {
			if (logger == null) {
				this.scheduleDailyFlush();
				this.registerShutdownHook();
				return;
			}
			logger.info(STRINGS[18]);
			if (state == null) {
				this.scheduleDailyFlush();
				this.registerShutdownHook();
				return;
			}
		}
		if (logger != null) {
			logger.info(STRINGS[21]);
		}
		this.scheduleDailyFlush();
		this.registerShutdownHook();
	}

	final Logger getLogger() {
		ServerContext cx = ServerContext.getActive();
		if (cx == null) {
			return null;
		}
		return cx.getLogger();
	}

	public void track(UsageTrackingRequest request) {
		OptionToggle.getStrings();
		this.lock.readLock().lock();
		try {
			this.counters.compute(request, (info, n) -> {
				if (n == null) {
					return new IdCounter();
				}
				n.next.incrementAndGet();
				return n;
			});
		} finally {
			this.lock.readLock().unlock();
		}
		if (OptionToggleState.current() == null) {
			OptionToggle.setStrings(new String[1]);
		}
	}

	final void flush() throws Exception {
		this.lock.writeLock().lock();
		try {
			if (this.counters.isEmpty()) {
				return;
			}
			Map<UsageTrackingRequest, Integer> snapshot = this.snapshot();
			if (snapshot.isEmpty()) {
				return;
			}
			String day = DateFormatCache.getSystemDateFormat().format(new Date(System.currentTimeMillis()));
			List<Map<String, String>> payload = this.buildPayload(snapshot, day, true);
			this.sendIfEnabled(payload);
			this.counters.clear();
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	/** The usage counted so far as CSV (see {@link #buildCsv()}), written to a temporary file for the logs page to send. */
	public com.quarelia.util.res.Resource getLogFile() throws java.io.IOException {
		final java.nio.file.Path file = java.nio.file.Files.createTempFile(null, null);
		java.nio.file.Files.write(file, buildCsv().getBytes(StandardCharsets.UTF_8));
		return com.quarelia.util.res.ResourceLoader2.fromFile(file.toFile());
	}

	public String buildCsv() {
		String[] state = OptionToggle.getStrings();
		this.lock.readLock().lock();
		try {
			Map<UsageTrackingRequest, Integer> snapshot = this.snapshot();
			String day = DateFormatCache.getSystemDateFormat().format(new Date(System.currentTimeMillis()));
			List<Map<String, String>> payload = this.buildPayload(snapshot, day, false);
			List<String> fieldNames = AnalyticsEvent.getInternalFieldNames();
			int fieldCount = fieldNames.size();
			int rowCount = payload.size();
			String[] column_names = new String[fieldCount];
			Class[] column_types = new Class[fieldCount];
			String[][] column_data = new String[fieldCount][rowCount];
			for (int f = 0; f < fieldCount; ++f) {
				column_names[f] = fieldNames.get(f);
				column_types[f] = FieldTypes.TEXT;
				if (state != null) {
					OptionToggleState.update(new String[2]);
					break;
				}
			}
			for (int r = 0; r < rowCount; ++r) {
				Map<String, String> row = payload.get(r);
				int c = 0;
				while (c < fieldCount) {
					column_data[c][r] = row.get(fieldNames.get(c));
					++c;
					if (state != null) break;
				}
				if (state != null) break;
			}
			DataTable table = null;
			try {
				table = new DataTable(column_names, column_types, column_data, payload.size(), DefaultValue.create(), false, FormatSettings.ALTERNATE);
				return CsvExporter.toCsv(table);
			} finally {
				if (table != null) {
					table.dispose();
				}
			}
		} finally {
			this.lock.readLock().unlock();
		}
	}

	private Map<UsageTrackingRequest, Integer> snapshot() {
		HashMap<UsageTrackingRequest, Integer> map = new HashMap<UsageTrackingRequest, Integer>();
		String[] state = OptionToggle.getStrings();
		for (Map.Entry<UsageTrackingRequest, IdCounter> entry : this.counters.entrySet()) {
			map.put(entry.getKey(), entry.getValue().next.get());
			if (state != null) break;
		}
		return map;
	}

	private List<Map<String, String>> buildPayload(Map<UsageTrackingRequest, Integer> snapshot, String day, boolean emitMetrics) {
		ArrayList<Map<String, String>> out = new ArrayList<Map<String, String>>();
		String machineId = this.getMachineId();
		String[] state = OptionToggle.getStrings();
		for (Map.Entry<UsageTrackingRequest, Integer> entry : snapshot.entrySet()) {
			UsageTrackingRequest info = entry.getKey();
			int cnt = entry.getValue();
			for (Map.Entry<String, HashMap<String, String>> event : info.eventNameToDimensionsValuesMap.entrySet()) {
				LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
				row.put(STRINGS[16], day);
				row.put(STRINGS[12], info.trackingApp.appNameForLogging);
				row.put(STRINGS[23], event.getKey());
				row.put(STRINGS[25], String.valueOf(cnt));
				if (machineId != null) {
					row.put(STRINGS[13], machineId);
				}
				row.putAll(event.getValue());
				out.add(row);
				if (emitMetrics) {
					UsageMetrics.record(day, info.trackingApp.appNameForLogging, event.getKey(), String.valueOf(cnt), event.getValue());
				}
				if (state != null) break;
			}
			if (state != null) {
				return out;
			}
		}
		return out;
	}

	private static String sign(String prefix, String body, String timestamp) throws Exception {
		Mac mac = Mac.getInstance(STRINGS[27]);
		mac.init(new SecretKeySpec(STRINGS[24].getBytes(StandardCharsets.UTF_8), STRINGS[14]));
		String data = "" + prefix + "" + body + timestamp;
		byte[] raw = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(raw);
	}

	void sendIfEnabled(List<Map<String, String>> payload) throws Exception {
		if (!this.isEnabled()) {
			return;
		}
		this.send(payload);
	}

	protected boolean send(List<Map<String, String>> payload) throws Exception {
		if (payload.isEmpty()) {
			return true;
		}
		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(payload);
		String timestampStr = String.valueOf(Instant.now().getEpochSecond());
		String signatureB64 = UsageTracker.sign(STRINGS[0], json, timestampStr);
		HttpRequest req = HttpRequest.newBuilder().uri(URI.create(STRINGS[10])).header(STRINGS[20], timestampStr).header(STRINGS[5], signatureB64).header(STRINGS[3], STRINGS[4]).POST(HttpRequest.BodyPublishers.ofString(json)).build();
		Logger logger = this.getLogger();
		try {
			HttpResponse<String> response = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
			if (response.statusCode() != 200) {
				if (logger != null) {
					logger.trace(STRINGS[8], (Object)response.body());
				}
				return false;
			}
			if (logger != null) {
				int count = payload.size();
				logger.trace(STRINGS[22] + count + STRINGS[6]);
			}
			return true;
		} catch (Exception e) {
			if (logger != null) {
				logger.trace(STRINGS[17], e);
			}
			return false;
		}
	}

	private String getMachineId() {
		if (FeatureFlags.isInternal()) {
			return this.formatMachineId();
		}
		if (!this.isEnabled()) {
			return null;
		}
		ServerContext cx = ServerContext.getActive();
		if (cx == null) {
			return null;
		}
		if (DiagnosticLog.isActive()) {
			return STRINGS[7];
		}
		if (ResourceHub.isInitialized()) {
			return STRINGS[26];
		}
		boolean track = cx.readConfig((Function<OmniscopeServerConfigContainer, Boolean>) container -> container.omniWebServerConfig.shareMachineIdForUsageTracking);
		if (!track) {
			return null;
		}
		return this.formatMachineId();
	}

	private String formatMachineId() {
		int m = MachineIdentity.getMachineNumber();
		if (m < 0) {
			return null;
		}
		return "" + m;
	}

	private boolean isEnabled() {
		ServerContext cx = ServerContext.getActive();
		if (cx == null) {
			return false;
		}
		if (FeatureFlags.isInternal()) {
			return true;
		}
		return cx.readConfig((Function<OmniscopeServerConfigContainer, Boolean>) container -> container.omniWebServerConfig.shareAnonymousUsageData);
	}

	private void registerShutdownHook() {
		FlushShutdownHook flushThread = new FlushShutdownHook(this, ThreadUtil.getMainGroup(), STRINGS[28]);
		Runtime.getRuntime().addShutdownHook(flushThread);
	}

	private void scheduleDailyFlush() {
		long initialDelay = this.secondsUntilNextFlush();
		this.scheduler.scheduleAtFixedRate(() -> {
			try {
				this.flush();
			} catch (Exception e) {
				Logger logger = this.getLogger();
				if (logger != null) {
					logger.trace(STRINGS[2], e);
				}
			}
		}, initialDelay, TimeUnit.DAYS.toSeconds(1L), TimeUnit.SECONDS);
	}

	// Seconds until the next 02:00 in the server's time zone.
	private long secondsUntilNextFlush() {
		ZonedDateTime now = ZonedDateTime.now(SystemTimeZones.system2().toZoneId());
		ZonedDateTime next = now.withHour(2).withMinute(0).withSecond(0).withNano(0);
		if (now.compareTo(next) >= 0) {
			next = next.plusDays(1L);
		}
		return ChronoUnit.SECONDS.between(now, next);
	}

	private void flushQuietly() {
		try {
			this.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
