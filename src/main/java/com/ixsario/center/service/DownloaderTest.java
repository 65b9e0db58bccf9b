/*
 * Declares an empty class with no members or test methods.
 */
package com.ixsario.center.service;

public class DownloaderTest {
}
