/*
 * Install-tracking response with no fields of its own, so only APIStatusDto's inherited status
 * comes back.
 */
package com.hm.raft.model.dto.responsedto;

public class TrackInstallResponse extends APIStatusDto {
}
