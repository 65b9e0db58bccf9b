/*
 * Plain holder of four paging counts, with no behaviour.
 */
package com.ixsario.android.recommend.myaccount;

public class Pagenum {
	public int pageCount;
	public int pageNumber;
	public int pageIndex;
	public int recordNumber;
}
