/*
 * Image and video media kinds, each carrying an int code (0 and 1). The static MediaStore tables
 * are ordered by that code, so a type's value() can index them to get the matching content or
 * thumbnail URI and column names.
 */
package com.zenbefen.android.factory.tuji.widget;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 
 * 文件类型
 */
public enum MultiMediaEnum {

    IMAGE(0), VIDEO(1);

    private int value = 0;

    private MultiMediaEnum(int value) {
        this.value = value;
    }

    /**
     * Maps a code back to its constant. Codes other than 0 and 1 return null rather than throwing.
     */
    public static MultiMediaEnum valueOf(int value) { // 手写的从int到enum的转换函数
        MultiMediaEnum mme = null;
        switch (value) {
            case 0:
                mme = IMAGE;
                break;
            case 1:
                mme = VIDEO;
                break;
        }
        return mme;
    }

    public int value() {
        return this.value;
    }
	/**
	 * Index 0 holds the image entry and index 1 the video entry, matching IMAGE and VIDEO. The
	 * same rule holds for every array below.
	 */
	public static final Uri[] thumbnailUri = {
			MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
			MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
	};

    public static final Uri[] contentUri = {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    };

	/**
	 * Thumbnail columns that hold the id of the source image or video, by type index.
	 */
	public static final String[] thumbnailSelection = {
            MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Video.Thumbnails.VIDEO_ID
    };
	
	public static final String[] thumbnailProjection = {
			MediaStore.Images.Thumbnails._ID,MediaStore.Video.Thumbnails._ID
	};
	
	public static final String[] IMAGE_PROJECTION = { MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID };
	
	public static final String[] VIDEO_PROJECTION = { MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID };
	
	/**
	 * Returns the column list to query for the given type code: path, display name, date added and
	 * _ID. Any code other than 0 or 1 gives null.
	 */
	public static String[] getMediaProjection(int type){
		switch (type) {
		case 0:
			return IMAGE_PROJECTION;
		case 1:
			return VIDEO_PROJECTION;
		default:
			break;
		}
		return null;
	}
}
