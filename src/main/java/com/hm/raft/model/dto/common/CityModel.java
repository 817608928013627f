package com.hm.raft.model.dto.common;

/**
 * A city held by the plan tab. It carries no fields.
 */
public class CityModel {
}
