/*
 * Carries 12 String fields through an Android Parcel. The Parcel constructor and writeToParcel
 * walk the fields in the same fixed order, and CREATOR connects the two when Android rebuilds an
 * instance. The only constructor takes a Parcel and is protected. Outside this package and its
 * subclasses, an instance therefore comes from CREATOR.createFromParcel and is then adjusted
 * through the setters.
 */
package com.belnevia.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeepLinksVideoBean implements Parcelable {

    private String roomId;
    private String cover;
    private String title;
    private String userCount;

    private String doctorId;
    private String liveId;
    private String liveStatus;
    private String liveType;

    private String logo;
    private String rtmpLiveUrl;
    private String hlsUrl;
    private String hostName;

    /**
     * Read order must match writeToParcel exactly, from roomId first to hostName last. A null
     * written by writeString comes back as null from readString, so unset fields stay null.
     */
    protected DeepLinksVideoBean(Parcel in) {
        roomId = in.readString();
        cover = in.readString();
        title = in.readString();
        userCount = in.readString();
        doctorId = in.readString();
        liveId = in.readString();
        liveStatus = in.readString();
        liveType = in.readString();
        logo = in.readString();
        rtmpLiveUrl = in.readString();
        hlsUrl = in.readString();
        hostName = in.readString();
    }

    /**
     * Must stay public, static, final and named CREATOR, because Android looks it up by that name
     * when reading this class from a Parcel.
     */
    public static final Creator<DeepLinksVideoBean> CREATOR = new Creator<DeepLinksVideoBean>() {
        @Override
        public DeepLinksVideoBean createFromParcel(Parcel in) {
            return new DeepLinksVideoBean(in);
        }

        @Override
        public DeepLinksVideoBean[] newArray(int size) {
            return new DeepLinksVideoBean[size];
        }
    };

    /**
     * Writes the fields in the constructor's read order. Inserting a field in one method but not
     * at the same place in the other shifts every later value by one position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeString(userCount);
        dest.writeString(doctorId);
        dest.writeString(liveId);
        dest.writeString(liveStatus);
        dest.writeString(liveType);
        dest.writeString(logo);
        dest.writeString(rtmpLiveUrl);
        dest.writeString(hlsUrl);
        dest.writeString(hostName);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRtmpLiveUrl() {
        return rtmpLiveUrl;
    }

    public void setRtmpLiveUrl(String rtmpLiveUrl) {
        this.rtmpLiveUrl = rtmpLiveUrl;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
