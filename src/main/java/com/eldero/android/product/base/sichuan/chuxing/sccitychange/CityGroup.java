/*
 * Serializable xUtils row for the citygroup table. groupId is the key that CityEntity.cityParent
 * refers to, and groupName is the label GroupAdapter shows. Unlike in CityEntity, both strings
 * default to null.
 */
package com.eldero.android.product.base.sichuan.chuxing.sccitychange;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/*
 * 切换地市分组实体类
 */
@Table(name="citygroup")
public class CityGroup implements Serializable{

	@Column(isId = true, name = "tid")
	private int tid = 0;// 自增id
	/**
	 * GroupAdapter compares this value with the selected id, and CityDataSource.getCities uses it
	 * to select cities, so it must match cityParent values exactly.
	 */
	@Column(name = "groupId")
	private String groupId;
	@Column(name = "groupName")
	private String groupName;
 

	private static final long serialVersionUID = -3024322265366328458L;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getTid() {
		return tid;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	@Override
	public String toString() {
		return "CityGroupEntity{" +
				"tid=" + tid +
				", groupId='" + groupId + '\'' +
				", groupName='" + groupName + '\'' +
				'}';
	}
}
