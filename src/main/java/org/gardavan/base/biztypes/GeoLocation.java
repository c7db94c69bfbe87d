package org.gardavan.base.biztypes;

import java.io.Serializable;

import org.apache.commons.lang3.Validate;

/**
 * 
 * 地点定位
 * 
 */
public class GeoLocation implements Serializable {

	protected int id;
	protected float longtitude;
	protected float latitude;
	/**
	 * Slots are country, province, city, district and address, in that order, as read by the
	 * getters below.
	 */
	protected String[] positions = new String[5];

	/**
	 * 构造方法
	 * 
	 * @param id
	 */
	public GeoLocation(int id) {
		// Identity rests only on id: equals and hashCode ignore coordinates and positions.
		Validate.isTrue(id > -1, "id is less than 0!");
		this.id = id;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the longtitude
	 */
	public float getLongtitude() {
		return longtitude;
	}

	/**
	 * @param longtitude
	 *            the longtitude to set
	 */
	public void setLongtitude(float longtitude) {
		this.longtitude = longtitude;
	}

	/**
	 * @return the latitude
	 */
	public float getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the positions
	 */
	public String[] getPositions() {
		return positions;
	}

	/**
	 * @param positions
	 *            the positions to set
	 */
	public void setPositions(String[] positions) {
		// The array is stored, not copied; the getters expect at least five entries, or they throw
		// ArrayIndexOutOfBoundsException.
		Validate.notNull(positions, "positions is null");
		this.positions = positions;
	}

	/**
	 * 国家
	 * 
	 * @return
	 */
	public String getCountry() {
		return positions[0];
	}

	/**
	 * 省
	 * 
	 * @return
	 */
	public String getProvince() {
		return positions[1];
	}

	/**
	 * 城市
	 * 
	 * @return
	 */
	public String getCity() {
		return positions[2];
	}

	/**
	 * 地区
	 * 
	 * @return
	 */
	public String getDistrict() {
		return positions[3];
	}

	/**
	 * 具体地址
	 * 
	 * @return
	 */
	public String getAddress() {
		return positions[4];
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof GeoLocation) {
			GeoLocation geoLocation = (GeoLocation) obj;
			if (geoLocation.getId() == id)
				return true;
		}
		return false;
	}

}
