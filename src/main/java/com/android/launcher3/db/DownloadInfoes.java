/*
 * Entity row for one download record, with a getter and setter for each column. Integer fields
 * start at INVALID_VALUE and strings at null, meaning no value yet. updateNullField merges another
 * record with the same id into this one, copying each field for which the other carries a value,
 * so a partial update does not erase known data.
 */
package com.android.launcher3.db;

import android.util.Log;

public class DownloadInfoes implements IEntityItem {

	private Long id;
	private Integer app_id = INVALID_VALUE;
	private String local_path;
	private String app_url;
	private String package_name;
	private String app_name;
	private Integer app_progress = INVALID_VALUE;
	private Integer total_size = INVALID_VALUE;
	private Integer donwload_size = INVALID_VALUE;
	private String icon_url;
	private Integer state = INVALID_VALUE;
	private Integer type = INVALID_VALUE;
	private String pack_md5;
	/**
	 * Public, and also reachable through getPackid and setPackid.
	 */
	public Integer packid = INVALID_VALUE;

	/**
	 * Leaves the integer fields at INVALID_VALUE and id and strings at null.
	 */
	public DownloadInfoes() {
	}

	public DownloadInfoes(Long id) {
		this.id = id;
	}

	/**
	 * Stores each argument as given, so null or INVALID_VALUE arguments are kept as they are.
	 */
	public DownloadInfoes(Long id, Integer app_id, String local_path, String app_url,
			String package_name, String app_name, Integer app_progress,
			Integer total_size, Integer donwload_size, String icon_url,
			Integer state, Integer type, String pack_md5, Integer packid) {
		this.id = id;
		this.app_id = app_id;
		this.local_path = local_path;
		this.app_url = app_url;
		this.package_name = package_name;
		this.app_name = app_name;
		this.app_progress = app_progress;
		this.total_size = total_size;
		this.donwload_size = donwload_size;
		this.icon_url = icon_url;
		this.state = state;
		this.type = type;
		this.pack_md5 = pack_md5;
		this.packid = packid;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getApp_id() {
		return app_id;
	}

	public void setApp_id(Integer app_id) {
		this.app_id = app_id;
	}

	public String getLocal_path() {
		return local_path;
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public Integer getApp_progress() {
		return app_progress;
	}

	public void setApp_progress(Integer app_progress) {
		this.app_progress = app_progress;
	}

	public Integer getTotal_size() {
		return total_size;
	}

	public void setTotal_size(Integer total_size) {
		this.total_size = total_size;
	}

	public Integer getDonwload_size() {
		return donwload_size;
	}

	public void setDonwload_size(Integer donwload_size) {
		this.donwload_size = donwload_size;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getPack_md5() {
		return pack_md5;
	}

	public void setPack_md5(String pack_md5) {
		this.pack_md5 = pack_md5;
	}
	
	public Integer getPackid() {
		return packid;
	}

	public void setPackid(Integer packid) {
		this.packid = packid;
	}

	/**
	 * Despite its name, it overwrites non-null fields too: any field the other record carries
	 * replaces this one's, and fields it lacks are kept.
	 */
	public void updateNullField(DownloadInfoes anthorDown) {
		// Ids must match, with two nulls counting as equal; on a mismatch nothing changes and only
		// an error is logged.
		if (this.id == null ? anthorDown.id != null : !this.id.equals(anthorDown.id)) {
			Log.e("DownloadInfoes", "updateNullField id is not equal !!! id = "
					+ this.id);
			return;
		}

		// Unlike the other integers, app_id is copied whenever the other's is non-null and differs
		// by !=; INVALID_VALUE is not filtered out here.
		if (anthorDown.app_id != null && anthorDown.app_id != app_id) {
			this.app_id = anthorDown.app_id;
		}

		// Strings count as present only when non-null and non-empty, so an empty path never clears
		// a known one.
		if (anthorDown.local_path != null && !anthorDown.local_path.isEmpty()) {
			this.local_path = anthorDown.local_path;
		}

		if (anthorDown.app_url != null && !anthorDown.app_url.isEmpty()) {
			this.app_url = anthorDown.app_url;
		}

		if (anthorDown.package_name != null && !anthorDown.package_name.isEmpty()) {
			this.package_name = anthorDown.package_name;
		}

		if (anthorDown.app_name != null && !anthorDown.app_name.isEmpty()) {
			this.app_name = anthorDown.app_name;
		}

		if (anthorDown.app_progress != null && anthorDown.app_progress != INVALID_VALUE) {
			this.app_progress = anthorDown.app_progress;
		}

		// Integers count as present when non-null and not INVALID_VALUE. For example, an other
		// total_size of 1000 replaces this record's 500, while an other state at INVALID_VALUE
		// leaves this state unchanged.
		if (anthorDown.total_size != null && anthorDown.total_size != INVALID_VALUE) {
			this.total_size = anthorDown.total_size;
		}

		// Merging a progress update that sets only app_progress and donwload_size onto a stored
		// record therefore changes just those two fields.
		if (anthorDown.donwload_size != null && anthorDown.donwload_size != INVALID_VALUE) {
			this.donwload_size = anthorDown.donwload_size;
		}

		if (anthorDown.icon_url != null && !anthorDown.icon_url.isEmpty()) {
			this.icon_url = anthorDown.icon_url;
		}

		if (anthorDown.state != null && anthorDown.state != INVALID_VALUE) {
			this.state = anthorDown.state;
		}

		if (anthorDown.type != null && anthorDown.type != INVALID_VALUE) {
			this.type = anthorDown.type;
		}

		if (anthorDown.pack_md5 != null && !anthorDown.pack_md5.isEmpty()) {
			this.pack_md5 = anthorDown.pack_md5;
		}
		
		if (anthorDown.packid != null && anthorDown.packid != INVALID_VALUE) {
			this.packid = anthorDown.packid;
		}
	}
}
