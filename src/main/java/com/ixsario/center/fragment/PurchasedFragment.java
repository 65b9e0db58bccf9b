/*
 * Declares a class with no fields or methods in the fragment package.
 */
package com.ixsario.center.fragment;

public class PurchasedFragment {
}
