/*
 * SAX handler that turns an XML feed into a list of AppXCHuan entries and also writes the appcount
 * value into TvLauncherActivity.huanCount. startDocument creates a fresh list. startElement
 * records the current tag, opens a new entry on each app element and empties the text buffer.
 * characters applies the buffered text to the field named by the current tag. endElement appends
 * the finished entry and clears the tag. getapplist returns null until a parse has started.
 */
package com.ixsario.android.recommend.huan;

import android.util.Log;

import com.ixsario.android.recommend.TvLauncherActivity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParseXml extends DefaultHandler{
	private List<AppXCHuan> applist;
	private String perTag;
	private boolean flag=false;
	private AppXCHuan app;
	// Text of the current element, gathered over all characters() calls.
	private StringBuilder text=new StringBuilder();
	public List<AppXCHuan> getapplist(){
		return applist;
	}
	public void startDocument() throws SAXException {
		applist=new ArrayList<AppXCHuan>();
	}
	/**
	 * Resets the buffer on every opening tag, so text from one element never carries into the next
	 * field.
	 */
	public void startElement(String uri,String localName,String qname,Attributes attributes) throws SAXException{
		if("appcount".equals(qname)){
			flag=true;
		}
		if("app".equals(qname)){
			app=new AppXCHuan();
		}
		perTag=qname;
		text.setLength(0);
	}
	public void characters(char[] ch,int start,int length) throws SAXException{
		text.append(ch,start,length);
		// characters may arrive in several chunks per element; each call re-applies the whole
		// buffer, so the last call leaves the full value in the field.
		String data=text.toString();
	// flag lets appcount be applied only inside its own element (cleared at its closing tag). Non-numeric text throws
	// NumberFormatException out of the parse.
	if("appcount".equals(perTag)&&flag){
		Log.e("perTag---------------------------", new StringBuilder(String.valueOf(perTag)).toString());
		TvLauncherActivity.getInstance();
		TvLauncherActivity.huanCount=Integer.parseInt(data);
		Log.e("perTag>>>>>>>>>>>>>>>>>>>>>>>", new StringBuilder(String.valueOf(perTag)).toString());
	  }
	// Field tags only take effect between an app start and end tag; outside that window app is
	// null.
	if(app!=null){
		if("title".equals(perTag)){
			app.setTitle(data);
		}
		if("devname".equals(perTag)){
			app.setDevname(data);
		}
		if("appid".equals(perTag)){
			app.setAppid(data);
		}
		if("apptype".equals(perTag)){
			app.setApptype(data);
		}
		if("category".equals(perTag)){
			app.setCategory(data);
		}
		if("downloadcnt".equals(perTag)){
			// Non-numeric downloadcnt or size text throws NumberFormatException out of the parse,
			// unlike charge below.
			app.setDownloadcnt(Integer.parseInt(data));
		}
		if("onlinetime".equals(perTag)){
			app.setOnlinetime(data);
		}
		if("ver".equals(perTag)){
			app.setVer(data);
		}
		if("level".equals(perTag)){
			app.setLevel(data);
		}
		if("attribute".equals(perTag)){
			app.setAttribute(data);
		}
		if("md5".equals(perTag)){
			app.setMd5(data);
		}
		if("size".equals(perTag)){
			app.setSize(Integer.parseInt(data));
		}
		if("resratio".equals(perTag)){
			app.setResratio(data);
		}
		if("apkpkgname".equals(perTag)){
			app.setApppkgname(data);
		}
		if("apkvername".equals(perTag)){
			app.setApkvername(data);
		}
		if("apkvercode".equals(perTag)){
			app.setApkvercode(data);
		}
		if("mainactivity".equals(perTag)){
			app.setMainactivity(data);
		}
		if("versionlog".equals(perTag)){
			app.setVersionlog(data);
		}
		if("charge".equals(perTag)){
			// A bad charge value is caught and printed, leaving charge unset while the parse
			// continues.
			try{
			app.setCharge(Float.parseFloat(data));
			}catch(Exception e){e.printStackTrace();}
		}
	}
}
public void endElement(String uri,String localName,String qname) throws SAXException{
	if("app".equals(qname)){
		if (app!=null) {
			// An entry joins the list only at its closing app tag; a document cut off mid-app
			// drops that entry.
			applist.add(app);
			app = null;
		}
	}
	// Clearing the tag stops whitespace between elements from overwriting the field that just
	// closed.
	perTag=null;
	flag=false;
}
@Override
public void endDocument() throws SAXException {
	super.endDocument();
}

}
