/*
 * Lists seven channels a share can go through, each with a readable name; OTHER covers any channel
 * not listed.
 */
package com.hm.raft.model.dto.common;

public enum SocialMedium {

    FACEBOOK("Facebook"),
    HIKE("Hike"),
    MESSENGER("Messenger"),
    SMS("Sms"),
    TWITTER("Twitter"),
    WHATSAPP("Whatsapp"),
    OTHER("Other")
    ;

    private String mediumName;

    SocialMedium(String mediumName) {
        this.mediumName = mediumName;
    }
}
