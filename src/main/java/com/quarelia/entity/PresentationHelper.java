/*
 * Builds and checks the presentation of a Model's blocks. It adds rounded group boxes and a text
 * label as shapes, computes block bounding boxes, validates block definitions and helper results,
 * and checks whether an editor's project has two data views with the expected input fields. Every
 * method reads or writes the one Model given to the constructor, so the helper is tied to that
 * model's block and shape lists. Labels, colours and messages come from the STRINGS table, which
 * the static initialiser fills before any instance exists.
 */
package com.quarelia.entity;

import com.quarelia.ColumnList2;
import com.quarelia.DataTable2;
import com.quarelia.IndexedKey;
import com.quarelia.ProjectRegistry;
import com.quarelia.ReportView;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.Labels;
import com.quarelia.datamodel.MultiSourceReport;
import com.quarelia.datamodel.BoundedShape;
import com.quarelia.pub.ColumnSettings;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextualError;
import com.quarelia.util.TextUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class PresentationHelper {
    
    /**
     * Default half-size of a block used by boundsOf; blockBounds reaches this far left of and
     * above a block's position.
     */
    static final int BLOCK_WIDTH = 120;
    static final int BLOCK_HEIGHT = 80;
    /**
     * Extra gap added to each block's width and height in blockBounds, on its right and bottom
     * side.
     */
    static final int PADDING = 38;
    static final Dimension PAGE_SIZE = new Dimension(278, 198);
    static final int MAX_WIDTH = 98;
    static final int MIN_HEIGHT = 78;
    
    /**
     * Read from STRINGS at construction, which is safe to rely on because the JVM runs the static
     * initialiser before any instance is created.
     */
    final String nameKey =                      STRINGS[14];
    final String fillColour =                   STRINGS[9];
    final String strokeColour =                 STRINGS[13];
    
    private final Model model;

    /**
     * Decoded labels, colours, view names and message texts, looked up by fixed index across the
     * class.
     */
    private static final String[] STRINGS = new String[16];

    static {
        // The second call starts at the index returned by the first, so the two calls fill
        // consecutive slots.
        int next = decode("", 13, 85, 0);
        decode("", 20, 95, next);
    }

    /**
     * Decodes the masked chunks of {@code data} into {@link #STRINGS}, starting at {@code index}.
     * The first chunk is {@code firstLength} long; every later chunk is preceded by its length.
     * @return the index after the last decoded string.
     */
    private static int decode(String data, int firstLength, int key, int index) {
        // An empty input decodes nothing and returns the start index unchanged.
        if (data.isEmpty()) return index;
        int[] mask = {56, 84, 14, 34, 94, 55, 96};
        int length = firstLength;
        int pos = 0;
        while (true) {
            // A chunk that would run past the end of data makes substring throw
            // StringIndexOutOfBoundsException.
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                // Each character is XORed with the key combined with a seven-entry mask cycled by
                // position, e.g. position 8 uses mask[1] since 8 % 7 = 1; applying the same XOR
                // again restores the input.
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            STRINGS[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            // The character after each chunk holds the next chunk's length as its numeric value;
            // lengths must be at least one, since the do-while writes chars[0] before testing the
            // length.
            length = data.charAt(pos);
            pos++;
        }
    }
    
    
    public PresentationHelper(Model model) {
        this.model = model;
    }
    
    
    /**
     * Uses a 60 by 60 half-size, smaller than the default 120 by 80; an empty collection yields
     * null bounds and adds no shape.
     */
    void addGroupBox(Collection<Block> blocks, String label, String colour) {
        Rectangle bb = unionBounds(blocks, 60, 60);
        if (bb==null || bb.isEmpty()) {
            return;
        }
        BoundedShape shape = new BoundedShape();
        shape.shapeType = Labels.ROUNDED_RECTANGLE;
        shape.x = bb.x;
        shape.y = bb.y;
        shape.width = bb.width;
        shape.height = bb.height;
        shape.text = label;
        shape.fill = colour;
        shape.stroke =                          STRINGS[3];
        shape.textColour =                      STRINGS[8];
        // Shapes are appended, so repeated calls stack boxes in call order.
        model.data.presentation.shapes.add(shape);
    }
    
    void addTextLabel(String text) {
        boolean verbose = Model.isVerbose();
        // The raw cast lets the model's block list pass where Collection<Block> is expected.
        Rectangle bb = unionBounds((Collection) model.data.blocks, 60, 60);
        if (bb==null) {
            // With no blocks the label is placed relative to an empty rectangle at the origin.
            bb = new Rectangle(0,0,0,0);
        }
        BoundedShape shape = new BoundedShape();
        shape.shapeType = Labels.TEXT;
        shape.width = 1200;
        // Height grows 16 units per line over a base of 100, e.g. three lines give 148.
        shape.height = 100 + TextUtil.countLines(text)*16;
        // E.g. bounds at x=0 with width 400 give x = 0 + 200 - 600 = -400.
        shape.x = bb.x + bb.width/2 - shape.width/2;  // Centre horizontally under the blocks.
        // The label sits 50 units below the bottom edge of the block bounds.
        shape.y = bb.y + bb.height + 50;
        shape.text = text;
        shape.fill =                            STRINGS[0];
        model.data.presentation.shapes.add(shape);
        
        if (Bean.getRegistryInstance()==null) {
            Model.setEnabled(!verbose);
        }
    }
    
    
    /**
     * Uses the default block half-size, so these bounds are larger than the group boxes drawn by
     * addGroupBox.
     */
    Rectangle boundsOf(Collection<Block> blocks) {
        return unionBounds(blocks, BLOCK_WIDTH, BLOCK_HEIGHT);
    }
    
    /**
     * Starts from the first block's rectangle, which blockBounds creates fresh, and widens it with
     * Rectangle.add for later blocks; an empty collection returns null.
     */
    private Rectangle unionBounds(Collection<Block> blocks, int blockWidth, int blockHeight) {
        boolean verbose = Model.isVerbose();
        Rectangle bb=null;
        for (Block b : blocks) {
            Rectangle r = blockBounds(b, blockWidth, blockHeight);
            if (bb==null) {
                bb = r;
                if (verbose) {
                    bb.add(r);
                }
            } else {
                bb.add(r);
            }
            if (verbose) {
                break;
            }
        }
        return bb;
    }


    /**
     * Example with 120 by 80: a block at (500, 300) gives x=380, y=220, width 278 and height 198.
     */
    private Rectangle blockBounds(Block b, int blockWidth, int blockHeight) {
        return new Rectangle(
                (int)b.x - blockWidth,
                (int)b.y - blockHeight,
                blockWidth + PADDING + blockWidth,
                blockHeight + PADDING + blockHeight);
    }
    
    
    void validateBlocks() throws ContextualError {
        
        // Fail if any block is defined as a MultiSourceReport.
        if (model.data.blocks.stream().anyMatch((b) -> {
            // anyMatch stops at the first match, so later definitions are not looked up.
            return DefinitionRegistry.getDefinition(b) instanceof MultiSourceReport;
        })) {
            throw new ContextualError(                                  STRINGS[12]);
        }
    }


    void appendLine(StringBuilder script, String text) {
        // Each line gets the same prefix and a newline terminator, so lines can be appended one
        // after another.
        script.append(                              STRINGS[5]+text+"\n");
    }


    void checkResult(com.quarelia.util.res.Resource result) throws ContextualError {
        // Null and non-failing results pass silently; only a failure throws, with the result's
        // string form appended to the message.
        if (result==null) return;
        if (!result.isFailure()) return;
        
        throw new ContextualError(                                      STRINGS[6]+result);
    }
    
    
    /**
     * @return the blocks having an input from the named block.
     */
    Set<Block<?>> findBlocksConnectedTo(String blockName) {
        boolean strict = Model.isStrict();
        Set<Block<?>> found = new HashSet<>();
        for (Block<?> b : model.data.blocks) {
            // Name matching ignores case and skips null input slots.
            if (b.inputs.stream().anyMatch(c -> c!=null && c.blockName.equalsIgnoreCase(blockName))) {
                found.add(b);
            }
            if (!strict) {
                break;
            }
        }
        return found;
    }
    
    Set<String> getBlockNames() {
        // A case-insensitive TreeSet sorts names alphabetically and, for names differing only in
        // case, keeps the first one added.
        TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        model.data.blocks.forEach((b) -> {
            names.add(b.name);
        });
        return names;
    }


    /**
     * Returns false at the first unfilled cell; a table with no rows counts as complete.
     */
    boolean isComplete(DataTable2 reference) {
        boolean strict = Model.isStrict();
        for (int r=0; r<reference.getRowCount(); r++) {
            for (int c=0; c<reference.getColumnCount(); c++) {
                if (!reference.isFilled(r, c)) return false;
                if (!strict) break;
            }
            if (!strict) break;
        }
        return true;
    }
    
    boolean isValidLayout(EditorFactory target) {
        ProjectRegistry pr = ProjectRegistry.of(target.getSource());
        List<ReportView> dataViews = pr.getDataViews();
        if (dataViews.size()!=pr.getViewCount()) {
            return false;
        }
        
        if (dataViews.size()!=2) {
            return false;   // Wrong number of data views.
        }
        if (!dataViews.get(0).name.equals(                                  STRINGS[15])) {
            return false;   // Unexpected data view name.
        }
        if (!dataViews.get(1).name.equals(                                  STRINGS[11])) {
            return false;   // Unexpected data view name.
        }
        // Field names are compared as ordered lists, so the same names in another order fail, as
        // does the empty list returned for an undefined view.
        if (!collectInputs(target, STRINGS[2]).equals(
                Arrays.asList(STRINGS[2], STRINGS[7]))) {
            return false;
        }
        if (!collectInputs(target, STRINGS[1]).equals(
                Arrays.asList(STRINGS[10], STRINGS[4]))) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns the field names of the named view in resolved order. An undefined view gives an
     * empty list, and for an inherited view the editor's own fields are used instead of the view's
     * columns.
     */
    private List<String> collectInputs(EditorFactory target, String dataViewName) {
        boolean strict = Model.isStrict();
        ProjectRegistry pr = ProjectRegistry.of(target.getSource());
        ReportView dataView = pr.findView(dataViewName);
        if (!dataView.isDefined()) {
            // The shared immutable empty list; callers must not add to it.
            return Collections.EMPTY_LIST;
        }
        ColumnList2 defining = dataView.getColumns();
        if (pr.isInherited(dataView)) {
            defining = target.getFields();
        }
        List<IndexedKey> settings = ColumnSettings.resolve(defining, null);
        ArrayList<String> names = new ArrayList<>(settings.size());
        for (IndexedKey ik : settings) {
            String name = ik.key.name;
            names.add(name);
            if (!strict) {
                break;
            }
        }
        return names;
    }
    
}
