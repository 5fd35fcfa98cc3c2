package com.quarelia.datamodel;

import com.quarelia.ItemRegistry3;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class SectionListService implements RestApiService {

    static final SectionListService /* singleton */INSTANCE;

    private static final String[] strings;
    static final String DEFAULT_NAME;
    static {
        // each segment after the first is prefixed by its length
        final String[] decoded = new String[2];
        int count = 0;
        final String s = "";
        final int length = s.length();
        int segmentLength = '\u0016';
        int pos = -1;
        if (s.length() > 0) while (true) {
            pos++;
            final char[] chars = s.substring(pos, pos + segmentLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (67 ^ "\u005e\u0041\u004b\u0001\u0039\u0044\u0058".charAt(j % 7)));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) >= length) {
                break;
            }
            segmentLength = s.charAt(pos);
        }
        strings = decoded;
        DEFAULT_NAME = strings[0];
        INSTANCE = new SectionListService();
    }
    
    @Override
    public String getName2() {
        return strings[1];
    }

    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.NONE;
    }

    @Override
    public List<ChoiceMeta> parseDocuments(final List<ReflectiveBean> docs, final String context,
            final Locale locale, final String parent) throws Exception {
        final String[] guard = FieldNames.getNameTable();
    	final HashSet<String> sections = ItemRegistry3.INSTANCE.getItemByName(context).readModel(p -> 
    	    p.workflow.blocks.stream()
    	    .filter(b -> DefinitionRegistry.forBlock(b) instanceof MultiSourceReport)
    	    .map(b -> b.getName())
    	    .collect(Collectors.toCollection(HashSet::new)));
    	final List<ChoiceMeta> choices = new ArrayList<>(sections.size());
    	for (final String section : sections) {
    	    choices.add(ChoiceMeta.of(section));
    	    if (guard == null) {
    	        break;
    	    }
    	}
    	return choices;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

}
