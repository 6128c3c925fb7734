/*
 * Immutable value holding a latitude/longitude pair with the province and city names resolved for
 * it; every field is final and set once by the constructor.
 */
package com.module.resource.base.bean;

/**
 * A location fix with its reverse-geocoded province (admin area) and city (locality).
 */
public class LocationGPS {
    private final double latitude;
    private final double longitude;
    private final String admin;
    private final String locality;

    public LocationGPS(double latitude, double longitude, String admin, String locality) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.admin = admin;
        this.locality = locality;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAdmin() {
        return admin;
    }

    public String getLocality() {
        return locality;
    }

    @Override
    public String toString() {
        // The two names are single-quoted so an empty or null name stays visible in logs.
        return "LocationGPS{latitude=" + latitude + ", longitude=" + longitude
                + ", admin='" + admin + "', locality='" + locality + "'}";
    }
}
