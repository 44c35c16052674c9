/*
 * Serializable xUtils row for the city table, describing one city that can be switched to. citySon
 * is its display name and cityParent is the groupId of its group. webid, areacode and cityParent
 * are what JsCityChangeActivity copies into preferences, and webid and areacode also go into
 * ApiConfig. Every field except webid has a default, so a new instance has empty strings and true
 * flags rather than nulls.
 */
package com.eldero.android.product.base.sichuan.chuxing.sccitychange;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/*
 * 地市切换实体类
 */
@Table(name="city")
public class CityEntity implements Serializable{

	/**
	 * tid is the row's id column and stays 0 on an instance until it is assigned.
	 */
	@Column(isId = true, name = "tid")
	private int tid = 0;// 自增id
	@Column(name = "webid")
	private String webid;
	@Column(name = "citySon")
	private String citySon = "";
	@Column(name = "cityParent")
	private String cityParent = "";
	@Column(name = "isShowTop")
	private boolean isShowTop = true;
	@Column(name = "changeTitle")
	private boolean changeTitle = true;
	@Column(name = "areacode")
	private String areacode ="";

	/**
	 * A fixed serial version keeps serialized instances readable as long as the field set does not
	 * change.
	 */
	private static final long serialVersionUID = -2676538745032509733L;

	public String getAreacode() {
		return areacode;
	}

	public String getCityParent() {
		return cityParent;
	}

	public String getCitySon() {
		return citySon;
	}

	public int getTid() {
		return tid;
	}

	public String getWebid() {
		return webid;
	}

	public boolean isChangeTitle() {
		return changeTitle;
	}

	public boolean isShowTop() {
		return isShowTop;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public void setChangeTitle(boolean changeTitle) {
		this.changeTitle = changeTitle;
	}

	public void setCityParent(String cityParent) {
		this.cityParent = cityParent;
	}

	public void setCitySon(String citySon) {
		this.citySon = citySon;
	}

	public void setShowTop(boolean isShowTop) {
		this.isShowTop = isShowTop;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setWebid(String webid) {
		this.webid = webid;
	}

	/**
	 * The label printed is CityListEntity, not the class name, so logs show that name.
	 */
	@Override
	public String toString() {
		return "CityListEntity{" +
				"tid=" + tid +
				", webid=" + webid +
				", citySon='" + citySon + '\'' +
				", cityParent='" + cityParent + '\'' +
				", isShowTop=" + isShowTop +
				", changeTitle=" + changeTitle +
				", areacode='" + areacode + '\'' +
				'}';
	}
}
