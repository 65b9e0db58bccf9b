/*
 * Lists five SQL column data kinds as named constants.
 */
package com.talrafen.android.module.jpa;

public enum SqlDataType {
    Varchar, Integer, Boolean, Date, DateTime
}
