package com.ixsario.android.recommend.huan;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the app list of the TV maker's app store (huan), an XML document of app elements (see
 * SaxParseXml), page by page.
 */
public class HuanRequest {

	public static final String APP_LIST_URL = "http://api.huan.example/appstore/applist?page=";

	public static List<AppXCHuan> get_appinfo_from_huan(int page) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(APP_LIST_URL + page).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		InputStream in = connection.getInputStream();
		try {
			SaxParseXml handler = new SaxParseXml();
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
			return handler.getapplist();
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}
