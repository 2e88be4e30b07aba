/*
 * Geocoding callback: subclasses must implement geocodeAddr, while getInfo is optional.
 */
package com.dalretra.mdm.location2;

public abstract class GeocodeListener {
    public void getInfo(String info) {
    }

    public abstract void geocodeAddr(String address);
}
