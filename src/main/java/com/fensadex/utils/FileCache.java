package com.fensadex.utils;

/**
 * The folder where downloads without a folder of their own are kept between runs.
 */
public class FileCache {

	public static final String CACHE_DIR = "/data/data/app.android.applicationxc/cache/";
}
