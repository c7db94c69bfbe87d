/*
 * Checks that DefaultTreeBuilder turns slash-separated paths into TreeNode trees, where each
 * path's node holds that path as its object and ancestors not in the input become transition
 * nodes. shinkTransitionNodes then removes transition nodes, promotes the nodes that hold objects
 * and keeps the parent links consistent. Output from printNodes is captured from System.out.
 */
package org.gardavan.util.tree;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class TreeTest {

    /**
     * Function.identity() makes each path string its own key.
     */
    private static Collection<TreeNode<String>> build(String... paths) {
        return DefaultTreeBuilder.buildTree(Arrays.asList(paths), Function.identity());
    }

    /**
     * Asserts that there is exactly one node and returns it.
     */
    private static TreeNode<String> only(Collection<TreeNode<String>> nodes) {
        assertEquals(1, nodes.size());
        return nodes.iterator().next();
    }

    @Test
    void buildsTreesFromPaths() {
        TreeNode<String> a = only(build("a/b", "a/c", "a/b/d"));
        assertTrue(a.isTransitionNode());
        assertEquals(2, a.getChildren().size());
        // Lookup by name returns a list, and b's object is its full path.
        TreeNode<String> b = a.getChildrenByName("b").get(0);
        assertEquals("a/b", b.getObject());
        assertSame(a, b.getParent());
        assertSame(b, b.getChild(0).getParent());
        // With the flag set, only one of a's two children, b and c, is returned.
        assertEquals(1, a.getChildren(true).size());

        List<String> objects = new ArrayList<String>();
        // After shrinking, only the two leaf nodes holding objects remain in the returned
        // collection.
        for (TreeNode<String> node : DefaultTreeBuilder.shinkTransitionNodes(build("x/y/z", "x/q/r/s"))) {
            objects.add(node.getObject());
        }
        objects.sort(null);
        assertEquals(Arrays.asList("x/q/r/s", "x/y/z"), objects);

        PrintStream out = System.out;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // System.out is replaced to capture the output and restored in finally, so later tests
        // print normally.
        System.setOut(new PrintStream(bos));
        try {
            DefaultTreeBuilder.printNodes(build("a/b"), "");
        } finally {
            System.setOut(out);
        }
        // Each line is name:transition flag, indented one tab per level. "\r" is removed so
        // Windows line endings also match.
        assertEquals("a:true\n\tb:false\n", bos.toString().replace("\r", ""));
        // An empty separator argument is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> DefaultTreeBuilder.buildTree(Arrays.asList("a"), Function.identity(), ""));
    }

    @Test
    void rootsHoldingObjectsSurviveShrinking() {
        // Both input orders, parent first and child first, must give the same tree.
        for (Collection<TreeNode<String>> roots : Arrays.asList(build("a", "a/b"), build("a/b", "a"))) {
            TreeNode<String> a = only(DefaultTreeBuilder.shinkTransitionNodes(roots));
            assertEquals("a", a.getObject());
            assertEquals("a/b", only(a.getChildren()).getObject());
        }
        TreeNode<String> a = only(DefaultTreeBuilder.shinkTransitionNodes(build("a", "a/b/c")));
        // With transition node b removed, c's parent becomes a.
        assertSame(a, only(a.getChildren()).getParent());
        assertNull(only(DefaultTreeBuilder.shinkTransitionNodes(build("x/y/z"))).getParent());
    }

    @Test
    void keptNodesAtTopLevelAreShrunkToo() {
        // The top-level transition a is removed, so b becomes the root. The transition c between b
        // and d is removed too, leaving d as b's direct child.
        TreeNode<String> b = only(DefaultTreeBuilder.shinkTransitionNodes(build("a/b", "a/b/c/d")));
        assertEquals("a/b", b.getObject());
        TreeNode<String> d = only(b.getChildren());
        assertEquals("a/b/c/d", d.getObject());
        assertTrue(d.isLeaf());
    }
}
