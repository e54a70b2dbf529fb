/*
 * Groups parsed GearEntity items with the address they came from. Neither constructor leaves list
 * null, because a null argument becomes an empty list, and address defaults to an empty string.
 */
package com.es.es702lib.entity;

import java.util.ArrayList;
import java.util.List;

public class GearPacket {

    public List<GearEntity> list;
    private String address = "";

    public GearPacket() {
        list = new ArrayList<>();
    }

    public GearPacket(List<GearEntity> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
