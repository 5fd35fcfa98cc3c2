/*
 * Helpers that read tree nodes by their text. Labels are trimmed and stripped of one leading and
 * one trailing marker, then checked against a block source's name set or against two stored
 * component names. Operator trees are flattened into their leaf operands. The toPair methods split
 * a quoted literal's text, or take a name and text from a single-field expression.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NodeUtils {

  private static final String[] componentNames;

  // decodes the string constants
  static {
    final int[] mask = {92, 68, 54, 85, 98, 17, 28};
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int partLength = 14;
    int position = -1;
    if (packedLength > 0) while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        chars[index] ^= 41 ^ mask[index % 7];
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += partLength;
      if (position >= packedLength) break;
      partLength = packed.charAt(position);
    }
    componentNames = decoded;
  }
  
  /**
   * Trims again after each removal, so spaces between a marker and the text are dropped too. A
   * null label throws.
   */
  public static String strip(String label) {
    label = label.trim();
    if (label.endsWith("")) label = label.substring(0, label.length() - 1);
    label = label.trim();
    if (label.startsWith("")) label = label.substring(1);
    label = label.trim();
    return label;
  }
  
  /** The text of the value (a literal node's value), stripped as {@link #strip(String)} strips a label. */
  public static String strip(Object value) {
    return strip(value.toString());
  }

  /**
   * Returns false instead of throwing when the node, the block source or the name set is null. The
   * label is stripped and cleaned before the exact lookup.
   */
  public static boolean hasName(DataTable2 table, TreeNode2 node) {
    if (node==null) return false;
    BlockSource dataTable = table.getBlockSource();
    if (dataTable==null) return false;
    Set<String> names = dataTable.getNameSet();
    if (names==null) return false;
    String label = strip(node.getComponent());
    label = label.replace("", "");
    label = label.replace("", "");
    return names.contains(label);
  }
  
  public static boolean isTypeOne(TreeNode2 node) {
    if (node==null) return false;
    String label = strip(node.getComponent());
    return componentNames[1].equals(label);
  }
  
  public static boolean isTypeZero(TreeNode2 node) {
    if (node==null) return false;
    String label = strip(node.getComponent());
    return componentNames[0].equals(label);
  }
  
  public static List<TreeNode2> getLeaves(TreeNode2 root) {
    List<TreeNode2> components = new ArrayList<TreeNode2>();
    collectLeaves(root, components);
    return components;
  }
  
  /**
   * Walks depth first, left operand before right, so the leaves keep their order. Any
   * non-ReportNode, null included, is added as a leaf.
   */
  public static void collectLeaves(TreeNode2 node, List<TreeNode2> components) {
    if (node instanceof ReportNode) {
      ReportNode optionNode = (ReportNode) node;
      collectLeaves(optionNode.getLeftOperand(), components);
      collectLeaves(optionNode.getRightOperand(), components);
    } else {
      components.add(node);
    }
  }
  
  /**
   * The parts of a literal's text (ParsedTriple): the quotes around it taken off, split where a quote inside
   * it is doubled; joined with single quotes they give the literal's value.
   */
  public static String[] toPair(String label) {
    label = label.trim();
    if (label.length() >= 2 && label.startsWith("\"") && label.endsWith("\"")) {
      label = label.substring(1, label.length() - 1);
    }
    // Limit -1 keeps empty parts: "a""b" gives a and b, and """" gives two empty strings.
    return label.split("\"\"", -1);
  }
  
  public static String[] toPair(TreeNode2 node) {
    // Returns null unless the node is an ExpressionNode whose only child is a CalculatedField. The
    // pair is then the expression's first name and the child's cleaned text.
    if (!(node instanceof ExpressionNode)) return null;
    ExpressionNode expressionNode = (ExpressionNode) node;
    if (expressionNode.getChildCount() != 1) return null;
    TreeNode2 child = expressionNode.getChild(0);
    if (!(child instanceof CalculatedField)) return null;
    return new String[] {
      expressionNode.listAllNames()[0],
      strip(child.getComponent()).replace("", "").replace("", "")
    };
  }
  
}
