/*
 * Holds one picture entry that is either a file on the device or a remote picture addressed by
 * host, dir, filepath and filename, and converts it to and from a JSONObject. The path constructor
 * makes a local entry, while the JSONObject constructor fills only the keys present and gives
 * defaults for the id and the local flag. toJson writes every field under the same keys the
 * JSONObject constructor reads, so an entry can be stored as JSON and rebuilt from it.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TujiPicItem2 implements Serializable{
	private String pic_id;
	private String isLocal;
	private String localPath;
	private String host;
	private String dir;
	private String filepath;
	private String filename;
	private String description;
	private String sort;
	/**
	 * Builds a local entry: the id is a random UUID with its dashes removed (32 hex characters),
	 * the flag is "1" so isLocalPic is true, and every remote field stays null.
	 */
	public TujiPicItem2(String filePath) throws JSONException {

		pic_id = UUID.randomUUID().toString().replaceAll("-", "");
		isLocal = "1";
		localPath = filePath;

	}
	
	/**
	 * Absent keys leave their fields null, except pic_id, which gets a fresh dash-free UUID, and
	 * isLocal, which defaults to "0", so JSON without a flag reads as a remote picture.
	 */
	public TujiPicItem2(JSONObject jo) throws JSONException {

		if (jo.has("pic_id")) {
			pic_id = jo.getString("pic_id");
		} else {
			pic_id = UUID.randomUUID().toString().replaceAll("-", "");
		}
		if (jo.has("isLocal")) {
			isLocal = jo.getString("isLocal");
		} else {
			isLocal = "0";
		}
		if (jo.has("localPath")) {
			localPath = jo.getString("localPath");
		}
		if (jo.has("host")) {
			host = jo.getString("host");
		}

		if (jo.has("dir")) {
			dir = jo.getString("dir");
		}

		if (jo.has("filepath")) {
			filepath = jo.getString("filepath");
		}

		if (jo.has("filename")) {
			filename = jo.getString("filename");
		}

		if (jo.has("description")) {
			description = jo.getString("description");
		}

		if (jo.has("sort")) {
			sort = jo.getString("sort");
		}
	}

	public String getPic_id() {
		return pic_id;
	}

	public void setPic_id(String pic_id) {
		this.pic_id = pic_id;
	}

	public String getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(String isLocal) {
		this.isLocal = isLocal;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
	
	/**
	 * Joins host, dir, param, filepath and filename in that order with no separators added, so any
	 * slashes must already be in the parts; for example, "H" + "D/" + "p" + "F/" + "n.jpg" gives
	 * "HD/pF/n.jpg". An empty or null param is treated as "".
	 */
	public String toPicUrl(String param) {

		if (TextUtils.isEmpty(param)) {
			param = "";
		}
		return getHost() + getDir() + param + getFilepath() + getFilename();
	}
	
	/**
	 * Only the exact string "1" counts as local; "0", null or any other value is remote.
	 */
	public boolean isLocalPic(){
		return "1".equals(isLocal);
	}

	/**
	 * With the platform's org.json, putting a null value removes the key, so unset fields are left
	 * out of the result rather than written as null.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject jo = new JSONObject();
		jo.put("pic_id", pic_id);
		jo.put("isLocal",isLocal);
		jo.put("localPath",localPath);
		jo.put("host",host);
		jo.put("dir",dir);
		jo.put("filepath",filepath);
		jo.put("filename",filename);
		jo.put("description",description);
		jo.put("sort",sort);
		return jo;
	}
	
}
