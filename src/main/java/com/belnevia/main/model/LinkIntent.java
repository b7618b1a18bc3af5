/*
 * Carries the jump target of a banner link: the screen to open and the parameters it gets, fifteen
 * text fields in all. It is Parcelable so it can travel in an Intent. The Parcel constructor reads
 * the strings back in exactly the order writeToParcel writes them, and CREATOR is how Android
 * rebuilds the object.
 */
package com.belnevia.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轮播图链接中的跳转信息: intent是要打开的界面的类名, 其余是交给该界面的参数
 * (以"banner"放入Intent)
 */
public class LinkIntent implements Parcelable {
	private String intent;
	private String id;
	private String link;
	private String roomId;
	private String title;
	private String userCount;
	private String hostName;
	private String cover;
	private String doctorId;
	private String liveId;
	private String liveStatus;
	private String liveType;
	private String logo;
	private String hlsUrl;
	private String rtmpLiveUrl;

	/**
	 * Leaves every field null; since there are no setters, values only come from outside, such as
	 * by reflection.
	 */
	public LinkIntent() {
	}

	/**
	 * 读取顺序与writeToParcel一致
	 */
	protected LinkIntent(Parcel in) {
		intent = in.readString();
		id = in.readString();
		link = in.readString();
		roomId = in.readString();
		title = in.readString();
		userCount = in.readString();
		hostName = in.readString();
		cover = in.readString();
		doctorId = in.readString();
		liveId = in.readString();
		liveStatus = in.readString();
		liveType = in.readString();
		logo = in.readString();
		hlsUrl = in.readString();
		rtmpLiveUrl = in.readString();
	}

	/**
	 * Android looks up this public static field by the name CREATOR to rebuild the class from a
	 * Parcel, so renaming or removing it breaks reading.
	 */
	public static final Creator<LinkIntent> CREATOR = new Creator<LinkIntent>() {
		@Override
		public LinkIntent createFromParcel(Parcel in) {
			return new LinkIntent(in);
		}

		@Override
		public LinkIntent[] newArray(int size) {
			return new LinkIntent[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be written here and read in the Parcel constructor at the same
		// position. A mismatch shifts every later value by one; for example, logo would be read
		// into hlsUrl.
		dest.writeString(intent);
		dest.writeString(id);
		dest.writeString(link);
		dest.writeString(roomId);
		dest.writeString(title);
		dest.writeString(userCount);
		dest.writeString(hostName);
		dest.writeString(cover);
		dest.writeString(doctorId);
		dest.writeString(liveId);
		dest.writeString(liveStatus);
		dest.writeString(liveType);
		dest.writeString(logo);
		dest.writeString(hlsUrl);
		dest.writeString(rtmpLiveUrl);
	}

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	public String getIntent() {
		return intent;
	}

	public String getId() {
		return id;
	}

	public String getLink() {
		return link;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getTitle() {
		return title;
	}

	public String getUserCount() {
		return userCount;
	}

	public String getHostName() {
		return hostName;
	}

	public String getCover() {
		return cover;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getLiveStatus() {
		return liveStatus;
	}

	public String getLiveType() {
		return liveType;
	}

	public String getLogo() {
		return logo;
	}

	public String getHlsUrl() {
		return hlsUrl;
	}

	public String getRtmpLiveUrl() {
		return rtmpLiveUrl;
	}
}
