/*
 * Holds one call record: name, number, type text, epoch-millisecond time string and duration in
 * seconds.
 */
package com.bralatra.callertracker;

public class Bean {
	public String phnum ;
	public String type;
	public String time;
	public int duration;
	public String name;
	
	public Bean(String name,String phnum,String type,String time,int duration)
	{
		this.phnum = phnum;
		this.type = type;
		this.time = time;
		this.duration = duration;
		this.name = name;
	}
	
}
