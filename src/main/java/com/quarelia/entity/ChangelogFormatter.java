package com.quarelia.entity;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarelia.Identity;
import com.quarelia.ChangesetHelper;
import com.quarelia.ChangesetReconciler;
import com.quarelia.DebugFlags3;
import com.quarelia.FragmentChange;
import com.quarelia.FragmentKey;
import com.quarelia.Project;
import com.quarelia.ServerStateRevision;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class ChangelogFormatter {

    private static final Cache<String, Supplier<String>> supplierCache;
    private static final AtomicLong idCounter;
    private static final Pattern simpleKeyPattern;
    private static final String[] strings;

    static {
        // Decodes the string table used throughout this class, in two blocks with different masks.
        strings = new String[109];
        int count = 0;
        String encoded = "";
        int encodedLen = encoded.length();
        char cachedChar = '\u0007';
        int pos = -1;
        int mask = 50;
        boolean secondBlock = false;
        if (encoded.length() != 0) while (true) {
            String chunk = encoded.substring(++pos, pos + cachedChar);
            char[] chars = chunk.toCharArray();
            int idx = 0;
            do {
                int keyVal;
                switch (idx % 7) {
                    case 0:
                        keyVal = 77;
                        break;
                    case 1:
                        keyVal = 99;
                        break;
                    case 2:
                        keyVal = 118;
                        break;
                    case 3:
                        keyVal = 107;
                        break;
                    case 4:
                        keyVal = 58;
                        break;
                    case 5:
                        keyVal = 15;
                        break;
                    default:
                        keyVal = 67;
                        break;
                }
                chars[idx] = (char) (chars[idx] ^ (mask ^ keyVal));
                ++idx;
            } while (chars.length > idx);
            strings[count++] = String.valueOf(chars).intern();
            if ((pos += cachedChar) < encodedLen) {
                cachedChar = encoded.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLen = encoded.length();
            cachedChar = '\u0004';
            pos = -1;
            mask = 48;
            secondBlock = true;
        }
        supplierCache = CacheBuilder.newBuilder()
                .expireAfterAccess(Duration.ofHours(1))
                .softValues()
                .build();
        idCounter = new AtomicLong(0L);
        simpleKeyPattern = Pattern.compile(strings[93]);
    }

    static com.quarelia.util.HttpResponse2 buildReport(com.quarelia.util.HttpRequest2 request, ItemSync sync) {
        int[] buf = ResourcePath.getFlags();
        if (!DebugFlags3.isInitialized()) return request.redirectToCurrent();

        if (request.queryParams.containsKey(strings[92])) {
            String id = request.queryParams.get(strings[103]);
            Supplier<String> deferred = supplierCache.getIfPresent(id);
            if (deferred == null) return request.redirectToCurrent();
            return com.quarelia.util.HttpResponse2.htmlText(deferred.get());
        }

        Project project = sync.report.getProject();
        ProjectHistory history = ChangesetFactory.getHistory(project);
        Map<String, ProjectHistoryEntry> lookupMap = new HashMap<>();
        for (ProjectHistoryEntry e : history.entries) {
            lookupMap.put(e.uuid, e);
            if (buf == null) break;
        }
        ArrayList<ServerStateRevision> revisions = project.getChangeMap().getValue();
        boolean reconcile = request.queryParams.containsKey(strings[54]);
        if (reconcile) {
            com.quarelia.util.res.Resource projectYml = project.getStorage().getProjectYml();
            ChangesetReconciler.reconcile(project.getTrunk(), revisions, projectYml);
        }
        AtomicInteger sectionCounter = new AtomicInteger(0);
        ProjectHistoryEntry firstEntry = history.entries.iterator().next();
        String html = (reconcile && buf != null ? strings[95] : strings[1]) + strings[30];
        for (int i = revisions.size() - 1; i >= 0; i--) {
            ServerStateRevision rev = revisions.get(i);
            rev.rejectionsWhileTip.clear();
            rev.serverChangeset.acceptedClientChangesets.clear();
            ProjectHistoryEntry entry = lookupMap.get(rev.uuid);
            html = html + strings[36]
                    + (entry == null ? strings[2] : "") +
                    strings[32] +
                    (entry == null ? strings[74] : "") +
                    strings[10] +
                    i +
                    strings[4] +
                    rev.getDescription()
                    + " ";
            if (i > 0) {
                ServerStateRevision previous = revisions.get(i - 1);
                html = html + ""
                        + com.quarelia.util.TimeFormat.forUserLocale().formatDuration(rev.date - previous.date)
                        + " ";
            }
            html = html
                    + rev.authors.stream().map((Identity auth) -> {
                        String initials = auth.getDisplayName();
                        return strings[40] + hueStyle(initials) + strings[41] + com.quarelia.util.TextUtil.escapeHtml(initials) + strings[60];
                    }).collect(Collectors.joining(strings[18])) + strings[63];
            if (rev.isChangeArchived) html = html + strings[29];
            if (rev.isLive()) html = html + strings[76] + rev.liveServerVersion + strings[64];
            if (entry == null) html = html + strings[23];
            if (rev.serverChangeset.changes.isEmpty()) html = html + strings[25];
            if (i == 0) html = html + strings[3];
            if (rev.isLive() && i > 0 && revisions.get(i - 1).isNotLive()) html = html + strings[35];
            if (rev.isTip) html = html + strings[87];
            boolean noEntry = entry == null;
            if (!noEntry) {
                if (entry.previewUrl == null) html = html + strings[81];
                if (entry.previewUrl != null || buf == null) html = html + (strings[48] + com.quarelia.util.TextUtil.escapeHtml(String.valueOf(entry.previewUrl)) + strings[77]);
                if (entry == firstEntry) html = html + strings[99];
                if (entry != firstEntry || buf == null) html = html + (strings[85] + anchorFor(false, entry.uuid) + strings[85] + anchorFor(true, entry.uuid));
            }
            if (i != 0) html = html + (strings[85] + wrapUuid(rev.uuid));
            html = html + strings[59];
            if (entry != null) {
                String sumFor = entry.summary.stream().filter((String s) -> !s.startsWith(strings[45])).collect(Collectors.joining(strings[7]));
                String title = strings[72] + entry.fragmentInfo + strings[44] + sumFor + strings[97];
                html = html + lazyRevisionBlock(sectionCounter, title, entry);
            }
            {
                String srvSum = ChangeDescriber.summarize(rev);
                Stream<String> descLines = ChangeDescriber.describeChanges(rev, i == 0).stream()
                        .filter((String s) -> !s.startsWith(strings[50]));
                String descText = descLines.collect(Collectors.joining(strings[79]));
                String title = strings[65] + srvSum + strings[86] + descText + strings[97];
                html = html + lazyRevisionBlock(sectionCounter, title, rev);
            }
            if (rev.serverChangeset.changes.size() > 0) {
                html = html + sectionHeader(sectionCounter, strings[69]);
                for (FragmentChange chg : rev.serverChangeset.changes) {
                    final String availCls = ChangesetHelper.isNoOpUpdate(chg) ? strings[57] : "";
                    final String chgPrefix = chg.type + strings[0];
                    final String cls = com.quarelia.util.TextUtil.escapeHtml(chg.key.getClass().getSimpleName());
                    final String leaf = com.quarelia.util.TextUtil.escapeHtml(((FragmentKey) chg.key).getLeafName());
                    final String ctSfx = ChangesetHelper.isNoOpUpdate(chg) ? strings[58] : "";
                    String sumLine = chgPrefix + cls + strings[47] + leaf + strings[66] + ctSfx;
                    String bodyHtml = sectionWithDeferred(sectionCounter, availCls + sumLine, () -> {
                        String valuePart = chg.hasValueChange()
                                ? com.quarelia.bean.BeanUtils3.describeDiff(chg.oldValue, chg.newValue, strings[62], strings[38])
                                : strings[28];
                        return strings[94] + com.quarelia.util.TextUtil.escapeHtml(valuePart) + strings[100];
                    });
                    html = html + bodyHtml;
                    if (buf == null) break;
                }
                html = html + sectionEnd();
            }
            html = html + strings[89];
            if (buf == null) break;
        }

        html = com.quarelia.util.TextUtil.finishHtml(html + strings[51], false);
        return com.quarelia.util.HttpResponse2.ofType(strings[55] + html, com.quarelia.util.Constants.TYPE_HTML);
    }

    private static String hueStyle(String seed) {
        int h = seed.hashCode();
        float raw = com.quarelia.util.ColorPalette.hueFromIndex(h);
        int deg = Math.round(raw * 360f);
        return strings[107] + deg + strings[101];
    }

    private static String deferred(Supplier<String> fn) {
        long rawId = idCounter.incrementAndGet();
        String token = "" + rawId;
        supplierCache.put(token, fn);
        return strings[37] + token + strings[56] + token + strings[88] + token + strings[98] + token + strings[8] + token + strings[105];
    }

    private static String lazyRevisionBlock(AtomicInteger counter, String heading, com.quarelia.bean.Bean value) {
        return sectionWithDeferred(counter, heading, () -> {
            String json = jsonToHtml(counter, com.quarelia.bean.restapi.JsonBinder.exposeCompact.toJsonTree(value));
            return strings[21] + json + strings[52];
        });
    }

    private static String sectionWithDeferred(AtomicInteger counter, String title, Supplier<String> bodyFn) {
        return (sectionHeader(counter, title) + deferred(bodyFn)) + sectionEnd();
    }

    private static String sectionHeader(AtomicInteger counter, String title) {
        int cnt = counter.incrementAndGet();
        String cntStr = "" + cnt;
        return strings[73] + cntStr + strings[61] + cntStr + strings[13] + cntStr + strings[20] + title + strings[82] + cntStr + strings[9];
    }

    private static String sectionEnd() {
        return strings[27];
    }

    private static String jsonToHtml(AtomicInteger counter, JsonElement src) {
        int[] tempBuf = ResourcePath.getFlags();
        String plain = com.quarelia.bean.JsonUtil.toCompactString(src);

        if (plain.length() < 80) return com.quarelia.util.TextUtil.escapeHtml(plain);

        boolean multiline = src instanceof JsonPrimitive
                && ((JsonPrimitive) src).isString()
                && src.getAsString().contains("\n");
        if (!multiline && ((src instanceof JsonPrimitive) || (src instanceof JsonNull))) {
            return com.quarelia.util.TextUtil.escapeHtml(plain);
        }

        int secNum = counter.incrementAndGet();
        String opening = "";
        String closing = "";
        String brokerPrefix = strings[49] + secNum + strings[104] + secNum + strings[70] + secNum + strings[108];
        String raw = com.quarelia.util.TextUtil.escapeHtml(com.quarelia.util.TextUtil.truncate(plain, 80).substring(1));
        String body = brokerPrefix + opening + strings[14] + raw + strings[97] + strings[15] + secNum + strings[67];

        boolean handled = false;
        if (src instanceof JsonObject) {
            JsonObject objSrc = (JsonObject) src;
            ArrayList<String> attrNames = new ArrayList<>(objSrc.keySet());
            for (int ai = 0; ai < attrNames.size(); ai++) {
                String attrName = attrNames.get(ai);
                body = body + strings[26];
                boolean simpleKey = simpleKeyPattern.matcher(attrName).matches();
                if (simpleKey) {
                    body = body + com.quarelia.util.TextUtil.escapeHtml(attrName);
                }
                if (!simpleKey || tempBuf == null) {
                    body = body + com.quarelia.util.TextUtil.escapeHtml(com.quarelia.util.TextUtil.quote((Object) attrName));
                }
                String val = jsonToHtml(counter, objSrc.get(attrName));
                body = body + strings[47] + val;
                if (ai < attrNames.size() - 1) body = body + "";
                body = body + strings[22];
                if (tempBuf == null) break;
            }
            handled = tempBuf != null;
        }
        if (!handled && src instanceof JsonArray) {
            JsonArray arrSrc = (JsonArray) src;
            for (int ai = 0; ai < arrSrc.size(); ai++) {
                String elem = jsonToHtml(counter, arrSrc.get(ai));
                body = body + strings[80] + elem;
                if (ai < arrSrc.size() - 1) body = body + "";
                body = body + strings[24];
                if (tempBuf == null) break;
            }
            handled = tempBuf != null;
        }
        if (!handled && src instanceof JsonPrimitive && ((JsonPrimitive) src).isString()) {
            body = body + com.quarelia.util.TextUtil.escapeHtml(src.getAsString());
            handled = tempBuf != null;
        }
        if (!handled) {
            throw new IllegalStateException();
        }

        body = body + strings[24] + closing;
        return body;
    }

    static com.quarelia.util.HttpResponse2 buildPreviewUrls(com.quarelia.util.HttpRequest2 request, ItemSync sync) {
        ProjectHistory hist = ChangesetFactory.getHistory(sync.report.getProject());
        String bodyHtml = hist.entries.stream()
                .map((ProjectHistoryEntry ent) -> {
                    int[] bufRef = ResourcePath.getFlags();
                    String line = strings[106];
                    if (ent.previewUrl == null) line = line + "" + ent.uuid + strings[102];
                    if (ent.previewUrl != null || bufRef == null) line = line + strings[75] + com.quarelia.util.TextUtil.escapeHtml(String.valueOf(ent.previewUrl)) + strings[6] + ent.uuid + strings[53];
                    line = line + strings[59];
                    return line;
                })
                .collect(Collectors.joining());
        return com.quarelia.util.HttpResponse2.staticText(strings[11] + bodyHtml + strings[78]);
    }

    static com.quarelia.util.HttpResponse2 buildUuidList(com.quarelia.util.HttpRequest2 request, ItemSync sync, boolean bullets) {
        int[] refBuf = ResourcePath.getFlags();
        ProjectHistory hist = ChangesetFactory.getHistory(sync.report.getProject());
        ProjectHistoryEntry first = hist.entries.iterator().next();
        String result = bullets ? strings[83] : strings[12];
        result = result + strings[30]
                + hist.entries.stream().map((ProjectHistoryEntry e) -> {
            int[] bufRef = ResourcePath.getFlags();
            String tmp = strings[91] + e.uuid + " ";
            if (e == first) tmp = tmp + strings[68];
            if (e != first || bufRef == null) tmp = tmp + anchorFor(bullets, e.uuid);
            tmp = tmp + strings[96];
            return tmp;
        }).collect(Collectors.joining()) + strings[51];
        com.quarelia.util.HttpResponse2 response = com.quarelia.util.HttpResponse2.staticText(result);
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) ResourcePath.setFlags(new int[1]);
        return response;
    }

    private static String anchorFor(boolean full, String uuid) {
        String lbl = full ? strings[19] : strings[46];
        String scrollHook = full ? strings[34] : strings[5];
        String extra = full ? strings[90] : "";
        return (strings[17]
                + lbl + strings[71]
                + scrollHook + ""
                + uuid + strings[31]
                + extra + strings[16]);
    }

    public static com.quarelia.util.HttpResponse2 buildUuidSummary(com.quarelia.util.HttpRequest2 request, ItemSync sync) {
        ProjectHistory hist = ChangesetFactory.getHistory(sync.report.getProject());
        ProjectHistoryEntry top = hist.entries.iterator().next();
        String html = hist.entries.stream()
                .map((ProjectHistoryEntry e) -> {
                    String line = strings[42] + e.uuid + " ";
                    line = line + wrapUuid(e.uuid);
                    if (e == top) line = line + strings[33];
                    line = line + strings[59];
                    return line;
                })
                .collect(Collectors.joining());
        return com.quarelia.util.HttpResponse2.staticText(strings[39] + html + strings[51]);
    }

    private static String wrapUuid(String id) {
        return strings[43] + id + strings[84];
    }
}
