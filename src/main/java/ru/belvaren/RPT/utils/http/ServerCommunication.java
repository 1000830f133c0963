/*
 * Posts a file to a URL and returns the server's reply as a UTF-8 string, or null on any failure.
 * Each instance builds its own client, set to HTTP/1.1, apart from the shared one in HttpManager.
 * The POST body is the file sent as binary/octet-stream through FileEntityWithProgressBar. The
 * time spent executing the request is logged before the body is read.
 */
package ru.belvaren.RPT.utils.http;

import com.velvirex.netspeed.utils.FileEntityWithProgressBar;
import com.velvirex.netspeed.utils.Log;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServerCommunication {

	private DefaultHttpClient mHttpClient;

	/**
	 * The protocol version is set on the parameters before the client is built, so every request
	 * from this client uses HTTP/1.1.
	 */
	public ServerCommunication() {
		HttpParams params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		mHttpClient = new DefaultHttpClient(params);
	}

	public String uploadPhoto(String httpUrl, File file) {
		String responseString = null;
		try {

			HttpPost httppost = new HttpPost(httpUrl);

			HttpEntity fileEntity = new FileEntityWithProgressBar(file,
					"binary/octet-stream");
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			FileBody fileBody = new FileBody(file);
			reqEntity.addPart("photo", fileBody);

			// This file entity is what becomes the POST body.
			httppost.setEntity(fileEntity);
			// Execute HTTP Post Request
			long startTime = System.currentTimeMillis();
			HttpResponse response = mHttpClient.execute(httppost);
			// The elapsed time covers only execute, not the reading of the response body
			// afterwards.
			long stopTime = System.currentTimeMillis();
			Log.e("", " = = uploadPhoto for " + (stopTime - startTime)
					+ " ms");

			responseString = getResponseString(response);
		} catch (Exception e) {
			e.printStackTrace();

			responseString = null;
		}

		return responseString;
	}

	/**
	 * Unlike the version in HttpManager, this returns null straight from the catch and logs the
	 * body on success.
	 */
	private static String getResponseString(HttpResponse response) {
		String responseString = null;
		try {
			responseString = EntityUtils
					.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			return null;
		}
		Log.e("UPLOAD", " getResponseString = " + responseString);

		return responseString;
	}
}
