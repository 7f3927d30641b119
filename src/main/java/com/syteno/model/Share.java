/*
 * Holds the data for a share action and turns it into an Android Parcel and back. The data is a
 * page URL, titles, a description, an image path or URL, mail recipients and three flags.
 * writeToParcel writes the fields in a fixed order, and CREATOR.readFromParcel must read them back
 * in that same order, so a new field has to go at the same position in both. Most string fields
 * start as empty strings, while webpageUrl, imagePath and mailTo start as null.
 */
package com.syteno.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Share implements Parcelable {

    private String webpageUrl;
    private String title = "";
    private String description = "";
    private String imagePath;

    /**
     * Stays null unless set. An empty array written to a Parcel comes back as null, because its
     * count of 0 means no array follows.
     */
    private String[] mailTo;
    /**
     * Boxed flags that default to false. writeToParcel and the boolean getters unbox them, so none
     * of them may hold null.
     */
    private Boolean isWebpage = false;
    private Boolean isSave = false;
    private Boolean isOriginal = false;

    private String imageUrl = "";
    private String transaction = "";
    private String topic = "";
    private String shareTitle = "";

    public static final Creator<Share> CREATOR = new Creator() {
        @Override
        public Share createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }

        // Rebuilds a Share by reading each value in writeToParcel's order. The Share is created
        // with its defaults, and each field is then overwritten from the parcel.
        public Share readFromParcel(Parcel parcel) {
            Share share = new Share();
            share.setWebpageUrl(parcel.readString());
            share.setTitle(parcel.readString());
            share.setDescription(parcel.readString());
            share.setImagePath(parcel.readString());
            // The count read here sizes the array that readStringArray fills. When the count is 0,
            // mailTo keeps its null default.
            int size = parcel.readInt();
            if (size > 0) {
                String[] emails = new String[size];
                parcel.readStringArray(emails);
                share.setMailTo(emails);
            }
            // Each flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads
            // back as true.
            share.setIsWebpage(parcel.readByte() != 0);
            share.setIsSave(parcel.readByte() != 0);
            share.setIsOriginal(parcel.readByte() != 0);
            share.setImageUrl(parcel.readString());
            share.setTransaction(parcel.readString());
            share.setTopic(parcel.readString());
            share.setShareTitle(parcel.readString());
            return share;
        }
    };


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webpageUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imagePath);
        // The length is written before the array so the reader can size its buffer; a null array
        // is written as count 0 with no array after it, and so is an empty array.
        if (mailTo != null && mailTo.length > 0) {
            dest.writeInt(mailTo.length);
            dest.writeStringArray(mailTo);
        } else {
            dest.writeInt(0);
        }
        dest.writeByte((byte) (isWebpage ? 1 : 0));
        dest.writeByte((byte) (isSave ? 1 : 0));
        dest.writeByte((byte) (isOriginal ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(transaction);
        dest.writeString(topic);
        dest.writeString(shareTitle);
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setMailTo(String[] mailTo) {
        this.mailTo = mailTo;
    }

    public String[] getMailTo() {
        return mailTo;
    }

    public void setIsWebpage(boolean isWebpage) {
        this.isWebpage = isWebpage;
    }

    public boolean isWebPage() {
        return isWebpage;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    public boolean isSave() {
        return isSave;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    /**
     * Unlike the other flag setters, this one takes a boxed Boolean. Passing null leaves
     * isOriginal null, and isOriginal() and writeToParcel then fail when they unbox it.
     */
    public void setIsOriginal(Boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
