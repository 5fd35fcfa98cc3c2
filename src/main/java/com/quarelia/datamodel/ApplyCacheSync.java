package com.quarelia.datamodel;

import com.quarelia.ControlFlags;
import com.google.gdata.util.common.base.Objects;
import com.quarelia.Acceptor;
import com.quarelia.ContextSupplier;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.ProjectTemplate;
import com.quarelia.ResultMatcher;
import com.quarelia.ServerOptions;
import com.quarelia.WorkflowAction;
import com.quarelia.dm.WorkflowUtils;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ContextError;
import com.quarelia.util.IndentingPrintStream;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApplyCacheSync implements Acceptor<WorkflowAction> {

    public static final ApplyCacheSync INSTANCE = new ApplyCacheSync();

    private ApplyCacheSync() {}

    private final WeakHashMap<Project, SortedMap<String, BlockWrapper>> caches = new WeakHashMap<>();

    @Override
    public void accept(WorkflowAction pair) {
        if (pair.isFinal()) {
            System.err.println(strings()[1] + pair.describe() + "\n");
            IndentingPrintStream.enter();
        }
        try {
            applyChanges(pair);
        } finally {
            if (pair.isFinal()) {
                IndentingPrintStream.exit();
                System.err.println("\n");
            }
        }
    }

    private void applyChanges(WorkflowAction pair) {
        ProjectModel3 a = pair.getFirst();
        ProjectModel3 b = pair.getSecond();
        final String[] flags = ControlFlags.current();

        // apply differences only for changed blocks - unless options changes detected
        final Workflow wa = a.workflow;
        final Workflow wb = b.workflow;
        final boolean optionsChanged = hasOptionsChanged(a, b);

        // with options changes all blocks of the first workflow are applied, otherwise only changed ones
        SortedMap<String, BlockWrapper> diffBlocks;
        if (optionsChanged) {
            diffBlocks = com.quarelia.dm.WorkflowUtils.getBlockWrappers(wa);
            if (flags != null) {
                diffBlocks = changedEntries(wa, wb);
            }
        } else {
            diffBlocks = changedEntries(wa, wb);
        }

        if (diffBlocks.size() > 0) {
            final Project project;
            try {
                project = pair.getProject();
            } catch (ProjectNotFoundException ex) {
                // project not found - nothing to apply
                return;
            }

            // apply differences to blocks with changed options
            final List<OptionsDiff> diffList = new ArrayList<>();
            final SortedMap<String, BlockWrapper> changedBlocks = diffBlocks;
            project.visit(p -> {
                applyEntries(project, changedBlocks, wb, p.workflow, diffList, optionsChanged);
            });

            // blocks accepted by the matcher get no queued update
            final Set<String> blockedBlocks = new HashSet<>();
            diffList.forEach(b1 -> {
                final ResultMatcher matcher2 = project.getMatcher();
                if (WorkflowValidator.isBlockAllowed(matcher2, b1.owner, b1.getSecondOptions())) {
                    blockedBlocks.add(b1.owner.name);
                }
            });

            // rebind changed blocks and queue updates for changed options
            diffList.stream()
                .forEach(b1 -> {
                    final BlockDefinition def = DefinitionRegistry.lookup(b1.owner);
                    def.onUpdated(b1.owner, project);
                    if (b1.optionsDiffer()) {
                        UpdateQueue.instance.removeMatching(project.getKey(), b1.owner.getName(), b1.getFirstOptions(), b1.getSecondOptions());
                        if (blockedBlocks.contains(b1.owner.name)) {
                            return;
                        }
                        PresetUpdate p = def.createUpdate(project.getKey(), b1.owner.getName(), b1.getFirstOptions(), b1.getSecondOptions());
                        if (p != null) {
                            UpdateQueue.instance.enqueueUpdate(project.getKey(), b1.owner.getName(), p);
                        }
                    }
                    });
        }

        // detect added and removed blocks
        final List<String> addedBlocks = findAddedNames(wa, wb);
        final List<String> removedBlocks = findRemovedBlockNames(wa, wb);

        if (addedBlocks.size() > 0) {
            // apply differences to added blocks
            final Project project;
            try {
                project = pair.getProject();
            } catch (ProjectNotFoundException ex) {
                // project not found - nothing to apply
                return;
            }

            final List<CompletedEvent> result = new ArrayList<>();

            project.visit(p -> {
                applyBlocks(addedBlocks, removedBlocks, wa, wb, p, result);
            });

            // blocks accepted by the matcher get no queued update
            final Set<String> blockedBlocks = new HashSet<>();
            final ResultMatcher matcher = project.getMatcher();
            result.forEach(e -> {
                final Block block = e.block;
                if (WorkflowValidator.isBlockAllowed(matcher, block, block.getOptions())) {
                    blockedBlocks.add(block.name);
                }
            });

            // rebind added blocks and queue their updates
            result.forEach(e -> {
                final Block block = e.block;
                final BlockDefinition def = DefinitionRegistry.lookup(block);
                def.onCreated(block, project);

                if (blockedBlocks.contains(block.name)) {
                    return;
                }
                PresetUpdate p = def.createUpdate(project.getKey(), block.getName(), block.options, e.changed);
                if (p != null) {
                    UpdateQueue.instance.enqueueUpdate(project.getKey(), block.getName(), p);
                }
            });
        }

        // cancel updates of removed blocks
        if (!removedBlocks.isEmpty()) {
            removedBlocks.forEach(n -> {
                UpdateQueue.instance.cancelUpdate(pair.getKey(), n);
            });
        }
    }

    private boolean hasOptionsChanged(ProjectModel3 a, ProjectModel3 b) {
        if (!ValueUtils.equalObjects(a.workflow.parametersRegistry, b.workflow.parametersRegistry)) {
            return true;
        }
        final ServerOptions serverOptions1 = a.serverOptions;
        final ServerOptions serverOptions2 = b.serverOptions;
        if (serverOptions1 != null && serverOptions2 != null) {
            if (!ValueUtils.equalObjects(serverOptions1.appParameters, serverOptions2.appParameters)) {
                return true;
            }
        }

        final ProjectTemplate template1 = a.projectTemplateMeta;
        final ProjectTemplate template2 = b.projectTemplateMeta;
        if (template1 != null && template2 != null) {
            if (!ValueUtils.equalObjects(template1.uploadFilesLocation, template2.uploadFilesLocation)) {
                return true;
            }
        }

        return false;
    }

    private List<String> findRemovedBlockNames(Workflow wa, Workflow wb) {
        // names of blocks in wa that are missing in wb
        final Set<String> namesB = wb.blocks.stream()
                .map(Block::getName)
                .collect(Collectors.toCollection(() -> new TreeSet<String>(String.CASE_INSENSITIVE_ORDER)));
        final List<String> removedBlocks = wa.blocks.stream()
                .map(Block::getName)
                .filter(p -> !namesB.contains(p))
                .collect(Collectors.toList());
        return removedBlocks;
    }

    private void applyBlocks(List<String> added, List<String> removed, Workflow wa, Workflow wb, ProjectModel3 b, List<CompletedEvent> activities) {
        final SortedMap<String, Block> blockMap = com.quarelia.dm.WorkflowUtils.getBlockMap(b.workflow);
        final String[] flags = ControlFlags.current();
        // a block is flagged when an equivalent block was removed or a sibling with the same name prefix exists
        for (String n : added) {
            boolean flagged = (isEquivalentToAny(n, removed, wa, wb)) || hasSiblingWithPrefix(n, wb);
            final Block target = blockMap.get(n);
            if (target == null && flags == null) continue;

            final ActivityLog al = MessageDialogs.pushScope();
            try {
                final Block b1 = WorkflowUtils.copy(target);
                final BlockDefinition def = DefinitionRegistry.lookup(target);
                final BlockWrapper wrapper = new BlockWrapper(blockMap, target);

                def.loadOptions(wrapper, flagged);
            } finally {
                al.release();
            }
            activities.add(new CompletedEvent(target, flagged));
            if (flags != null) break;
        }
    }

    private boolean isEquivalentToAny(String n, List<String> removed, Workflow wa, Workflow wb) {
        final String[] flags = ControlFlags.current();
        final Block b = BlockFinder.findBlock(wb, n);
        if (!(b != null)) {
            return false;
        }
        else {
            final BlockDefinition def = DefinitionRegistry.lookup(b);
            for (String r : removed) {
                final Block re = BlockFinder.findBlock(wa, r);
                if (Objects.equal(def, DefinitionRegistry.lookup(re)) && WorkflowUtils.sameOptions(b.options, re.options)) {
                    return true;
                }
                if (flags != null) break;
            }
            return false;
        }
    }

    private boolean hasSiblingWithPrefix(String n, Workflow wb) {
        final Block b = BlockFinder.findBlock(wb, n);
        if (!(b != null)) {
            return false;
        }
        final BlockDefinition def = DefinitionRegistry.lookup(b);
        final Matcher m = Pattern.compile(strings()[0]).matcher(n);
        if (!m.find()) {
            return false;
        }
        final String g = m.group(1);
        return wb.blocks.stream().anyMatch(v -> (v != b && v.name != n && v.name.startsWith(g)) && Objects.equal(def, DefinitionRegistry.lookup(v)) && WorkflowUtils.sameOptions(b.options, v.options));
    }

    private SortedMap<String, BlockWrapper> changedEntries(Workflow wa, Workflow wb) {
        final SortedMap<String, BlockWrapper> blocksA = com.quarelia.dm.WorkflowUtils.getBlockWrappers(wa);
        final SortedMap<String, BlockWrapper> blocksB = com.quarelia.dm.WorkflowUtils.getBlockWrappers(wb);
        final TreeMap<String, BlockWrapper> changed = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        blocksA.keySet().forEach(p -> {
            final BlockWrapper oldState = blocksA.get(p);
            final BlockWrapper newState = blocksB.get(p); // may be null
            if (newState != null && !ValueUtils.equalObjects(oldState, newState)) {
                changed.put(p, oldState);
            }
        });
        return changed;
    }

    private List<String> findAddedNames(Workflow wa, Workflow wb) {
        final SortedMap<String, Block> blocksA = com.quarelia.dm.WorkflowUtils.getBlockMap(wa);
        final SortedMap<String, Block> blocksB = com.quarelia.dm.WorkflowUtils.getBlockMap(wb);
        final List<String> added = blocksB.keySet().stream()
                .filter(k -> blocksA.get(k) == null)
                .collect(Collectors.toList());
        return added;
    }

    private void applyEntries(Project project, SortedMap<String, BlockWrapper> changedBlocks, Workflow wb, Workflow wc, List<OptionsDiff> blocks, boolean foam) {
        final String[] flags = ControlFlags.current();

        final SortedMap<String, Block> blocksB = com.quarelia.dm.WorkflowUtils.getBlockMap(wb);
        final SortedMap<String, Block> blocksC = com.quarelia.dm.WorkflowUtils.getBlockMap(wc);

        final ContextSupplier ctx = com.quarelia.ParamsBuilder.resolve(project);

        for (String k : changedBlocks.keySet()) {
            final Block blockC = blocksC.get(k); // may be null

            if (blockC == null && flags == null) continue;

            final Block blockB = blocksB.get(k); // may be null

            final BlockWrapper blockSnapshotA = new BlockWrapper(blocksB, blockB);
            final BlockWrapper blockA;
            final BlockWrapper previousBlockSnapshot = getPending(project, k);

            final BlockWrapper blockSnapshotC = new BlockWrapper(blocksC, blockC);

            final BlockDefinition definition = DefinitionRegistry.lookup(blockC);

            try { definition.loadOptions(blockSnapshotA, false); }
            catch (ContextError e) { System.err.println(strings()[3] + e.getMessage()); }
            try { definition.loadOptions(blockSnapshotC, false); }
            catch (ContextError e) { System.err.println(strings()[2] + e.getMessage()); }

            if (!ValueUtils.equalObjects(blockSnapshotA, blockSnapshotC)) {
                // differing states: remember the first pending state and stop
                if (previousBlockSnapshot == null) {
                    putPending(project, k, changedBlocks.get(k));
                }
                return;
            }
            if (previousBlockSnapshot != null && flags == null) {
                blockA = previousBlockSnapshot;
            }
            else {
                blockA = changedBlocks.get(k);
            }
            if (ValueUtils.equalObjects(blockA, blockSnapshotC)) {
                if (foam && definition.isStale(blockC)) {
                    blocks.add(new OptionsDiff(blockC, blockA, blockSnapshotC));
                    if (flags == null) continue;
                }
                else {
                    continue;
                }
            }

            definition.copyOptions(blockA, blockSnapshotC);
            blocks.add(new OptionsDiff(blockC, blockA, blockSnapshotC));
            removePending(project, k);
            if (flags != null) break;
        }
    }

    private BlockWrapper getPending(Project project, String name) {
        final SortedMap<String, BlockWrapper> cache = caches.get(project);
        if (cache == null) return null;
        return cache.get(name);
    }

    private void putPending(Project project, String name, BlockWrapper wrapper) {
        SortedMap<String, BlockWrapper> cache = caches.get(project);
        if (cache == null) {
            caches.put(project, cache = new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
        }
        cache.put(name, wrapper);
    }

    private void removePending(Project project, String name) {
        final SortedMap<String, BlockWrapper> cache = caches.get(project);
        if (cache == null) return;
        cache.remove(name);
    }

    private static final String[] strings = new String[4];

    static {
        int count = readStrings("", '\u000f', 5, 0);
        readStrings("", 'U', 24, count);
    }

    // decodes length-prefixed chunks of data into strings; the first chunk length is passed in
    private static int readStrings(String data, int length, int key, int index) {
        int pos = 0;
        if (data.isEmpty()) return index;
        while (true) {
            final char[] cs = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                cs[i] = (char) (cs[i] ^ (key ^ mask(i)));
                i++;
            } while (i < cs.length);
            strings[index++] = new String(cs).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    private static int mask(int i) {
        switch (i % 7) {
            case 0:
                return 28;
            case 1:
                return 109;
            case 2:
                return 46;
            case 3:
                return 9;
            case 4:
                return 81;
            case 5:
                return 106;
            default:
                return 20;
        }
    }

    private static String[] strings() {
        return strings;
    }
}
