package com.hm.raft.model.dto.responsedto;

/**
 * Adds nothing to APIStatusDto and gives the registration call its own response type.
 */
public class RegisterResponseDto extends APIStatusDto {
}
