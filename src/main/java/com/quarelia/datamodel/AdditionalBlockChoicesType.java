package com.quarelia.datamodel;

import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ResolutionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

public class AdditionalBlockChoicesType implements RestApiService {

    @Override
    public String getName2() {
        return key;
    }

    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.NONE;
    }

    @Override
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> documents, String itemName, Locale locale, String blockName) throws Exception {
        String[] names = IterationMode.getNames();
        Project project = ItemRegistry3.INSTANCE.getItemByName(itemName);
        Set<String> additionalBlockNames = project.readModel(model -> {
            var resolver = new BlockDependencyResolver(model.workflow);
            Set<String> dependencyBlocks = new HashSet<>();
            try {
                dependencyBlocks.addAll(resolver.getParticipatingBlocks(Collections.singletonList(blockName)).keySet());
            } catch (ResolutionException e) {
                e.printStackTrace();
            }
            dependencyBlocks.add(blockName);
            return model.workflow.blocks.stream()
                    .map(block -> block.getName())
                    .filter(added -> !dependencyBlocks.contains(added))
                    .collect(Collectors.toCollection(HashSet::new));
        });

        List<ChoiceMeta> result = new ArrayList<>(additionalBlockNames.size());
        for (String name : additionalBlockNames) {
            result.add(ChoiceMeta.of(name));
            if (names != null) {
                break;
            }
        }
        return result;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    private static final String key;
    public static final AdditionalBlockChoicesType INSTANCE;
    public static final String TYPE_NAME = "ForEachAdditionalBlockChoices";
    static {
        char[] c = "".toCharArray();
        int k = 0;
        if (c.length > 0) do {
            c[k] = (char) (c[k] ^ (106 ^ "}0\u0005d #b".charAt(k % 7)));
            k++;
        } while (k < c.length);
        key = new String(c).intern();
        INSTANCE = new AdditionalBlockChoicesType();
    }
}
