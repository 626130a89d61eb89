/*
 * App record mapped to a database table named appinfo through the afinal annotations, with appid
 * as its key, and passed between Android components as a Parcelable. The parcel code writes and
 * reads a fixed sequence of 21 fields. boxid, downtime and imgList are not in it, so they come
 * back as 0 or null after a trip through a Parcel. getCategory, getDescription and getName
 * URL-decode their field on each read, while every setter stores its argument unchanged.
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 用于同步数据库使用的AppInfo
 */
@Table(name = "appinfo")
public class AppInfo implements Parcelable {
    @Id
    private int appid;
    private int boxid;
    private String category;
    private int categoryid;
    private String description;
    private int downtime;
    private String downurl;
    private int essential;
    private String iconurl;
    private int id;
    private List<String> imgList;

    private String imgurl;
    private int installmodel;
    private String name;
    private String pkgname;
    private int sequence;
    private int versioncode;
    private String versionname;
    /**
     * Initial values 0 and 1 apply to any object built with new, including the one in
     * createFromParcel, before parcel values replace them.
     */
    private int isNewVersion = 0;
    private int isInstall = 1;
    /**
     * progress, downloadStatus and installStatus start at -1, and their getters return -1 until a
     * setter or a parcel gives them another value.
     */
    private float progress = -1;
    private String filePath;
    private int downloadStatus = -1;
    private int installStatus = -1;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on only one side shifts every later value, e.g. an int read where a String was
     * written.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR =
            new Parcelable.Creator<AppInfo>() {
                @Override
                public AppInfo createFromParcel(Parcel source) {
                    // Starts from the no-arg constructor, so boxid, downtime and imgList keep 0, 0
                    // and null because the parcel does not carry them.
                    AppInfo appInfo = new AppInfo();
                    appInfo.appid = source.readInt();
                    appInfo.id = source.readInt();
                    appInfo.name = source.readString();
                    appInfo.pkgname = source.readString();
                    appInfo.description = source.readString();
                    appInfo.installmodel = source.readInt();
                    appInfo.versionname = source.readString();
                    appInfo.versioncode = source.readInt();
                    appInfo.categoryid = source.readInt();
                    appInfo.category = source.readString();
                    appInfo.essential = source.readInt();
                    appInfo.downurl = source.readString();
                    appInfo.sequence = source.readInt();
                    appInfo.iconurl = source.readString();
                    appInfo.imgurl = source.readString();
                    appInfo.isNewVersion = source.readInt();
                    appInfo.isInstall = source.readInt();
                    appInfo.progress = source.readFloat();
                    appInfo.filePath = source.readString();
                    appInfo.downloadStatus = source.readInt();
                    appInfo.installStatus = source.readInt();
                    return appInfo;
                }

                @Override
                public AppInfo[] newArray(int size) {
                    return new AppInfo[size];
                }
            };

    @Override
    public int describeContents() {
        // Returns 0: the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format that createFromParcel reads back; keep the two in step.
        dest.writeInt(appid);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(pkgname);
        dest.writeString(description);
        dest.writeInt(installmodel);
        dest.writeString(versionname);
        dest.writeInt(versioncode);
        dest.writeInt(categoryid);
        dest.writeString(category);
        dest.writeInt(essential);
        dest.writeString(downurl);
        dest.writeInt(sequence);
        dest.writeString(iconurl);
        dest.writeString(imgurl);
        dest.writeInt(isNewVersion);
        dest.writeInt(isInstall);
        dest.writeFloat(progress);
        dest.writeString(filePath);
        dest.writeInt(downloadStatus);
        dest.writeInt(installStatus);
    }

    public int getAppid() {
        return appid;
    }

    public int getBoxid() {
        return boxid;
    }

    public String getCategory() {
        // The field keeps the URL-encoded value as the app list sends it; the getter decodes a
        // copy, so each call gives the same text.
        String category = this.category;
        if (!TextUtils.isEmpty(category)) {
            try {
                category = URLDecoder.decode(category, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // The JVM always supports UTF-8, so this catch exists only for the checked
                // exception; if it ever ran, the raw value would be returned.
                e.printStackTrace();
            }
        }
        return category;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public String getDescription() {
        // Decodes in the same way as getCategory. URLDecoder also turns '+' into a space, and a
        // malformed % sequence throws IllegalArgumentException, which this method does not catch.
        String description = this.description;
        if (!TextUtils.isEmpty(description)) {
            try {
                description = URLDecoder.decode(description, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return description;
    }

    public int getDowntime() {
        return downtime;
    }

    public String getDownurl() {
        return downurl;
    }

    public int getEssential() {
        return essential;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object;
     * it is null unless a setter filled it.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getInstallmodel() {
        return installmodel;
    }

    public String getName() {
        // Same decoded copy as getCategory. Setters store the value as given, so it is decoded
        // once, on read.
        String name = this.name;
        if (!TextUtils.isEmpty(name)) {
            try {
                name = URLDecoder.decode(name, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    public String getPkgname() {
        return pkgname;
    }

    public int getSequence() {
        return sequence;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setBoxid(int boxid) {
        this.boxid = boxid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDowntime(int downtime) {
        this.downtime = downtime;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setEssential(int essential) {
        this.essential = essential;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setInstallmodel(int installmodel) {
        this.installmodel = installmodel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public int getIsNewVersion() {
        return isNewVersion;
    }

    public void setIsNewVersion(int isNewVersion) {
        this.isNewVersion = isNewVersion;
    }

    public int getIsInstall() {
        return isInstall;
    }

    public void setIsInstall(int isInstall) {
        this.isInstall = isInstall;
    }

    /**
     * Returns -1 until a value is set, so a caller can tell "never set" apart from 0.
     */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }
}
