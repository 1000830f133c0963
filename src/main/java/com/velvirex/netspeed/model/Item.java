/*
 * Download target for TEST, which reads only the url field.
 */
package com.velvirex.netspeed.model;

public class Item
{
	public String url;
	public int size;
}
