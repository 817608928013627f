package com.hm.raft.model.dto.common;

/**
 * The virality block of a synced user. It carries no fields.
 */
public class Virality {
}
