package com.ixnodor.agent.app.db;

/**
 * Holds one row of the events table: _id, event (the serialized bean), type and timestamp.
 */
public class MEvent {

	private long _id;
	private String event;
	private String type;
	private long timestamp;

	public long get_id() {		return _id;	}

	public String getEvent() {		return event;	}

	public String getType() {		return type;	}

	public long getTimestamp() {		return timestamp;	}

	public void set_id(long _id) {		this._id = _id;	}

	public void setEvent(String event) {		this.event = event;	}

	public void setType(String type) {		this.type = type;	}

	public void setTimestamp(long timestamp) {		this.timestamp = timestamp;	}

}
