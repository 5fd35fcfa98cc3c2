/*
 * Builds a set of view kinds, each tying a translated code and alias, a group name, a resource and
 * the edition it is restricted to, and registers each enabled one both in the instance's sorted
 * licences set and globally through ViewKind.register. A static initializer first rebuilds the
 * string table str from length-prefixed segments and derives the public names from it. The
 * constructor then runs the demo pass and the lookup pass, in that order. Every add helper ends in
 * addLicenceWithRef and registerLicence; they differ only in which ResourceLoader2 method makes
 * the resource and whether the alias repeats the code.
 */
package com.quarelia;

import com.quarelia.pub.Edition;
import com.quarelia.pub.ViewKind;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.util.Collection;
import java.util.TreeSet;

import static com.quarelia.pub.Edition.DEMO;
import static com.quarelia.pub.Edition.DEMO_SOURCES;
import static com.quarelia.pub.Edition.LOOKUP;

/**
 * Each construction repeats both passes, so ViewKind.register runs again for each enabled entry
 * every time an instance is made.
 */
public class LicenceCatalog implements EmbeddedFiles
{

    // Public constants

    public static final String
        productName
    ;

    /**
     * Like the other public names, this is set only in the static initializer through
     * Messages.translate, so it holds the translation in effect when the class was initialized;
     * addLookupLicences passes it as the code of a sourced entry.
     */
    public static final String
        editionName
    ;

    public static final String
        versionName
    ;

    public static final String
        vendorName
    ;

    public static final String
        sourceName
    ;

    public static final String
        buildName
    ;

    public static final String
        hostName
    ;

    public static final String
        portName
    ;

    public static final String
        clientName
    ;

    public static final String
        serverName
    ;

    public static final String
        moduleName
    ;

    public static final String
        pluginName
    ;

    public static final String
        demoName
    ;

    public static final String
        exportName
    ;

    /**
     * This is the only feature entry restricted to DEMO; the other feature names are used with
     * DEMO_SOURCES.
     */
    public static final String
        importName
    ;

    public static final String
        kitName
    ;

    // Registered licences

    public final Collection<ViewKind> licences = new TreeSet<ViewKind>();

    // Private constants

    private static final String
        keyLabel
    ,   demoLabel
    ,   lookupLabel
    ,   sourcesLabel
    ;

    // Obfuscated string constants

    private static final String[] str;

    /**
     * The demo entries go in before the lookup entries. The licences set sorts them anyway, but
     * ViewKind.register sees them in this call order. The static names read by the lookup pass are
     * already set, because class initialization finishes before any constructor runs.
     */
    public LicenceCatalog() {
        addDemoLicences();
        addLookupLicences();
    }

