/*
 * Builds one HTTP response from a bean type, a string of rule flags and an optional entity
 * reference, and also builds URL and text forms that point at it. buildEntry puts together a
 * CommandSpec and fills two outputs at once: a StringBuilder key of version, annotation
 * description and bean digest, and an ordered list of deferred writers that add body sections to
 * an ApiSettings. buildResponse compares that key with the request's extras and answers
 * not-modified on a match. Only when there is no match do the writers run in order. The
 * buildParameters, buildLines and buildFullText methods reuse buildEntry only to get the key.
 */
package com.quarelia.ent;

import com.quarelia.AbstractNode2;
import com.quarelia.ActivationState;
import com.quarelia.ConfigGroup;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.entity.BooleanFlagsRule;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Charsets;
import com.quarelia.ConversionException;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HashUtil;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.PrefixedDocument;
import com.quarelia.util.StringUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.Constants;
import com.quarelia.util.ActionHelper;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.BuildInfo;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ViewContext extends PrefixedDocument {
    /**
     * Passed as positional flags to the BooleanFlagsRule built for DEFAULT_CONFIG.
     */
    private static final boolean ENABLED = true;
    private static final boolean DISABLED = false;

    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_LABEL = "";
    public static final String EMPTY_SUFFIX = "";
    
    private static final String name;
    
    /**
     * Created in the static block only after the string table is assigned, because the constructor
     * reads from it.
     */
    public static final ViewContext INSTANCE;
    
    /**
     * buildFullText reads isEnabled on this rule to choose which part comes first.
     */
    public static final AbstractNode2 DEFAULT_CONFIG;

    /**
     * Table of 64 entries filled by the static block; every literal in this class indexes into it.
     */
    private static final String[] strings;

    static {
        // Decodes the string table from two blocks of length-prefixed, XOR-masked chunks
        String[] decoded = new String[64];
        int count = 0;
        String block = "";
        int blockLength = block.length();
        // The first chunk is 3 chars long; the length of each later chunk is read from the single
        // char just before it.
        int chunkLength = 3;
        int key = 107;
        int position = 0;
        boolean lastBlock = false;
        if (block.length() != 0) while (true) {
            char[] chars = block.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask depends on the char's position within its chunk, modulo 7; for example,
                // position 9 uses case 2 because 9 % 7 = 2.
                switch (j % 7) {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 72;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                // Each char is XORed with the block key combined with that position's mask.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // If more chars are left in the block, the next char is taken as the next chunk's
            // length, and position skips past it.
            if (position < blockLength) {
                chunkLength = block.charAt(position);
                position++;
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block ends, the loop switches once to a second block that starts
            // with chunk length 21 and key 98; lastBlock stops it after that block.
            block = "";
            blockLength = block.length();
            chunkLength = 21;
            key = 98;
            position = 0;
            lastBlock = true;
        }
        // The table must be assigned before name, INSTANCE and DEFAULT_CONFIG, since all three
        // index into it.
        strings = decoded;
        name = strings[63];
        INSTANCE = new ViewContext();
        DEFAULT_CONFIG = new BooleanFlagsRule(strings[32], strings[22], ConfigGroup.MAIN, DISABLED, ENABLED, DISABLED, DISABLED);
    }
    
    private ViewContext() { super(strings[57]); }

    @SuppressWarnings("unused")
	@Override
    protected HttpResponse2 buildResponse(HttpRequest2 request) throws ApiException2 {
        // An invalid request produces no response at all, not an error response.
        if (!request.isValid()) return null;

        final StringBuilder text = new StringBuilder();
        // Body writing is deferred so that the key can be computed and compared before any body
        // content is produced.
        final ArrayList<Consumer<ApiSettings>> applySettings = new ArrayList<Consumer<ApiSettings>>();
        final String beanType = getAttribute(request, "");
        final String beanName = getAttribute(request, "");
        final String referencedEntity = getAttribute(request, "");
        // This also loads the annotation and rule resources, so a missing resource throws here
        // even when the reply would be not-modified.
        buildEntry(request, text, applySettings, beanType, beanName, referencedEntity);
        String contextId = text.toString();

        // A match means the client already holds this exact key, so the writers never run and no
        // resource content is read.
        if (request.extras != null && request.extras.contains(contextId)) {
            return HttpResponse2.notModified().withQuotedHeader(contextId);

        } else {
            // Writers run in the order appendSections added them, and every writer appends to this
            // single ApiSettings.
            final ApiSettings s = new ApiSettings();
            for (Consumer<ApiSettings> item : applySettings) {
                item.accept(s);
            }
            return ActionHelper.validateResult(request, HttpResponse2.create(s.getContent(), Charsets.UTF8Default, Constants.MIME_TYPE).withQuotedHeader(contextId));
        }
    }

    /**
     * request::callServer becomes the function that loadResource uses to build the error response
     * for a resource it cannot find.
     */
    private static CommandSpec buildEntry(final HttpRequest2 request, final StringBuilder text, final ArrayList<Consumer<ApiSettings>> applySettings, final String type, final String name, final String entityId) {
        final CommandSpec spec = new CommandSpec(type, name, entityId, loadResolve(request, entityId), request.includeMetadata, request::callServer);
        
        appendSections(text, applySettings, spec);
        
        return spec;
    }
    
    /**
     * Adds to the key and queues writers in a fixed order: a note when there are no rules, the
     * command, bean info, rules header, annotation, debug padding, each rule, rules footer and a
     * resource-path message.
     */
    private static void appendSections(final StringBuilder text, final ArrayList<Consumer<ApiSettings>> applySettings, final CommandSpec spec) {
        // Debugging is on only when an IndexEntry exists and is not compact; it adds extra marker
        // text to the body but not to the key.
        boolean debugging = IndexEntry.getInstance() != null && !IndexEntry.getInstance().isCompact();
    	final String version = BuildInfo.getVersion();
        // Putting the build version in the key means the key changes whenever the version string
        // changes.
        text.append(strings[12] + version + "");
        
        if (spec.rules == null) applySettings.add(s -> s.append(strings[6]));

        applySettings.add(s -> {
        	if (spec.command != null) {
	        	if (debugging) s.append(strings[4]);
	        	s.append(strings[26]);
	        	String cmdLine = spec.command;
	        	// The command line is split on a separator, and each piece is URL-encoded before
	        	// it is appended.
	        	for (String item : cmdLine.split(strings[31])) {
	        		s.append("" + UrlUtil.encode(StringUtil.toText((Object) item)) + "");
	        	}
	            s.append(strings[0]);
	        	if (debugging) {
	        		s.append(" ");
	        	}
        	} else {
	        	if (debugging) {
	            	s.append(strings[49]);
	        	}
        	}
        });
        // beanInfoXml is filled right away but written later by the writer that captures it;
        // appendBeanInfo adds the bean digest to the key now.
        StringBuilder beanInfoXml = new StringBuilder();
        appendBeanInfo(spec.includeMetadata, spec.beanType, spec.entity, beanInfoXml, debugging, text);
        applySettings.add(s -> s.append(beanInfoXml));

        if (spec.rules != null) {
            applySettings.add(s -> {
            	if (debugging) s.append(strings[62]);
            	s.append(strings[46]).append(strings[54]);
            	if (debugging) s.append(" ");
            });
        }
        if (spec.beanType != null) {
            // The annotation is loaded eagerly so that a missing one fails while the key is being
            // built; its text is read only inside the writer.
            Resource annotation = loadResource(spec.callServer, wrapAnnotation(spec.beanType), false);
            if (IndexEntry.getInstance() != null) {
	            String annotationXml = IndexEntry.getInstance().describe(spec.beanType);
	            text.append(annotationXml);
            }
            applySettings.add(s -> {
            	String cdata = annotation.getText();
            	if (debugging) s.append(strings[59] + spec.beanType + strings[16]);
            	// Removes at most one known leading prefix before the text is placed between the
            	// surrounding literals.
            	cdata = stripPrefix(cdata);
            	s.append(strings[24]);
            	s.append(cdata);
            	s.append(strings[40]);
            	s.append(strings[30]);
            	if (debugging) s.append(strings[47] + spec.beanType + strings[50]);
            });
        } else if (debugging) {
            applySettings.add(s -> s.append(strings[39]));
        }
        if (debugging) applySettings.add(s -> s.append(StringUtil.repeat("\n", 10)));
        if (spec.rules != null) {
            applySettings.add(s -> {
            	if (debugging) { s.append(strings[25]); }
            	else {           s.append(strings[3]); }
            	s.append(strings[28]);
            });
            final List<String> rules = new ArrayList<String>();
            // Each element from the split is wrapped by wrapFlag and looked up as a file suffix,
            // one resource per element.
            String[] rulesChars = spec.rules.split("");
            for (String item : rulesChars) rules.add(wrapFlag(item));
            for (String item : rules) {
            	Resource rule = loadResource(spec.callServer, item, true);
            	applySettings.add(s -> {
                    // Consumer cannot throw checked exceptions, so an IOException is rethrown
                    // through ErrorLogger.wrap.
                    byte[] xml_schema_v2;
                    try {
                        xml_schema_v2 = rule.getBytes();
                    } catch (IOException e) {
                        throw ErrorLogger.wrap(e);
                    }
                    // Only the first line comment in the rule's bytes is removed before the bytes
                    // are appended between open and close markers.
                    xml_schema_v2 = stripByteLineComment(xml_schema_v2);
                    if (debugging) s.append(StringUtil.repeat("\n", 5));
                    if (debugging) s.append(strings[35] + item + strings[42]);
                    s.append(strings[55] + item + strings[53]);
                    s.appendBytes(xml_schema_v2);
                    s.append("\n");
                    s.append(strings[27] + item + strings[23]);
                    s.append(strings[37] + item + strings[29] + item + strings[48] + item + strings[9]);
            	});
            }
            applySettings.add(s -> {
            	s.append(strings[10]);
            	s.append(strings[1]);
            	s.append(strings[44]);
            });
        } else if (debugging) {
            applySettings.add(s -> s.append(strings[17]));
            
        }
        // The final message is added only when there is a bean type and an IndexEntry. With
        // metadata it names the resource path, or falls back to the resource's string form, which
        // is "null" if lookup failed.
        if (spec.beanType != null && IndexEntry.getInstance() != null) {
            String message;
            if (spec.includeMetadata) {
	            Resource resource = ActivationState.getInstance().findResource(wrapAnnotation(spec.beanType), false);
	            String resourceXml = IndexEntry.getInstance().pathOf(resource);
	            if (resourceXml == null) message = strings[8] + resource;
	            else                     message = strings[56] + resourceXml;
            } else {
            	message = strings[2];
            }
            applySettings.add(s -> s.append(message));
        }
    }

    /**
     * Returns null unless entityId is non-null and known to BeanRegistry; the entity itself is
     * loaded from the request, not from entityId.
     */
    public static Bean loadResolve(final HttpRequest2 request, final String entityId) {
        Bean entity = null;
        if (entityId != null && BeanRegistry.lookup(entityId) != null) {
            entity = Compat.loadEntity(request);
        }
        return entity;
    }
    
    /**
     * A null entity adds nothing to either builder. Any other entity's JSON goes into actionText,
     * and a hex digest of that JSON goes into text, so the key follows bean content.
     */
    public static void appendBeanInfo(boolean includeMetadata, String beanName, Bean entity, StringBuilder actionText, boolean includeDebuggingComments, StringBuilder text) {
        if (entity == null) return;
        try {
            if (includeDebuggingComments) {
            	actionText.append(strings[45]);
            }
            String beanJson = JsonUtil.toJson(BeanFactory.createBean(entity, beanName, includeMetadata), false, false);
            String beanJsonUnique = HashUtil.digestHex(beanJson);
            text.append(strings[51] + beanJsonUnique + "");
            actionText.append(strings[14]).append(beanJson).append("");
        } catch (ConversionException x) {
        	// A conversion failure is shown in the output as its message. Other exceptions are
        	// reported and logged, add no digest to the key, and let the build go on.
        	actionText.append(strings[41]).append(StringUtil.toText((Object) x.getMessage())).append("");
            
        } catch (Exception e) {
            ErrorReporter3.report(e);
            ErrorReporter2.log((Object) strings[5], (Throwable) e);
        }
    }
    
    private static String stripPrefix(String xmlStr) {
        final String prefix1 = strings[11];
        final String prefix2 = strings[36];
        // The two candidates are checked in order, and only the first one that matches is removed.
        if (xmlStr.startsWith(strings[58])) return xmlStr.substring(strings[58].length());
        if (xmlStr.startsWith(strings[6])) return xmlStr.substring(strings[6].length());
        return xmlStr;
    }

    /**
     * Removes only the first occurrence, from the marker up to but not including the line end. For
     * example, a marker at index 2 with '\n' at index 5 gives text[0,2) + text[5..], so the
     * newline is kept.
     */
    static String stripLineComment(String text) {
        final String startOfLineCommentI = strings[19];
        int startOfLineCommentIndex = text.indexOf(startOfLineCommentI);
        if (startOfLineCommentIndex >= 0) {
            int endOfLine = text.indexOf('\n', startOfLineCommentIndex);
            // '\r' is searched only when no '\n' follows the marker; with neither, the rest of the
            // text is removed.
            if (endOfLine < 0) {
                endOfLine = text.indexOf('\r', startOfLineCommentIndex);
            }
            if (endOfLine < 0) {
                endOfLine = text.length();
            }
            text = text.substring(0, startOfLineCommentIndex) + text.substring(endOfLine);
        }
        return text;
    }

    static byte[] stripByteLineComment(byte[] text) {
        final byte[] startOfLineCommentI = strings[43].getBytes(Charsets.UTF8Default);
        int startOfLineCommentIndex = ArrayUtils2.indexOfSequence(text, startOfLineCommentI);
        if (startOfLineCommentIndex >= 0) {
            int endOfLine = ArrayUtils2.indexOf(text, (byte)'\n', startOfLineCommentIndex);
            if (endOfLine < 0) {
                endOfLine = ArrayUtils2.indexOf(text, (byte)'\r', startOfLineCommentIndex);
            }
            if (endOfLine < 0) {
                endOfLine = text.length;
            }
            final int cutBytes;
            // The output length is the input length minus the removed span. For example, length
            // 10, marker at 3 and end at 7 give 6 bytes: bytes 0–2, then bytes 7–9 copied to index
            // 3.
            byte[] output = new byte[text.length - (cutBytes = endOfLine - startOfLineCommentIndex)];
            System.arraycopy(text, 0, output, 0, startOfLineCommentIndex);
            System.arraycopy(text, endOfLine, output, startOfLineCommentIndex, text.length - endOfLine);
            text = output;
        }
        return text;
    }

    /**
     * When the lookup fails, the server is called with a path built from the URL-encoded name, and
     * the response it returns becomes the thrown ApiException2. Found resources are registered
     * with IndexEntry when one exists.
     */
    private static Resource loadResource(final Function<String, HttpResponse2> callServerMethod, final String resourceName, final boolean resourceNameIsFileSuffix) throws ApiException2 {
        final Resource resource = ActivationState.getInstance().findResource(resourceName, resourceNameIsFileSuffix);
        if (resource == null) {
        	final String fixedResourceName = UrlUtil.encode(resourceName);
            throw new ApiException2(callServerMethod.apply(strings[34] + fixedResourceName));
        }
        if (IndexEntry.getInstance() != null) {
            IndexEntry.getInstance().register(resource);
        }
        return resource;
    }

    private static String getAttribute(final HttpRequest2 request, final String name) {
        String val = request.queryParams.get(name);
        // An empty query value is treated the same as an absent one, so callers see null.
        if (val != null && val.length() == 0) {
            val = null;
        }
        return val;
    }

    /**
     * A LinkedHashMap keeps the parameters in insertion order in the URL. buildEntry runs only to
     * compute the key, and its writers are thrown away, though resource lookups can still throw.
     */
    public static String buildParameters(final HttpRequest2 request, final String beanType, final String[] rulesId, final String referencedEntity) throws ApiException2 {
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        if (beanType != null) {
            parameters.put("", beanType);
        }
        if (rulesId != null) {
        	final String joinedRules = Stream.of(rulesId).collect(Collectors.joining(""));
            parameters.put("", joinedRules);
        }
        if (referencedEntity != null) {
            parameters.put("", referencedEntity);
        }
        final ArrayList<Consumer<ApiSettings>> applySettings = new ArrayList<Consumer<ApiSettings>>();
        final StringBuilder text = new StringBuilder();
        buildEntry(request, text, applySettings, beanType, parameters.get(""), referencedEntity);
        String action = text.toString();
        if (action != null) {
            parameters.put(strings[20], action);
        }
        String contextId = INSTANCE.getBasePath() + "";
        if (parameters.isEmpty()) {
            return contextId;
        }
        contextId = contextId + "";
        // Each entry becomes its key joined to its URL-encoded value, and all entries are appended
        // after the base path.
        contextId = contextId + parameters.entrySet().stream().map(e -> e.getKey() + "" + UrlUtil.encode(e.getValue())).collect(Collectors.joining(""));
        return contextId;
    }

    private static String wrapValue(final String value) {
        return strings[52] + value + strings[18];
    }
    
    private static String wrapParameters(final HttpRequest2 request, final String beanType, final String[] rulesId, final String referencedEntity) {
        return wrapValue(buildParameters(request, beanType, rulesId, referencedEntity));
    }

    /**
     * Writes one wrapped line per rule id, pointing at the ListItem handler path. A final line,
     * built with rules left out, is added only when there is a bean type or a referenced entity.
     */
    private static String buildLines(final HttpRequest2 request, final String beanType, final String[] rulesId, final String referencedEntity) {
        final StringBuilder lines = new StringBuilder();
        if (rulesId != null) {
            for (String item : rulesId) {
            	final String rulesIdWrapped = wrapFlag(item);
                lines.append(wrapValue(ListItem.HANDLER.urlpath() + rulesIdWrapped + "" + ActionHelper.formatDefault())).append("\n");
            }
        }
        if (beanType != null || referencedEntity != null) {
            lines.append(wrapValue(buildParameters(request, beanType, null, referencedEntity))).append("\n");
        }
        return lines.toString();
    }

    /**
     * The input part includes the rules in one URL, while the output part lists them separately.
     * Input comes first only when an IndexEntry exists, is not output-first and DEFAULT_CONFIG is
     * disabled; in every other case output comes first.
     */
    public static String buildFullText(final HttpRequest2 request, final String beanType, final String[] rulesId, final String referencedEntity) throws ApiException2 {
        String input = wrapParameters(request, beanType, rulesId, referencedEntity);
        String output = buildLines(request, beanType, rulesId, referencedEntity);
        if (IndexEntry.getInstance() != null && !IndexEntry.getInstance().isOutputFirst() && !DEFAULT_CONFIG.isEnabled()) {
        	return strings[7] + input + strings[13] + output + "\n";
		} else {
        	return strings[60] + output + strings[33] + input + "\n";
        }
    }
    
    
    /**
     * Builds the resource name that loadResource and findResource look up for a bean type's
     * annotation.
     */
    private static String wrapAnnotation(final String ruleName) {
        return strings[61] + ruleName + strings[38];
    }
    
    /**
     * Builds the suffix name used to find a single rule's resource.
     */
    private static String wrapFlag(final String ruleFlag) {
        return strings[15] + ruleFlag + strings[21];
    }
}
