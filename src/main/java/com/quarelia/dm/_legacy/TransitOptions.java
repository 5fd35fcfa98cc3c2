package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.OverlayIdAction;
import com.quarelia.ActionOption;
import com.quarelia.QueryOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransitOptions extends LocationServiceOptions<ReportType2, TransitOptions, TransitHandler> {
	private static final String RESERVED_FIELD;
	private static final String ROUTE_ID_FIELD;
	private static final int BATCH_SIZE = 4;

	public Double travelDuration;
	public TimeUnit2 travelDurationUnit;
	public boolean startTime;
	public Date dateTime;
	public String timeZoneID;
	public ChangeSource transportMode;
	private static final String[] strings;

	static {
		String[] decoded = new String[30];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0005';
		int pos = -1;
		if (packed.length() == 0) { strings = decoded; ROUTE_ID_FIELD = decoded[25]; RESERVED_FIELD = decoded[8]; } else outer: while (true) {
			int key = 90;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = key;
				int done;
				if (charCount <= 1) {
					done = 0;
				} else {
					done = 1;
				}
				while (true) {
					if (done != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (currentPhase) {
								case 0:
									{
										decoded[count++] = value;
										if ((pos += chunkLength) < packedLength) {
											chunkLength = packed.charAt(pos);
											break;
										}
										strings = decoded;
										ROUTE_ID_FIELD = decoded[25];
										RESERVED_FIELD = decoded[8];
										break outer;
									}
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0003';
									pos = -1;
									break;
							}
							key = 20;
							pos++;
							chunk = packed.substring(pos, pos + chunkLength);
							phase = 0;
							break;
						}
						done = 0;
						continue;
					}
					int xorKey = mask;
					char[] target = buffer;
					int at = index;
					while (true) {
						char ch = target[at];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 79;
								break;
							case 1:
								salt = 97;
								break;
							case 2:
								salt = 90;
								break;
							case 3:
								salt = 123;
								break;
							case 4:
								salt = 91;
								break;
							case 5:
								salt = 7;
								break;
							default:
								salt = 52;
								break;
						}
						target[at] = (char) (ch ^ (xorKey ^ salt));
						index++;
						if (mask != 0) {
							done = 1;
							break;
						}
						xorKey = mask;
						target = buffer;
						at = mask;
					}
				}
			}
		}
	}

	public TransitOptions() {
	}

	@Override
	public ReportType2 getData() {
		return ReportType2.INSTANCE;
	}

	@Override
	public void validate() throws ValidationException {
		super.validate();
		checkDuration(travelDuration, travelDurationUnit);
		checkDateTime(dateTime, startTime);
		checkTimeZone(timeZoneID);
		checkTransportMode(transportMode);
	}

	@Override
	protected ChangeSet buildResult(final TaskNode taskNode, final DataTable2 context, final FormatSettings timeFormat, final Credentials credentials) throws Exception {
		final int[] keys = ReportType2.getKeys();
		final List locations = getLocations(context);
		if (locations.isEmpty()) {
			throw new CodedException(strings[10]);
		}
		LocationGroups groupedEntities;
		if (startTime) {
			groupedEntities = groupLocations(locations, startGrouping);
			if (keys != null) {
				groupedEntities = groupLocations(locations, endGrouping);
			}
		} else {
			groupedEntities = groupLocations(locations, endGrouping);
		}
		final RootNode root = groupedEntities.getRoot();
		final TreeSet<String> linkFieldValues = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		final RangeQuery tableExporter = createExporter(timeFormat);
		final int bulkSize = countBatches(groupedEntities, 4);
		int batchIndex = 0;
		for (final Map.Entry entry : groupedEntities.entries()) {
			final VersionedValue value = (VersionedValue) entry.getKey();
			final Set<VersionedValue> set = (Set<VersionedValue>) entry.getValue();
			final Iterator<VersionedValue> iterator = set.iterator();
			while (iterator.hasNext()) {
				final LinkedHashSet<VersionedValue> linkedHashSet = new LinkedHashSet<>();
				while (iterator.hasNext()) {
					if (linkedHashSet.size() >= 4) {
						break;
					}
					linkedHashSet.add(iterator.next());
					if (keys != null) {
						break;
					}
				}
				if (!linkedHashSet.isEmpty()) {
					if (taskNode != null) {
						taskNode.setProgressRatio(batchIndex++, bulkSize, com.quarelia.util.Messages.get(strings[5]));
					}
					com.quarelia.util.Errors.enforceNoStall();
					final JSONObject request = buildJson(credentials, root, value, linkedHashSet);
					addRoutes(context, timeFormat, tableExporter, linkFieldValues, postJson(strings[17], request, credentials), root, value, set);
				}
				if (keys != null) {
					break;
				}
			}
			if (keys != null) {
				break;
			}
		}
		return tableExporter.createRecord((ActionOption) null);
	}

	private RangeQuery createExporter(final FormatSettings timeFormat) {
		final QueryOptions tableFormat = new QueryOptions();
		tableFormat.includeAllMetaFields = true;
		tableFormat.overlayIdAction = OverlayIdAction.USE_EXISTING;
		tableFormat.overlayIdField = TransitOptions.strings[20];
		return new RangeQuery(timeFormat, tableFormat, GeometryType.LINE);
	}

	@Override
	public void handleResult(final ChangeSet changeSet, final FormatSettings timeFormat) {
		super.handleResult(changeSet, timeFormat);
		this.travelDuration = 60.0;
		this.travelDurationUnit = TimeUnit2.MINUTES;
		this.startTime = true;
		this.dateTime = new Date();
		this.timeZoneID = timeFormat.timeZone.getID();
		this.transportMode = ChangeSource.PUBLIC_TRANSPORT;
	}

	private JSONObject buildJson(final Credentials credentials, final RootNode root, final VersionedValue entry, final Set<VersionedValue> set) throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		final JSONObject included = buildLocationsJson(set);
		final JSONObject jsonObject2 = new JSONObject();
		final int[] keys = ReportType2.getKeys();
		final String versionedDateTime = formatDateTime(dateTime, timeZoneID);
		final int duration = travelDurationUnit.convert(travelDuration);
		jsonObject2.put(strings[13], duration);
		jsonObject2.put(strings[11], formatText(entry.label, Locale.ROOT));
		jsonObject2.put(strings[12], transportMode.getCode());
		putTime:
		{
			if (startTime) {
				jsonObject2.put(strings[6], versionedDateTime);
				if (keys == null) {
					break putTime;
				}
			}
			jsonObject2.put(strings[14], versionedDateTime);
		}
		jsonObject.put(strings[3], included);
		jsonObject.put(strings[22], jsonObject2);
		return jsonObject;
	}

	private void addRoutes(final DataTable2 context, final FormatSettings timeFormat, final RangeQuery tableExporter, final Collection<String> collection, final JSONObject jsonObject, final RootNode root, final VersionedValue entry, final Set<VersionedValue> set) throws JSONException, ParseException {
		final int[] keys = ReportType2.getKeys();
		for (final VersionedValue versionedValue : set) {
			final JSONObject routeJson = JsonFields.optJSONObject(jsonObject, versionedValue.label);
			if (routeJson == null) {
				continue;
			}
			String routeId;
			if (startTime) {
				routeId = makeRouteId(context, collection, entry, versionedValue);
				if (keys != null) {
					routeId = makeRouteId(context, collection, entry, versionedValue);
				}
			} else {
				routeId = makeRouteId(context, collection, entry, versionedValue);
			}
			final Date parsedDate = parseDateTime(routeJson.getString(TransitOptions.strings[27]));
			final Date parsedDate2 = parseDateTime(routeJson.getString(TransitOptions.strings[15]));
			final JSONArray jsonArray = routeJson.getJSONArray(TransitOptions.strings[18]);
			for (int i = 0; i < jsonArray.length(); ++i) {
				final JSONObject segment = jsonArray.getJSONObject(i);
				final String string = segment.getString(TransitOptions.strings[7]);
				final long long1 = segment.getInt(TransitOptions.strings[1]);
				final long long2 = segment.getInt(TransitOptions.strings[2]);
				final String string2 = segment.getString(TransitOptions.strings[19]);
				final JSONArray jsonArray2 = segment.getJSONArray(TransitOptions.strings[9]);
				for (int j = 0; j < jsonArray2.length(); ++j) {
					final JSONArray jsonArray3 = jsonArray2.getJSONArray(j);
					final double double1 = jsonArray3.getDouble(0);
					final double double2 = jsonArray3.getDouble(1);
					final LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
					linkedHashMap.put(TransitOptions.strings[25], routeId);
					linkedHashMap.put(TransitOptions.strings[26], parsedDate2);
					linkedHashMap.put(TransitOptions.strings[16], parsedDate);
					linkedHashMap.put(TransitOptions.strings[0], i + 1L);
					linkedHashMap.put(TransitOptions.strings[23], string);
					linkedHashMap.put(TransitOptions.strings[4], formatText(string2, timeFormat.locale));
					if (long1 > 0L) {
						linkedHashMap.put(TransitOptions.strings[29], long1);
					}
					if (long2 > 0L) {
						linkedHashMap.put(TransitOptions.strings[24], long2);
					}
					tableExporter.addPoint(null, null, double1, double2, linkedHashMap);
					if (keys != null) {
						break;
					}
				}
				if (keys != null) {
					break;
				}
			}
			if (keys != null) {
				return;
			}
		}
	}

	private String formatText(final String s, final Locale locale) {
		return com.quarelia.util.TextUtil.toTitleCase(s.replaceAll("", " "), locale);
	}

	private String makeRouteId(final DataTable2 context, final Collection<String> collection, final VersionedValue entry, final VersionedValue value) {
		final String resolveLocation = this.resolveLocation(context, entry, this.originOverlayIdCol, this.originLongitudeCol, this.originLatitudeCol);
		final String resolveLocation2 = this.resolveLocation(context, value, this.destinationOverlayIdCol, this.destinationLongitudeCol, this.destinationLatitudeCol);
		final String generateUniqueHash = com.quarelia.util.TextUtil.makeUnique(resolveLocation + TransitOptions.strings[28] + resolveLocation2, collection);
		collection.add(generateUniqueHash);
		return generateUniqueHash;
	}

	private String resolveLocation(final DataTable2 context, final VersionedValue entry, final String s, final String s2, final String s3) {
		if (s != null) {
			final String field = context.getString(context.getColumnIndex(s), entry.index);
			if (field != null) {
				return field;
			}
		}
		final String longitude = context.formatCell(context.getColumnIndex(s2), entry.index);
		return "" + context.formatCell(context.getColumnIndex(s3), entry.index) + TransitOptions.strings[21] + longitude + "";
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		if (!super.isEqualToNested(obj, filterForNested)) {
			return false;
		}
		final TransitOptions transitOptions = (TransitOptions)obj;
		return (this.travelDuration == transitOptions.travelDuration || (this.travelDuration != null && transitOptions.travelDuration != null && this.travelDuration.equals(transitOptions.travelDuration))) && this.travelDurationUnit == transitOptions.travelDurationUnit && this.startTime == transitOptions.startTime && (this.dateTime == transitOptions.dateTime || (this.dateTime != null && transitOptions.dateTime != null && this.dateTime.getClass() == transitOptions.dateTime.getClass() && this.dateTime.equals(transitOptions.dateTime))) && (this.timeZoneID == transitOptions.timeZoneID || (this.timeZoneID != null && transitOptions.timeZoneID != null && this.timeZoneID.equals(transitOptions.timeZoneID))) && this.transportMode == transitOptions.transportMode;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		if (!super.isEqualTo(obj)) {
			return false;
		}
		final TransitOptions transitOptions = (TransitOptions)obj;
		return (this.travelDuration == transitOptions.travelDuration || (this.travelDuration != null && transitOptions.travelDuration != null && this.travelDuration.equals(transitOptions.travelDuration))) && this.travelDurationUnit == transitOptions.travelDurationUnit && this.startTime == transitOptions.startTime && (this.dateTime == transitOptions.dateTime || (this.dateTime != null && transitOptions.dateTime != null && this.dateTime.getClass() == transitOptions.dateTime.getClass() && this.dateTime.equals(transitOptions.dateTime))) && (this.timeZoneID == transitOptions.timeZoneID || (this.timeZoneID != null && transitOptions.timeZoneID != null && this.timeZoneID.equals(transitOptions.timeZoneID))) && this.transportMode == transitOptions.transportMode;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		ReportType2.getKeys();
		int result = super.hashCode() * 31;
		result = (result + (this.travelDuration == null ? 0 : this.travelDuration.hashCode())) * 31;
		result = (result + (this.travelDurationUnit == null ? 0 : this.travelDurationUnit.ordinal())) * 31;
		result = (result + (this.startTime ? 1231 : 1237)) * 31;
		result = (result + (this.dateTime == null ? 0 : this.dateTime.hashCode())) * 31;
		result = (result + (this.timeZoneID == null ? 0 : this.timeZoneID.hashCode())) * 31;
		result = result + (this.transportMode == null ? 0 : this.transportMode.ordinal());
		if (Bean.getRegistryInstance() == null) {
			ReportType2.setKeys(new int[4]);
		}
		return result;
	}

	public TransitOptions(final TransitOptions transitOptions, final ArgumentHolder argumentHolder) {
		super(transitOptions, null);
		this.travelDuration = transitOptions.travelDuration;
		this.travelDurationUnit = transitOptions.travelDurationUnit;
		this.startTime = transitOptions.startTime;
		this.dateTime = ((transitOptions.dateTime == null) ? null : ((Date)transitOptions.dateTime.clone()));
		this.timeZoneID = transitOptions.timeZoneID;
		this.transportMode = transitOptions.transportMode;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final TransitOptions transitOptions) {
		super.copyFieldsFrom(transitOptions);
		this.travelDuration = transitOptions.travelDuration;
		this.travelDurationUnit = transitOptions.travelDurationUnit;
		this.startTime = transitOptions.startTime;
		this.dateTime = ((transitOptions.dateTime == null) ? null : ((Date)transitOptions.dateTime.clone()));
		this.timeZoneID = transitOptions.timeZoneID;
		this.transportMode = transitOptions.transportMode;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TransitOptions(this, null);
	}
}
