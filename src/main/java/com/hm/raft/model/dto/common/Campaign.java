package com.hm.raft.model.dto.common;

/**
 * The campaign an install came from. It carries no fields.
 */
public class Campaign {
}
