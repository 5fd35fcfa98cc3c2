/*
 * Wraps a RestClient to read a mail service over JSON: listing folders and messages, fetching one
 * item, running searches with paged continuation links, and downloading raw bytes. The public
 * methods take URL fragments, query option names and JSON keys from the static strings table
 * filled when the class loads. Identifiers pass through stripQuotes and then urlEncode before
 * being spliced into a path. Responses are parsed into FieldOption, MessageInfo or SearchHit
 * records, with getText turning absent, JSON-null or empty values into null.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.bean.Bean;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MailApiClient {

    /**
     * Lookup table of URL fragments, option names and JSON keys, read by fixed index throughout
     * the class.
     */
    private static final String[] strings;
    private static final String baseUrl;
    /**
     * Carries out every HTTP request this client makes.
     */
    private final RestClient api;


    /**
     * Requests go through a RestClient built from the given base URL; the static baseUrl field is
     * left as it is.
     */
    public MailApiClient(final String baseUrl) {
        api = new RestClient(baseUrl);
    }


    /**
     * Delegates to getItem with messageId as the path and a fixed table entry as the item id,
     * discarding the parsed result.
     */
    public void delete(final String messageId) throws Exception {
        getItem(messageId, strings[60]);
    }


    /**
     * Follows continuation links: each page's item array is parsed into folders, then the link
     * under table key 15 becomes the next URL. When SearchHit.state() returns nonzero, only the
     * first non-null item is kept and paging stops after the first page.
     */
    public List<FieldOption> listFolders(final String mailbox) throws Exception {
        final String mb = urlEncode(stripQuotes(mailbox));
        final int top = SearchHit.state();
        String url = strings[27] + mb + strings[41];

        final List<FieldOption> out = new ArrayList<>();
        do {
            final JsonNode data = api.getJson(url, null);
            final JsonNode arr = data.path(strings[48]);
            if (arr.isArray()) {
                for (final JsonNode n : arr) {
                    if (n != null && !n.isNull()) {
                        out.add(parseFolder(n));
                        if (top != 0) {
                            break;
                        }
                    }
                }
            }

            // getText yields null for an absent or empty link, which ends the loop.
            url = getText(data, strings[15]);
            if (top != 0) {
                break;
            }
        } while (url != null);

        return out;
    }


    /**
     * Places the encoded path and field between fixed table fragments and parses the single
     * response as a folder record.
     */
    public FieldOption getItem(final String path, final String field) throws Exception {
        final String mb = urlEncode(stripQuotes(path));
        final String id = urlEncode(stripQuotes(field));
        final String url = strings[27] + mb + strings[39] + id + strings[58];
        final JsonNode data = api.getJson(url, null);
        return parseFolder(data);
    }


    /**
     * Assembles a search URL without sending it: base, encoded mailbox and encoded query, then
     * option clauses in a fixed order (optional orderBy, a fixed selection, top, optional select,
     * optional ascending flag). Clauses are joined with no separator, so each table prefix has to
     * carry its own delimiter.
     */
    public String buildSearchUrl(
            final String mailbox,
            final String query,
            final String orderBy,
            final String select,
            final boolean ascending,
            final int top) {
        final String mb = urlEncode(stripQuotes(mailbox));
        final String s = urlEncode(stripQuotes(query));
        final int magic = SearchHit.counter();
        final String base = strings[50];
        final StringBuilder sb = new StringBuilder();
        sb.append(base)
                .append(strings[47])
                .append(mb)
                .append(strings[24])
                .append(s)
                .append(strings[31]);

        final List<String> clause = new ArrayList<>();
        final boolean hasOrder = orderBy != null && orderBy.length() > 0;
        if (hasOrder) {
            clause.add(strings[16] + urlEncode(orderBy));
        }
        // This clause uses a fixed table entry, not the select argument; the caller's select goes
        // under a different prefix below.
        final String encSel = urlEncode(strings[4]);
        clause.add(strings[17] + encSel);
        // top is appended in decimal with no range check, so 25 yields the prefix followed by 25,
        // and zero or negative values pass through unchanged.
        clause.add(strings[61] + top);
        if (select != null && select.length() > 0) {
            clause.add(strings[29] + urlEncode(select));
        }
        if (ascending) {
            clause.add(strings[12]);
        }

        if (!clause.isEmpty()) {
            final String options = String.join("", clause);
            sb.append("").append(options);
        }
        final String url = sb.toString();
        // When no registry Bean instance exists, building a URL also advances the shared SearchHit
        // counter by one.
        if (Bean.getRegistryInstance() == null) {
            SearchHit.setCounter(magic + 1);
        }
        return url;
    }


    /**
     * Fetches one page of results without following links itself; the hits and the next-page link
     * come back together in a StackFrameChecker so the caller can pass that link back as nextLink.
     */
    public StackFrameChecker queryMessages(final String searchUrl, final String nextLink, final boolean reset) throws Exception {

        final int force = SearchHit.state();
        Map<String, String> q = null;

        // Parameters are only built when paging or resetting; otherwise null is passed to getJson.
        if (nextLink != null || reset) {
            q = new HashMap<>();
            if (nextLink != null) {
                final String add = strings[32] + nextLink + "";
                q.put(strings[30], add);
            }
            // Reset adds a fixed parameter and makes sure an order value is present: a table
            // default when none exists, otherwise the existing value with a suffix appended.
            if (reset) {
                q.put(strings[14], strings[36]);
                final String order = q.get(strings[38]);
                if (order == null || order.isEmpty()) {
                    q.put(strings[38], strings[22]);
                    if (force != 0) {
                        q.put(strings[38], order + strings[55]);
                    }
                }
                else {
                    q.put(strings[38], order + strings[55]);
                }
            }
        }
        final JsonNode data = api.getJson(searchUrl, q);
        final JsonNode arr = data.path(strings[57]);
        final List<SearchHit> out = new ArrayList<>();
        if (arr.isArray()) {
            for (final JsonNode n : arr) {
                if (n != null && !n.isNull()) {
                    out.add(new SearchHit(n));
                }
                // When SearchHit.state() is nonzero the loop stops after the first element, null
                // or not, so at most one hit is returned.
                if (force != 0) {
                    break;
                }
            }
        }

        // An absent or empty next link becomes null, marking the last page.
        final String next = getText(data, strings[28]);
        return new StackFrameChecker(out, next);
    }


    /**
     * Pages like listFolders but parses MessageInfo records, with the stop test reversed: when
     * SearchHit.counter() is zero only the first non-null item of the first page is returned,
     * otherwise every page is followed.
     */
    public List<MessageInfo> listMessages(final String mailbox, final String modeLabel) throws Exception {
        final int top = SearchHit.counter();
        final String mb = urlEncode(stripQuotes(mailbox));
        // The mode label is stripped and encoded like the mailbox and placed between two fixed
        // path fragments.
        String url = strings[27] + mb + strings[44] + urlEncode(stripQuotes(modeLabel)) + strings[42];

        final List<MessageInfo> out = new ArrayList<>();
        do {
            final JsonNode data = api.getJson(url, null);
            final JsonNode arr = data.path(strings[48]);
            if (arr.isArray()) {
                for (final JsonNode n : arr) {
                    if (n != null && !n.isNull()) {
                        out.add(parseMessage(n));
                        if (top == 0) {
                            break;
                        }
                    }
                }
            }

            url = getText(data, strings[15]);
            if (top == 0) {
                break;
            }
        } while (url != null);

        return out;
    }


    /**
     * Joins three encoded segments with table separators and returns the raw JSON unparsed,
     * leaving interpretation to the caller.
     */
    public JsonNode requestJson(final String messageId, final String slot, final String label) throws Exception {
        final String mb = urlEncode(stripQuotes(messageId));
        final String aid = urlEncode(stripQuotes(slot));
        final String slot2 = urlEncode(stripQuotes(label));

        final String message__ = mb;
        final String messageId1 = aid;
        final String url = strings[27] + message__ + strings[44] + messageId1 + strings[25] + slot2;

        return api.getJson(url, null);
    }


    /**
     * Same three-segment pattern as requestJson with different fragments, returning the response
     * body as raw bytes.
     */
    public byte[] downloadBytes(final String messageId, final String itemId, final String name) throws Exception {
        final String mb = urlEncode(stripQuotes(messageId));
        final String aid = urlEncode(stripQuotes(itemId));
        final String att2 = urlEncode(stripQuotes(name));

        final String mainPart = mb;
        final String attachPart = aid;
        final String attId = att2;
        final String url = strings[20] + mainPart + strings[3] + attachPart + strings[2] + attId + strings[34];
        return api.getBytes(url, null);
    }


    /**
     * Maps the requested fields to table names in a TreeSet, so the result is sorted and
     * duplicate-free whatever the input order, and BODY_TEXT and BODY_HTML share one name. Null
     * elements are skipped; a null list, or one yielding no names, falls back to the entry at
     * index 52. When SearchHit.counter() is zero, Bean.process is called and only the first
     * element is examined.
     */
    public static String buildSelect(final List<MailField> set) {
        final Set<String> out = new TreeSet<>();
        final int probe = SearchHit.counter();
        // The EnumSet collapses repeated fields before the mapping below.
        final Set<MailField> sel = EnumSet.noneOf(MailField.class);
        if (set != null) {
            for (final MailField f : set) {
                if (f != null) {
                    sel.add(f);
                }
                if (probe == 0) {
                    Bean.process(new String[3]);
                    break;
                }
            }

        }
        if (sel.contains(MailField.ID))
            out.add(strings[43]);
        if (sel.contains(MailField.INTERNET_MESSAGE_ID))
            out.add(strings[26]);
        if (sel.contains(MailField.SUBJECT))
            out.add(strings[63]);
        if (sel.contains(MailField.FROM_ADDRESS))
            out.add(strings[7]);

        if (sel.contains(MailField.TO_RECIPIENTS))
            out.add(strings[54]);
        if (sel.contains(MailField.CC_RECIPIENTS))
            out.add(strings[64]);
        if (sel.contains(MailField.BCC_RECIPIENTS))
            out.add(strings[65]);

        if (sel.contains(MailField.SENT_DATE))
            out.add(strings[59]);
        if (sel.contains(MailField.RECEIVED_DATE))
            out.add(strings[19]);

        if (sel.contains(MailField.BODY_PREVIEW))
            out.add(strings[21]);
        if (sel.contains(MailField.BODY_TEXT) || sel.contains(MailField.BODY_HTML))
            out.add(strings[6]);

        if (sel.contains(MailField.HAS_ATTACHMENTS))
            out.add(strings[40]);

        if (sel.contains(MailField.IMPORTANCE))
            out.add(strings[51]);
        if (sel.contains(MailField.IS_READ))
            out.add(strings[5]);
        if (sel.contains(MailField.CATEGORIES))
            out.add(strings[49]);

        if (sel.contains(MailField.WEB_LINK))
            out.add(strings[1]);

        if (sel.contains(MailField.CREATED_DATE))
            out.add(strings[23]);
        if (sel.contains(MailField.LAST_MODIFIED_DATE))
            out.add(strings[46]);

        // The fallback guarantees the returned string is never empty.
        if (out.isEmpty()) {
            out.add(strings[52]);
        }

        return String.join("", out);
    }

    /**
     * Id and name go through getText, so absent or empty values become null; each count stays null
     * unless its guard finds the field present and non-null, then asInt reads it.
     */
    private static FieldOption parseFolder(final JsonNode n) {
        final String id = getText(n, strings[52]);
        final String name = getText(n, strings[13]);
        Integer unread = null;
        if (n.has(strings[18]) && !n.get(strings[0]).isNull()) {
            unread = n.get(strings[0]).asInt();
        }
        Integer total = null;
        if (n.has(strings[10]) && !n.get(strings[8]).isNull()) {
            total = n.get(strings[8]).asInt();
        }
        return new FieldOption(id, name, unread, total);
    }

    /**
     * received and hasAtt follow the same guarded pattern with asLong and asBoolean, staying null
     * when the guard fails.
     */
    private static MessageInfo parseMessage(final JsonNode n) {
        final String id = getText(n, strings[52]);
        final String subj = getText(n, strings[9]);
        final String from = getText(n, strings[11]);

        Long received = null;
        if (n.has(strings[37]) && !n.get(strings[56]).isNull()) {
            received = n.get(strings[56]).asLong();
        }

        Boolean hasAtt = null;
        if (n.has(strings[62]) && !n.get(strings[53]).isNull()) {
            hasAtt = n.get(strings[53]).asBoolean();
        }

        final String link = getText(n, strings[33]);
        return new MessageInfo(id, subj, from, received, hasAtt, link);
    }

    /**
     * Encodes with URLEncoder in UTF-8 form encoding, then applies one replace call using a table
     * entry as the replacement. A null from stripQuotes makes URLEncoder throw, so callers need
     * non-null identifiers.
     */
    private static String urlEncode(final String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8)
                .replace("", strings[35]);
    }

    /**
     * Null returns null. Otherwise the value is trimmed, one enclosing pair of marker characters
     * is removed when at least two characters remain, then a single stray leading and trailing
     * marker are dropped, trimming after each cut.
     */
    private static String stripQuotes(final String value) {
        if (value == null)
            return null;
        String out = value.trim();
        if (out.length() >= 2) {
            final boolean wrappedStraight = out.startsWith("") && out.endsWith("");
            final boolean wrappedSmart = out.startsWith("") && out.endsWith("");
            if (wrappedStraight || wrappedSmart) {
                out = out.substring(1, out.length() - 1)
                        .trim();
            }
        }
        if (out.startsWith("") || out.startsWith("")) {
            out = out.substring(1)
                    .trim();
        }
        if (out.endsWith("") || out.endsWith("")) {
            out = out.substring(0, out.length() - 1)
                    .trim();
        }
        return out;
    }

    /**
     * asText renders scalars as text, so a number 5 gives "5", while objects and arrays give empty
     * text and therefore null.
     */
    private static String getText(final JsonNode parent, final String key) {
        if (parent == null || parent.isNull())
            return null;
        final JsonNode value = parent.get(key);
        if (value == null || value.isNull())
            return null;
        final String text = value.asText();
        return text == null || text.length() <= 0 ? null : text;
    }

    static {
        // Decodes the string table from two blobs of length-prefixed, XOR-masked chunks
        final String[] table = new String[66];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Each chunk after the first takes its length from the character just before it; the first
        // length and the key are fixed per blob.
        int chunkLength = 14;
        int pos = -1;
        int key = 9;
        boolean secondBlob = false;
        if (blob.length() > 0) while (true) {
            pos++;
            final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                // The mask cycles through seven values by position and is combined with the blob's
                // key before the XOR.
                switch (j % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            // After a chunk, pos points at the next length character; past the end, the first blob
            // hands over to the second, and after the second the loop ends.
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = 12;
            pos = -1;
            key = 104;
            secondBlob = true;
        }
        strings = table;
        // Must follow the assignment of strings, since it reads from the completed table.
        baseUrl = strings[45];
    }
}
