/*
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them. CREATOR
 * is what Android uses to rebuild a message from a Parcel. Adding, removing or reordering a field
 * in one place without the other shifts every later value.
 */
package pro.xworld.app.notify;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message as shown by NotifyShowManager; it travels in the tap and delete intents. The
 * channel fields are never set, so the manager falls back to its default channels.
 */
public class NoticMsg implements Parcelable {
    private String msgId;
    private String title;
    private String text;
    private String icon;
    private String link;
    private String group;
    private String channelId;
    private String channelName;
    private String channelDesc;
    /**
     * An int, unlike the string fields, so it is written and read last with writeInt and readInt.
     */
    private int pmute;

    public NoticMsg() {
    }

    /**
     * Each readString call must match the position of the corresponding writeString; a string
     * written as null is read back as null.
     */
    protected NoticMsg(Parcel in) {
        msgId = in.readString();
        title = in.readString();
        text = in.readString();
        icon = in.readString();
        link = in.readString();
        group = in.readString();
        channelId = in.readString();
        channelName = in.readString();
        channelDesc = in.readString();
        pmute = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(icon);
        dest.writeString(link);
        dest.writeString(group);
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeString(channelDesc);
        dest.writeInt(pmute);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<NoticMsg> CREATOR = new Creator<NoticMsg>() {
        @Override
        public NoticMsg createFromParcel(Parcel in) {
            return new NoticMsg(in);
        }

        @Override
        public NoticMsg[] newArray(int size) {
            // The array starts with every slot null; Android fills it when reading a list of
            // messages.
            return new NoticMsg[size];
        }
    };

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public int getPmute() {
        return pmute;
    }

    public void setPmute(int pmute) {
        this.pmute = pmute;
    }
}
