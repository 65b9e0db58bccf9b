package com.talrafen.android.module.contact;

import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * Postal Address Object in Android ContactsContract
 */
public class PostalAddress extends DataElement {
    /** 地址信息mime类型 **/
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/postal-address_v2";

    /**
     * Note: 这些项为Postal在ContactsContract.java中的定义, 与Phone不同
     */
    public static final String FORMATTED_ADDRESS = StructuredPostal.FORMATTED_ADDRESS;
    /**
     * These keys are the StructuredPostal column names, and setProperty and getProperty match
     * against them.
     */
    public static final String TYPE = StructuredPostal.TYPE;
    public static final String LABEL = StructuredPostal.LABEL;
    public static final String STREET = StructuredPostal.STREET;
    public static final String POBOX = StructuredPostal.POBOX;
    public static final String NEIGHBORHOOD = StructuredPostal.NEIGHBORHOOD;
    public static final String CITY = StructuredPostal.CITY;
    public static final String REGION = StructuredPostal.REGION;
    public static final String POSTCODE = StructuredPostal.POSTCODE;
    public static final String COUNTRY = StructuredPostal.COUNTRY;

    /**
     * 地址信息字段
     */
    public int type;

    public String label;

    public String street;

    public String pobox;

    public String neighborhood;

    public String city;

    public String region;

    public String postcode;

    public String country;

    /**
     * 构建一个新的地址信息对象
     *
     * @param type Must be one of the constants declared TYPE_HOME, TYPE_WORK,
     * TYPE_CUSTOM...
     * @param label custom label for this address. type needs to be
     * TYPE_CUSTOM to be considered.
     * @param street street
     * @param pobox pobox
     * @param neighborhood neighborhood
     * @param city city
     * @param region region
     * @param postcode postcode
     * @param country country
     * @return A PostalAddress object
     */
    public static PostalAddress newPostalAddress(int type, String label, String street, String pobox,
            String neighborhood, String city, String region, String postcode, String country) {
        return new PostalAddress(type, label, street, pobox, neighborhood, city, region, postcode,
                country);
    }

    /**
     * 生成地址信息对象
     *
     * @param rawPostaleId Data row identifier
     * @param type Must be one of the constants declared TYPE_HOME, TYPE_WORK,
     * TYPE_CUSTOM...
     * @param label custom label for this address. type needs to be
     * TYPE_CUSTOM to be considered.
     * @param street street
     * @param pobox pobox
     * @param neighborhood neighborhood
     * @param city city
     * @param region region
     * @param postcode postcode
     * @param country country
     * @return A PostalAddress object
     */
    public static PostalAddress recoverPostalAddress(long rawPostaleId, int type, String label,
            String street, String pobox, String neighborhood, String city, String region,
            String postcode, String country) {
        return new PostalAddress(rawPostaleId, type, label, street, pobox, neighborhood, city,
                region, postcode, country);
    }

    /**
     * Every address carries CONTENT_ITEM_TYPE as its MIME type, whichever factory built it.
     */
    private PostalAddress(long rawPostalId) {
        super(rawPostalId, CONTENT_ITEM_TYPE);
    }

    private PostalAddress(long rawPostalId, int type, String label, String street, String pobox,
            String neighborhood, String city, String region, String postcode, String country) {
        this(rawPostalId);
        this.type = type;
        this.label = label;
        this.street = street;
        this.pobox = pobox;
        this.neighborhood = neighborhood;
        this.city = city;
        this.region = region;
        this.postcode = postcode;
        this.country = country;
    }

    private PostalAddress(int type, String label, String street, String pobox, String neighborhood,
            String city, String region, String postcode, String country) {
        // New addresses always get row id 1L. Only recoverPostalAddress passes on the id it is
        // given.
        this(1L, type, label, street, pobox, neighborhood, city, region,
                postcode, country);
    }

    /**
     * Null parts are skipped, but empty strings are still appended. Country and label are never
     * included. For example, street "1 Main St", city "Springfield", region "IL" and postcode
     * "62701" give "1 Main St\nSpringfield, IL 62701". All nulls give "". Only street, pobox or
     * neighborhood leave a trailing newline.
     */
    public String formattedAddress() {
        StringBuilder sb = new StringBuilder();
        // Street
        if (street != null) {
            sb.append(street).append('\n');
        }
        // PO box
        if (pobox != null) {
            sb.append(pobox).append('\n');
        }
        // Neighborhood
        if (neighborhood != null) {
            sb.append(neighborhood).append('\n');
        }
        // City, region, postcode
        if (city != null) {
            // ", " goes before the region and a space goes before the postcode, but only when the
            // city comes first.
            sb.append(city);
            if (region != null) {
                sb.append(", ").append(region);
            }
            if (postcode != null) {
                sb.append(' ').append(postcode);
            }
        } else if (region != null) { // Region, postcode
            // When the city is null, the region starts the line with no leading comma.
            sb.append(region);
            if (postcode != null) {
                sb.append(' ').append(postcode);
            }
        } else if (postcode != null) { // postcode
            sb.append(postcode);
        }
        return sb.toString();
    }

    @Override
    public String[] getDataColumns() {
        // Slots follow the column comments; only 0 to 9 are filled and 10 to 14 stay null.
        String[] datas = new String[15];
        datas[0] = formattedAddress(); // DATA1
        // The type is stored as a decimal string, so an unset type is written as "0".
        datas[1] = String.valueOf(type); // TYPE
        datas[2] = label; // LABEL
        datas[3] = street; // STREET
        datas[4] = pobox; // POBOX
        datas[5] = neighborhood; // NEIGHBORHOOD
        datas[6] = city; // CITY
        datas[7] = region; // REGION
        datas[8] = postcode; // POST CODE
        datas[9] = country; // COUNTRY
        return datas;
    }

    @Override
    public boolean setProperty(String key, String value) {

        // The key must not be null. FORMATTED_ADDRESS and unknown keys go to super. It returns
        // true only when a field here was set.
        if (key.equals(TYPE)) {
            // A null or non-numeric value throws NumberFormatException and leaves type unchanged.
            type = new Integer(value);
        } else if (key.equals(LABEL)) {
            label = value;
        } else if (key.equals(STREET)) {
            street = value;
        } else if (key.equals(POBOX)) {
            pobox = value;
        } else if (key.equals(NEIGHBORHOOD)) {
            neighborhood = value;
        } else if (key.equals(CITY)) {
            city = value;
        } else if (key.equals(REGION)) {
            region = value;
        } else if (key.equals(POSTCODE)) {
            postcode = value;
        } else if (key.equals(COUNTRY)) {
            country = value;
        } else {
            return super.setProperty(key, value);
        }
        return true;
    }

    @Override
    public String getProperty(String key) {
        // Unknown keys, including FORMATTED_ADDRESS, are answered by super.
        if (key.equals(TYPE)) {
            return String.valueOf(type);
        }

        if (key.equals(LABEL)) {
            return label;
        }

        if (key.equals(STREET)) {
            return street;
        }

        if (key.equals(POBOX)) {
            return pobox;
        }

        if (key.equals(NEIGHBORHOOD)) {
            return neighborhood;
        }

        if (key.equals(CITY)) {
            return city;
        }

        if (key.equals(REGION)) {
            return region;
        }

        if (key.equals(POSTCODE)) {
            return postcode;
        }

        if (key.equals(COUNTRY)) {
            return country;
        }

        return super.getProperty(key);

    }

    @Override
    public String toString() {
        // The same text as formattedAddress, so country and label do not appear.
        return formattedAddress();
    }
}
