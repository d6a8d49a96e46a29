package com.bun.miitmdid.interfaces;

// Stand-in for the MSA OAID SDK's id supplier (not served).
public interface IdSupplier {
    String getOAID();
}
