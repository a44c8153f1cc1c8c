/*
 * First-in first-out queue of arbitrary objects over a LinkedList, with no synchronization.
 */
package com.my.ggjmly.bl.tts;

import java.util.LinkedList;

public class ControlQueue {
    private final LinkedList<Object> list = new LinkedList<>();

    public void enQueue(Object o) {
        list.addLast(o);
    }

    /**
     * Gives null instead of throwing when empty, so a stored null looks the same as an empty
     * queue.
     */
    public Object deQueue() {
        return list.pollFirst();
    }

    public Object QueuePeek() {
        return list.peekFirst();
    }

    public boolean QueueEmpty() {
        return list.isEmpty();
    }

    public void clear() {
        list.clear();
    }
}