    /**
     * Each call passes a translated string as both code and alias, DEMO_GROUP as the group key,
     * and a path that demoResource turns into a resource. The three calls at the end use
     * addLicence instead, so their resource comes from textResource.
     */
    private void addDemoLicences() {

        // Demo licences

        addDemoLicence( Messages.translate( str[  42 ] ), LicenceType.DEMO_GROUP, str[ 153 ], DEMO );

        addDemoLicence( Messages.translate( str[  48 ] ), LicenceType.DEMO_GROUP, str[  36 ], DEMO );

        addDemoLicence( Messages.translate( str[  25 ] ), LicenceType.DEMO_GROUP, str[  66 ], DEMO );

        addDemoLicence( Messages.translate( str[  32 ] ), LicenceType.DEMO_GROUP, str[   6 ], DEMO );

        addDemoLicence( Messages.translate( str[  81 ] ), LicenceType.DEMO_GROUP, str[  12 ], DEMO );

        addDemoLicence( Messages.translate( str[  23 ] ), LicenceType.DEMO_GROUP, str[ 105 ], DEMO );

        addDemoLicence( Messages.translate( str[ 150 ] ), LicenceType.DEMO_GROUP, str[  76 ], DEMO );

        addDemoLicence( Messages.translate( str[ 151 ] ), LicenceType.DEMO_GROUP, str[ 109 ], DEMO );

        addDemoLicence( Messages.translate( str[  61 ] ), LicenceType.DEMO_GROUP, str[  37 ], DEMO );

        addDemoLicence( Messages.translate( str[  96 ] ), LicenceType.DEMO_GROUP, str[  13 ], DEMO );

        addDemoLicence( Messages.translate( str[  60 ] ), LicenceType.DEMO_GROUP, str[ 121 ], DEMO );

        addDemoLicence( Messages.translate( str[ 135 ] ), LicenceType.DEMO_GROUP, str[  57 ], DEMO );

        addDemoLicence( Messages.translate( str[   1 ] ), LicenceType.DEMO_GROUP, str[ 154 ], DEMO );

        addDemoLicence( Messages.translate( str[ 103 ] ), LicenceType.DEMO_GROUP, str[ 146 ], DEMO );

        addDemoLicence( Messages.translate( str[  10 ] ), LicenceType.DEMO_GROUP, str[  50 ], DEMO );

        addDemoLicence( Messages.translate( str[   2 ] ), LicenceType.DEMO_GROUP, str[ 142 ], DEMO );

        addDemoLicence( Messages.translate( str[   0 ] ), LicenceType.DEMO_GROUP, str[  21 ], DEMO );

        addDemoLicence( Messages.translate( str[ 132 ] ), LicenceType.DEMO_GROUP, str[  51 ], DEMO );

        addDemoLicence( Messages.translate( str[ 118 ] ), LicenceType.DEMO_GROUP, str[  92 ], DEMO );

        addDemoLicence( Messages.translate( str[ 101 ] ), LicenceType.DEMO_GROUP, str[ 124 ], DEMO );

        addDemoLicence( Messages.translate( str[ 102 ] ), LicenceType.DEMO_GROUP, str[  85 ], DEMO );

        addDemoLicence( Messages.translate( str[ 119 ] ), LicenceType.DEMO_GROUP, str[  22 ], DEMO );

        addDemoLicence( Messages.translate( str[  98 ] ), LicenceType.DEMO_GROUP, str[ 114 ], DEMO );

        addDemoLicence( Messages.translate( str[  14 ] ), LicenceType.DEMO_GROUP, str[  84 ], DEMO );

        addDemoLicence( Messages.translate( str[  24 ] ), LicenceType.DEMO_GROUP, str[ 155 ], DEMO );

        addDemoLicence( Messages.translate( str[ 133 ] ), LicenceType.DEMO_GROUP, str[  45 ], DEMO );

        addDemoLicence( Messages.translate( str[ 152 ] ), LicenceType.DEMO_GROUP, str[  53 ], DEMO );

        addDemoLicence( Messages.translate( str[   9 ] ), LicenceType.DEMO_GROUP, str[  31 ], DEMO );

        // Demo licences from text resources
        addLicence( Messages.translate( str[ 143 ] ), LicenceType.DEMO_GROUP, str[ 158 ], DEMO );
        addLicence( Messages.translate( str[ 104 ] ), LicenceType.DEMO_GROUP, str[  73 ], DEMO );
        addLicence( Messages.translate( str[  88 ] ), LicenceType.DEMO_GROUP, str[  26 ], DEMO );
    }

