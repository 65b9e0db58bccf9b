/*
 * Bundles one software item's local record with its install and download state and the Android
 * widgets that show that item, so code holding this object can update both the data and its views.
 * Every field is public and also has a plain getter and setter. Both routes read and write the
 * same field, and nothing here validates the values or links them to each other.
 */
package com.ixsario.api.pojo.inner;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsario.api.local.XCSoftwareItemLocal;

public class XCAppTAG {
    /**
     * Starts as a fresh empty record, so getData returns non-null until setData is given null.
     */
    public XCSoftwareItemLocal data = new XCSoftwareItemLocal();
    /**
     * Kept apart from status; no code here keeps the two in step.
     */
    public int isinstalled;
    public String name;
    /**
     * A plain int with no checks: a value outside the listed codes is stored as is, and a new
     * object starts at 0.
     */
    public int status;//0没安装、1安装了、2已安装的listview做tag（更新名字）、3是下载（1672按钮做tag）、4，下载完成的tag
    public ProgressBar pb;
    public TextView tvItem;
    public TextView dlingOrinstOrstop;
    public RelativeLayout downloadingbuttom;
    public Button upgradeOruninstallBt;
    public ImageView newGameimView;//新游
    public String fileSize;
    /**
     * Both flags start false and change only through direct writes or their setters.
     */
    public boolean decompressing;//正在解压
    
    public boolean isInstalling;//正在假安装
    
	public boolean isInstalling() {
		return isInstalling;
	}
	public void setInstalling(boolean isInstalling) {
		this.isInstalling = isInstalling;
	}
	public boolean isDecompressing() {
		return decompressing;
	}
	public void setDecompressing(boolean decompressing) {
		this.decompressing = decompressing;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public ImageView getNewGameimView() {
		return newGameimView;
	}
	public void setNewGameimView(ImageView newGameimView) {
		this.newGameimView = newGameimView;
	}
	public Button getUpgradeOruninstallBt() {
		return upgradeOruninstallBt;
	}
	public void setUpgradeOruninstallBt(Button upgradeOruninstallBt) {
		this.upgradeOruninstallBt = upgradeOruninstallBt;
	}
	public int getIsinstalled() {
		return isinstalled;
	}
	public void setIsinstalled(int isinstalled) {
		this.isinstalled = isinstalled;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public TextView getTvItem() {
		return tvItem;
	}
	public void setTvItem(TextView tvItem) {
		this.tvItem = tvItem;
	}
	public TextView getDlingOrinstOrstop() {
		return dlingOrinstOrstop;
	}
	public void setDlingOrinstOrstop(TextView dlingOrinstOrstop) {
		this.dlingOrinstOrstop = dlingOrinstOrstop;
	}
	public RelativeLayout getDownloadingbuttom() {
		return downloadingbuttom;
	}
	public void setDownloadingbuttom(RelativeLayout downloadingbuttom) {
		this.downloadingbuttom = downloadingbuttom;
	}
	public ProgressBar getPb() {
		return pb;
	}
	public void setPb(ProgressBar pb) {
		this.pb = pb;
	}
	public XCSoftwareItemLocal getData() {
		return data;
	}
	public void setData(XCSoftwareItemLocal data) {
		this.data = data;
	}
}
