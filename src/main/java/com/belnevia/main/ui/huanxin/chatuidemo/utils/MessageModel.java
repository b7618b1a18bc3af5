/*
 * Holds one chat message's display and routing fields as strings, plus a few extra fields, and
 * lets the object move between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel move 29 strings in one fixed order, with index last, and CREATOR calls that
 * constructor to rebuild objects. patientId, name and content are kept only in memory. They are
 * not written to the parcel, so a copy rebuilt from a parcel has 0, null and null in them. All
 * other members are plain getters and setters with no checks.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A data holder with no validation; every field except patientId is a string, so values such as
 * height, width and audio_duration are stored as text and any conversion is left to callers.
 */
public class MessageModel  implements Parcelable {


    /**
     * Starts as "1" for objects made with the no-argument constructor; the three-argument
     * constructor and the Parcel constructor overwrite it, and the Parcel constructor sets it to
     * null if null was written.
     */
    private String index = "1";
    private String userlogo;
    private String type;
    private String textKey;
    private String nickName;
    private String recordid;
    private String msgId;
    private String status;
    private String feedbackstatus;
    private String kbubblecolor;
    private String body;
    private String small_height;
    private String filePath;
    private String chatRoomJid;
    private String height;
    private String width;
    private String imageKey;
    private String cafFilePath;
    private String audio_duration;
    private String audioKey;
    private String from;
    private String to;
    private String close_kSender;
    private String close_kReceiver;
    private String close_kclosetype;
    private String resend;
    private String roomId;
    private String liveType;
    private String giftImage;
    /**
     * The only non-string field; like name and content below, it is not part of the parcel format,
     * so it is 0 again on any object rebuilt from a parcel.
     */
    private int patientId;
    private String name;
    private String content;