    private void addLookupLicences()
    {
        // Key licence

        ViewKind keyLicence = new ViewKind(
            str[ 148 ], Messages.translate( str[ 126 ] ), Messages.translate( str[ 144 ] ), Messages.tooltip( str[ 94 ] ), Messages.groupName( LicenceType.LOOKUP_GROUP ),
            ResourceLoader2.keyResource( str[ 113 ] ), LOOKUP
        );
        // isEnabled decides the fallback. The rebuilt entry keeps every text field of the first
        // one and changes only the resource, which now comes from textResource with a different
        // path.
        if (!keyLicence.isEnabled()) // fall back to the text resource
            keyLicence = new ViewKind(
                keyLicence.title, keyLicence.canonicalCode, keyLicence.canonicalAlias, keyLicence.tooltip, keyLicence.group,
                ResourceLoader2.textResource( str[ 127 ] ), LOOKUP
            );
        // registerLicence checks isEnabled again, so a fallback that is also disabled is not
        // added; the info step below runs either way.
        registerLicence( keyLicence );

        // Publish the key licence's info unless it is the default one
        if (! keyLicence.isDefault()) ActiveLicence.info = keyLicence.info;

        // Demo licences with separate code and alias

        addSourcedLicence( LicenceCatalog.productName, Messages.translate( str[117] ), LicenceType.SOURCES_GROUP, str[137], DEMO_SOURCES );
        addSourcedLicence( LicenceCatalog.editionName, Messages.translate( str[120] ), LicenceType.SOURCES_GROUP, str[74], DEMO_SOURCES );
        addSourcedLicence( LicenceCatalog.versionName, Messages.translate( str[111] ), LicenceType.SOURCES_GROUP, str[77], DEMO_SOURCES );
        addSourcedLicence( LicenceCatalog.vendorName, Messages.translate( str[8] ), LicenceType.SOURCES_GROUP, str[157], DEMO_SOURCES );

        // Feature licences

        addDemoLicence( LicenceCatalog.importName, LicenceType.FEATURE_GROUP, str[83], DEMO );
        // Unlike the import entry just above, which is limited to DEMO, this and the remaining
        // feature entries are limited to DEMO_SOURCES.
        addDemoLicence( LicenceCatalog.sourceName, LicenceType.FEATURE_GROUP, str[17], DEMO_SOURCES );
        addDemoLicence( LicenceCatalog.exportName, LicenceType.FEATURE_GROUP, str[108], DEMO_SOURCES );

        addDemoLicence( LicenceCatalog.buildName, LicenceType.FEATURE_GROUP, str[52], DEMO_SOURCES );
        addDemoLicence( LicenceCatalog.hostName, LicenceType.FEATURE_GROUP, str[149], DEMO_SOURCES );
        addDemoLicence( LicenceCatalog.portName, LicenceType.FEATURE_GROUP, str[49], DEMO_SOURCES );
        addDemoLicence( LicenceCatalog.clientName, LicenceType.FEATURE_GROUP, str[136], DEMO_SOURCES );
        addDemoLicence( LicenceCatalog.serverName, LicenceType.FEATURE_GROUP, str[141], DEMO_SOURCES );
        addDemoLicence( LicenceCatalog.kitName, LicenceType.FEATURE_GROUP, str[70], DEMO_SOURCES );
        addDemoLicence( LicenceCatalog.moduleName, LicenceType.FEATURE_GROUP, str[107], DEMO_SOURCES );
        addDemoLicence( LicenceCatalog.pluginName, LicenceType.FEATURE_GROUP, str[4], DEMO_SOURCES );
        addDemoLicence( LicenceCatalog.demoName, LicenceType.FEATURE_GROUP, str[91], DEMO_SOURCES );

        // Lookup licences

        addLicenceFromText( Messages.translate( str[ 90 ] ), Messages.translate( str[ 40 ] ), LicenceType.LOOKUP_GROUP, str[ 122 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[ 16 ] ), Messages.translate( str[ 82 ] ), LicenceType.LOOKUP_GROUP, str[ 78 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[ 55 ] ), Messages.translate( str[ 20 ] ), LicenceType.LOOKUP_GROUP, str[ 123 ], LOOKUP );

        // This call and the ten after it use EXTENDED_LOOKUP_GROUP, eleven calls in all; the final
        // three use OTHER_LOOKUP_GROUP. Each has a translated code, a separate translated alias
        // and a text resource.
        addLicenceFromText( Messages.translate( str[ 138 ] ), Messages.translate( str[ 43 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 68 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[ 64 ] ), Messages.translate( str[ 7 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 69 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[ 38 ] ), Messages.translate( str[ 129 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 33 ], LOOKUP );

        addLicenceFromText( Messages.translate( str[ 87 ] ), Messages.translate( str[ 130 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 99 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[ 125 ] ), Messages.translate( str[ 147 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 30 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[ 34 ] ), Messages.translate( str[ 35 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 131 ], LOOKUP );

        addLicenceFromText( Messages.translate( str[ 41 ] ), Messages.translate( str[ 75 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 145 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[ 56 ] ), Messages.translate( str[ 5 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 54 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[ 46 ] ), Messages.translate( str[ 15 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 11 ], LOOKUP );

        addLicenceFromText( Messages.translate( str[ 67 ] ), Messages.translate( str[ 29 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 156 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[ 71 ] ), Messages.translate( str[ 115 ] ), LicenceType.EXTENDED_LOOKUP_GROUP, str[ 112 ], LOOKUP );

        addLicenceFromText( Messages.translate( str[  63 ] ), Messages.translate( str[ 18 ] ), LicenceType.OTHER_LOOKUP_GROUP, str[   3 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[ 106 ] ), Messages.translate( str[ 65 ] ), LicenceType.OTHER_LOOKUP_GROUP, str[  86 ], LOOKUP );
        addLicenceFromText( Messages.translate( str[  27 ] ), Messages.translate( str[ 19 ] ), LicenceType.OTHER_LOOKUP_GROUP, str[  97 ], LOOKUP );

    }

    /**
     * The parameter named title is passed on as the group key to Messages.groupName. The alias
     * becomes both the code and the alias of the entry, and the resource comes from demoResource.
     */
    private void addDemoLicence( final String alias, final String title, final String path, final Edition restrictedTo ) {
        addLicenceFromRef( alias, title, ResourceLoader2.demoResource( path ), restrictedTo);
    }

    /**
     * Same as addDemoLicence except that the code and alias stay separate.
     */
    private void addSourcedLicence( final String code, final String alias, final String title, final String path, final Edition restrictedTo ) {
        addLicenceWithRef( code, alias, title, ResourceLoader2.demoResource( path ), restrictedTo );
    }

    /**
     * The code doubles as the alias, and the resource comes from textResource rather than
     * demoResource.
     */
    private boolean addLicence( final String inCode, final String title, final String path, final Edition restrictedTo ) {
        return addLicenceFromText( inCode, inCode, title, path, restrictedTo );
    }

    private boolean addLicenceFromText( final String inCode, final String alias, final String title, final String path, final Edition restrictedTo ) {
        return addLicenceWithRef( inCode, alias, title, ResourceLoader2.textResource( path ), restrictedTo );
    }

    private boolean addLicenceFromRef( final String inCode, final String title, final Resource path, final Edition restrictedTo ) {
        return addLicenceWithRef( inCode, inCode, title, path, restrictedTo );
    }

    /**
     * This is the common end of every helper. The code fills the first two ViewKind slots, the
     * tooltip is left null, and the group key is turned into a display name by Messages.groupName
     * before registration.
     */
    private boolean addLicenceWithRef( final String inCode, final String alias, final String title, final Resource path, final Edition restrictedTo ) {
        return registerLicence( new ViewKind( inCode, inCode, alias, null, Messages.groupName( title ), path, restrictedTo ) );
    }

    /**
     * Returns false and adds nothing when isEnabled is false. Otherwise the TreeSet keeps one
     * entry per distinct value under ViewKind's ordering, while ViewKind.register runs regardless
     * and the result is true.
     */
    private boolean registerLicence( final ViewKind licence ) {
        if (!licence.isEnabled())
            return false;
        licences.add( licence );
        ViewKind.register( licence );
        return true;
    }

    // Statics

    static {
        // The 159 slots match the highest index read from str, which is 158. count fills them in
        // segment order across both tables, and more than 159 segments would throw
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[ 159 ];
        int count = 0;
        String s = "";
        int key = 39;
        // This is the length of the first table's first segment; every later length is read from
        // the text itself.
        int size = 20;
        int i = 0;
        boolean last = false;
        // two tables of length-prefixed segments, each with its own key
        if (s.length() > 0) while (true) {
            // Each segment length must fit inside the remaining text, or substring throws
            // StringIndexOutOfBoundsException.
            char[] t2 = s.substring( i, i + size ).toCharArray();
            int i2 = 0;
            do {
                // The mask for a character depends on its place in the segment modulo 7. For
                // example, index 9 gives 9 % 7 = 2, so s1 is 107, while index 6 matches no case
                // and keeps the default 18. s1 is then XORed with the table's key.
                int s1 = 18;
                switch( i2 % 7 ) {
                case 0 : s1 = 20; break;
                case 1 : s1 = 118; break;
                case 2 : s1 = 107; break;
                case 3 : s1 = 60; break;
                case 4 : s1 = 7; break;
                case 5 : s1 = 21; break;
                }
                t2[ i2 ] = (char)(t2[ i2 ] ^ ( s1 ^ key ) );
            } while (++i2 < t2.length);
            // intern makes equal strings share one instance.
            decoded[ count++ ] = new String( t2 ).intern();
            i += size;
            if (i < s.length()) {
                // the next segment's length precedes it
                size = s.charAt( i );
                // Skips the length char so that the next substring starts on the segment's first
                // character.
                i++;
                continue;
            }
            // When the first table is used up, the second is loaded with key 124 and a first
            // segment of 47 characters; after the second table the loop ends.
            if (last) break;
            s = "";
            key = 124;
            size = 47;
            i = 0;
            last = true;
        }
        // str must be set before the lines below index into it. Each public name is translated
        // only once, here, and the four private labels take raw entries without translation.
        str = decoded;
        demoLabel = str[ 59 ];
        lookupLabel = str[ 44 ];
        sourcesLabel = str[ 95 ];
        keyLabel = str[ 128 ];
        productName = Messages.translate( str[ 89 ] );
        editionName = Messages.translate( str[ 58 ] );
        versionName = Messages.translate( str[ 100 ] );
        vendorName = Messages.translate( str[ 79 ] );
        sourceName = Messages.translate( str[ 134 ] );
        buildName = Messages.translate( str[ 62 ] );
        hostName = Messages.translate( str[ 47 ] );
        portName = Messages.translate( str[ 110 ] );
        clientName = Messages.translate( str[ 139 ] );
        serverName = Messages.translate( str[ 93 ] );
        moduleName = Messages.translate( str[ 80 ] );
        pluginName = Messages.translate( str[ 28 ] );
        demoName = Messages.translate( str[ 140 ] );
        exportName = Messages.translate( str[ 72 ] );
        importName = Messages.translate( str[ 39 ] );
        kitName = Messages.translate( str[ 116 ] );
    }

}
