/*
 * Wraps a msg, code and status trio around a list of ListDataBean entries, each holding 23 String
 * fields. The outer class is a plain holder that implements neither Parcelable nor Serializable,
 * so only individual ListDataBean entries can be written into an Android Parcel or Bundle.
 * Parceling runs through writeToParcel on the writing side and through CREATOR plus the Parcel
 * constructor on the reading side. Those two must process the fields in exactly the same order,
 * because a Parcel stores values by position, not by name.
 */
package com.belnevia.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 已经购买过的
 */

public class BuyedBean {

    private String msg;
    private String code;
    private String status;
    /**
     * Null until setListData is called. The setter stores the caller's list reference rather than
     * a copy, so changes made to that list later show here too.
     */
    private List<ListDataBean> listData;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ListDataBean> getListData() {
        return listData;
    }

    public void setListData(List<ListDataBean> listData) {
        this.listData = listData;
    }

    /**
     * Implements Parcelable by hand: each field is a String written with writeString and read with
     * readString. Both accept null, so unset fields survive a round trip as null.
     */
    public static class ListDataBean implements Parcelable {

        private String hostName;
        private String rtmpLiveUrl;
        private String liveType;
        private String hostId;
        private String orderCounts;
        private String title;
        private String liveId;
        private String roomId;
        private String cover;
        private String buss_type;
        private String userCount;
        /**
         * Kept as a String like every field here, so any numeric use needs parsing by the caller,
         * which must handle null and non-numeric text. orderCounts and userCount are the same.
         */
        private String payPrice;
        private String service_id;
        private String logo;
        private String liveStatus;
        private String hlsUrl;
        private String summary;
        private String startTime;
        private String waitUrl;
        private String hpName;
        private String fitpeople;
        private String doctortitle;
        private String expectgoal;

        /**
         * Reads the fields in the exact order writeToParcel wrote them, because Parcel data
         * carries no names. Swapping two lines in either method silently moves values into the
         * wrong fields. For example, if hostName and rtmpLiveUrl are written in that order but
         * read back reversed, the URL text ends up in hostName. A new field must be added at the
         * same position in both methods.
         */
        protected ListDataBean(Parcel in) {
            hostName = in.readString();
            rtmpLiveUrl = in.readString();
            liveType = in.readString();
            hostId = in.readString();
            orderCounts = in.readString();
            title = in.readString();
            liveId = in.readString();
            roomId = in.readString();
            cover = in.readString();
            buss_type = in.readString();
            userCount = in.readString();
            payPrice = in.readString();
            service_id = in.readString();
            logo = in.readString();
            liveStatus = in.readString();
            hlsUrl = in.readString();
            summary = in.readString();
            startTime = in.readString();
            waitUrl = in.readString();
            hpName = in.readString();
            fitpeople = in.readString();
            doctortitle = in.readString();
            expectgoal = in.readString();
        }

        /**
         * Writes all 23 fields in the sequence the Parcel constructor reads them. flags is not
         * consulted, because plain strings need no special handling.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hostName);
            dest.writeString(rtmpLiveUrl);
            dest.writeString(liveType);
            dest.writeString(hostId);
            dest.writeString(orderCounts);
            dest.writeString(title);
            dest.writeString(liveId);
            dest.writeString(roomId);
            dest.writeString(cover);
            dest.writeString(buss_type);
            dest.writeString(userCount);
            dest.writeString(payPrice);
            dest.writeString(service_id);
            dest.writeString(logo);
            dest.writeString(liveStatus);
            dest.writeString(hlsUrl);
            dest.writeString(summary);
            dest.writeString(startTime);
            dest.writeString(waitUrl);
            dest.writeString(hpName);
            dest.writeString(fitpeople);
            dest.writeString(doctortitle);
            dest.writeString(expectgoal);
        }

        /**
         * Returns 0 because no field is a file descriptor, which is the only case this bitmask
         * reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks this up by reflection, so it must stay public, static, final and named
         * CREATOR. createFromParcel delegates to the protected constructor.
         */
        public static final Creator<ListDataBean> CREATOR = new Creator<ListDataBean>() {
            @Override
            public ListDataBean createFromParcel(Parcel in) {
                return new ListDataBean(in);
            }

            @Override
            public ListDataBean[] newArray(int size) {
                return new ListDataBean[size];
            }
        };

        public String getFitpeople() {
            return fitpeople;
        }

        public void setFitpeople(String fitpeople) {
            this.fitpeople = fitpeople;
        }

        public String getDoctortitle() {
            return doctortitle;
        }

        public void setDoctortitle(String doctortitle) {
            this.doctortitle = doctortitle;
        }

        public String getExpectgoal() {
            return expectgoal;
        }

        public void setExpectgoal(String expectgoal) {
            this.expectgoal = expectgoal;
        }

        public String getHpName() {
            return hpName;
        }

        public void setHpName(String hpName) {
            this.hpName = hpName;
        }

        /**
         * Leaves every field null, to be filled through the setters. The Parcel constructor is
         * protected, so code outside this package and its subclasses builds entries this way.
         */
        public ListDataBean() {
        }

        public String getWaitUrl() {
            return waitUrl;
        }

        public void setWaitUrl(String waitUrl) {
            this.waitUrl = waitUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getRtmpLiveUrl() {
            return rtmpLiveUrl;
        }

        public void setRtmpLiveUrl(String rtmpLiveUrl) {
            this.rtmpLiveUrl = rtmpLiveUrl;
        }

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public String getHostId() {
            return hostId;
        }

        public void setHostId(String hostId) {
            this.hostId = hostId;
        }

        public String getOrderCounts() {
            return orderCounts;
        }

        public void setOrderCounts(String orderCounts) {
            this.orderCounts = orderCounts;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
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

        public String getBuss_type() {
            return buss_type;
        }

        public void setBuss_type(String buss_type) {
            this.buss_type = buss_type;
        }

        public String getUserCount() {
            return userCount;
        }

        public void setUserCount(String userCount) {
            this.userCount = userCount;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getHlsUrl() {
            return hlsUrl;
        }

        public void setHlsUrl(String hlsUrl) {
            this.hlsUrl = hlsUrl;
        }

    }
}
