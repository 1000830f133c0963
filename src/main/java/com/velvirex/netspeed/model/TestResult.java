/*
 * Row of the results table: each new object gets a random UUID as its primary key, and the figures
 * are kept as formatted text such as "2 Mbps" or "40 ms", as the tests store them.
 */
package com.velvirex.netspeed.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * One finished test; date is epoch milliseconds as text.
 */
@DatabaseTable
public class TestResult {

	@DatabaseField(id = true)
	String id = UUID.randomUUID().toString();
	@DatabaseField(columnName = "date")
	String date;
	/**
	 * Connection type name, such as "WIFI" or "GPRS" in the tests.
	 */
	@DatabaseField
	String type;
	@DatabaseField
	String down;
	@DatabaseField
	String upl;
	@DatabaseField
	String ping;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getUpl() {
		return upl;
	}

	public void setUpl(String upl) {
		this.upl = upl;
	}

	public String getPing() {
		return ping;
	}

	public void setPing(String ping) {
		this.ping = ping;
	}
}
