/*
 * Contract for a named tree node with one payload, parent and child links, child lookup by index,
 * name or leafness, and a flag for nodes that only stand for a path step.
 */
package org.gardavan.util.tree;

import java.util.List;

public interface TreeNode<T> {
    public String getName();

    public String getDescription();

    public TreeNode<T> getParent();

    public List<TreeNode<T>> getChildren();

    public T getObject();

    public boolean isTransitionNode();

    public TreeNode<T> getChild(int index);

    public List<TreeNode<T>> getChildren(boolean leaf);

    public List<TreeNode<T>> getChildrenByName(String name);

    public boolean isLeaf();

    public void setName(String name);

    public void setDescription(String description);

    public void setParent(TreeNode<T> parent);

    public void setChildren(List<TreeNode<T>> children);

    public void setObject(T object);

    public void setTransitionNode(boolean transitionNode);

    /**
     * DefaultTreeBuilder counts on this also setting the child's parent.
     */
    void addChild(TreeNode<T> child);
}
