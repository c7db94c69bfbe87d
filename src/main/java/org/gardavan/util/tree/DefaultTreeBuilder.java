/*
 * Builds a forest from a flat list of objects by splitting each object's path string into
 * segments, one node per segment, so paths with a shared prefix share nodes. Nodes that exist only
 * as path steps are flagged as transition nodes. shinkTransitionNodes works from those flags: it
 * drops those nodes and lifts their kept descendants to the nearest kept ancestor or to the top
 * level. printNodes dumps either form.
 */
package org.gardavan.util.tree;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang3.Validate;

public abstract class DefaultTreeBuilder {

    public static <T> Collection<TreeNode<T>> buildTree(List<T> objects,
            Function<T, String> uriGetter) {
        return buildTree(objects, uriGetter, "/");
    }

    public static <T> Collection<TreeNode<T>> buildTree(List<T> objects,
            Function<T, String> uriGetter, String spliter) {
        Validate.notEmpty(spliter, "spliter is empty!");

        Map<String, TreeNode<T>> rootMap = new HashMap<String, TreeNode<T>>();
        for (T object : objects) {
            String uri = uriGetter.apply(object);
            String[] segs = uri.split(spliter);
            // String.split treats spliter as a regular expression. A leading separator, as in
            // "/a/b", gives an empty first segment and so a root with an empty name. Roots sit in
            // a HashMap, so their output order is unspecified.
            TreeNode<T> root = getAndBuildRootNode(rootMap, segs[0], null);
            if (segs.length == 1) {
                root.setObject(object);
                root.setTransitionNode(false);
            } else {
                // A root that holds an object is no transition node.
                root.setTransitionNode(root.getObject() == null);
                buildTreeNode(root, segs, 1, object);
            }
        }

        return rootMap.values();
    }

    protected static <T> TreeNode<T> getAndBuildRootNode(
            Map<String, TreeNode<T>> rootMap, String name, T object) {
        TreeNode<T> root = rootMap.get(name);
        if (root == null) {
            root = buildTreeNode(name, object);
            rootMap.put(name, root);
        }
        return root;
    }

    protected static <T> TreeNode<T> buildTreeNode(String name, T object) {
        TreeNode<T> node = new DefaultTreeNode<T>();
        node.setName(name);
        node.setObject(object);
        return node;
    }

    protected static <T> void buildTreeNode(TreeNode<T> parentNode,
            String[] segs, int offset, T object) {
        // Handles segs[offset] under parentNode and recurses with offset + 1. The path ends where
        // offset + 1 equals segs.length, so "a/b/c" visits b at offset 1 and ends at c at offset
        // 2.
        List<TreeNode<T>> treeNodes = parentNode.getChildrenByName(segs[offset]);
        if (treeNodes.size() != 0) {
            if (offset + 1 == segs.length) {
                // A node first made as a path step and later reached as a full path gains the
                // object and stops being a transition node. A repeated path replaces the earlier
                // object.
                for (TreeNode<T> treeNode : treeNodes) {
                    treeNode.setObject(object);
                    treeNode.setTransitionNode(false);
                }
            } else {
                buildTreeNode(treeNodes.get(0), segs, offset + 1, object);
            }
        } else {
            TreeNode<T> treeNode = buildTreeNode(segs[offset], null);
            parentNode.addChild(treeNode);
            if (offset + 1 == segs.length) {
                treeNode.setObject(object);
            } else {
                // New intermediate nodes carry no object and are marked transition. An existing
                // node that is passed through keeps its flag.
                treeNode.setTransitionNode(true);
                buildTreeNode(treeNode, segs, offset + 1, object);
            }
        }
    }

    /**
     * Kept roots stay and are shrunk in place, while a transition root is replaced by the kept
     * nodes that surface from under it. The HashSet step leaves the result in no set order.
     */
    public static <T> Collection<TreeNode<T>> shinkTransitionNodes(
            Collection<TreeNode<T>> rootNodes) {
        Set<TreeNode<T>> outNodes = new HashSet<TreeNode<T>>();
        for (TreeNode<T> rootNode : rootNodes) {
            if (rootNode.isTransitionNode()) {
                outNodes.addAll(shinkTransitionNode(null, rootNode));
            } else {
                outNodes.add(rootNode);
                shinkTransitionNode(rootNode, rootNode);
            }
        }
        List<TreeNode<T>> outList = new LinkedList<TreeNode<T>>();
        outList.addAll(outNodes);
        return outList;
    }

    /**
     * nonTransitionNode is the nearest kept ancestor. It is null when kept nodes must surface to
     * the top level, and then the returned set gathers them. Example: a transition root a, with a
     * transition child b over kept c plus a kept child d, yields top level {c, d}, and a and b are
     * dropped.
     */
    protected static <T> Set<TreeNode<T>> shinkTransitionNode(
            TreeNode<T> nonTransitionNode, TreeNode<T> parentNode) {
        Set<TreeNode<T>> outNodes = new HashSet<TreeNode<T>>();
        List<TreeNode<T>> appendedNodes = new LinkedList<TreeNode<T>>();
        if (nonTransitionNode != null) {
            outNodes.add(nonTransitionNode);
        }
        List<TreeNode<T>> children = new LinkedList<TreeNode<T>>(
                parentNode.getChildren());
        // Clearing the live list drops transition children from the tree for good. Kept children
        // are re-added below, which needs getChildren to return the node's own list.
        parentNode.getChildren().clear();
        for (TreeNode<T> childNode : children) {
            if (childNode.isTransitionNode()) {
                if (nonTransitionNode == null) {
                    outNodes.addAll(shinkTransitionNode(nonTransitionNode,
                            childNode));
                } else {
                    shinkTransitionNode(nonTransitionNode, childNode);
                }
            } else {
                if (nonTransitionNode == null) {
                    outNodes.add(childNode);
                    childNode.setParent(null);
                    shinkTransitionNode(childNode, childNode);
                } else {
                    appendedNodes.add(childNode);
                    shinkTransitionNode(childNode, childNode);
                }
            }
        }
        // Kept nodes are appended after the loop, so each descendant is attached to its
        // ancestor only once, and addChild points its parent at the ancestor.
        for (TreeNode<T> appendedNode : appendedNodes) {
            nonTransitionNode.addChild(appendedNode);
        }
        return outNodes;
    }

    public static <T> void printNodes(Collection<TreeNode<T>> nodes,
            String indentations) {
        for (TreeNode<T> node : nodes) {
            StringBuilder sbud = new StringBuilder();
            // Each line reads indentation, name, a colon and the flag, for example "\tb:true" for
            // a transition child one level down.
            sbud.append(indentations).append(node.getName()).append(":")
                    .append(node.isTransitionNode());
            System.out.println(sbud.toString());
            if (!node.isLeaf()) {
                printNodes(node.getChildren(), indentations + "\t");
            }
        }
    }
}
