/*
 * Holds a route end or saved place: name, city, coordinates, a type and a selection flag. It is a
 * greenDAO entity for storage and Serializable for passing between screens. The two-argument
 * constructor builds a labelled entry of a given type with no position.
 */
package com.valdato.realtimebus.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import java.io.Serializable;

/**
 * A route end or saved place: type 1 home, 2 work, 3 the "添加位置" cell, 4 an extra place, 5/6 start/end.
 */
@Entity
public class LocationStation implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private Long id;
    private String stationName;
    private String city;
    private double latitude;
    private double longitude;
    private int type;
    /**
     * Selection state for a list; greenDAO maps every non-transient field, so this flag is stored
     * along with the place.
     */
    private boolean isChoose;

    public LocationStation() {
    }

    /**
     * Leaves id null, both coordinates at 0.0 and isChoose false, so only the label and the type
     * are set.
     */
    public LocationStation(String stationName, int type) {
        this.stationName = stationName;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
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

    public boolean getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
