// Stand-in for the Edge risk-control dialog material.
package com.alipay.edge.event.model;

public class EdgeEMaterial {
    public String id;
    public String title;
    public String content;

    @Override
    public String toString() {
        return id + ":" + title;
    }
}
