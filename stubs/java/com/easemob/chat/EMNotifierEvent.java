// Stand-in for the chat service SDK's EMNotifierEvent: what an EMEventListener is told; the stand-in
// reports new messages only.
package com.easemob.chat;

public class EMNotifierEvent {

	public enum Event {
		EventNewMessage
	}

	private final Event event;
	private final Object data;

	EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	/** For EventNewMessage, the EMMessage. */
	public Object getData() {
		return data;
	}
}
