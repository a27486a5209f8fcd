/*
 * Holds the location entries parsed from the region JSON response, read through its regions
 * property.
 */
package com.ixvotor.subsidy.address;

import java.util.List;

public class WeiXiuBangDiDianBean {

	private  List<WeiXiuBangDiDianContentBean> regions;

	public List<WeiXiuBangDiDianContentBean> getRegions() {
		return regions;
	}

	public void setRegions(List<WeiXiuBangDiDianContentBean> regions) {
		this.regions = regions;
	}

	@Override
	public String toString() {
		return super.toString();
	}
	
}
