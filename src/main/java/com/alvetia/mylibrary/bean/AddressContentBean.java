/*
 * Serializable holder for one address record: text fields, region names and ids for levels 2 to 6,
 * a driver region id, and latitude and longitude kept as strings. Apart from the getter and setter
 * pairs, the only logic is toString, which joins the region names of levels 2 to 6 into one
 * display string. The other fields take no part in that string.
 */
package com.alvetia.mylibrary.bean;

import java.io.Serializable;

public class AddressContentBean implements Serializable {
    /**
     * Unlike the other String fields, SLOGAN and MOBILE start with their own lowercase names as
     * values rather than null.
     */
    private String SLOGAN = "slogan";
    private String MOBILE = "mobile";
    private String COMPANY;
    private String ANTONYM;
    private String REGION;
    private String ADEPT;
    private String BRAND;
    private String URL;
    /**
     * Primitive int, so it reads 0 until set, never null.
     */
    private int driver_region_id;
    private String TYPE;
    private String SIZE;

    /**
     * These accessors come before the field declarations further down, which Java allows inside
     * method bodies.
     */
    public String getRegion_id3() {
        return region_id3;
    }

    public void setRegion_id3(String region_id3) {
        this.region_id3 = region_id3;
    }

    public String getRegion_id2() {
        return region_id2;
    }

    public void setRegion_id2(String region_id2) {
        this.region_id2 = region_id2;
    }

    public String getRegion_id4() {
        return region_id4;
    }

    public void setRegion_id4(String region_id4) {
        this.region_id4 = region_id4;
    }

    public String getRegion_id5() {
        return region_id5;
    }

    public void setRegion_id5(String region_id5) {
        this.region_id5 = region_id5;
    }

    /**
     * description and DESCRIPTION are two separate fields with their own accessor pairs, so
     * setting one leaves the other unchanged.
     */
    private String description;
    private String DESCRIPTION;
    private int genders;
    private int ispubs;
    private boolean issave;
    private String region_id2;
    private String region_id3;
    private String region_id4;
    private String region_id5;
    /**
     * Level 6 id is an int, while ids 2 to 5 are Strings, so it defaults to 0 instead of null.
     */
    private int region_id6;
    private String region_name2;
    private String region_name3;
    private String region_name5;
    private String region_name4;
    private String region_name6;
    private int dingwei;
    /**
     * Coordinates are stored as text exactly as given; nothing here parses or range-checks them.
     */
    private String locationLat;
    private String locationLng;

    public String getSLOGAN() {
        return SLOGAN;
    }

    public void setSLOGAN(String SLOGAN) {
        this.SLOGAN = SLOGAN;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getDescription() {
        return description;
    }

    public String getCOMPANY() {
        return COMPANY;
    }

    public void setCOMPANY(String COMPANY) {
        this.COMPANY = COMPANY;
    }

    public String getANTONYM() {
        return ANTONYM;
    }

    public void setANTONYM(String ANTONYM) {
        this.ANTONYM = ANTONYM;
    }

    public String getREGION() {
        return REGION;
    }

    public void setREGION(String REGION) {
        this.REGION = REGION;
    }

    public String getADEPT() {
        return ADEPT;
    }

    public void setADEPT(String ADEPT) {
        this.ADEPT = ADEPT;
    }

    public String getBRAND() {
        return BRAND;
    }

    public void setBRAND(String BRAND) {
        this.BRAND = BRAND;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getSIZE() {
        return SIZE;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public int getGenders() {
        return genders;
    }

    public void setGenders(int genders) {
        this.genders = genders;
    }

    public int getIspubs() {
        return ispubs;
    }

    public void setIspubs(int ispubs) {
        this.ispubs = ispubs;
    }

    public boolean isIssave() {
        return issave;
    }

    public void setIssave(boolean issave) {
        this.issave = issave;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRegion_id6() {
        return region_id6;
    }

    public void setRegion_id6(int region_id6) {
        this.region_id6 = region_id6;
    }

    public String getRegion_name2() {
        return region_name2;
    }

    public void setRegion_name2(String region_name2) {
        this.region_name2 = region_name2;
    }

    public String getRegion_name3() {
        return region_name3;
    }

    public void setRegion_name3(String region_name3) {
        this.region_name3 = region_name3;
    }

    public String getRegion_name5() {
        return region_name5;
    }

    public void setRegion_name5(String region_name5) {
        this.region_name5 = region_name5;
    }

    public String getRegion_name4() {
        return region_name4;
    }

    public void setRegion_name4(String region_name4) {
        this.region_name4 = region_name4;
    }

    public String getRegion_name6() {
        return region_name6;
    }

    public void setRegion_name6(String region_name6) {
        this.region_name6 = region_name6;
    }

    public int getDingwei() {
        return dingwei;
    }

    public void setDingwei(int dingwei) {
        this.dingwei = dingwei;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(String locationLng) {
        this.locationLng = locationLng;
    }
    /**
     * Kept apart from the region names and not used by toString.
     */
    private String address;
    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }
    @Override
    public String toString() {
        // Level 2 is dropped when it is unset, or when levels 2 and 3 carry the same name so the
        // name is not printed twice: "A","A","B","C","D" gives "ABCD".
        if(region_name2 == null || region_name2.equals(region_name3)){
            // Any unset name among levels 3 to 6 shows up as the text "null", since Java string
            // concatenation turns a null reference into "null".
            return region_name3+region_name4+region_name5+region_name6;
        }
        // With all five names distinct, "A","B","C","D","E" gives "ABCDE".
        return region_name2+region_name3+region_name4+region_name5+region_name6;
    }

    /**
     * Explicit no-argument constructor; every field keeps its declared default until a setter
     * runs.
     */
    public AddressContentBean() {
    }
    public int getDriver_region_id() {
        return driver_region_id;
    }
    public void setDriver_region_id(int driver_region_id) {
        this.driver_region_id = driver_region_id;
    }
}
