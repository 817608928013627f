package com.hm.raft.model.dto.responsedto;

import java.io.Serializable;

/**
 * The first and last point of a leg whose path is an encoded polyline.
 */
public class Nodes implements Serializable {

    private Point start;

    private Point end;

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }
}
