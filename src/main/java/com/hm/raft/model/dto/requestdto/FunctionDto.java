package com.hm.raft.model.dto.requestdto;

/**
 * A function held by the plan tab. It carries no fields.
 */
public class FunctionDto {
}
