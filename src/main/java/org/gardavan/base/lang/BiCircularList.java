/*
 * Doubly linked circular list of non-null elements with a fixed head and a movable cursor, cur.
 * add places a new element before head, which makes it the last element; insert places it after
 * cur. The navigation methods move cur and return this so calls can be chained. Index lookups
 * count from head and wrap modulo the length. Lists passed to the copy constructor, addAll or
 * insertAll are linked in by reference, so their nodes become part of this list.
 */
package org.gardavan.base.lang;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.Validate;

public class BiCircularList<T> implements Iterable<T> {
    /**
     * First node of the ring; its prev is the last node. Null while the list is empty.
     */
    protected ListNode head;

    protected int length;

    /**
     * Cursor used by get(), insert, remove() and the navigation methods; null when the list is
     * empty.
     */
    protected ListNode cur;

    public BiCircularList() {
    }

    /**
     * This shares the nodes of the other list rather than copying them, and cur starts at head.
     */
    public BiCircularList(BiCircularList list) {
        Validate.notNull(list, "list is null!");
        this.head = list.head;
        this.length = list.length;
        this.cur = head;
    }

    /**
     * Elements go through add in iteration order, so the list keeps the collection's order and a
     * null element throws IllegalArgumentException.
     */
    public BiCircularList(Collection<T> collection) {
        Validate.notNull(collection, "collection is null!");
        for (T object : collection) {
            add(object);
        }
    }

    public synchronized void add(T object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null!");
        }

