/*
 * Reads the asset folders "FilterResources" and "PhotoFonts" into shared static lists, and renders
 * a bitmap through a tone-curve filter loaded from one of the filter assets. The init methods
 * clear and refill the lists, so they must run before anything reads them, and getGPUImageBM
 * expects a name as stored in fileName.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.zenbefen.android.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class PhotoEditProUtil {
	// 滤镜名称、滤镜文件名和字体文件名
	public static List<String> nameList = new ArrayList<String>();
	public static List<String> fileName = new ArrayList<String>();
	public static List<String> fontsName = new ArrayList<String>();

	// 初始化滤镜数组
	public static void initAcvArray(Context mContext) {
		// Both lists are refilled together, so index i of nameList and fileName always refer to
		// the same asset.
		nameList.clear();
		fileName.clear();
		// 初始化滤镜数组
		try {
			AssetManager asset = mContext.getAssets();
			String[] sonFiles = asset.list("FilterResources");
			if (sonFiles.length > 0) {
				for (String file : sonFiles) {
					fileName.add(file);
					// The display name is the text after the first underscore, up to the next one,
					// with ".acv" removed; a name with no underscore throws
					// ArrayIndexOutOfBoundsException, which the IOException handler does not
					// catch.
					String fliter = file.split("_")[1].replace(".acv", "");
					nameList.add(fliter);
					LogUtil.d("滤镜排序>>>>>" + fliter);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 初始化字体数组
	public static void initFontsArray(Context mContext) {
		fontsName.clear();
		// An extra entry is placed first, so the font asset at list position i sits at index i +
		// 1.
		fontsName.add("");
		try {
			AssetManager asset = mContext.getAssets();
			String[] sonFiles = asset.list("PhotoFonts");
			if (sonFiles.length > 0) {
				for (String file : sonFiles) {
					fontsName.add(file);
					LogUtil.d("字体排序>>>>>" + file);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getGPUImageBM(Context mContext,Bitmap bitmap,String fileName) {
		GPUImageToneCurveFilter mFilter = new GPUImageToneCurveFilter();
		try {
			InputStream is = mContext.getAssets().open("FilterResources/" + fileName);
			mFilter.setFromCurveFileInputStream(is);
			is.close();
		} catch (IOException e) {}

		GPUImage mGPUImg = new GPUImage(mContext);
		mGPUImg.setImage(bitmap);
		mGPUImg.setFilter(mFilter);
		return mGPUImg.getBitmapWithFilterApplied();
	}

}
