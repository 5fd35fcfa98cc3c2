/*
 * Reverse-geocoding data source shared through one INSTANCE. Each fetch builds a new
 * GeocodingRecordSource from the options and context. getFields and getColumns both read
 * options.addressFields against FieldRegistry.byName. getColumns adds the key and label sources
 * first, but only when latitude and longitude are both non-blank. getOptionsMap exposes the two
 * coordinates under fixed table keys, and onOptionsChanged marks options connected when an auth
 * email is present. configKey is one static value for the whole class and starts as null.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.FieldMeta;

public class GeoProvider<OPTIONS extends NominatimReverseGeocodeReportOptions> extends ServiceDataSource<OPTIONS> {
	
	/**
	 * Assigned at the end of the second static block, after the string table is filled, so the
	 * getters work as soon as INSTANCE exists.
	 */
	public static final GeoProvider INSTANCE;
    private static String configKey;
	static {
		// This block runs before the table block below, so configKey is null until setConfigKey is
		// called.
		setConfigKey((String) null);
	}
    private static final String[] strings;
    
    static {
        String[] strs = new String[4];
        int n = 0;
        String string = "";

        int len = string.length();
        int i = -1;
        char c = 138;
        int key = 64;
        boolean lastBlock = false;

        if (string.length() > 0) while (true) {
            i++;
            String data = string.substring(i, i + c);
            char[] con = data.toCharArray();

            // unmask each character with the block key and a seven-step pattern
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 125;
                    break;
                case 4:
                    mask = 4;
                    break;
                case 5:
                    mask = 115;
                    break;
                default:
                    mask = 50;
                    break;
                }
                con[k] = (char) (con[k] ^ (key ^ mask));
                k++;
            } while (k < con.length);

            strs[n++] = new String(con).intern();

            if ((i += c) < len) {
                c = string.charAt(i);
                continue;
            }
            if (lastBlock)
                break;

            string = "";
            len = string.length();
            i = -1;
            c = 3;
            key = 91;
            lastBlock = true;
        }
        strings = strs;
        INSTANCE = new GeoProvider<>();
    }

	@Override
	public String getServiceKey() {
		return strings[1];
	}

  	@Override
	public String getLabel() {
		return strings[0];
	}
  	
	@Override
	public AbstractRecordSource fetch(OPTIONS options, ExecutionContext2<ReportRequest2> context) throws Exception {
		// Every call returns a new record source bound to these options and this context; the
		// provider keeps no per-fetch state.
		return new GeocodingRecordSource<>(options, context);
	}
	
	@Override
    public List<NamedSource> getFields(final OPTIONS options) {
        String configKey = getConfigKey();
        final List<NamedSource> result = new ArrayList<>();
        // A null addressFields gives an empty list, and names missing from the registry are
        // skipped without error. Order follows addressFields and duplicates are repeated, so
        // ["city","city"] yields the city field twice.
        if (options.addressFields != null)
        	for (String key : options.addressFields)
            	if (FieldRegistry.byName.containsKey(key))
            		result.add(FieldRegistry.byName.get(key));
        return result;
    }
    
	@Override
    public List<FieldMeta> getColumns(final OPTIONS options) {
        List<FieldMeta> result = new ArrayList<FieldMeta>();
        // the coordinate fields are only added when both latitude and longitude are set
        if (StringUtils.isNotBlank(options.latitude) && StringUtils.isNotBlank(options.longitude)) {
        	// Key before label, and both before any address columns, so coordinate columns always
        	// lead the list.
        	result.add(key().getSource());
        	result.add(label().getSource());
        }
        // Address column metadata comes from the same registry getFields uses, so both lists draw
        // on one set of names.
        result.addAll(getSelectedServiceFieldMeta(options.addressFields, FieldRegistry.byName));
        return result;
    }

	@Override
	public Map<java.lang.String, java.lang.String> getOptionsMap(OPTIONS options) {
		// A new map on each call; blank or null coordinates are stored as given, because HashMap
		// accepts null values.
		java.util.Map<java.lang.String, java.lang.String> m = new java.util.HashMap(); 
		m.put(strings[2], options.latitude); 
		m.put(strings[3], options.longitude); 
		return m;
	}

	/**
	 * Static, so the value set here is seen by every instance, including INSTANCE.
	 */
	public static void setConfigKey(final String key) {
		GeoProvider.configKey = key;
	}

	public static String getConfigKey() {
		return GeoProvider.configKey;
	}
    
	@Override
	public void onOptionsChanged(final ReverseGeocodeReportOptions oldOpts, final ReverseGeocodeReportOptions newOpts) {
		// The base handling runs before the connected flag is recomputed, so that flag reflects
		// the final newOpts.
		super.onOptionsChanged(oldOpts, newOpts);
		// The cast throws ClassCastException if newOpts is any other ReverseGeocodeReportOptions
		// subtype.
		final NominatimReverseGeocodeReportOptions ro = (NominatimReverseGeocodeReportOptions) newOpts;
		// A whitespace-only email counts as blank, so connected becomes false.
		ro.connected = StringUtils.isNotBlank(ro.authOptions.emailAddress);
	}
	
	
}
