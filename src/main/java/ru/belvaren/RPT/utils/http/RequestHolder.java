/*
 * One cache entry: the request URL, its response body and its insertion time in milliseconds.
 */
package ru.belvaren.RPT.utils.http;

public class RequestHolder {
	String request;
	String answer;
	Long time;
}
