/*
 * Holds a weather condition code as an int and the fl value as a string, each with a plain getter
 * and setter.
 */
package com.valdato.realtimebus.entity;

public class Weather {

	private int condCode;
	private String fl;

	public int getCondCode() {
		return condCode;
	}

	public String getFl() {
		return fl;
	}

	public void setCondCode(int condCode) {
		this.condCode = condCode;
	}

	public void setFl(String fl) {
		this.fl = fl;
	}
}
