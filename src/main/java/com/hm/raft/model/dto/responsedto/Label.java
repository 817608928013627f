package com.hm.raft.model.dto.responsedto;

import java.io.Serializable;

/**
 * A label shown on a result card: its text and the name of its drawable.
 */
public class Label implements Serializable {

    private String name;

    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
