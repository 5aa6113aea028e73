/*
 * Holds a service count as an int and a service time as an unparsed String, with plain accessors
 * and nothing else.
 */
package com.dortefen.dswuxian.wh.entities;

public class HServiceBean {
	
	
	private int ServeceNum;
	
	private String ServiceTime ;

	public int getServeceNum() {
		return ServeceNum;
	}

	public String getServiceTime() {
		return ServiceTime;
	}

	public void setServeceNum(int serveceNum) {
		ServeceNum = serveceNum;
	} 
	
	public void setServiceTime(String serviceTime) {
		ServiceTime = serviceTime;
	} 

}
