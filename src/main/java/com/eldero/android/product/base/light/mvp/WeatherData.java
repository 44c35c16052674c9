/*
 * Holds one weather reading as strings. The @HttpResponse annotation tells xUtils to build it from
 * the reply text with WeatherResponseParser, which fills either the message alone or the weather
 * fields.
 */
package com.eldero.android.product.base.light.mvp;

import org.xutils.http.annotation.HttpResponse;

/**
 * Title:天气数据模型
 */
@HttpResponse(parser = WeatherResponseParser.class)
public class WeatherData {

    /**
     * Set only when the reply carries a non-null modecode; WeatherRequest treats any non-empty
     * value as a failed load.
     */
    private String message;//返回信息
    private String PM;//pm2.5
    private String advice;//建议
    private String temp; //当前温度
    /**
     * Defaults to an empty string when the first forecast day lacks it, while the other forecast
     * fields default to 暂无.
     */
    private String daypicurl;//天气图片
    private String weather; //天气情况
    private String temperature; //温度区间
    private String wind; //风
    /**
     * Taken from the zs value of the fifth index entry, and left null when the reply has fewer
     * than five entries.
     */
    private String title;
    private String city;

    public String getAdvice() {
        return advice;
    }

    public String getCity() {
        return city;
    }

    public String getDaypicurl() {
        return daypicurl;
    }

    public String getMessage() {
        return message;
    }

    public String getPM() {
        return PM;
    }

    public String getTemp() {
        return temp;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTitle() {
        return title;
    }

    public String getWeather() {
        return weather;
    }

    public String getWind() {
        return wind;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDaypicurl(String daypicurl) {
        this.daypicurl = daypicurl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPM(String PM) {
        this.PM = PM;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
}
