package com.valdato.realtimebus.entity;

/**
 * Special card: residue is the count of rides left.
 */
public class SpecialCardBean {
    private Integer residue;

    public Integer getResidue() {
        return residue;
    }

    public void setResidue(Integer residue) {
        this.residue = residue;
    }
}
