/*
 * Exposes a single REST data source whose rows are workflow blocks whose internal name is a key of
 * ConfigureBlockAction's eligible-action map. Its title lists the internal names of those eligible
 * actions, and it accepts only permissions that can administer the scheduler. The name, the
 * separator and the title pattern come from a string table that the static initializer fills in.
 * The same initializer then creates INSTANCE, and the private constructor stops any other instance
 * being made outside the class. getDescriptor is not supported.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.Messages;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class ServiceFilter implements RestDataSource {

    public static final ServiceFilter INSTANCE;
    public static final String EMPTY = "";

    private ServiceFilter() {
    }

    @Override
    public String getName2() {
        return strings[0];
    }

    @Override
    public String getTitle() {
        String previous = ExampleWorkflowProvider.getContext();

        // The names follow the iteration order of the map's values().
        List<String> names = ConfigureBlockAction.getEligibleActionsByName()
                .values()
                .stream()
                .map( action -> action.getInternalName() )
                .collect( Collectors.toList() );

        // The joined list of names is passed as the single argument of the message pattern.
        String title = Messages.format( strings[2], new Object[] { String.join( strings[1], names ) } );
        if ( previous != null )
            Bean.clear( new String[2] );
        return title;
    }

    @Override
    public List<ChoiceMeta> queryRows( ServerContext ctx, SecurityContext sec, List<ReflectiveBean> parents, String search, Locale locale, Object value, boolean withExisting ) throws Exception {
        // Only parent blocks that collectBlocks hands to the predicate are tested, each by a key
        // lookup in the eligible-action map.
        return ExampleWorkflowProvider.INSTANCE.collectBlocks( parents, it -> ConfigureBlockAction.getEligibleActionsByName().containsKey( it.getInternalName() ) );
    }

    @Override
    public boolean accepts( FolderPermissions2 permissions ) {
        // Any permission that can't administer the scheduler is rejected.
        return permissions.canAdminScheduler();
    }

    @Override
    public ArrayCache getDescriptor() {
        // Callers must not ask this source for a descriptor, because the call always throws.
        throw new UnsupportedOperationException();
    }

    private static final String[] strings;

    // Decodes one chunk of the packed string table
    private static String decodeChunk(String chunk) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 106;
                    break;
                case 4:
                    mask = 60;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 85;
                    break;
            }
            // Every char is XORed with the fixed 30 combined with a mask that cycles by index mod
            // 7.
            chars[index] = (char) (chars[index] ^ (30 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0013';
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            decoded[count++] = decodeChunk(packed.substring(pos, pos + chunkLength));
            // After each chunk, reaching the end of the packed text stops the loop. Otherwise the
            // char at pos gives the next chunk length.
            if ((pos += chunkLength) >= packedLength)
                break;
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
        // The instance is built only after strings is assigned, so getName2 and getTitle can read
        // the table.
        INSTANCE = new ServiceFilter();
    }
}
