/*
 * Holds one place from the region response: an int id, a display name and its coordinates.
 */
package com.ixvotor.subsidy.address;

/**
 * 地点（engineer/region 返回的 regions 中的一项）
 */
public class WeiXiuBangDiDianContentBean {
	/**
	 * An int, so it reads 0 until set.
	 */
	private int id;
	private String name;
	/**
	 * Coordinates are kept as text and either may be null, so map or distance code has to check
	 * and parse them first.
	 */
	private String latitude;
	private String longitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
