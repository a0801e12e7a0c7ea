/*
 * Models one image as an observable, Serializable list item holding its raw path, selection and
 * caption state, size, and upload-progress display data. Gson maps the path field by name. Callers
 * read the path through getImageUri, which turns a bare file path into a usable URI and leaves
 * values that carry a scheme unchanged.
 */
package com.zomato.android.zmediakit.photos.photos.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.SerializedName;
import com.zomato.android.zmediakit.utils.FileUtils;
import com.zomato.ui.atomiclib.data.image.AnimationData;
import com.zomato.ui.atomiclib.data.text.TextData;
import com.zomato.ui.atomiclib.utils.rv.data.UniversalRvData;

import java.io.Serializable;

public class Photo extends BaseObservable implements CustomMediaData, Serializable, UniversalRvData {
    /**
     * Gson maps this field under the JSON name imagePath; reading it always goes through
     * getImageUri, which may convert it.
     */
    @SerializedName("imagePath")
    private String imagePath;
    public boolean selected;
    /**
     * Starts empty rather than null, so getCaption returns an empty string until a caption is set.
     */
    public String caption = "";
    public int width;
    public int height;
    public boolean preloaded;
    public AnimationData loadingData;
    public TextData retryData;
    public UploadStatus uploadStatus;
    public Boolean uploadProgressAnimation;
    public boolean shouldHideCrossButton;
    /**
     * Boxed, so it stays null until setAlpha is called, while the int width and height default to
     * 0.
     */
    public Float alpha;

    public Photo(String imageUri) {
        imagePath = imageUri;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * The Boolean stays null until this setter is first called, so getSetUploadProgressAnimation
     * can return null and callers that unbox it must check first.
     */
    public void setSetUploadProgressAnimation(boolean uploadProgressAnimation) {
        this.uploadProgressAnimation = uploadProgressAnimation;
    }

    public Boolean getSetUploadProgressAnimation(){
        return uploadProgressAnimation;
    }

    public String getImageUri() {
        return imagePath.contains("file://") || imagePath.contains("content://") || imagePath.contains("http://") || imagePath.contains("https://") ? imagePath : FileUtils.getFilePath(imagePath);
    }

    public void setImageUri(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Always reports TYPE_PHOTO, so mixed media lists treat every Photo as a photo row.
     */
    @Override
    public int getType() {
        return CustomMediaData.TYPE_PHOTO;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public AnimationData getLoadingData() {
        return loadingData;
    }

    public void setLoadingData(AnimationData loadingData) {
        this.loadingData = loadingData;
    }

    public TextData getRetryData() {
        return retryData;
    }

    public void setRetryData(TextData retryData) {
        this.retryData = retryData;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean shouldHideCrossButton() {
        return shouldHideCrossButton;
    }

    public void setShouldHideCrossButton(boolean shouldHideCrossButton) {
        this.shouldHideCrossButton = shouldHideCrossButton;
    }

    public Float getAlpha() {
        return alpha;
    }

    public void setAlpha(Float alpha) {
        this.alpha = alpha;
    }
}
