/*
 * Models a dock layout as a tree in which each node either wraps one window, identified by a
 * non-negative reference, or is a split. A split has wrappedReference -1, an ordered child list, a
 * weights array parallel to it and an orientation. Editing methods find windows by reference and
 * rescale sibling weights when children are removed or resized, while simplify and flatten reshape
 * the tree bottom-up. createContainer turns the tree into IDockContainer components, resolving
 * references through a ComponentIndex, and fromContainer walks such a component tree back into
 * nodes. The Bean copy, match and hash methods cover the six instance fields.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Locales;
import com.quarelia.util.SizeAndTimeFormatter;

public class DockLayoutNode extends Bean<DockLayoutNode> {
    /**
     * Split direction of this node's children; flatten merges a child split into this one only
     * when both orientations are equal.
     */
    public int orientation;
    /**
     * Ordered children of a split; index i here pairs with weights[i], so every edit that changes
     * this list must also change weights.
     */
    public java.util.ArrayList<DockLayoutNode> children = new java.util.ArrayList<DockLayoutNode>();
    /**
     * -1 marks a split; any value of 0 or more is a window reference resolved through
     * ComponentIndex.
     */
    public int wrappedReference = -1;
    /**
     * Passed to setSizeScaled when building containers and read back from getScaledSize, with -1
     * as the default.
     */
    public int fixedSize = -1;
    /**
     * Share of each child, kept parallel to children; removeChildAt and redistributeWeight rescale
     * it on the assumption that the entries sum to 1.
     */
    public double[] weights;
    public boolean maximized = false;


    public DockLayoutNode(){}

    /**
     * Creates a leaf with no weights and an empty child list.
     */
    public DockLayoutNode(int childReference) {
        this.wrappedReference = childReference;
    }

    /**
     * Builds a split of two leaves whose weights are taken as given, so the caller supplies
     * proportions that sum to 1.
     */
    public DockLayoutNode(int child1Reference, double proportion1, int child2Reference, double proportion2, int orientation) {
        this.orientation = orientation;
        this.children.add(new DockLayoutNode(child1Reference));
        this.children.add(new DockLayoutNode(child2Reference));
        this.weights = new double[]{proportion1, proportion2};
    }

    public DockLayoutNode(int child1Reference, double proportion1, int child2Reference, double proportion2, int child3Reference, double proportion3, int orientation) {
        this.orientation = orientation;
        this.children.add(new DockLayoutNode(child1Reference));
        this.children.add(new DockLayoutNode(child2Reference));
        this.children.add(new DockLayoutNode(child3Reference));
        this.weights = new double[]{proportion1, proportion2, proportion3};
    }

    /**
     * Replaces all children with one child of weight 1.0, the state that simplify later collapses
     * by promoting that child.
     */
    public void setSingleChild(DockLayoutNode child, int orientation){
        children.clear();
        children.add(child);
        this.orientation = orientation;
        this.weights = new double[]{1.0};
    }

    /**
     * Pre-order list of every node below this one, excluding this node: each child comes directly
     * before its own subtree.
     */
    public ArrayList<DockLayoutNode> getDescendants(){
        ArrayList<DockLayoutNode> result = new ArrayList<>();
        for (DockLayoutNode child : children) {
            result.add(child);
            result.addAll(child.getDescendants());
        }
        return result;
    }

    /**
     * Returns the weight of the child wrapping windowReference within its own parent, searching
     * only into split children; -1 means the reference was not found.
     */
    public double getWeight(int windowReference) {
        for (int i = 0; i < children.size(); i++) {
            DockLayoutNode child = children.get(i);

            if (child.wrappedReference == windowReference) {
                return weights[i];
            }

            if (child.wrappedReference == -1) {
                double w = child.getWeight(windowReference);
                if (w != -1) {
                    return w;
                }
            }
        }
        return -1;
    }

    /**
     * Finds the child wrapping windowReference and rescales its siblings through
     * redistributeWeight; only a direct match stops this level's loop, so every split child is
     * searched.
     */
    public void setWeight(int windowReference, double newWeight) {
        for (int i = 0; i < children.size(); i++){
            DockLayoutNode child = children.get(i);

            if (child.wrappedReference == windowReference) {
                redistributeWeight(i, newWeight);
                break;
            }

            if (child.wrappedReference == -1) {
                child.setWeight(windowReference, newWeight);
            }
        }
    }

    /**
     * Returns the index of the direct child that wraps windowReference, or of a single-child split
     * that leads to it through a chain of single-child splits, otherwise -1.
     */
    public int indexOfReference(int windowReference){
        for (int i = 0; i < children.size(); i++){
            DockLayoutNode child = children.get(i);

            if (child.wrappedReference == windowReference) {
                return i;
            }

            if (child.wrappedReference == -1 && child.children.size() == 1) {
                if (child.indexOfReference(windowReference) != -1) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Works post-order so that each child is already reduced before it is judged. Empty split
     * children are removed, which rescales the remaining weights, and a single-child split is
     * replaced in place by its only child, keeping that slot's weight. Iterating over an array
     * copy lets the list change during the loop.
     */
    public void simplify() {
        for (DockLayoutNode child : children.toArray(new DockLayoutNode[0])) {
            child.simplify();
            if (child.wrappedReference == -1) {
                if (child.getChildren().size() == 0) {
                    removeChildAt(children.indexOf(child));
                } if (child.getChildren().size() == 1) {
                    int index = children.indexOf(child);
                    children.set(index, child.getChildren().get(0));
                }

            }
        }
        // Runs after promotion because a promoted child may now share this node's orientation and
        // so can be merged.
        flatten();
    }

    /**
     * Inlines each child split that has this node's orientation, scaling the child's weights by
     * the weight its slot held. For example, weights [0.5, 0.5] with a child at index 1 holding
     * [0.4, 0.6] become [0.5, 0.2, 0.3].
     */
    public void flatten(){
        for (DockLayoutNode child : children.toArray(new DockLayoutNode[0])) {
            if (child.wrappedReference == -1 && child.orientation == orientation) {

                // The index is looked up again because earlier merges in this loop may already
                // have shifted positions in the replaced list.
                int currentIndex = children.indexOf(child);
                double originalWeight = weights[currentIndex];

                ArrayList<DockLayoutNode> newChildren = new ArrayList<>();
                ArrayList<Double> newWeights = new ArrayList<>();

                for (int j = 0; j < currentIndex; j++) {
                    newChildren.add(children.get(j));
                    newWeights.add(weights[j]);
                }

                for (int r = 0; r < child.children.size(); r++) {
                    newChildren.add(child.children.get(r));
                    newWeights.add(child.weights[r] * originalWeight);
                }

                for (int k = currentIndex + 1; k < children.size(); k++) {
                    newChildren.add(children.get(k));
                    newWeights.add(weights[k]);
                }

                this.children = newChildren;

                weights = new double[newWeights.size()];
                for (int j = 0; j < newWeights.size(); j++) {
                    weights[j] = newWeights.get(j);
                }
            }
        }
    }

    /**
     * Simplifies first, then returns the only child when this is a split with exactly one child,
     * so the caller must use the returned node as the new root.
     */
    public DockLayoutNode unwrapSingle() {
        simplify();
        if (wrappedReference == -1 && getChildren().size() == 1){
            return getChildren().get(0);
        }
        return this;
    }

    /**
     * Removes the first direct child wrapping windowReference and stops this level; otherwise it
     * recurses into every child, where leaves simply have nothing to search.
     */
    public void removeReference(int windowReference, boolean removeSplitsWithoutKids){
        for (int i = 0; i < children.size(); i++){
            DockLayoutNode child = children.get(i);

            if (child.wrappedReference == windowReference) {
                removeChildAt(i);
                break;
            } else {
                child.removeReference(windowReference, true);
            }
        }
    }

    /**
     * Removes a child and divides each remaining weight by one minus the removed weight. For
     * example, [0.2, 0.3, 0.5] with index 0 removed gives 0.8 as the divisor and [0.375, 0.625].
     */
    public void removeChildAt(int index) {
        children.remove(index);
        double wRemoved = 1.0 - weights[index];
        ArrayList<Double> newWeights = new ArrayList<>();
        for (int j = 0; j < weights.length; j++){
            if (j != index){
                newWeights.add(weights[j]/wRemoved);
            }
        }
        weights = new double[newWeights.size()];
        for (int j = 0; j < newWeights.size(); j++){
            weights[j] = newWeights.get(j);
        }
    }

    /**
     * Sets one weight and scales the others so that together they fill 1 minus that weight. For
     * example, [0.2, 0.3, 0.5] with index 0 set to 0.5 gives [0.5, 0.1875, 0.3125].
     */
    public void redistributeWeight(int changedIndex, double newWeightRequested) {
        if (children.size() <= 1){
            return;
        }
        double currentOtherWeight = 0.0;
        for (int j = 0; j < weights.length; j++){
            if (j != changedIndex) {
                currentOtherWeight += weights[j];
            }
        }

        // The sentinel -1 replaces the request with the other weights' sum divided by the number
        // of weights: 0.8 / 3 ≈ 0.267 in the example above.
        if (newWeightRequested == -1){
            newWeightRequested = currentOtherWeight/weights.length;
        }


        for (int j = 0; j < weights.length; j++){
            if (j == changedIndex){
                weights[j] = newWeightRequested;
            } else {
                weights[j] = weights[j]/currentOtherWeight * (1 - newWeightRequested);
            }
        }
    }


    private void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    private void setWeights(double[] weights) {
        this.weights = weights;
    }

    private void addChild(DockLayoutNode child) {
        this.children.add(child);
    }

    private void setWrappedReference(int windowReference) {
        this.wrappedReference = windowReference;
    }

    public List<DockLayoutNode> getChildren() {
        return this.children;
    }
    public int getOrientation() {return orientation;}
    public int getWrappedReference() {return wrappedReference;}
    /**
     * Builds the whole container tree first, then applies this node's orientation as the root
     * position, calls buildContainerTree, and only then releaseFixedSize.
     */
    public IDockContainer createContainer(ComponentIndex componentIndex) {
        IDockContainer container = buildContainer(componentIndex);
        container.setPosition(orientation);
        container.buildContainerTree();
        container.releaseFixedSize();
        return container;
    }

    /**
     * A node with a reference counts as one leaf and its children are not visited; a split
     * contributes the sum of its children's counts.
     */
    public int countLeaves() {
        if (wrappedReference >= 0){
            return 1;
        }
        int count = 0;
        for (int i = 0; i < children.size(); i++){
            count += children.get(i).countLeaves();
        }
        return count;
    }

    /**
     * For a leaf, an unresolved window still yields an empty container carrying the maximized and
     * fixedSize settings. For a split, ratios are applied only when weights exist.
     */
    private IDockContainer buildContainer(ComponentIndex componentIndex) {
        IDockContainer container = new IDockContainer();

        if (wrappedReference >= 0){
            Component child = componentIndex.getWindow(wrappedReference);
            if (child != null) {
                container.add(child);
            }
            container.setProportional(maximized);
            container.setSizeScaled(fixedSize);
            return container;
        }

        for (int i = 0; i < children.size(); i++){
            IDockContainer child = children.get(i).buildContainer(componentIndex);
            if (child != null) {
                container.add(child);
            }
        }
        if (weights != null) {
            container.setRatios(weights);
        }
        container.setProportional(maximized);
        container.setSizeScaled(fixedSize);

        return container;
    }

    /**
     * Conversion starts at container.getRoot(), so passing any container in a tree captures the
     * whole tree.
     */
    public static DockLayoutNode fromContainer(IDockContainer container, ComponentIndex componentIndex){
        DockLayoutNode node = buildNode(container.getRoot(), componentIndex);
        return node;
    }

    /**
     * Each component is handled by its type. Dividers are skipped, nested containers become child
     * nodes, and other components become this node's reference when the ComponentIndex knows them,
     * so unknown components are ignored.
     */
    private static DockLayoutNode buildNode(IDockContainer container, ComponentIndex componentIndex) {
        DockLayoutNode node = new DockLayoutNode();
        node.setOrientation(container.getOrientation());
        node.setWeights(container.getActualRatios());
        node.fixedSize = container.getScaledSize();

        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);

            if (component instanceof IDockDivider) {
                continue;
            };

            if (component instanceof IDockContainer) {
                node.addChild(buildNode((IDockContainer) component, componentIndex));
                continue;
            }

            int windowRef = componentIndex.indexOf(component);
            if (windowRef >= 0) {
                // A container holding two known windows has no node form and raises an exception.
                if (node.wrappedReference >= 0) {
                    throw new RuntimeException(strings[3]);
                };
                node.setWrappedReference(windowRef);
            }
        }
        return node;
    }

    /**
     * Unlike countLeaves, this skips the node it is called on and collects only childless
     * descendants that have a reference.
     */
    public List<DockLayoutNode> getLeaves() {
        List<DockLayoutNode> leaves = new ArrayList<>();
        collectLeaves(this, leaves);
        return leaves;
    }

    private void collectLeaves(DockLayoutNode node, List<DockLayoutNode> leaves) {
        for (DockLayoutNode child : node.children) {
            if (child.children.isEmpty() && child.wrappedReference >= 0) {
                leaves.add(child);
            } else {
                collectLeaves(child, leaves);
            }
        }
    }

    @Override
    public String toString(){
        return describe(0);
    }

    /**
     * Returns nodes from the target up to this node, or null when the target is absent.
     */
    public DockLayoutNode[] findPath(int targetReference) {
        return findPathFrom(targetReference, 0);
    }

    /**
     * The array is sized at the match, where level equals the target's depth, and each ancestor
     * writes its own slot on the way back. For a target at depth 2 the array has length 3: the
     * target goes in slot 0, its parent in slot 1 and this root in slot 2.
     */
    private DockLayoutNode[] findPathFrom(int targetReference, int level) {
        if (wrappedReference == targetReference) {
            DockLayoutNode[] path = new DockLayoutNode[level + 1];
            path[0] = this;
            return path;
        }

        for (DockLayoutNode child : children) {
            DockLayoutNode[] childPath = child.findPathFrom(targetReference, level + 1);
            if (childPath != null) {
                childPath[childPath.length - level - 1] = this;
                return childPath;
            }
        }

        return null;
    }

    @UsesMethod("java.text.DecimalFormat.format(double)")
    public String describe(int level) {

        String tabs = "\n";
        for (int i = 0; i < level; i++) {
            tabs += strings[5];
        }

        String weightsStr = "";
        if (weights != null) {
            for (double weight : weights) {
                weightsStr += SizeAndTimeFormatter.forLocale(Locales.locale).getSmallFormat().format(weight) + " ";
            }
        }

        String desc = tabs + strings[1] + weightsStr + strings[2] + (1 == orientation ? "" : "") + strings[4] + fixedSize + " ";

        if (wrappedReference != -1) {
            desc += strings[0] + wrappedReference +"";;
            return desc;
        }
        desc += orientation;

        for (int i = 0; i < children.size(); i++){
            desc += children.get(i).describe(level + 1);
        }

        return desc;
    }

    // <editor-fold defaultstate="collapsed" desc="Bean">
    public DockLayoutNode(DockLayoutNode other, ArgumentHolder marker){
        this.orientation = other.orientation;
                                                                                        this.children =
        other.children == null ? null: ListCopier.copy(other.children);

        this.wrappedReference = other.wrappedReference;
        this.fixedSize = other.fixedSize;
        this.maximized = other.maximized;
                                                                                                                                                                                                                                                        this.weights = other.weights == null ? null: other.weights.clone();
    }
    @MethodAnnotation
    protected void copyFrom(DockLayoutNode other) {
        this.orientation = other.orientation;
                                                                                        this.children =
        other.children == null ? null: ListCopier.copy(other.children);

        this.wrappedReference = other.wrappedReference;
        this.fixedSize = other.fixedSize;
        this.maximized = other.maximized;
                                                                                                                                                                                                                                                        this.weights = other.weights == null ? null: other.weights.clone();
    }
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DockLayoutNode(this, null);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Bean Generated">
    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean that, NullResultPolicy filterForNested) {
        DockLayoutNode other = (DockLayoutNode)that;
        if (this.orientation != other.orientation) return false;
        if (this.children != other.children) {
            if (this.children == null) return false;
            if (other.children == null) return false;
            // The child lists must also be of the same runtime class to match.
            if (this.children.getClass() != other.children.getClass()) return false;
            if (!BeanUtils3.equalsListFiltered(this.children,  other.children, filterForNested)) return false;
        }
        if (this.wrappedReference != other.wrappedReference) return false;
        if (this.fixedSize != other.fixedSize) return false;
        if (this.maximized != other.maximized) return false;
        if (this.weights != other.weights) {
            if (this.weights == null) return false;
            if (other.weights == null) return false;
            if (!BeanUtils3.equalsArrayFiltered(this.weights,  other.weights, filterForNested)) return false;
        }

        
        return true;
    }
    
    @Override
    @MethodAnnotation
    public boolean matches(Bean that) {
        DockLayoutNode other = (DockLayoutNode)that;
        if (this.orientation != other.orientation) return false;
        if (this.children != other.children) {
            if (this.children == null) return false;
            if (other.children == null) return false;
            if (this.children.getClass() != other.children.getClass()) return false;
            if (!BeanUtils3.equalsList(this.children,  other.children)) return false;
        }
        if (this.wrappedReference != other.wrappedReference) return false;
        if (this.fixedSize != other.fixedSize) return false;
        if (this.maximized != other.maximized) return false;
        if (this.weights != other.weights) {
            if (this.weights == null) return false;
            if (other.weights == null) return false;
            if (!BeanUtils3.equalsArray(this.weights,  other.weights)) return false;
        }

        
        return true;
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
                                                                                                                                                        result = result * 31 + orientation;
                                                                                                                                                        result = result * 31 + (children == null ? 0: children.hashCode());
        result = result * 31 + wrappedReference;
        result = result * 31 + fixedSize;
        result = result * 31 + (maximized ? 1231: 1237);
                                                                                                                                                        result = result * 31 + Arrays.hashCode(weights);
        return result;
    }
    
    // </editor-fold>

    private final static String[] strings;

    static {
        // Decodes the string table: each chunk is XORed with a key and a repeating pattern of seven values
        int[] pattern = {87, 82, 51, 51, 117, 13, 69};
        // Holds the six entries that describe and buildNode read by index 0 through 5.
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 12;
        int position = -1;
        int key = 50;
        boolean secondPart = false;
        // Each pass takes one chunk, then reads the next chunk's length from the character that
        // follows it; the increment at the top of the loop steps past that length character.
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ pattern[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Switches to the second segment with its own key and starting chunk length, and the
            // flag ends the loop once that segment is consumed.
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 7;
            position = -1;
            key = 75;
            secondPart = true;
        }
        strings = decoded;
    }
}