        // The first node links to itself on both sides and becomes both head and cursor.
        if (length == 0) {
            head = new ListNode(object);
            cur = head;
        } else {
            // Linking before head puts the node at the tail. For example, adding C to A,B sets
            // A.prev to C, so iteration gives A,B,C.
            new ListNode(object, head);
        }
        length++;
    }

    /**
     * Splices the other list's whole ring in after the current tail without copying nodes, so the
     * other list object still points into this ring.
     */
    public synchronized void addAll(BiCircularList<T> list) {
        if (list == null) {
            throw new IllegalArgumentException("list is null!");
        }

        if (list.length == 0) {
            return;
        }

        if (length == 0) {
            head = list.head;
            length = list.length;
            cur = head;
        } else {
            // Trace with this = A,B and list = C,D: tail is B and listTail is D. Then A.prev = D,
            // D.next = A, B.next = C and C.prev = B, giving A,B,C,D.
            ListNode tail = head.prev;
            ListNode listTail = list.head.prev;
            head.prev = listTail;
            listTail.next = head;
            tail.next = list.head;
            list.head.prev = tail;
            length += list.length;
        }
    }

    /**
     * Places the new element right after cur and leaves cur where it is.
     */
    public synchronized void insert(T object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null!");
        }

        if (length == 0) {
            head = new ListNode(object);
            cur = head;
        } else {
            // With cur on A in A,B, inserting X links it after A, giving A,X,B.
            new ListNode(cur, object);
        }
        length++;
    }

    /**
     * Splices the other list's ring in right after cur and keeps cur in place.
     */
    public synchronized void insertAll(BiCircularList<T> list) {
        if (list == null) {
            throw new IllegalArgumentException("list is null!");
        }

        if (list.length == 0) {
            return;
        }

        if (length == 0) {
            head = list.head;
            length = list.length;
            cur = head;
        } else {
            // Trace with this = A,B (cur on A) and list = C,D: next is B and listPrev is D. Then
            // A.next = C, C.prev = A, B.prev = D and D.next = B, giving A,C,D,B.
            ListNode next = cur.next;
            ListNode listPrev = list.head.prev;
            cur.next = list.head;
            list.head.prev = cur;
            next.prev = listPrev;
            listPrev.next = next;
            length += list.length;
        }
    }

    /**
     * Guard used before cursor moves and cursor reads; on an empty list it throws
     * IllegalArgumentException instead of returning.
     */
    protected void validate() {
        if (length == 0) {
            throw new IllegalArgumentException("list is empty!");
        }
    }

    public synchronized BiCircularList head() {
        validate();
        this.cur = head;
        return this;
    }

    public synchronized BiCircularList tail() {
        validate();
        this.cur = head.prev;
        return this;
    }

    /**
     * next and prev wrap because the ring is closed: calling next from the tail lands on head.
     */
    public synchronized BiCircularList next() {
        validate();
        cur = cur.next;
        return this;
    }

    public synchronized BiCircularList prev() {
        validate();
        cur = cur.prev;
        return this;
    }

    public synchronized boolean isHead() {
        validate();
        return cur == head;
    }

    /**
     * Moves cur to the first node, counting from head, whose element equals object; throws if
     * nothing matches.
     */
    public synchronized BiCircularList pos(T object) {
        ListNode n = find(object);
        if (n == null) {
            throw new IllegalArgumentException("Cann't find object!");
        }
        cur = n;
        return this;
    }

    /**
     * Walks the ring once from head using the stored element's equals, so a null argument finds
     * nothing.
     */
    protected ListNode find(T object) {
        if (length == 0) {
            return null;
        }
        ListNode n = head;
        do {
            if (n.object.equals(object)) {
                return n;
            }
            n = n.next;
        } while (n != head);
        return null;
    }

    /**
     * Negative indexes are rejected and larger ones wrap. For example, index 5 in a 3-element list
     * moves cur to index 2.
     */
    public synchronized BiCircularList pos(int index) {
        Validate.isTrue(index > -1, "index is negative!");

        validate();
        cur = find(index);
        return this;
    }

    /**
     * Requires a non-empty list because the modulo divides by length. A negative index skips the
     * loop and yields head.
     */
    protected ListNode find(int index) {
        index %= length;

        ListNode n = head;
        for (int i = 0; i < index; i++) {
            n = n.next;
        }
        return n;
    }

    /**
     * Moves cur forward offset steps, one node at a time and wrapping around; a zero or negative
     * offset leaves cur unchanged.
     */
    public synchronized BiCircularList skip(int offset) {
        validate();

        for (int i = 0; i < offset; i++) {
            cur = cur.next;
        }
        return this;
    }

    /**
     * Returns null on an empty list instead of throwing, unlike the navigation methods.
     */
    public synchronized T get() {
        if (length == 0) {
            return null;
        }
        return (T) cur.object;
    }

    /**
     * The index wraps as in find(int); for example, get(3) on A,B,C returns A.
     */
    public synchronized T get(int index) {
        if (length == 0) {
            return null;
        }
        ListNode n = find(index);
        return (T) n.object;
    }

    public synchronized boolean contains(T object) {
        ListNode listNode = find(object);
        return listNode != null;
    }

    public synchronized T getFirst() {
        if (length == 0) {
            return null;
        }
        return (T) head.object;
    }

    /**
     * In the ring, head.prev is always the tail.
     */
    public synchronized T getLast() {
        if (length == 0) {
            return null;
        }
        return (T) head.prev.object;
    }

    public synchronized boolean isEmpty() {
        return length == 0;
    }

    public synchronized int size() {
        return length;
    }

    /**
     * Each call starts a fresh pass from the current head and does not touch cur.
     */
    public Iterator<T> iterator() {
        return new NoCircularIterator();
    }

    /**
     * Removes the node under cur and moves cur to its successor; if that node was head, head
     * advances too. Removing the last element clears both references.
     */
    public synchronized T remove() {
        if (length == 0) {
            return null;
        }
        // The successor is saved before unlinking, because ListNode.remove makes the node point at
        // itself.
        ListNode tmp = cur.next;
        if (cur == head) {
            head = cur.next;
        }

        cur.remove();
        T object = (T) cur.object;
        cur = tmp;
        length--;
        if (length == 0) {
            cur = null;
            head = null;
        }
        return object;
    }

    /**
     * Removes the first node whose element equals object and moves head and cur off that node if
     * either pointed at it. It returns the argument rather than the stored element, or null when
     * nothing matches.
     */
    public synchronized T remove(T object) {
        ListNode n = find(object);
        if (n == null) {
            return null;
        }

        if (n == head) {
            head = n.next;
        }

        if (n == cur) {
            cur = n.next;
        }

        n.remove();
        length--;
        if (length == 0) {
            cur = null;
            head = null;
        }
        return object;
    }

    /**
     * The index wraps as in find(int), and head and cur are moved off the removed node the same
     * way as in remove(T).
     */
    public synchronized T remove(int index) {
        ListNode n = find(index);
        if (n == null) {
            return null;
        }

        if (n == head) {
            head = n.next;
        }

        if (n == cur) {
            cur = n.next;
        }

        n.remove();
        length--;
        if (length == 0) {
            cur = null;
            head = null;
        }
        return (T) n.object;
    }

    /**
     * Ring node. A lone node points at itself, and the two linking constructors splice a new node
     * in after or before an existing one.
     */
    protected class ListNode {
        protected ListNode prev;

        protected ListNode next;

        protected Object object;

        public ListNode(Object object) {
            prev = next = this;
            this.object = object;
        }

        public ListNode(ListNode prev, Object object) {
            prev(prev);
            this.object = object;
        }

        public ListNode(Object object, ListNode next) {
            next(next);
            this.object = object;
        }

        /**
         * Inserts this node right after the given node by rewiring four links: the old successor's
         * prev and the given node's next both now lead to this node.
         */
        public void prev(ListNode prev) {
            next = prev.next;
            next.prev = this;
            prev.next = this;
            this.prev = prev;
        }

        /**
         * Mirror of prev: inserts this node just before the given node.
         */
        public void next(ListNode next) {
            prev = next.prev;
            prev.next = this;
            next.prev = this;
            this.next = next;
        }

        /**
         * Unlinks the node from its neighbours and leaves it as a one-node ring, so its own links
         * no longer lead into the list.
         */
        public void remove() {
            prev.next = next;
            next.prev = prev;
            next = prev = this;
        }
    }

    /**
     * Copies the elements in one pass from head into a new LinkedList. The method itself is not
     * synchronized, so each hasNext and next call takes the lock separately.
     */
    public List<T> toList() {
        List list = new LinkedList();
        for (T t : this) {
            list.add(t);
        }
        return list;
    }

    /**
     * This makes exactly one pass from head and stops when it comes back to head. initialState
     * lets the first hasNext succeed while cur == head. An empty list iterates zero times.
     */
    protected class NoCircularIterator<T> implements Iterator<T> {
        /**
         * The iterator's own position, separate from the list's cursor, so iterating never moves
         * the list's cur.
         */
        protected ListNode cur;

        protected boolean initialState;

        public NoCircularIterator() {
            cur = head;
            initialState = true;
        }

        public boolean hasNext() {
            // The iterator locks on the enclosing list, the same monitor that the list's
            // synchronized methods use.
            synchronized (BiCircularList.this) {
                if (length == 0) {
                    return false;
                }
                return cur != head || initialState;
            }
        }

        public T next() {
            synchronized (BiCircularList.this) {
                validate();

                // The element is read before cur advances, and clearing initialState here is what
                // lets hasNext end the pass at head.
                T object = (T) cur.object;
                cur = cur.next;
                initialState = false;
                return object;
            }
        }
    }
}
