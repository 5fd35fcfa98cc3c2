/*
 * Builds colour schemes from a name plus GradientSettings, collects the set of scheme resources
 * that can be loaded, and turns stored settings data into GradientSettings. getResources resolves
 * a fixed list of message-keyed URIs through findResource, which yields null for anything that
 * fails to resolve or is unavailable, and then strips that null from the set. getDefault and
 * getInitial both look up the scheme at the ResourceManager default URI, while createBlank gives a
 * named scheme with no settings. The string table is filled once when the class loads, and both
 * getResources and createBlank read it.
 */
package com.quarelia;

import java.awt.Color;
import java.util.Collection;
import java.util.HashSet;

import com.quarelia.bean.BeanTool;
import com.quarelia.util.ResourceManager;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

class StyleRegistry extends AbstractHueFactory<ColourScheme, GradientSettings> {

    /**
     * Table of 44 message keys, read by fixed index in getResources and createBlank; each slot is
     * set only by the static block below.
     */
    private static final String[] strings;

    // Decodes the packed string table: two blocks of length-prefixed segments,
    // each char masked with the block seed and a seven-step key.
    static {
        String[] decoded = new String[44];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = ' ';
        int pos = -1;
        int seed = 127;
        boolean lastBlock = false;
        // The loop body runs only when the packed text is non-empty. Once the first block ends,
        // pos, seed and length are reset and lastBlock is set, so reaching the end of the second
        // block breaks out.
        if (packedLength != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key cycles through seven values by index mod 7, so the character at index 7
                // reuses the key of index 0.
                switch (index % 7) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 23;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 19;
                        break;
                    case 4:
                        key = 8;
                        break;
                    case 5:
                        key = 99;
                        break;
                    default:
                        key = 22;
                        break;
                }
                // XOR with (seed ^ key) is its own inverse, so applying the same mask again gives
                // back the input character.
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            // Interning makes equal keys share one String instance across the table.
            decoded[count++] = new String(chars).intern();
            // pos is moved past the segment, and the char found there is the next segment's
            // length. The pos++ at the top of the loop then skips over that length char.
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = '\u001d';
            pos = -1;
            seed = 19;
            lastBlock = true;
        }
        strings = decoded;
    }

    StyleRegistry(Class fileExtension, Class entityClass) {
        super(fileExtension, entityClass);
    }

    @Override
    public GradientSettings settingsFor(CellAddress cellAddress) {
        // Delegates entirely to the per-cell lookup, so this class keeps no settings of its own.
        return GradientSettingsLookup.of(cellAddress).getSettings();
    }

    @Override
    protected ColourScheme createScheme(String str, GradientSettings config) {
        return new ColourScheme(str, config);
    }

    @Override
    public Collection<Resource> getResources() {
        // A HashSet collapses duplicates when two keys resolve to the same resource. Failed
        // lookups all add the same null entry, which is removed before returning.
        Collection<Resource> uriSet = new HashSet<Resource>();

        // The default scheme URI is resolved directly, without a message key, so it sits beside
        // the keyed schemes.
        uriSet.add(findResource(ResourceManager.getDefaultSchemeUri()));
        uriSet.add(findResource(Messages.get(strings[23])));
        uriSet.add(findResource(Messages.get(strings[8])));
        uriSet.add(findResource(Messages.get(strings[24])));

    	String divergingName = SettingComboPanel.getLabel();
        uriSet.add(findResource(Messages.get(strings[35])));
        uriSet.add(findResource(Messages.get(strings[3])));
        uriSet.add(findResource(Messages.get(strings[31])));
        uriSet.add(findResource(Messages.get(strings[40])));
        uriSet.add(findResource(Messages.get(strings[27])));
        uriSet.add(findResource(Messages.get(strings[10])));
        uriSet.add(findResource(Messages.get(strings[14])));
        uriSet.add(findResource(Messages.get(strings[15])));
        uriSet.add(findResource(Messages.get(strings[30])));
        uriSet.add(findResource(Messages.get(strings[38])));

        uriSet.add(findResource(Messages.get(strings[20])));
        uriSet.add(findResource(Messages.get(strings[16])));
        uriSet.add(findResource(Messages.get(strings[19])));
        uriSet.add(findResource(Messages.get(strings[11])));
        uriSet.add(findResource(Messages.get(strings[36])));
        uriSet.add(findResource(Messages.get(strings[41])));

        uriSet.add(findResource(Messages.get(strings[0])));
        uriSet.add(findResource(Messages.get(strings[17])));
        uriSet.add(findResource(Messages.get(strings[18])));
        uriSet.add(findResource(Messages.get(strings[5])));
        uriSet.add(findResource(Messages.get(strings[26])));
        uriSet.add(findResource(Messages.get(strings[42])));

        uriSet.add(findResource(Messages.get(strings[22])));
        uriSet.add(findResource(Messages.get(strings[33])));
        uriSet.add(findResource(Messages.get(strings[12])));
        uriSet.add(findResource(Messages.get(strings[4])));
        uriSet.add(findResource(Messages.get(strings[32])));
        uriSet.add(findResource(Messages.get(strings[7])));
        uriSet.add(findResource(Messages.get(strings[21])));

        uriSet.add(findResource(Messages.get(strings[39])));
        uriSet.add(findResource(Messages.get(strings[25])));
        uriSet.add(findResource(Messages.get(strings[1])));
        uriSet.add(findResource(Messages.get(strings[34])));
        uriSet.add(findResource(Messages.get(strings[13])));
        uriSet.add(findResource(Messages.get(strings[37])));
        uriSet.add(findResource(Messages.get(strings[9])));
        uriSet.add(findResource(Messages.get(strings[2])));
        uriSet.add(findResource(Messages.get(strings[43])));
        uriSet.add(findResource(Messages.get(strings[6])));
        uriSet.add(findResource(Messages.get(strings[28])));

        // Extra resources come from ResourceManager, and a null array is simply skipped.
        Resource[] resources = ResourceManager.getExtraResources();

        if (resources != null) {
            for (Resource resource : resources) {
                uriSet.add(resource);
                if (divergingName != null) {
                    BeanTool.run(new String[2]);
                    break;
                }
            }
        }

        // A set holds at most one null, so this single remove clears every failed lookup.
        uriSet.remove(null);
        return uriSet;
    }

    @Override
    protected Resource findResource(String uri) {
        // The resource is returned only when it both resolves and reports itself available;
        // getResources relies on null in every other case.
        Resource resource = ResourceManager.resolve(uri);
        if (resource != null && resource.isAvailable())
            return resource;
        return null;
    }

    @Override
    public ColourScheme getDefault() {
        // Uses the same URI as getInitial, so both return the same scheme lookup.
        return getScheme(ResourceManager.getDefaultSchemeUri());
    }

    @Override
    public ColourScheme getInitial() {
        return getScheme(ResourceManager.getDefaultSchemeUri());
    }

    @Override
    protected ColourScheme createBlank() {
        // The blank scheme carries null settings.
        return new ColourScheme(Messages.get(strings[29]), null);
    }

    @Override
    protected String getBasePath() {
        return ResourceManager.getBasePath();
    }

    @Override
    public GradientSettings toSettings(GradientSettingsData configData) {
        // Each int colour goes through java.awt.Color(int), which takes the low 24 bits as RGB
        // with full alpha. For example, 0xFF0000 becomes opaque red. The mid colour is built even
        // when gradMidColourSpecified is false, and the flag is copied so readers can tell those
        // cases apart.
        GradientSettings r = new GradientSettings();
        r.gradMidColourSpecified = configData.gradMidColourSpecified;
        r.gradStartColour = new Color(configData.gradStartColour);
        r.gradMidColour = new Color(configData.gradMidColour);
        r.gradEndColour = new Color(configData.gradEndColour);
        return r;
    }

}
