/*
 * Maps one xUtils table row to fields: an integer id column tid, webid, citySon, cityParent,
 * areacode and two flags, isShowTop and changeTitle. The string fields except webid start empty,
 * and both flags start true.
 */
package com.eldero.android.product.base.sichuan.chuxing.sccitychange;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A row of the "city" table, filled by CityChangeHelper.saveCities. serialVersionUID must stay
 * fixed for serialized copies to read back.
 */
@Table(name="city")
public class CityListEntity  implements Serializable {
	private static final long serialVersionUID = -2676538745032509733L;
	
	/**
	 * tid is marked as the table's id column and starts at 0.
	 */
	@Column(name = "tid",isId = true)
	private int tid=0;
	

	@Column(name = "webid")
	private String webid;
	

	@Column(name = "citySon")
	private String citySon="";
	

	@Column(name = "cityParent")
	private String cityParent="";

	/**
	 * The setter for this flag is setShowTop and the getter is isShowTop, so bean-style code must
	 * use those names.
	 */
	@Column(name = "isShowTop")
	private boolean isShowTop=true;
	

	@Column(name = "changeTitle")
	private boolean changeTitle=true;

	@Column(name = "areacode")
	private String areacode="";

	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getWebid() {
		return webid;
	}
	public void setWebid(String webid) {
		this.webid = webid;
	}


	public String getCitySon() {
		return citySon;
	}
	public void setCitySon(String citySon) {
		this.citySon = citySon;
	}

	public String getCityParent() {
		return cityParent;
	}
	public void setCityParent(String cityParent) {
		this.cityParent = cityParent;
	}
	
	public boolean isShowTop() {
		return isShowTop;
	}
	public void setShowTop(boolean isShowTop) {
		this.isShowTop = isShowTop;
	}
	

	public boolean isChangeTitle() {
		return changeTitle;
	}
	public void setChangeTitle(boolean changeTitle) {
		this.changeTitle = changeTitle;
	}

	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	/**
	 * Prints all seven column fields, and webid is the only string left without quotes.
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
