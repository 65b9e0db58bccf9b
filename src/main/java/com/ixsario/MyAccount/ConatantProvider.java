package com.ixsario.MyAccount;

import android.net.Uri;
import android.provider.BaseColumns;

public class ConatantProvider {

		
		public static final String AUTHORITY = "com.android.appliction.myprovider";
		
		private ConatantProvider() {
			
		}
		public static final class Notes implements BaseColumns {
			private Notes() {
			}
			// This class cannot be instantiated

		
			public static final Uri CONTENT_URIs = Uri
					.parse("content://" + AUTHORITY );
			// 1.Define an item MIME type
			public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.google.note";
			//2.Define a directory MIME type
			public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.note";
			// 3.Define the default sort order
			public static final String DEFAULT_SORT_ORDER = "modified DESC";
			// 4.The title of a note
			public static final String TITLE = "title";
			// 5.The note itself
			public static final String NOTE = "note";
			// 6.The timestamp for when the note was created
			public static final String CREATEDDATE = "created";
			// 7.The timestamp for when the note was last modified
			public static final String MODIFIEDDATE = "modified";

		}

		
		
}