    /**
     * Leaves every string null except index, which keeps its initializer "1", and patientId is 0;
     * callers fill the rest through the setters.
     */
    public MessageModel() {

    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them; Parcel values are
     * positional, so adding, removing or reordering a field on one side only shifts every later
     * value into the wrong field.
     */
    protected MessageModel(Parcel in) {
        userlogo = in.readString();
        type = in.readString();
        textKey = in.readString();
        nickName = in.readString();
        recordid = in.readString();
        msgId = in.readString();
        status = in.readString();
        feedbackstatus = in.readString();
        kbubblecolor = in.readString();
        body = in.readString();
        small_height = in.readString();
        filePath = in.readString();
        chatRoomJid = in.readString();
        height = in.readString();
        width = in.readString();
        imageKey = in.readString();
        cafFilePath = in.readString();
        audio_duration = in.readString();
        audioKey = in.readString();
        from = in.readString();
        to = in.readString();
        close_kSender = in.readString();
        close_kReceiver = in.readString();
        close_kclosetype = in.readString();
        resend = in.readString();
        roomId = in.readString();
        liveType = in.readString();
        giftImage = in.readString();
        // Read last because it is written last; the field initializer "1" has already run, so this
        // read replaces it, with null if null was written.
        index =in.readString();
    }

    /**
     * Sets only index, roomId and liveType; every other string stays null and patientId stays 0.
     */
    public MessageModel(String index ,String roomId,String liveType) {
        this.index = index;
        this.roomId=roomId;
        this.liveType=liveType;
    }

    /**
     * Lets the Android framework rebuild MessageModel objects and arrays from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors; its contents are plain strings.
        return 0;
    }

    /**
     * Writes 29 strings in the order the Parcel constructor reads them, and the flags argument is
     * not used; writeString accepts null, so unset fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userlogo);
        dest.writeString(type);
        dest.writeString(textKey);
        dest.writeString(nickName);
        dest.writeString(recordid);
        dest.writeString(msgId);
        dest.writeString(status);
        dest.writeString(feedbackstatus);
        dest.writeString(kbubblecolor);
        dest.writeString(body);
        dest.writeString(small_height);
        dest.writeString(filePath);
        dest.writeString(chatRoomJid);
        dest.writeString(height);
        dest.writeString(width);
        dest.writeString(imageKey);
        dest.writeString(cafFilePath);
        dest.writeString(audio_duration);
        dest.writeString(audioKey);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(close_kSender);
        dest.writeString(close_kReceiver);
        dest.writeString(close_kclosetype);
        dest.writeString(resend);
        dest.writeString(roomId);
        dest.writeString(liveType);
        dest.writeString(giftImage);
        // Must stay the final write, to match the final read in the Parcel constructor.
        dest.writeString(index);
    }



    public String getIndex() {
        return index;
    }

    /**
     * No check on the value; null or any string is stored as given, and that value is what gets
     * parceled.
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getResend() {
        return resend;
    }

    public void setResend(String resend) {
        this.resend = resend;
    }

    public String getClose_kclosetype() {
        return close_kclosetype;
    }

    public void setClose_kclosetype(String close_kclosetype) {
        this.close_kclosetype = close_kclosetype;
    }

    public String getClose_kSender() {
        return close_kSender;
    }

    public void setClose_kSender(String close_kSender) {
        this.close_kSender = close_kSender;
    }

    public String getClose_kReceiver() {
        return close_kReceiver;
    }

    public void setClose_kReceiver(String close_kReceiver) {
        this.close_kReceiver = close_kReceiver;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSmall_height() {
        return small_height;
    }

    public void setSmall_height(String small_height) {
        this.small_height = small_height;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getChatRoomJid() {
        return chatRoomJid;
    }

    public void setChatRoomJid(String chatRoomJid) {
        this.chatRoomJid = chatRoomJid;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getCafFilePath() {
        return cafFilePath;
    }

    public void setCafFilePath(String cafFilePath) {
        this.cafFilePath = cafFilePath;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getAudioKey() {
        return audioKey;
    }

    public void setAudioKey(String audioKey) {
        this.audioKey = audioKey;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTextKey() {
        return textKey;
    }

    public void setTextKey(String textKey) {
        this.textKey = textKey;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFeedbackstatus() {
        return feedbackstatus;
    }

    public void setFeedbackstatus(String feedbackstatus) {
        this.feedbackstatus = feedbackstatus;
    }

    public String getKbubblecolor() {
        return kbubblecolor;
    }

    public void setKbubblecolor(String kbubblecolor) {
        this.kbubblecolor = kbubblecolor;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns 0 when never set, and always 0 on an object rebuilt from a parcel.
     */
    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Lists the 28 parceled fields other than index; index, patientId, name and content do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "MessageModel{" +
                "userlogo='" + userlogo + '\'' +
                ", type='" + type + '\'' +
                ", textKey='" + textKey + '\'' +
                ", nickName='" + nickName + '\'' +
                ", recordid='" + recordid + '\'' +
                ", msgId='" + msgId + '\'' +
                ", status='" + status + '\'' +
                ", feedbackstatus='" + feedbackstatus + '\'' +
                ", kbubblecolor='" + kbubblecolor + '\'' +
                ", body='" + body + '\'' +
                ", small_height='" + small_height + '\'' +
                ", filePath='" + filePath + '\'' +
                ", chatRoomJid='" + chatRoomJid + '\'' +
                ", height='" + height + '\'' +
                ", width='" + width + '\'' +
                ", imageKey='" + imageKey + '\'' +
                ", cafFilePath='" + cafFilePath + '\'' +
                ", audio_duration='" + audio_duration + '\'' +
                ", audioKey='" + audioKey + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", close_kSender='" + close_kSender + '\'' +
                ", close_kReceiver='" + close_kReceiver + '\'' +
                ", close_kclosetype='" + close_kclosetype + '\'' +
                ", resend='" + resend + '\'' +
                ", roomId='" + roomId + '\'' +
                ", liveType='" + liveType + '\'' +
                ", giftImage='" + giftImage + '\'' +
                '}';
    }
}
