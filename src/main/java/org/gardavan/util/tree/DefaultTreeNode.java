/*
 * Default serializable node holding a name, an optional description and payload, a parent link, an
 * ordered child list, and the transition flag used by the tree builder. Lookups by name or by
 * leafness copy their matches into fresh lists. getChildren exposes the live list, so the builder
 * can clear and refill it.
 */
package org.gardavan.util.tree;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.Validate;

public class DefaultTreeNode<T> implements TreeNode<T>, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private TreeNode<T> parent;
    private List<TreeNode<T>> children = new LinkedList<TreeNode<T>>();
    private T object;
    private boolean transitionNode = false;

    @Override
    public void addChild(TreeNode<T> child) {
        // Sets the back link and appends. The child is not removed from a former parent's list,
        // and duplicates are not checked.
        child.setParent(this);
        children.add(child);
    }

    @Override
    public TreeNode<T> getChild(int index) {
        return children.get(index);
    }

    @Override
    public List<TreeNode<T>> getChildren() {
        return children;
    }

    @Override
    public List<TreeNode<T>> getChildren(boolean leaf) {
        List<TreeNode<T>> retChildren = new LinkedList<TreeNode<T>>();
        for (TreeNode<T> treeNode : children) {
            // Leafness means having no children, so getChildren(true) returns the childless
            // children whatever their payload.
            if (treeNode.isLeaf() == leaf) {
                retChildren.add(treeNode);
            }
        }

        return retChildren;
    }

    @Override
    public List<TreeNode<T>> getChildrenByName(String name) {
        List<TreeNode<T>> retChildren = new LinkedList<TreeNode<T>>();
        for (TreeNode<T> treeNode : children) {
            // The match is exact and case-sensitive, and every matching child is returned in list
            // order.
            if (treeNode.getName().equals(name)) {
                retChildren.add(treeNode);
            }
        }

        return retChildren;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public T getObject() {
        return object;
    }

    @Override
    public TreeNode<T> getParent() {
        return parent;
    }

    @Override
    public boolean isLeaf() {
        if (children.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void setChildren(List<TreeNode<T>> children) {
        // Null becomes an empty list. Otherwise the given list is used as is, and its members'
        // parent links are left untouched.
        if (children == null) {
            children = new LinkedList<TreeNode<T>>();
        }
        this.children = children;
    }

    @Override
    public void setName(String name) {
        // Validate throws NullPointerException on a null name.
        Validate.notNull(name, "name is null!");
        this.name = name;
    }

    @Override
    public void setObject(T object) {
        this.object = object;
    }

    @Override
    public void setParent(TreeNode<T> parent) {
        this.parent = parent;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean isTransitionNode() {
        return transitionNode;
    }

    @Override
    public void setTransitionNode(boolean transitionNode) {
        this.transitionNode = transitionNode;
    }

}
