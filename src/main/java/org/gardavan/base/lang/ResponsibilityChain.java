/*
 * Static helpers that edit a singly linked chain of ChainNode objects and return the resulting
 * head, so callers must keep the returned value. The two-argument addNode appends the node at the
 * end of the chain.
 */
package org.gardavan.base.lang;

public abstract class ResponsibilityChain {
    public static ChainNode addNode(ChainNode head, ChainNode chainNode) {
        return addNode(head, -1, chainNode);
    }

    /**
     * pos 0 puts the node first. Otherwise the node goes after node pos-1, or at the end if the
     * chain is shorter; -1 never matches, so it always reaches the end. For example, A,B,C with
     * pos 2 becomes A,B,X,C.
     */
    public static ChainNode addNode(ChainNode head, int pos,
            ChainNode chainNode) {
        if (head == null) {
            return chainNode;
        }

        if (pos == 0) {
            chainNode.setNext(head);
            return chainNode;
        }
        pos--;
        ChainNode prev = head;
        ChainNode next;
        int i = 0;
        while (prev.getNext() != null && i != pos) {
            prev = prev.getNext();
            i++;
        }
        next = prev.getNext();
        prev.setNext(chainNode);
        chainNode.setNext(next);
        return head;
    }

    /**
     * Removing head detaches it and returns the next node as the new head. Elsewhere only the
     * first node that matches by identity is unlinked, and its own next link is left as it is.
     */
    public static ChainNode removeNode(ChainNode head, ChainNode chainNode) {
        if (head == null) {
            return null;
        }

        if (head == chainNode) {
            ChainNode next = head.getNext();
            head.setNext(null);
            return next;
        }

        ChainNode prev = head;
        while (prev.getNext() != null) {
            if (prev.getNext() == chainNode) {
                ChainNode next = prev.getNext().getNext();
                prev.setNext(next);
                break;
            }
            prev = prev.getNext();
        }

        return head;
    }

    public interface ChainNode {
        ChainNode getNext();

        ChainNode setNext(ChainNode chainNode);
    }
}
