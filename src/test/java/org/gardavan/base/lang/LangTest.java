/*
 * Tests BiCircularList, a circular list with a movable cursor. Moves wrap around the ends, and
 * insert and remove act at the cursor. It also tests the static helpers that splice nodes into a
 * singly linked ResponsibilityChain, and TaggerUnit's ordered tag map. The circular-list tests
 * depend on call order, because each move changes where the next call acts.
 */
package org.gardavan.base.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LangTest {

    @Test
    void circularListMovesItsCursor() {
        BiCircularList<String> list = new BiCircularList<String>(Arrays.asList("a", "b", "c"));
        assertEquals("a", list.get());
        // From the head, prev wraps to the tail, and next wraps back to the head.
        assertEquals("c", list.prev().get());
        assertEquals("a", list.next().get());
        // From index 0, skipping 5 in a list of 3 lands on (0 + 5) mod 3 = 2, which is "c".
        assertEquals("c", list.skip(5).get());
        assertEquals("b", list.pos("b").get());
        // insert places the new element after the cursor, which pos left on "b".
        list.insert("b2");
        assertEquals(Arrays.asList("a", "b", "b2", "c"), list.toList());
        assertEquals("c", list.tail().get());
        assertTrue(list.head().isHead());
        // With four elements, index 5 wraps to 5 mod 4 = 1, which is "b".
        assertEquals("b", list.get(5));
        assertEquals("b2", list.pos(2).remove());
        // Removing at the cursor moves it on to the following element, "c".
        assertEquals("c", list.get());
        assertEquals("a", list.remove(0));
        assertEquals("b", list.getFirst());
        assertEquals(2, list.size());

        BiCircularList<String> other = new BiCircularList<String>(Arrays.asList("x", "y"));
        list.addAll(other);
        assertEquals(Arrays.asList("b", "c", "x", "y"), list.toList());
        BiCircularList<String> inserted = new BiCircularList<String>(Arrays.asList("i"));
        // insertAll splices the other list in after the cursor, here the head "b".
        list.head().insertAll(inserted);
        assertEquals(Arrays.asList("b", "i", "c", "x", "y"), list.toList());

        assertThrows(IllegalArgumentException.class, () -> list.add(null));
        assertThrows(IllegalArgumentException.class, () -> list.pos("zz"));
    }

    @Test
    void copiedListHasACursor() {
        BiCircularList<String> list = new BiCircularList<String>(Arrays.asList("a", "b"));
        BiCircularList<String> copy = new BiCircularList<String>(list);
        assertEquals("a", copy.get());
        // A copy starts with its cursor at the head, whatever the source cursor was.
        assertEquals("b", copy.next().get());
        copy.insert("c");
        assertEquals(3, copy.size());
    }

    @Test
    void emptyListIteratesZeroTimes() {
        BiCircularList<String> list = new BiCircularList<String>();
        assertTrue(list.toList().isEmpty());
        assertFalse(list.iterator().hasNext());
        assertNull(list.get());
        assertNull(list.remove());
        // On an empty list, get and remove return null, but next throws.
        assertThrows(IllegalArgumentException.class, list::next);
        list.add("a");
        List<String> seen = new ArrayList<String>();
        for (String s : list) {
            seen.add(s);
        }
        assertEquals(Arrays.asList("a"), seen);
        list.remove();
        assertTrue(list.isEmpty());
        assertFalse(list.iterator().hasNext());
    }

    /**
     * A minimal chain node whose setNext returns itself, so the tests can read names along the
     * links.
     */
    static class Node implements ResponsibilityChain.ChainNode {
        final String name;
        ResponsibilityChain.ChainNode next;

        Node(String name) {
            this.name = name;
        }

        public ResponsibilityChain.ChainNode getNext() {
            return next;
        }

        public ResponsibilityChain.ChainNode setNext(ResponsibilityChain.ChainNode chainNode) {
            next = chainNode;
            return this;
        }
    }

    private static String names(ResponsibilityChain.ChainNode head) {
        StringBuilder sb = new StringBuilder();
        for (ResponsibilityChain.ChainNode n = head; n != null; n = n.getNext()) {
            sb.append(((Node) n).name);
        }
        return sb.toString();
    }

    @Test
    void chainNodesAreAddedAndRemoved() {
        Node a = new Node("a"), b = new Node("b"), c = new Node("c"), d = new Node("d");
        ResponsibilityChain.ChainNode head = ResponsibilityChain.addNode(null, a);
        head = ResponsibilityChain.addNode(head, c);
        // Position 1 in the chain a→c puts b between them.
        head = ResponsibilityChain.addNode(head, 1, b);
        // Position 0 makes the new node the head, which is why the result must be reassigned.
        head = ResponsibilityChain.addNode(head, 0, d);
        assertEquals("dabc", names(head));
        // A position past the end appends the node at the tail.
        head = ResponsibilityChain.addNode(head, 99, new Node("e"));
        assertEquals("dabce", names(head));
        head = ResponsibilityChain.removeNode(head, b);
        assertEquals("dace", names(head));
        head = ResponsibilityChain.removeNode(head, d);
        assertEquals("ace", names(head));
        // A removed node has its own link cleared.
        assertNull(d.getNext());
        // Removing a node that is not in the chain returns the same head.
        assertSame(head, ResponsibilityChain.removeNode(head, new Node("x")));
        assertNull(ResponsibilityChain.removeNode(null, a));
    }

    @Test
    void taggerUnitKeepsTagOrder() {
        TaggerUnit<Integer> unit = new TaggerUnit<Integer>();
        assertNull(unit.addTag("b", 1));
        unit.addTag("a", 2);
        // addTag returns the previous value. Replacing "b" keeps its place in the order, so "b"
        // still comes before "a".
        assertEquals(1, unit.addTag("b", 3));
        assertEquals(Arrays.asList("b", "a"), new ArrayList<String>(unit.getAllTags().keySet()));
        assertEquals(2, unit.removeTag("a"));
        assertNull(unit.getTag("a"));
    }
}
