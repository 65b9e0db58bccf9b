/*
 * Plain value holder for weather data with no persistence mapping, no validation and no
 * conversion. Values come in parallel families: a base field plus variants suffixed _n, _t, _t_n,
 * _tt and _tt_n for each of imgd, weather, wind and temperature, with every variant kept
 * independently. Callers fill an instance through the setters and read it back through the
 * getters, and no field is derived from any other.
 */
package com.ixsario.android.recommend.entity;

public class Weather {
	/**
	 * The six imgd fields are the only ints in the class; every other value is a String, and
	 * nothing here says what the int encodes.
	 */
	private int imgd;
	private int imgd_n;
	private int imgd_t;
	private int imgd_t_n;
	private int imgd_tt;
	private int imgd_tt_n;
	/**
	 * city, date and fcTime are free-form strings; the class neither parses them nor checks their
	 * format.
	 */
	private String city;
	private String date;
	private String fcTime;
	/**
	 * Temperatures are held as Strings exactly as set, so any numeric comparison or arithmetic
	 * requires the caller to parse them first.
	 */
	private String temperature;
	private String weather;
	private String weather_n;
	private String weather_t;
	private String weather_t_n;
	private String weather_tt;
	private String weather_tt_n;
	private String wind;
	private String wind_n;
	private String wind_t;
	private String wind_t_n;
	private String wind_tt;
	private String wind_tt_n;
	private String temperature_n;
	private String temperature_t;
	private String temperature_t_n;
	private String temperature_tt;
	private String temperature_tt_n;

	/**
	 * Each accessor pair only reads or replaces its single field. A setter does not touch the
	 * matching base or other-suffix field, so setting weather_t leaves weather and weather_tt
	 * unchanged.
	 */
	public String getWeather_n() {
		return weather_n;
	}

	public void setWeather_n(String weather_n) {
		this.weather_n = weather_n;
	}

	public String getWeather_t() {
		return weather_t;
	}

	public void setWeather_t(String weather_t) {
		this.weather_t = weather_t;
	}

	public String getWeather_t_n() {
		return weather_t_n;
	}

	public void setWeather_t_n(String weather_t_n) {
		this.weather_t_n = weather_t_n;
	}

	public String getWeather_tt() {
		return weather_tt;
	}

	public void setWeather_tt(String weather_tt) {
		this.weather_tt = weather_tt;
	}

	public String getWeather_tt_n() {
		return weather_tt_n;
	}

	public void setWeather_tt_n(String weather_tt_n) {
		this.weather_tt_n = weather_tt_n;
	}

	public String getTemperature_n() {
		return temperature_n;
	}

	public void setTemperature_n(String temperature_n) {
		this.temperature_n = temperature_n;
	}

	public String getTemperature_t() {
		return temperature_t;
	}

	public void setTemperature_t(String temperature_t) {
		this.temperature_t = temperature_t;
	}

	public String getTemperature_t_n() {
		return temperature_t_n;
	}

	public void setTemperature_t_n(String temperature_t_n) {
		this.temperature_t_n = temperature_t_n;
	}

	public String getTemperature_tt() {
		return temperature_tt;
	}

	public void setTemperature_tt(String temperature_tt) {
		this.temperature_tt = temperature_tt;
	}

	public String getTemperature_tt_n() {
		return temperature_tt_n;
	}

	public void setTemperature_tt_n(String temperature_tt_n) {
		this.temperature_tt_n = temperature_tt_n;
	}

	public String getWind_n() {
		return wind_n;
	}

	public void setWind_n(String wind_n) {
		this.wind_n = wind_n;
	}

	public String getWind_t() {
		return wind_t;
	}

	public void setWind_t(String wind_t) {
		this.wind_t = wind_t;
	}

	public String getWind_t_n() {
		return wind_t_n;
	}

	public void setWind_t_n(String wind_t_n) {
		this.wind_t_n = wind_t_n;
	}

	public String getWind_tt() {
		return wind_tt;
	}

	public void setWind_tt(String wind_tt) {
		this.wind_tt = wind_tt;
	}

	public String getWind_tt_n() {
		return wind_tt_n;
	}

	public void setWind_tt_n(String wind_tt_n) {
		this.wind_tt_n = wind_tt_n;
	}

	/**
	 * The imgd variants default to 0 when never set, while every String field defaults to null.
	 */
	public int getImgd_n() {
		return imgd_n;
	}

	public void setImgd_n(int imgd_n) {
		this.imgd_n = imgd_n;
	}

	public int getImgd_t() {
		return imgd_t;
	}

	public void setImgd_t(int imgd_t) {
		this.imgd_t = imgd_t;
	}

	public int getImgd_t_n() {
		return imgd_t_n;
	}

	public void setImgd_t_n(int imgd_t_n) {
		this.imgd_t_n = imgd_t_n;
	}

	public int getImgd_tt() {
		return imgd_tt;
	}

	public void setImgd_tt(int imgd_tt) {
		this.imgd_tt = imgd_tt;
	}

	public int getImgd_tt_n() {
		return imgd_tt_n;
	}

	public void setImgd_tt_n(int imgd_tt_n) {
		this.imgd_tt_n = imgd_tt_n;
	}

	public int getImgd() {
		return imgd;
	}

	public void setImgd(int imgd) {
		this.imgd = imgd;
	}

	/**
	 * The base-field accessors for city, date, fcTime, temperature, weather and wind follow the
	 * same pattern as the suffixed ones above.
	 */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFcTime() {
		return fcTime;
	}

	public void setFcTime(String fcTime) {
		this.fcTime = fcTime;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	/**
	 * Reports only city, date, fcTime and the base temperature, weather and wind. The imgd values
	 * and all suffixed fields are omitted, so two objects that differ only in, say, wind_t print
	 * identically.
	 */
	@Override
	public String toString() {
		return "Weather [city=" + city + ", date=" + date + ", fcTime="
				+ fcTime + ", temperature=" + temperature + ", weather="
				+ weather + ", wind=" + wind + "]";
	}

}
