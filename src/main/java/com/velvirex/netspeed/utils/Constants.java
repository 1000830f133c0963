package com.velvirex.netspeed.utils;

import com.velvirex.netspeed.model.Item;

import java.util.ArrayList;
import java.util.List;

public class Constants {

	static final String DOWNLOAD_URL = "http://download.example/netspeed?size=";

	/**
	 * The files that InetTest.TEST downloads, one per attempt.
	 */
	public static final List<Item> downTest = new ArrayList<Item>();

	/**
	 * Bytes that a whole run moves: every download, then the last file uploaded again.
	 */
	public static long all_size = 0;

	static {
		int[] sizes = { 128 * 1024, 256 * 1024, 512 * 1024 };
		for (int size : sizes) {
			Item item = new Item();
			item.url = DOWNLOAD_URL + size;
			item.size = size;
			downTest.add(item);
			all_size += size;
		}
		all_size += sizes[sizes.length - 1];
	}
}
