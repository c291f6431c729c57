/*
 * Bean for one in_latitude_and_longitude row: a name with a BigDecimal longitude and latitude.
 * InLatitudeAndLongitudeMapper fills all four fields from same-named columns and returns the rows
 * in id order.
 */
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;

/**
 * 经纬度区域 (table in_latitude_and_longitude).
 */
public class InLatitudeAndLongitude {

    private Long id;
    private String name;
    private BigDecimal longitude;
    private BigDecimal latitude;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public BigDecimal getLongitude() { return longitude; }
    public void setLongitude(BigDecimal longitude) { this.longitude = longitude; }
    public BigDecimal getLatitude() { return latitude; }
    public void setLatitude(BigDecimal latitude) { this.latitude = latitude; }
}
