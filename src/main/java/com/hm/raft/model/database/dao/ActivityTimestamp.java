package com.hm.raft.model.database.dao;

/**
 * Holder for the timestamp of a batch of detected activities; the activity service keeps one as
 * a field.
 */
public class ActivityTimestamp {
}
