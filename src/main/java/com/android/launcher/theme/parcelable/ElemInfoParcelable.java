/*
 * Wraps one theme element record so it can be passed between Android components in a Parcel. An
 * instance is filled either with defaults by reset or from a protobuf ElemInfo by copyFrom.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. The two methods therefore form one wire format and must change together.
 */
package com.android.launcher.theme.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.launcher.data.proto.ElemInfo;
import com.android.launcher.theme.logic.info.ThemeInfo;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

/**
 * Theme element info, parcelable object.
 */
public class ElemInfoParcelable implements Parcelable, ThemeInfo {
    public int elemId;
    public int elemType;
    public int posId;
    public int orderNo;
    public int downTimes;
    public int showType;
    public String elemName;
    public String elemDesc;
    public int elemSize;
    public String elemDownloadUrl;
    public String elemThumbPic;
    /**
     * elemPic and elemTag must not be null when written, because writeToParcel reads their length
     * first; reset therefore uses empty arrays instead of null.
     */
    public String[] elemPic;
    public String[] elemTag;
    public String elemFlag;
    public String publishTime;
    public String elemHue;
    public String linkUrl;
    public String jumpGroupClass;
    public int jumpGroupType;
    public String jumpGroupOrder;
    public int jumpGroupId;
    public String elemExtension;

    /**
     * Android looks up this static field by name to recreate instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ElemInfoParcelable> CREATOR
            = new ElemInfoParcelableCreator();


    /**
     * Starts from defaults so that no string or array field is null before the object is written.
     */
    public ElemInfoParcelable() {
        reset();
    }

    /**
     * Skips reset because copyFrom assigns every field; a null elemInfo, or a null picture or tag
     * array, throws NullPointerException here.
     */
    public ElemInfoParcelable(ElemInfo elemInfo) {
        copyFrom(elemInfo);
    }

    public ElemInfoParcelable reset() {
        elemId = 0;
        elemType = 0;
        posId = 0;
        orderNo = 0;
        downTimes = 0;
        showType = 0;
        elemName = "";
        elemDesc = "";
        elemSize = 0;
        elemDownloadUrl = "";
        elemThumbPic = "";
        elemPic = WireFormatNano.EMPTY_STRING_ARRAY;
        elemTag = WireFormatNano.EMPTY_STRING_ARRAY;
        elemFlag = "";
        publishTime = "";
        elemHue = "";
        linkUrl = "";
        jumpGroupClass = "";
        jumpGroupType = 0;
        jumpGroupOrder = "";
        jumpGroupId = 0;
        elemExtension = "";
        return this;
    }

    public void copyFrom(ElemInfo elemInfo) {
        elemId = elemInfo.elemId;
        elemType = elemInfo.elemType;
        posId = elemInfo.posId;
        orderNo = elemInfo.orderNo;
        downTimes = elemInfo.downTimes;
        showType = elemInfo.showType;
        elemName = elemInfo.elemName;
        elemDesc = elemInfo.elemDesc;
        elemSize = elemInfo.elemSize;
        elemDownloadUrl = elemInfo.elemDownloadUrl;
        elemThumbPic = elemInfo.elemThumbPic;
        // The arrays are copied, so later changes to the proto's arrays do not show through;
        // strings are assigned directly because they cannot change.
        elemPic = Arrays.copyOf(elemInfo.elemPic, elemInfo.elemPic.length);
        elemTag = Arrays.copyOf(elemInfo.elemTag, elemInfo.elemTag.length);
        elemFlag = elemInfo.elemFlag;
        publishTime = elemInfo.publishTime;
        elemHue = elemInfo.elemHue;
        linkUrl = elemInfo.linkUrl;
        jumpGroupClass = elemInfo.jumpGroupClass;
        jumpGroupType = elemInfo.jumpGroupType;
        jumpGroupOrder = elemInfo.jumpGroupOrder;
        jumpGroupId = elemInfo.jumpGroupId;
        elemExtension = elemInfo.elemExtension;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This field order is the wire format. The Parcel constructor reads the same fields in the
        // same order, so adding, removing or reordering a field here means changing both places.
        out.writeInt(elemId);
        out.writeInt(elemType);
        out.writeInt(posId);
        out.writeInt(orderNo);
        out.writeInt(downTimes);
        out.writeInt(showType);
        out.writeString(elemName);
        out.writeString(elemDesc);
        out.writeInt(elemSize);
        out.writeString(elemDownloadUrl);
        out.writeString(elemThumbPic);
        // The count goes first so the reader can allocate an array of that size before
        // readStringArray fills it.
        out.writeInt(elemPic.length);
        out.writeStringArray(elemPic);
        out.writeInt(elemTag.length);
        out.writeStringArray(elemTag);
        out.writeString(elemFlag);
        out.writeString(publishTime);
        out.writeString(elemHue);
        out.writeString(linkUrl);
        out.writeString(jumpGroupClass);
        out.writeInt(jumpGroupType);
        out.writeString(jumpGroupOrder);
        out.writeInt(jumpGroupId);
        out.writeString(elemExtension);
    }

    /**
     * Mirrors writeToParcel step by step; a mismatch shifts every later read, for example reading
     * a string where an int was written.
     */
    ElemInfoParcelable(Parcel in) {
        elemId = in.readInt();
        elemType = in.readInt();
        posId = in.readInt();
        orderNo = in.readInt();
        downTimes = in.readInt();
        showType = in.readInt();
        elemName = in.readString();
        elemDesc = in.readString();
        elemSize = in.readInt();
        elemDownloadUrl = in.readString();
        elemThumbPic = in.readString();
        // readStringArray fills a caller-supplied array, so the array is sized from the count
        // written just ahead of it.
        int elemLen = in.readInt();
        elemPic = new String[elemLen];
        in.readStringArray(elemPic);
        int elemTagLen = in.readInt();
        elemTag = new String[elemTagLen];
        in.readStringArray(elemTag);
        elemFlag = in.readString();
        publishTime = in.readString();
        elemHue = in.readString();
        linkUrl = in.readString();
        jumpGroupClass = in.readString();
        jumpGroupType = in.readInt();
        jumpGroupOrder = in.readString();
        jumpGroupId = in.readInt();
        elemExtension = in.readString();
    }

    /**
     * One-line dump of the fields for logging.
     */
    public String toString() {
        return " elemId= " + this.elemId + " elemType= " + this.elemType + " posId= "
                + this.posId + " orderNo= " + this.orderNo + " downTimes= " + this.downTimes
                + " showType= " + this.showType + " elemName= " + this.elemName
                + " elemDesc= " + this.elemDesc + " elemSize= " + this.elemSize
                + " elemDownloadUrl= " + this.elemDownloadUrl + " elemDownloadUrl= " + this.elemDownloadUrl
                + " elemThumbPic= " + this.elemThumbPic + " array elemPic = " + this.elemPic + "array "
                + " elemTag= " + this.elemTag + " elemFlag= " + this.elemFlag
                + " publishTime= " + this.publishTime + " elemHue =" + this.elemHue
                + " linkUrl= " + this.linkUrl + " jumpGroupClass= " + this.jumpGroupClass
                + " jumpGroupType= " + this.jumpGroupType + " jumpGroupOrder= " + this.jumpGroupOrder
                + " jumpGroupId= " + this.jumpGroupId + " elemExtension = " + this.elemExtension;
    }
}
