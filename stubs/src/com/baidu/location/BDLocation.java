// Stand-in for com.baidu.location.BDLocation (Baidu location SDK): one fix with its address.
package com.baidu.location;

/**
 * This device's location is set, not measured: system properties stub.location.lat / .lng
 * (degrees) and the address parts stub.location.province / .city / .district / .street /
 * .streetNumber, read at each fix.
 */
public class BDLocation {
    private final double latitude = Double.parseDouble(System.getProperty("stub.location.lat", "31.2304"));
    private final double longitude = Double.parseDouble(System.getProperty("stub.location.lng", "121.4737"));
    private final String province = System.getProperty("stub.location.province", "上海市");
    private final String city = System.getProperty("stub.location.city", "上海市");
    private final String district = System.getProperty("stub.location.district", "黄浦区");
    private final String street = System.getProperty("stub.location.street", "人民大道");
    private final String streetNumber = System.getProperty("stub.location.streetNumber", "200号");

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /** Accuracy in metres: a set location is exact. */
    public float getRadius() {
        return 0f;
    }

    /** Heading in degrees clockwise from north: a set location does not move. */
    public float getDirection() {
        return 0f;
    }
}
