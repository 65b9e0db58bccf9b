package com.talrafen.android.module.contact;

import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Telephone Number object
 */
public class TelephoneNumber extends DataElement {
    /**
     * This is the Phone filter URI; it is not used for reading or writing rows of this type.
     */
    public static final Uri FILTER_SEARCH = Phone.CONTENT_FILTER_URI;

    /**
     * 电话号码的类型 HOME,WORK etc.
     */
    public int type;

    /**
     * 当type为TYPE_CUSTOM时, 自定义号码的标签
     */
    public String label;

    /**
     * 电话号码
     */
    public String number;

    /** MIME type **/
    public static final String CONTENT_ITEM_TYPE = Phone.CONTENT_ITEM_TYPE;

    /** Data1, 电话号码 */
    public static final String NUMBER = Phone.NUMBER;

    /** Data2, 类型 */
    public static final String TYPE = Phone.TYPE;

    /** Data3, 自定义号码的标签, 例如"WeChat", "Facetime", "QQ" etc. */
    public static final String LABEL = Phone.LABEL;

    /**
     * 创建新的电话, 即还未保存通讯录
     *
     * @param numberName the phone number
     * @param type Must be one of the constants declared TYPE_HOME, TYPE_MOBILE,
     * TYPE_WORK, TYPE_FAX_WORK,TYPE_FAX_HOME, TYPE_PAGER,TYPE_OTHER,
     * TYPE_CAR,TYPE_COMPANY_MAIN, TYPE_ISDN,TYPE_MAIN, TYPE_OTHER_FAX,
     * TYPE_RADIO,TYPE_TELEX, TYPE_TTY_TDD,TYPE_WORK_MOBILE, TYPE_WORK_PAGER
     * TYPE_MMS,TYPE_CUSTOM...
     * @param label custom label for this number. type needs to be TYPE_CUSTOM
     * to be considered.
     * @return A Telehone number object.
     */
    public static TelephoneNumber newTelephoneNumber(String numberName, int type, String label) {
        return new TelephoneNumber(numberName, type, label);
    }

    /**
     * 通过给定的参数, 恢复一个存在的号码对象
     *
     * @param rawNumberId Data row identifier
     * @param numberName the phone number
     * @param type Must be one of the constants declared TYPE_HOME, TYPE_MOBILE,
     * TYPE_WORK, TYPE_FAX_WORK,TYPE_FAX_HOME, TYPE_PAGER,TYPE_OTHER,
     * TYPE_CAR,TYPE_COMPANY_MAIN, TYPE_ISDN,TYPE_MAIN, TYPE_OTHER_FAX,
     * TYPE_RADIO,TYPE_TELEX, TYPE_TTY_TDD,TYPE_WORK_MOBILE, TYPE_WORK_PAGER
     * TYPE_MMS,TYPE_CUSTOM...
     * @param label custom label for this number. type needs to be TYPE_CUSTOM
     * to be considered.
     * @return A TelephoneNumber object
     */
    public static TelephoneNumber recoverTelephoneNumber(long rawNumberId, String numberName,
            int type, String label) {
        return new TelephoneNumber(rawNumberId, numberName, type, label);
    }

    private TelephoneNumber(long rawNumberId) {
        super(rawNumberId, CONTENT_ITEM_TYPE);
    }

    private TelephoneNumber(long rawNumberId, String number, int type, String label) {
        this(rawNumberId);
        this.number = number;
        this.type = type;
        this.label = label;
    }

    private TelephoneNumber(String number, int type, String label) {
        // New numbers always get row id 1L. recoverTelephoneNumber passes on the id it is given.
        this(1L, number, type, label);
    }

    @Override
    public String toString() {
        // Fields are printed as they are, so a missing label shows as "null", e.g.
        // "(5550100,2,null)".
        return "(" + number + "," + type + "," + label + ")";
    }

    @Override
    public String[] getDataColumns() {
        // Only slots 0 to 2 are filled: number, type as a decimal string, and label. Slots 3 to 14
        // stay null.
        String[] datas = new String[15];
        datas[0] = number; // NUMBER
        datas[1] = String.valueOf(type); // TYPE
        datas[2] = label; // LABEL
        return datas;
    }

    @Override
    public boolean setProperty(String key, String value) {
        // The key must not be null. Unknown keys go to super. It returns true only when a field
        // here was set.
        if (key.equals(NUMBER)) {
            this.number = value;
        } else if (key.equals(TYPE)) {
            // A null or non-numeric value throws NumberFormatException and leaves type unchanged.
            type = new Integer(value);
        } else if (key.equals(LABEL)) {
            label = value;
        } else {
            return super.setProperty(key, value);
        }
        return true;
    }

    @Override
    public String getProperty(String key) {
        if (key.equals(NUMBER)) {
            return number;
        }

        // The type is returned as a decimal string, "0" when never set.
        if (key.equals(TYPE)) {
            return String.valueOf(type);
        }

        if (key.equals(LABEL)) {
            return label;
        }

        return super.getProperty(key);
    }
}
