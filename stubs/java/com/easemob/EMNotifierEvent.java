// Stand-in for the Easemob chat SDK: an event handed to EMEventListener, with its type and data.
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage,
        EventOfflineMessage,
        EventConversationListChanged,
        EventNewCMDMessage,
        EventReadAck,
        EventDeliveryAck,
        EventLogout
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /**
     * For EventNewMessage an {@link com.easemob.chat.EMMessage}, for EventOfflineMessage a list of them.
     */
    public Object getData() {
        return data;
    }
}
