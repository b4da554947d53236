/*
 * Holds one ad item as plain fields with getters and setters. It is Serializable so it can ride in
 * an Intent extra, as PushNotifiView does under "info".
 */
package com.dm.llbx.info;

import java.io.Serializable;

/**
 * One ad item from the server, filled by ADInfoHelper.getAppInfo.
 */
public class AppInfo implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to ADRecord on click and show, and used as the download id.
	 */
	private String appId;
	/**
	 * Shown as the title, and also used as the saved apk's file name by ViewOm.
	 */
	private String appName;
	/**
	 * Free text shown in TwoDialog; when it is empty the dialog shows its unknown label instead.
	 */
	private String appSize;
	/**
	 * ViewOm checks whether this package is installed to choose between open, install and
	 * download.
	 */
	private String appPackageName;
	/**
	 * A class name inside appPackageName, used only when appLunchAction is empty.
	 */
	private String appLunchActivity;
	/**
	 * An intent action; when set it wins over appLunchActivity.
	 */
	private String appLunchAction;
	/**
	 * ShortBannerView loads this as the first row's icon.
	 */
	private String appIconUrl;
	private String appPicUrl;
	private String longMs;
	/**
	 * Short description, shown as notification text and as the banner row's second line.
	 */
	private String appMs;
	private String appCategory;
	private String downloadNums;
	private String bookState;
	private String bookAuthor;
	/**
	 * The apk address for download items, and the page address for all other items.
	 */
	private String appDownloadUrl;
	/**
	 * "1" or "104" marks a download item in ViewOm; any other value opens a link.
	 */
	private String appDoType;
	private String showType;
	private String productType;
	private String serialState;
	private String photos;
	/**
	 * An int, turned into text when passed to ADRecord.
	 */
	private int AD_ID;
	/**
	 * 1 opens the link in the SDK's web view; any other value uses an outside viewer.
	 */
	private int innerlink;
	private long crc32;
	private String dlCallBackUrl;
	private String ckCallBackUrl;
	private String intentInfos;
	private String fullPic;
	private String hengpic;

	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAppSize() { return appSize; }
	public void setAppSize(String appSize) { this.appSize = appSize; }
	public String getAppPackageName() { return appPackageName; }
	public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }
	public String getAppLunchActivity() { return appLunchActivity; }
	public void setAppLunchActivity(String appLunchActivity) { this.appLunchActivity = appLunchActivity; }
	public String getAppLunchAction() { return appLunchAction; }
	public void setAppLunchAction(String appLunchAction) { this.appLunchAction = appLunchAction; }
	public String getAppIconUrl() { return appIconUrl; }
	public void setAppIconUrl(String appIconUrl) { this.appIconUrl = appIconUrl; }
	public String getAppPicUrl() { return appPicUrl; }
	public void setAppPicUrl(String appPicUrl) { this.appPicUrl = appPicUrl; }
	public String getLongMs() { return longMs; }
	public void setLongMs(String longMs) { this.longMs = longMs; }
	public String getAppMs() { return appMs; }
	public void setAppMs(String appMs) { this.appMs = appMs; }
	public String getAppCategory() { return appCategory; }
	public void setAppCategory(String appCategory) { this.appCategory = appCategory; }
	public String getDownloadNums() { return downloadNums; }
	public void setDownloadNums(String downloadNums) { this.downloadNums = downloadNums; }
	public String getBookState() { return bookState; }
	public void setBookState(String bookState) { this.bookState = bookState; }
	public void setBookAuthor(String bookAuthor) { this.bookAuthor = bookAuthor; }
	public String getAppDownloadUrl() { return appDownloadUrl; }
	public void setAppDownloadUrl(String appDownloadUrl) { this.appDownloadUrl = appDownloadUrl; }
	public String getAppDoType() { return appDoType; }
	public void setAppDoType(String appDoType) { this.appDoType = appDoType; }
	public String getShowType() { return showType; }
	public void setShowType(String showType) { this.showType = showType; }
	public void setProductType(String productType) { this.productType = productType; }
	public void setSerialState(String serialState) { this.serialState = serialState; }
	public String getPhotos() { return photos; }
	public void setPhotos(String photos) { this.photos = photos; }
	public int getAD_ID() { return AD_ID; }
	public void setAD_ID(int AD_ID) { this.AD_ID = AD_ID; }
	public int getInnerlink() { return innerlink; }
	public void setInnerlink(int innerlink) { this.innerlink = innerlink; }
	public void setCrc32(long crc32) { this.crc32 = crc32; }
	public void setDlCallBackUrl(String dlCallBackUrl) { this.dlCallBackUrl = dlCallBackUrl; }
	public void setCkCallBackUrl(String ckCallBackUrl) { this.ckCallBackUrl = ckCallBackUrl; }
	public void setIntentInfos(String intentInfos) { this.intentInfos = intentInfos; }
	public String getFullPic() { return fullPic; }
	public void setFullPic(String fullPic) { this.fullPic = fullPic; }
	public void setHengpic(String hengpic) { this.hengpic = hengpic; }
}
