/*
 * Lists the two install sources, each paired with a readable label.
 */
package com.hm.raft.model.dto.common;

public enum InstallSource {

    DOWNLOAD("Download"),
    VIRAL("Viral")
    ;

    private String installSource;

    InstallSource(String installSource) {
        this.installSource = installSource;
    }

}
