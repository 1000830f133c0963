package com.velvirex.netspeed.utils;

import android.content.Context;

import com.velvirex.netspeed.model.InetTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

import ru.belvaren.RPT.utils.http.CustomHttpClient;
import ru.belvaren.RPT.utils.http.ServerCommunication;

/**
 * Downloads and uploads the test files; interrupt() stops the transfer under way.
 */
public class LoaderManager {

	static final int CHUNK = 8 * 1024;

	static volatile boolean interruptFlag = false;
	private static File lastFile;

	private Context context;
	private long ping;
	private long bytesLoaded;

	public LoaderManager(Context context) {
		this.context = context;
	}

	/**
	 * GETs the url into a file in the cache folder; the ping is the time until the response
	 * comes. False when the request fails, the server does not answer 200 or it is interrupted.
	 */
	public boolean downloadUpdate(String url) {
		interruptFlag = false;
		ping = 0;
		bytesLoaded = 0;
		try {
			HttpGet request = new HttpGet(url);
			long start = System.currentTimeMillis();
			HttpResponse response = CustomHttpClient.getInstance().execute(request);
			ping = System.currentTimeMillis() - start;
			File file = new File(context.getCacheDir(), "netspeed_download");
			InputStream in = response.getEntity().getContent();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[CHUNK];
				int read;
				while (!interruptFlag && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					bytesLoaded += read;
					InetTest.sendMsg(read);
				}
			} finally {
				out.close();
				// An interrupted download drops the connection rather than reading the rest.
				if (interruptFlag)
					request.abort();
				in.close();
			}
			lastFile = file;
			return !interruptFlag && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		} catch (Exception e) {
			Log.e("LoaderManager", "download failed: " + e);
			return false;
		}
	}

	/**
	 * Uploads the file; true when the server answered.
	 */
	public boolean loadBitmapOnServer(String url, File file) {
		interruptFlag = false;
		return new ServerCommunication().uploadPhoto(url, file) != null;
	}

	public long getPing() {
		return ping;
	}

	public long getBytesLoaded() {
		return bytesLoaded;
	}

	public static File getLastFile() {
		return lastFile;
	}

	public static void interrupt() {
		interruptFlag = true;
	}
}
