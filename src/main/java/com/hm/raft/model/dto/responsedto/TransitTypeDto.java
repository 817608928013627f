/*
 * Transit type entry with a name, a type and a checked flag, stored as Integer codes. Type uses 0,
 * 1 and 2 for BUS, RAIL and METRO, and checked uses 1 or 0. The constructor that takes an enum and
 * a boolean, and the setters, convert into these codes; the getters convert back.
 */
package com.hm.raft.model.dto.responsedto;

public class TransitTypeDto {

    public enum Type {
        BUS, RAIL, METRO
    }
    private String name;
    private Integer type;
    private Integer checked;

    public TransitTypeDto() {
    }

    public TransitTypeDto(String name, Type type, boolean checked) {
        this.name = name;
        setType(type);
        setChecked(checked);
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unboxes type, so it throws NullPointerException when setType was never called, for example
     * after the no-argument constructor. Any code other than 0, 1 or 2 maps to RAIL, so a stored 5
     * returns RAIL.
     */
    public Type getType() {
        return ((type==0)?Type.BUS:(type==1?Type.RAIL:(type==2?Type.METRO:Type.RAIL)));
    }

    /**
     * A null argument throws NullPointerException at type.equals. Each of the three constants sets
     * its own code, so every enum value is covered.
     */
    public void setType(Type type) {
        if (type.equals(Type.BUS))
        {
            this.type = 0;
        }
        else if (type.equals(Type.RAIL))
        {
            this.type = 1;
        }
        else if (type.equals(Type.METRO))
        {
            this.type = 2;
        }
    }

    /**
     * Compares the unboxed code with 1: 1 gives true, 0 gives false, and an unset null throws
     * NullPointerException.
     */
    public boolean isChecked() {
        return (checked==1);
    }

    public void setChecked(boolean checked) {
        this.checked = (checked?1:0);
    }
}
