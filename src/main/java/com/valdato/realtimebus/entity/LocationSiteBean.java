/*
 * Describes one place the user picked: name, address, city, coordinates, a type and a start flag.
 * It is a greenDAO entity for saving, and Serializable so it can be passed whole between screens.
 */
package com.valdato.realtimebus.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import java.io.Serializable;

/**
 * A picked place (POI search or "我的位置"); kept as search history in greenDAO.
 */
@Entity
public class LocationSiteBean implements Serializable {
    /**
     * Pinned so that Java serialization does not derive a version from the class shape; a
     * serialized copy carrying another value fails to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private String name;
    private String address;
    private String city;
    /**
     * Primitive doubles, so a place whose position was never set reads 0.0, 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private int type;
    private boolean isStart;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsStart() {
        return isStart;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }
}
