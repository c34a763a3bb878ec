/*
 * Holds one media item: its path, uri, name, time value, thumbnail string and type (image or
 * video), which defaults to IMAGE. The item can be serialized, and equality is decided by path
 * alone.
 */
package com.zenbefen.android.factory.tuji.widget;

import java.io.Serializable;

public class MultiMedia implements Serializable
{
	public String path;
	public String name;
	public long time;
	public String thumb;
	public MultiMediaEnum mType = MultiMediaEnum.IMAGE;
    public String uri ;
	public MultiMedia(String path,String uri, String name, long time, String thumb,
			MultiMediaEnum type)
	{
		super();
		this.path = path;
		this.name = name;
		this.time = time;
		this.thumb = thumb;
		this.mType = type;
        this.uri = uri;
	}

    /**
     * The int type goes through MultiMediaEnum.valueOf, so 0 gives IMAGE, 1 gives VIDEO, and any
     * other value stores a null type. With a null type both isImage() and isVideo() return false.
     */
    public MultiMedia(String path,String uri, String name, long time, String thumb,
                      int type)
    {
        this(path, uri,name, time, thumb, MultiMediaEnum.valueOf(type));

    }
	public boolean isImage()
	{
		return mType == MultiMediaEnum.IMAGE;
	}

	public boolean isVideo()
	{
		return mType == MultiMediaEnum.VIDEO;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

    public String getUri()
    {
        return uri;
    }
    public void setUri(String uri)
    {
        this.uri = uri;
    }
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public String getThumb()
	{
		return thumb;
	}

	public void setThumb(String thumb)
	{
		this.thumb = thumb;
	}

	public MultiMediaEnum getmType()
	{
		return mType;
	}

	public void setmType(MultiMediaEnum mType)
	{
		this.mType = mType;
	}

	/**
	 * Two items are equal when their paths match ignoring case. If o is not a MultiMedia, the
	 * ClassCastException is printed and the result falls back to Object identity.
	 */
	@Override
	public boolean equals(Object o)
	{
        try {
            MultiMedia other = (MultiMedia) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
		return super.equals(o);
	}

    @Override
    public String toString() {
        return "MultiMedia{" +
                "path='" + path + '\'' +
                ", uri='" + uri + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", thumb='" + thumb + '\'' +
                ", mType=" + mType +
                '}';
    }
}
