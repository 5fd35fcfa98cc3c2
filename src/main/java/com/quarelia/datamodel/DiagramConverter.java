package com.quarelia.datamodel;

import com.quarelia.BlockGroup;
import com.quarelia.CanvasAnnotation;
import com.quarelia.ShapeEntry;
import com.quarelia.ShapeType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Converts between the workflow diagram model (Shape, Block, Block.Group) and
 * the lean records in com.quarelia (ShapeEntry, CanvasAnnotation, BlockGroup),
 * and edits the shapes and block groups of a workflow in place.
 *
 * CanvasAnnotation tags a diagram shape semantically (note / line / bubble / …)
 * rather than by its model class. Edits keep geometry the record does not
 * carry (a colour change keeps the shape's width).
 */
public class DiagramConverter {

	// Default size for a newly added box or bubble shape.
	private static final double DEFAULT_WIDTH = 80.0;
	private static final double DEFAULT_HEIGHT = 80.0;

	// Default length for a newly added line/arrow shape.
	private static final double DEFAULT_LINE_LENGTH = 80.0;

	/**
	 * Maps box label types to the annotation ShapeType.
	 * A null input, and any type without its own mapping, gives RECTANGLE.
	 */
	private static ShapeType toShapeType(Labels labelsType) {
                if (labelsType == null) return ShapeType.RECTANGLE;
                switch (labelsType) {
                        case RECTANGLE:
                                return ShapeType.RECTANGLE;
                        case NOTE:
                                return ShapeType.NOTE;
                        case ELLIPSE:
                                return ShapeType.ELLIPSE;
                        case TEXT:
                                return ShapeType.TEXT;
                        default:
                                return ShapeType.RECTANGLE;
                }
	}

	static {
                // Decodes two tables of length-prefixed chunks; every chunk is
                // decoded at least once, even when it holds no characters.
                String[] decoded = new String[4];
                int count = 0;
                String data = "";
                int dataLength = data.length();
                char chunkLength = '?';
                int key = 53;
                int pos = -1;
                boolean secondTable = false;
                if (dataLength > 0) for (;;) {
                        pos++;
                        char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
                        int index = 0;
                        do {
                                int mask;
                                switch (index % 7) {
                                case 0:
                                        mask = 126;
                                        break;
                                case 1:
                                        mask = 66;
                                        break;
                                case 2:
                                        mask = 42;
                                        break;
                                case 3:
                                        mask = 114;
                                        break;
                                case 4:
                                        mask = 95;
                                        break;
                                case 5:
                                        mask = 127;
                                        break;
                                default:
                                        mask = 79;
                                        break;
                                }
                                chars[index] = (char) (chars[index] ^ (key ^ mask));
                                index++;
                        } while (index < chars.length);
                        decoded[count++] = new String(chars).intern();
                        pos += chunkLength;
                        if (pos < dataLength) {
                                chunkLength = data.charAt(pos);
                                continue;
                        }
                        if (secondTable) {
                                break;
                        }
                        secondTable = true;
                        data = "";
                        dataLength = data.length();
                        chunkLength = '\u0006';
                        key = 77;
                        pos = -1;
                }
                strings = decoded;
        }
        private  static final String[] strings;

        private DiagramConverter() {}

        /**
         * Reads all shapes in shape-index order, returning only successfully
         * converted shapes. Each carries its index so edit calls target the
         * right entry.
         *
         * @param workflow the workflow to read shape data from (may be null)
         * @return list of lean shape entries (never null)
         */
        public static List<ShapeEntry> getShapeItems(Workflow workflow) {
                List<ShapeEntry> result = new ArrayList<>();
                if (workflow == null || workflow.presentation == null || workflow.presentation.shapes == null) {
                        return result;
                }
                List<Shape> shapes = workflow.presentation.shapes;
                for (int i = 0; i < shapes.size(); i++) {
                        Shape s = shapes.get(i);
                        CanvasAnnotation dto = toShapeData(s);
                        if (dto != null) {
                                ShapeEntry entry = new ShapeEntry();
                                entry.index = i;
                                entry.shape = dto;
                                result.add(entry);
                        }
                }
                return result;
        }

        /**
         * Reads block group definitions. Each group carries its name, notes
         * and member block names. Membership is recomputed fresh each call
         * from the current block list.
         *
         * @param workflow the workflow to read group data from (may be null)
         * @return list of BlockGroup records (never null)
         */
        public static List<BlockGroup> getGroupItems(Workflow workflow) {
                List<BlockGroup> result = new ArrayList<>();
                if (workflow == null || workflow.groups == null || workflow.groups.items == null) {
                        return result;
                }
                for (com.quarelia.datamodel.BlockGroup g : workflow.groups.items) {
                        if (g == null || g.name == null) {
                                continue;
                        }
                        BlockGroup bg = new BlockGroup();
                        bg.name = g.name;
                        bg.notes = g.notes;
                        bg.members = new ArrayList<>();
                        if (workflow.blocks != null) {
                                for (Block b : workflow.blocks) {
                                        if (b == null) {
                                                continue;
                                        }
                                        if (g.name.equals(b.groupName)) {
                                                bg.members.add(b.name);
                                        }
                                }
                        }
                        result.add(bg);
                }
                return result;
        }

        // ------------------------------------------------------------------
        // Conversion helpers
        // ------------------------------------------------------------------

        /**
         * Extracts a canvas annotation's data from a diagram Shape
         * (BoxShape / SpeechBubbleShape / ArrowShape / LineShape), with end
         * and tail points given in absolute coordinates. Returns null for
         * unknown subtypes.
         */
        static CanvasAnnotation toShapeData(Shape s) {
                if (s == null) {
                        return null;
                }
                CanvasAnnotation dto = new CanvasAnnotation();
                dto.text = s.text;
                dto.color = s.fill;
                dto.group = s.groupName;
                dto.x = s.x;
                dto.y = s.y;
                if (s instanceof BoundedShape) {
                        BoundedShape bs = (BoundedShape) s;
                        dto.type = toShapeType(bs.shapeType);
                        dto.width = bs.width;
                        dto.height = bs.height;
                        return dto;
                }
                if (s instanceof SpeechBubbleShape) {
                        SpeechBubbleShape sb = (SpeechBubbleShape) s;
                        dto.type = ShapeType.BUBBLE;
                        dto.width = sb.width;
                        dto.height = sb.height;
                        dto.pointsAtX = sb.x + sb.tailOffsetX;
                        dto.pointsAtY = sb.y + sb.tailOffsetY;
                        return dto;
                }
                if (s instanceof ArrowShape) {
                        ArrowShape as = (ArrowShape) s;
                        dto.type = ShapeType.ARROW;
                        dto.endX = as.x + as.dx;
                        dto.endY = as.y + as.dy;
                        return dto;
                }
                if (s instanceof LineShape) {
                        LineShape ls = (LineShape) s;
                        dto.type = ShapeType.LINE;
                        dto.endX = ls.x + ls.dx;
                        dto.endY = ls.y + ls.dy;
                        dto.arrowhead = ls.shapeType == com.quarelia.datamodel.ShapeType.THIN_ARROW;
                        return dto;
                }
                return null;
        }

        /**
         * Builds a diagram Shape from a canvas annotation record. Missing
         * geometry gets default values and can be adjusted later via the edit
         * path. Returns null on bad input.
         */
        static Shape fromShapeData(CanvasAnnotation dto) {
                if (dto == null || dto.type == null) {
                        return null;
                }
                double x = dto.x != null ? dto.x.doubleValue() : 0;
                double y = dto.y != null ? dto.y.doubleValue() : 0;
                Shape s;
                switch (dto.type) {
                case RECTANGLE:
                case NOTE:
                case ELLIPSE:
                case TEXT: {
                        BoundedShape box = new BoundedShape();
                        box.shapeType = toBoxType(dto.type);
                        box.width = dto.width != null ? dto.width.doubleValue() : DEFAULT_WIDTH;
                        box.height = dto.height != null ? dto.height.doubleValue() : DEFAULT_HEIGHT;
                        s = box;
                        break;
                }
                case BUBBLE: {
                        SpeechBubbleShape sb = new SpeechBubbleShape();
                        sb.width = dto.width != null ? dto.width.doubleValue() : DEFAULT_WIDTH;
                        sb.height = dto.height != null ? dto.height.doubleValue() : DEFAULT_HEIGHT;
                        sb.tailOffsetX = dto.pointsAtX != null ? dto.pointsAtX.doubleValue() - x : 32;
                        sb.tailOffsetY = dto.pointsAtY != null ? dto.pointsAtY.doubleValue() - y : DEFAULT_HEIGHT * 1.5;
                        s = sb;
                        break;
                }
                case ARROW: {
                        ArrowShape as = new ArrowShape();
                        as.dx = dto.endX != null ? dto.endX.doubleValue() - x : DEFAULT_LINE_LENGTH;
                        as.dy = dto.endY != null ? dto.endY.doubleValue() - y : 0;
                        as.arrowR = 4;
                        as.arrowheadR = 8;
                        as.arrowheadLength = 4;
                        s = as;
                        break;
                }
                case LINE: {
                        LineShape ls = new LineShape();
                        ls.dx = dto.endX != null ? dto.endX.doubleValue() - x : DEFAULT_LINE_LENGTH;
                        ls.dy = dto.endY != null ? dto.endY.doubleValue() - y : 0;
                        ls.shapeType = Boolean.TRUE.equals(dto.arrowhead)
                                        ? com.quarelia.datamodel.ShapeType.THIN_ARROW
                                        : com.quarelia.datamodel.ShapeType.LINE;
                        s = ls;
                        break;
                }
                default:
                        return null;
                }
                s.x = x;
                s.y = y;
                s.text = dto.text;
                s.fill = dto.color;
                s.groupName = dto.group;
                return s;
        }

        private static Labels toBoxType(ShapeType st) {
                switch (st) {
                case NOTE:
                        return Labels.NOTE;
                case ELLIPSE:
                        return Labels.ELLIPSE;
                case TEXT:
                        return Labels.TEXT;
                case RECTANGLE:
                default:
                        return Labels.RECTANGLE;
                }
        }

        // ------------------------------------------------------------------
        // Shapes (write)
        // ------------------------------------------------------------------

        /**
         * Appends a canvas annotation record as a new shape; its final index is
         * its position in the list.
         *
         * @param workflow the workflow to modify (may be null)
         * @param shape    the lean shape record from the caller
         * @return the index of the added shape, or -1 on failure
         */
        public static int addShape(Workflow workflow, CanvasAnnotation shape) {
                if (workflow == null) {
                        return -1;
                }
                Shape model = fromShapeData(shape);
                if (model == null) {
                        return -1;
                }

                ensurePresentation(workflow);
                workflow.presentation.shapes.add(model);

                return workflow.presentation.shapes.size() - 1;
        }

        /**
         * Updates a shape by index, preserving geometry the record does not
         * carry (e.g. BoxShape width/height). If the type changes to a subtype
         * whose geometry differs, replaces the shape with fromShapeData
         * defaults at the same index. Returns false on failure (bad index, no
         * presentation).
         */
        public static boolean updateShape(Workflow workflow, int shapeIndex, CanvasAnnotation shape) {
                if (workflow == null || workflow.presentation == null || workflow.presentation.shapes == null) {
                        return false;
                }
                List<Shape> shapes = workflow.presentation.shapes;
                if (shapeIndex < 0 || shapeIndex >= shapes.size() || shape == null || shape.type == null) {
                        return false;
                }

                Shape existing = shapes.get(shapeIndex);
                CanvasAnnotation current = toShapeData(existing);
                if (current == null || !supportsType(existing, shape.type)) {
                        // Unknown existing geometry or the type can't reuse this
                        // class (e.g. line <-> arrow): replace with a fully
                        // specified model at the same index.
                        Shape replacement = fromShapeData(shape);
                        if (replacement == null) {
                                return false;
                        }
                        shapes.set(shapeIndex, replacement);
                        return true;
                }

                // Compared before merging, which overwrites current.type.
                boolean typeChanged = current.type != shape.type;
                CanvasAnnotation merged = mergeShapeData(current, shape);
                boolean arrowheadChanged = shape.arrowhead != null;
                applyShapeData(existing, merged, typeChanged, arrowheadChanged);
                return true;
        }

        /**
         * True when an existing shape can keep its own geometry class for the
         * given target type (e.g. a line stays a line, box↔box). Arrow↔line are
         * distinct classes, so a type flip between them needs re-creation.
         */
        private static boolean supportsType(Shape existing, ShapeType type) {
                switch (type) {
                case RECTANGLE:
                case NOTE:
                case ELLIPSE:
                case TEXT:
                        return existing instanceof BoundedShape;
                case BUBBLE:
                        return existing instanceof SpeechBubbleShape;
                case ARROW:
                        return existing instanceof ArrowShape;
                case LINE:
                        return existing instanceof LineShape;
                }
                return false;
        }

        /** Writes an annotation record's fields onto a shape in place. */
        private static void applyShapeData(Shape s, CanvasAnnotation dto, boolean typeChanged, boolean arrowheadChanged) {
                s.x = dto.x != null ? dto.x.doubleValue() : 0;
                s.y = dto.y != null ? dto.y.doubleValue() : 0;
                s.text = dto.text;
                s.fill = dto.color;
                s.groupName = dto.group;
                if (s instanceof BoundedShape) {
                        BoundedShape bs = (BoundedShape) s;
                        if (typeChanged) {
                                bs.shapeType = toBoxType(dto.type);
                        }
                        if (dto.width != null) {
                                bs.width = dto.width;
                        }
                        if (dto.height != null) {
                                bs.height = dto.height;
                        }
                } else if (s instanceof SpeechBubbleShape) {
                        SpeechBubbleShape sb = (SpeechBubbleShape) s;
                        if (dto.width != null) {
                                sb.width = dto.width;
                        }
                        if (dto.height != null) {
                                sb.height = dto.height;
                        }
                        if (dto.pointsAtX != null) {
                                sb.tailOffsetX = dto.pointsAtX - s.x;
                        }
                        if (dto.pointsAtY != null) {
                                sb.tailOffsetY = dto.pointsAtY - s.y;
                        }
                } else if (s instanceof ArrowShape) {
                        ArrowShape as = (ArrowShape) s;
                        if (dto.endX != null) {
                                as.dx = dto.endX - s.x;
                        }
                        if (dto.endY != null) {
                                as.dy = dto.endY - s.y;
                        }
                } else if (s instanceof LineShape) {
                        LineShape ls = (LineShape) s;
                        if (dto.endX != null) {
                                ls.dx = dto.endX - s.x;
                        }
                        if (dto.endY != null) {
                                ls.dy = dto.endY - s.y;
                        }
                        if (arrowheadChanged) {
                                ls.shapeType = Boolean.TRUE.equals(dto.arrowhead)
                                                ? com.quarelia.datamodel.ShapeType.THIN_ARROW
                                                : com.quarelia.datamodel.ShapeType.LINE;
                        }
                }
        }

        /**
         * Removes a shape by index. Returns false if the index is invalid.
         *
         * @param workflow the workflow to modify (may be null)
         * @param index    the shape index
         * @return true if removed, false on failure
         */
        public static boolean removeShape(Workflow workflow, int index) {
                if (workflow == null || workflow.presentation == null || workflow.presentation.shapes == null) {
                        return false;
                }
                if (index < 0 || index >= workflow.presentation.shapes.size()) {
                        return false;
                }
                workflow.presentation.shapes.remove(index);
                return true;
        }

        private static CanvasAnnotation mergeShapeData(CanvasAnnotation current, CanvasAnnotation patch) {
                current.type = patch.type;
                if (patch.text != null) current.text = patch.text;
                if (patch.color != null) current.color = patch.color;
                if (patch.group != null) current.group = patch.group;
                if (patch.x != null) current.x = patch.x;
                if (patch.y != null) current.y = patch.y;
                if (patch.width != null) current.width = patch.width;
                if (patch.height != null) current.height = patch.height;
                if (patch.endX != null) current.endX = patch.endX;
                if (patch.endY != null) current.endY = patch.endY;
                if (patch.arrowhead != null) current.arrowhead = patch.arrowhead;
                if (patch.pointsAtX != null) current.pointsAtX = patch.pointsAtX;
                if (patch.pointsAtY != null) current.pointsAtY = patch.pointsAtY;
                return current;
        }

        // ------------------------------------------------------------------
        // Groups
        // ------------------------------------------------------------------

        /**
         * Creates or updates a block group and assigns the named blocks to it.
         *
         * - If {@code name} is null or blank, a unique default name is
         *   generated.
         * - A newly created group's {@code x}/{@code y} origin is taken from
         *   the top-left of its member blocks.
         * - Notes are copied to {@link Block.Group#notes} when supplied.
         *
         * @param workflow   the workflow to modify (may be null)
         * @param name       the desired group name; defaults if null/blank
         * @param blockNames the block names to include in the group
         * @param notes      group description text; null leaves the notes unchanged
         * @return the actual group name used, or null if {@code workflow} is null
         */
        public static String saveGroup(Workflow workflow, String name, List<String> blockNames, String notes) {
                if (workflow == null) {
                        return null;
                }

                // Ensure Block.Groups exists in the model.
                ensureGroups(workflow);

                // Determine the actual group name.
                String groupName;
                if (name == null || name.trim().isEmpty()) {
                        groupName = generateGroupName(workflow);
                } else {
                        groupName = name.trim();
                }

                // Find or create the Block.Group entry.
                com.quarelia.datamodel.BlockGroup group = findGroup(workflow, groupName);
                if (group == null) {
                        group = new com.quarelia.datamodel.BlockGroup();
                        group.name = groupName;
                        double[] seedOrigin = computeGroupOrigin(workflow, blockNames);
                        group.x = seedOrigin[0];
                        group.y = seedOrigin[1];
                        workflow.groups.items.add(group);
                }

                // Update notes if provided.
                if (notes != null) {
                        group.notes = notes;
                }

                // Assign blocks to this group on the model (in-memory).
                if (blockNames != null && workflow.blocks != null) {
                        for (Block b : workflow.blocks) {
                                if (b != null && b.name != null) {
                                        if (blockNames.contains(b.name)) {
                                                b.groupName = groupName;
                                        }
                                }
                        }
                }

                return groupName;
        }

        /**
         * Computes the initial origin of a group from the top-left of its
         * member blocks, or (0, 0) when none of the named blocks exist.
         */
        private static double[] computeGroupOrigin(Workflow workflow, List<String> blockNames) {
                double minX = Double.POSITIVE_INFINITY;
                double minY = Double.POSITIVE_INFINITY;
                if (blockNames != null && workflow.blocks != null) {
                        for (Block b : workflow.blocks) {
                                if (b == null || b.name == null) {
                                        continue;
                                }
                                if (blockNames.contains(b.name)) {
                                        minX = Math.min(minX, b.x);
                                        minY = Math.min(minY, b.y);
                                }
                        }
                }
                if (minX == Double.POSITIVE_INFINITY) {
                        return new double[]{0, 0};
                }
                return new double[]{minX, minY};
        }

        /**
         * Finds groups with zero remaining members, removes them from the
         * model, and returns their names. Clears the group name of any shapes
         * whose {@link Shape#groupName} references a removed group.
         *
         * @param workflow the workflow to inspect (may be null)
         * @return list of emptied group names (never null)
         */
        public static List<String> getEmptyGroupNames(Workflow workflow) {
                List<String> result = new ArrayList<>();
                if (workflow == null || workflow.groups == null || workflow.groups.items == null) {
                        return result;
                }

                // Build a set of group names that have at least one member.
                Set<String> namesWithMembers = new HashSet<>();
                if (workflow.blocks != null) {
                        for (Block b : workflow.blocks) {
                                if (b == null) {
                                        continue;
                                }
                                if (b.groupName != null) {
                                        namesWithMembers.add(b.groupName);
                                }
                        }
                }

                // Remove groups that now have no members. Defensive copy
                // avoids ConcurrentModificationException during removeGroup.
                List<com.quarelia.datamodel.BlockGroup> groils = new ArrayList<>(workflow.groups.items);
                for (com.quarelia.datamodel.BlockGroup g : groils) {
                        if (g == null || g.name == null) {
                                continue;
                        }
                        if (!namesWithMembers.contains(g.name)) {
                                String removedName = g.name;
                                removeGroup(workflow, removedName);
                                result.add(removedName);
                        }
                }
                return result;
        }

        /**
         * Returns a non-null reason string when {@code requested} (trimmed)
         * matches an existing block name case-insensitively, or matches an
         * existing group name that differs from it only in case; otherwise
         * returns null. A group with exactly the requested name is not a clash.
         *
         * @param workflow  the workflow to scan (may be null)
         * @param requested the candidate name being typed (may be null/blank)
         * @return a non-null reason string if a clash exists, else null
         */
        public static String findNameClash(Workflow workflow, String requested) {
                if (workflow == null || requested == null || requested.trim().isEmpty()) {
                        return null;
                }
                String trimmed = requested.trim();
                if (workflow.blocks != null) {
                        for (Block b : workflow.blocks) {
                                if (b == null || b.name == null) {
                                        continue;
                                }
                                if (b.name.equalsIgnoreCase(trimmed)) {
                                        return "" + trimmed + (strings[3]);
                                }
                        }
                }
                if (workflow.groups != null && workflow.groups.items != null) {
                        for (com.quarelia.datamodel.BlockGroup g : workflow.groups.items) {
                                if (g == null || g.name == null) {
                                        continue;
                                }
                                if (g.name.equals(trimmed)) {
                                        continue;   // exact match — same group, allowed (rename to itself)
                                }
                                if (g.name.equalsIgnoreCase(trimmed)) {
                                        return (strings[1]) + (g.name) + (strings[0]);
                                }
                        }
                }
                return null;
        }

        /**
         * Removes a group from the model, clears {@code groupName} on all
         * member blocks ({@link Block#groupName}), and clears {@code groupName}
         * on any shape references to it ({@link Shape#groupName}).
         *
         * <p>Returns true if the group was found and removed, false otherwise.
         *
         * @param workflow  the workflow to modify (may be null)
         * @param groupName the group to remove
         * @return true if removed, false if not found
         */
        public static boolean removeGroup(Workflow workflow, String groupName) {
                if (workflow == null || workflow.groups == null || workflow.groups.items == null || groupName == null) {
                        return false;
                }

                // Find and remove the Block.Group.
                com.quarelia.datamodel.BlockGroup target = null;
                for (com.quarelia.datamodel.BlockGroup g : workflow.groups.items) {
                        if (g == null) {
                                continue;
                        }
                        if (groupName.equals(g.name)) {
                                target = g;
                                break;
                        }
                }
                if (target == null) {
                        return false;
                }
                workflow.groups.items.remove(target);

                // Clear groupName on all member blocks (in-memory).
                if (workflow.blocks != null) {
                        for (Block b : workflow.blocks) {
                                if (b == null) {
                                        continue;
                                }
                                if (groupName.equals(b.groupName)) {
                                        b.groupName = null;
                                }
                        }
                }

                // Clear groupName on shapes referencing the deleted group.
                if (workflow.presentation != null && workflow.presentation.shapes != null) {
                        for (Shape s : workflow.presentation.shapes) {
                                if (s == null) {
                                        continue;
                                }
                                if (groupName.equals(s.groupName)) {
                                        s.groupName = null;
                                }
                        }
                }

                return true;
        }

        // ------------------------------------------------------------------
        // Internal helpers
        // ------------------------------------------------------------------

        private static com.quarelia.datamodel.BlockGroup findGroup(Workflow workflow, String name) {
                if (workflow.groups == null || workflow.groups.items == null) {
                        return null;
                }
                for (com.quarelia.datamodel.BlockGroup g : workflow.groups.items) {
                        if (g != null && name.equals(g.name)) {
                                return g;
                        }
                }
                return null;
        }

        private static String generateGroupName(Workflow workflow) {
                // Build set of existing block and group names.
                Set<String> existingNames = new HashSet<>();
                if (workflow.blocks != null) {
                        for (Block b : workflow.blocks) {
                                if (b != null && b.name != null) {
                                        existingNames.add(b.name);
                                }
                        }
                }
                if (workflow.groups != null && workflow.groups.items != null) {
                        for (com.quarelia.datamodel.BlockGroup g : workflow.groups.items) {
                                if (g != null && g.name != null) {
                                        existingNames.add(g.name);
                                }
                        }
                }

                int counter = 1;
                while (true) {
                        String candidate = (strings[2]) + counter;
                        if (!existingNames.contains(candidate)) {
                                return candidate;
                        }
                        counter++;
                }
        }

        private static void ensurePresentation(Workflow workflow) {
                if (workflow.presentation == null) {
                        workflow.presentation = new Presentation();
                }
                if (workflow.presentation.shapes == null) {
                        workflow.presentation.shapes = new ArrayList<>();
                }
        }

        private static void ensureGroups(Workflow workflow) {
                if (workflow.groups == null) {
                        workflow.groups = new BlockGroups();
                }
                if (workflow.groups.items == null) {
                        workflow.groups.items = new ArrayList<>();
                }
        }
}
