package talderix.communication.messages;

import java.util.LinkedList;

/**
 * A first-in first-out queue of messages; its users lock it themselves.
 */
public class MessageQueue {
    private LinkedList messages = new LinkedList();

    /** Adds a message at the end of the queue. */
    public void add(Message _message) {
        messages.addLast(_message);
    }

    /** Returns true when the queue holds no message. */
    public boolean isEmpty() {
        return messages.isEmpty();
    }

    /** Removes and returns the oldest message, or returns null when there is none. */
    public Message get() {
        return (Message) messages.poll();
    }
}
