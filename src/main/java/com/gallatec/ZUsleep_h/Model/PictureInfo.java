/*
 * Describes one picture entry: a local path, a status flag, a type, a URL and a position index. It
 * inherits the person fields and the accord flag from SubjectInfos. The only constructor takes the
 * path and status, and the other fields are filled through setters.
 */
package com.gallatec.ZUsleep_h.Model;

public class PictureInfo extends SubjectInfos {
    String picturePath;
    Boolean status;
    String type ;
    /**
     * url starts as an empty string while type stays null until set.
     */
    String url = "";
    int index;

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Inherited SubjectInfos fields keep their defaults: accord is true and the person fields are
     * null.
     */
    public PictureInfo(String path, Boolean status) {
        this.picturePath = path;
        this.status = status;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints only this class's fields, not the inherited person fields.
        return "PictureInfo{" +
                "picturePath='" + picturePath + '\'' +
                ", status=" + status +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", index=" + index +
                '}';
    }
}
